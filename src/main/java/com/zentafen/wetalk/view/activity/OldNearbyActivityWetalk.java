/*
 * Runs the nearby-users screen. On creation it requires a logged-in user, looks up the view pager,
 * and makes sure a location is known before posting message 50 to its main-thread handler. Every
 * network reply arrives in successHC and is dispatched on the integer flag its request was sent
 * with: 88 sign-in, 401 date reply, 118 greeting, 222 date detail, 331 call match, 110 call state
 * and 111 phone binding. Fields such as appointmentMessage, otherUser and chargeReplyState carry
 * state from a request to its reply, so they must be set before that request is sent.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseMessageUnReadCountActivity;
import com.zentafen.wetalk.bean.Agora;
import com.zentafen.wetalk.bean.AppointmentMessage;
import com.zentafen.wetalk.bean.Greet;
import com.zentafen.wetalk.bean.Sign;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.custom.AudioTalkPayDialog;
import com.zentafen.wetalk.dialog.InfoDialog;
import com.zentafen.wetalk.dialog.LoadingDialog;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.DateUtils;
import com.zentafen.wetalk.utils.LocationHelper;
import com.zentafen.wetalk.utils.MessageExtraJson;
import com.zentafen.wetalk.utils.RelationMessageHelper;
import com.zentafen.wetalk.utils.rtm.RtmUtil;
import com.zentafen.wetalk.view.adapter.NearbyUserFragment;
import com.zentafen.wetalk.view.adapter.UserGridAdapter;

import core.net.http.ApiResponse;
import common.image.ImageLoadRequest;
import common.util.Logger;
import common.util.Preferences;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import others.analytics.MyMobclickAgent;
import others.base.PageAdapter;
import others.base.bean.PageList;

public class OldNearbyActivityWetalk extends WetalkBaseMessageUnReadCountActivity{
	public AppointmentMessage appointmentMessage;
	User otherUser;
	NearbyUserFragment nearbyFragment;
	private Sign signInfo;
	PageList<User> userList = new PageList<>();
	List<Fragment> mFragments;
	private static final String NEARBY_CITY = "nearby_city";
	/**
	 * Stays -1 until set; a successful greeting writes it to preferences as text, so an unset
	 * position is stored as "-1".
	 */
	int listPosition = -1;
	ConcurrentHashMap<String, Object> sessionCache;
	private ViewPager viewPager;
	/**
	 * Becomes true once a location is known, either from the launching intent or from the first
	 * location callback, so message 50 is posted only once however often the callback fires.
	 */
	private  boolean locationSuccess=false;
	long time1=0;
	private android.support.v4.app.FragmentPagerAdapter pagerAdapter;
	private int pageState=1;
	private Agora agoraInfo;
	/**
	 * Epoch milliseconds of the last click isTooFrequent accepted; the initial 0 lets the first
	 * click through.
	 */
	private long lastClickTime=0;
	LoadingDialog dialog;
	/**
	 * Created in checkLocation during onCreate; showSignGift writes into its views, so a sign-in
	 * reply depends on checkLocation having run first.
	 */
	private  InfoDialog nearbyViewHolder;
	private String chargeReplyState;//应约是否充值
	/**
	 * Bound to the main looper, so messages 28 and 50 are handled on the UI thread even when a
	 * location callback posts them.
	 */
	Handler handler = new ActivityMessageHandler(this, Looper.getMainLooper());

	final void onRefresh() {

	}
	@Override
	public boolean doback(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling never runs after
		// closeApp.
		closeApp();//exit
		return true;
	}
	@Override
	protected void onDestroy() {
		// The first-launch flag is cleared once, when this screen is destroyed; the check skips
		// the write once it is already false.
		if (Preferences.getBoolean("fresh_isFirstLaunch", true)) {
			Preferences.putBoolean("fresh_isFirstLaunch", false);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean needFeelSayHello = Preferences.getBoolean("fresh_feel_is_say_hello_op", false);// 是否需要感受脸红

		// The agree flag takes priority: when it is set, this resume posts neither the greeting
		// message nor a daily sign-in check.
		if (Preferences.getBoolean("fresh_feel_click_agree_date_op", false)) {// 应约
			handler.obtainMessage(28, "agree").sendToTarget();
		}else {
			if (needFeelSayHello) {// 感受脸红的操作
				handler.obtainMessage(28, "sayhello").sendToTarget();
			}
			// Checked on every resume, but the sign_day key limits the request to once per day per
			// user.
			if (needsDailySign())
			{
				requestDailySign();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	void registerUnreadReceiver() {
		// Only looks up the pager; initPager calls setAdapter on it, so this must run first.
		viewPager = (ViewPager) findViewById(R.id.nearby_viewpager);

	}

	final void initFragments() {
		mFragments = new ArrayList<>();
		// The same NEARBY_CITY key goes to both the adapter and the fragment, and the adapter
		// shares userList.
		nearbyFragment =  new NearbyUserFragment(createUserAdapter(userList, NEARBY_CITY), NEARBY_CITY);
		mFragments.add(nearbyFragment);

	}

	final void initPager()
	{
		pagerAdapter = new FragmentsPagerAdapter(this,getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
	}

	private Boolean needsDailySign() {
		User user = BaseApplication.currentUser;
		// Only users whose sex is 1 get a sign-in; everyone else returns false.
		if (user != null && user.getSex() == 1) {
			String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			// The key is today's date followed by the user id. For user 42 the key changes at
			// midnight, so the next day returns true; a different account on the same device also
			// returns true.
			String uidStr = day + BaseApplication.currentUser.getUserId();
			return !uidStr.equals(Preferences.getString("sign_day"));
		}

		return false;
	}

	private void requestDailySign() {
		if (BaseApplication.currentUser != null) {
			// Flag 88 routes the reply to the sign-in branch of successHC.
			RequestFactory.dailySign().send(getThis(), 88);
		}
	}

	final boolean isUserLoggedIn() {
		return BaseApplication.currentUser != null;
	}

	@Override
	public void successHC(ApiResponse response, int flag) {
		JSONObject root = response.getJson();
		switch (flag) {
			case 666:
				dismissDialog();
				response.getJson().optInt("ret");
				break;
			case 88:// 每日签到
				dismissDialog();
				// ret 0 shows the gift and records the day, and ret 2 only records the day. Any
				// other code shows the server message and leaves sign_day unchanged, so the next
				// resume asks again.
				if (response.getJson().optInt("ret") == 0) {
					signInfo = ApiJsonParser.parseSign(response.getJson());
					showSignGift(signInfo);
					if (!BaseApplication.redPointNews.getIsSignup())
					{
						BaseApplication.redPointNews.setIsSignup(true);
					}
					String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
					Preferences.putString("sign_day", day + BaseApplication.currentUser.getUserId());
				} else if (response.getJson().optInt("ret") == 2) {
					String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
					Preferences.putString("sign_day", day + BaseApplication.currentUser.getUserId());
				} else {
					showToast(response.getJson().optString("msg"));
				}
				break;

			case 401:
				dismissDialog();
				if (root.optInt("ret") == 0) {
					// Only non-VIP users have their local reply count raised, because replyDate
					// lets VIP users reply without a payment check.
					if (!BaseApplication.isVipUser()) {
						BaseApplication.userDataConfig.setReplyNumToday(BaseApplication.userDataConfig.getReplyNumToday() + 1);
						Logger.debug("xxx", "\u4eca\u5929\u5df2\u5e94\u7ea6\u6b21\u6570             " + BaseApplication.userDataConfig.getReplyNumToday());
					}
					double coin = root.optDouble("coin");
					double fcoin = root.optDouble("fcoin");
					BaseApplication.updateCoinAndFcoin(coin, fcoin);
					String title =getString(R.string.appointment);
					// reply_id is read as a string and parsed to long, so a missing or non-numeric
					// value throws NumberFormatException before any message is sent.
					String extra = MessageExtraJson.buildReplyJson("addreply", appointmentMessage.getDateID(), Long.parseLong(root.optString("reply_id")), BaseApplication.currentUser.getUserId(),"查看约会");
					// The sponsor gets the reply notice as a text message; the relation is then
					// set to type 1 and marked seen under the same id string.
					RelationMessageHelper.sendTextMessage(title, appointmentMessage.getSponsor().getUserId() + "", extra, null, 0);
					RelationMessageHelper.setRelationType(appointmentMessage.getSponsor().getUserId() + "", 1);
					RelationMessageHelper.markRelationSeen(appointmentMessage.getSponsor().getUserId() + "");
					MyMobclickAgent.onEventDateDetailReply();
					// Once a paid reply succeeds, the stored charge state for this date is
					// overwritten with null.
					if (TextUtils.equals(chargeReplyState,"yes")) {
							Preferences.putString("charge_reply_date_success"+appointmentMessage.getDateID(),null);
					}
					showToast(getString(R.string.requestAppointment));
				} else {
					showToast(root.optString("msg"));
				}
				break;
			case 118:// 招呼语感受脸红
				dismissDialog();
				if (root.optInt("ret") == 0) {
					showToast(getString(R.string.sayHello));
					// The flag and list position are saved and message 28 "sayhello" is posted;
					// onResume posts the same message again while the flag stays true.
					Preferences.putBoolean("fresh_feel_is_say_hello_op", true);
					Preferences.putString("fresh_feel_click_list_position", listPosition + "");
					handler.obtainMessage(28, "sayhello").sendToTarget();
					Greet greet = ApiJsonParser.parseGreet(response.getJson());
					// The greeting goes to otherUser, so that field must point at the user who was
					// greeted.
					sendGreetMessage(greet);
					MyMobclickAgent.onEventInitiateQA();

				} else {
					showToast(root.optString("msg"));
				}
				break;
			case 222:// 底部约会的详情的请求成功回调
				dismissDialog();
				if (root.optInt("ret") == 0) {
					appointmentMessage = ApiJsonParser.parseDateDetail(response.getJson());
					appointmentMessage.getCoin().longValue();
					// This break leaves the whole switch, so the user's own date is still parsed
					// into appointmentMessage but no detail dialog is shown.
					if (isUserLoggedIn() && appointmentMessage.getSponsor().getUserId().longValue() == BaseApplication.getUserId().longValue()) {
						// 自己发起的约会不弹出详情
						break;
					}
					showAppointment(appointmentMessage);
				} else {
					showToast(response.getString("msg"));
				}
				break;
			case 331:
				dismissDialog();
				if (root.optInt("ret") == 0) {
					int operation = root.optInt("agora_operation");
					//匹配成功
					if (operation == 1) {
						MyMobclickAgent.onEventAudioTalkMatchSuccessed();
						agoraInfo = ApiJsonParser.parseAgoraAccount(response.getJson());
						// Matching with your own account shows a toast and returns, which also
						// skips the fcoin update below.
						if (TextUtils.equals(agoraInfo.getAgora_user_account(), agoraInfo.getAgora_person_account())) {
							showToast(getString(R.string.povocation_myself));
							return;
						}
						otherUser.setVip_call_type(1);
						// The call screen gets the user, the account info, a false delay flag and
						// signaling code 1002.
						jump(ChatCallActivity.class, "showCallUserInfo", otherUser, "showCallAgoraInfo", agoraInfo, "bool_audio_talk_delay",false,"key_signaling",1002);
					} else {
						MyMobclickAgent.onEventAudioTalkMatchFailed();
						String msg = root.optString("msg");
						if (TextUtils.isEmpty(msg)) {
							msg = getString(R.string.appoint_fail);
						}
						showToast(msg);
					}
					// fcoin is updated after both a successful and a failed match; coin is passed
					// as null.
					if (!root.isNull("fcoin")) {
						double fcoin = root.optDouble("fcoin");
						BaseApplication.updateCoinAndFcoin(null, fcoin);
					}
				} else {
					showToast(getString(R.string.povocation_busy));
					// This state report's reply comes back under flag 110.
					RequestFactory.reportAgoraState(2,4,System.currentTimeMillis(),0,0).execute(getThis(), 110,"requestAgoraState");
				}
				break;
			case 110:
				if (root.optInt("ret") == 0) {
					agoraInfo = ApiJsonParser.parseAgoraState(response.getJson());
					Logger.debug("add","Service_state="+agoraInfo.getAgora_state().intValue());
				}
				break;
			case 111:// 绑定手机
				if (response.getJson().optInt("ret") == 0) {
					String number = response.getJson().optString("bind_phone_number");
					int guide = response.getJson().optInt("bind_guide");
					String content = response.getJson().optString("bind_phone_content");
					if (TextUtils.isEmpty(content)) {
						content = getString(R.string.phone_bound);
					}
					// A returned number is stored. Without one, a broadcast asks for the binding
					// guide, with the content defaulting to the phone_bound string.
					if (!TextUtils.isEmpty(number)) {
						Preferences.putString("bound_phone_number", number);
					} else {
						Intent intent = new Intent("showPhoneBoundGuideDialog");
						intent.putExtra("bind_phone_content", content);
						intent.putExtra("bind_guide", guide);
						sendBroadcast(intent);
					}
				}
				break;
			default:
				break;
		}
	}

	protected void showSignGift(Sign signInfo) {
		// There are three layouts. Kind -1 shows a titled coin gift and kind 0 an untitled one,
		// both using the coin icon; any other kind hides the button bar and loads the gift image.
		// The int cast truncates, so giftnum 5.9 shows as 5.
		if (signInfo.getGiftkind() == -1) {
			nearbyViewHolder.buttonBar.setVisibility(View.VISIBLE);
			nearbyViewHolder.titleView.setVisibility(View.VISIBLE);
			nearbyViewHolder.messageView.setText(((int) signInfo.getGiftnum()) + getString(R.string.coin));
			nearbyViewHolder.titleView.setText(signInfo.getGiftname() + "");
			nearbyViewHolder.iconView.setVisibility(View.VISIBLE);
			nearbyViewHolder.secondIconView.setVisibility(View.GONE);
		} else if (signInfo.getGiftkind() == 0) {
			nearbyViewHolder.buttonBar.setVisibility(View.VISIBLE);
			nearbyViewHolder.titleView.setVisibility(View.GONE);
			nearbyViewHolder.messageView.setText(((int) signInfo.getGiftnum()) + getString(R.string.coin));
			nearbyViewHolder.iconView.setVisibility(View.VISIBLE);
			nearbyViewHolder.secondIconView.setVisibility(View.GONE);
		} else {
			nearbyViewHolder.buttonBar.setVisibility(View.GONE);
			nearbyViewHolder.titleView.setVisibility(View.VISIBLE);
			nearbyViewHolder.titleView.setText(signInfo.getGiftname() + "");
			nearbyViewHolder.iconView.setVisibility(View.GONE);
			nearbyViewHolder.secondIconView.setVisibility(View.VISIBLE);
			ImageLoadRequest request1 = new ImageLoadRequest(signInfo.getGift_img(), null);
			request1.display(nearbyViewHolder.secondIconView, 300);
		}

	}

	@Override
	public void onRedPointNews() {

	}

	final void goToLogin() {
		ActivityNavigator.startActivity(getThis(), LoginChooseActivity.class);
	}

	//应约支付
	protected void replyDate() {
		Double needPay = appointmentMessage.getNeedPay();
		// Theme, sponsor id and date id are saved before the branch, so they are written even when
		// the user is sent to the VIP page.
		Preferences.putString("ReplyDate_theme", appointmentMessage.getTheme());
		Preferences.putLong("sponsor_user_id", appointmentMessage.getSponsor().getUserId());
		Preferences.putLong("ReplyDate_dateId", appointmentMessage.getDateID());
		int replyLimitToday = BaseApplication.userDataConfig.getReplyLimitToday();
		Logger.debug("xxx","应约过次数  "+BaseApplication.userDataConfig.getReplyNumToday()+ "  应约限制"+replyLimitToday);
		chargeReplyState = Preferences.getString("charge_reply_date_success"+appointmentMessage.getDateID());
		if (BaseApplication.isVipUser()) {
			requestReply();
		} else {
			// A non-VIP user pays only when needPay is non-zero and this date's charge state is
			// not "yes"; a free date, or one already paid for, replies directly.
			if (needPay.doubleValue() !=0 && !TextUtils.equals(chargeReplyState,"yes")){
				// Passes this class as the screen to return to after VIP activation succeeds.
				jump(VipCenterActivity.class,"jump_class_after_openvip_success",OldNearbyActivityWetalk.class);
			} else{
				requestReply();
			}
		}
	}
	
	
	final void showConfirmDialog(final int type, final int needVal) {
		// type picks the dialog variant; the listener's what becomes the call method, and needVal
		// is passed through unchanged.
		final AudioTalkPayDialog dialog = new AudioTalkPayDialog(getThis(),type);
		dialog.setListener(new AudioTalkPayDialog.ActionListener() {
			@Override
			public void onActionPerform(String method,int what) {
				requestCallTalk(what, needVal);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * The threshold i is in milliseconds. With lastClickTime 1000 and i 1000, a click at 1500 is
	 * rejected and leaves the time unchanged; a click at 2100 passes and sets it to 2100. abs also
	 * rejects clicks when the clock has gone backwards.
	 */
	boolean isTooFrequent(int i) {
		long current = System.currentTimeMillis();
		long between = current - lastClickTime;
		if (Math.abs(between) < i) {
			return true;
		}
		lastClickTime = current;
		return false;
	}
	
	void requestCallTalk(int callMethod,int needVal) {
		// If RTM is not logged in, nothing happens: no progress dialog and no request.
		if (RtmUtil.isRtmLoggedIn()){
			showMyProgressDialog("requestCallTalk");
			RequestFactory.startTalk(otherUser.getUserId(), callMethod,needVal).execute(getThis(), 331,"requestCallTalk");
		}
	}

	protected void requestSayHello(User user) {
		showMyProgressDialog(null);
		// Flag 118 routes the reply; the user id and sex are sent as strings.
		RequestFactory.sayHello(user.getUserId() + "", user.getSex() + "", 1).execute(getThis(), 118, "obtain_sayHello_info");
	}

	protected void sendGreetMessage(Greet greet) {
		// nextStep is handed to ChatSendCallback together with this activity.
		Integer type = greet.getNextStep();
		String messageContent = greet.getMessageContent();
		TextMessage textMessage = TextMessage.obtain(messageContent);
		textMessage.setExtra(greet.getMessageExtra());

		// Sends only while the connection is CONNECTED; otherwise it shows a toast and nothing is
		// queued.
		if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, otherUser.getUserId() + "", textMessage, null, null, new ChatSendCallback(this, type), null);
		} else {
			showToast(getString(R.string.disconnected));
		}

	}
	
	private void showAppointment(AppointmentMessage appointmentMessage) {
		dialog.confirmButton.setTag("1");
		dialog.avatarView.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(appointmentMessage.getSponsor().getHeadUrl())));
		dialog.nameView.setText(appointmentMessage.getSponsor().getName());
		if (appointmentMessage.getSponsor().getVipLevel() > 0) {
			dialog.qrImage.setVisibility(View.VISIBLE);
		} else {
			dialog.qrImage.setVisibility(View.GONE);
		}
		// 性别
		if (appointmentMessage.getSponsor().getSex() == 0) {
			dialog.container.setBackgroundResource(R.drawable.text_view_background_userlist_sex_woman);
			dialog.shareImage.setImageResource(R.drawable.gril_cricle_discover);
		} else {
			dialog.container.setBackgroundResource(R.drawable.text_view_background_userlist_sex_man);
			dialog.shareImage.setImageResource(R.drawable.male_white_icon_dis);
		}
		// 年龄
		dialog.phoneView.setText(appointmentMessage.getSponsor().getAge() + "");

		DecimalFormat fnum = new DecimalFormat("#0.0");
		// Distance is divided by 1000 and shown as km with one decimal, so 1234 gives "1.2km" and
		// 0 gives "0.0km".
		String distance = fnum.format((double) appointmentMessage.getSponsor().getDistance() / 1000);
		dialog.priceView.setText(distance + "km");
		dialog.tagView.setText(appointmentMessage.getDateType() + "");
		dialog.descView.setText(appointmentMessage.getTheme() + "");
		String timeStamp = DateUtils.formatDateShort(appointmentMessage.getDateTime());
		// isLimit 1 to 5 append a relative day phrase to the short date, and 0 shows the full date
		// and time; any other value leaves timeView unchanged.
		int time = appointmentMessage.getIsLimit();
		if (time == 1) {// 今晚
			dialog.timeView.setText(timeStamp + " " + getString(R.string.toNight));
		} else if (time == 2) {// 明天
			dialog.timeView.setText(String.format(getString(R.string.tomorrow),timeStamp));
		} else if (time == 3) { // 明晚
			dialog.timeView.setText(timeStamp + " " + getString(R.string.theTomorrowNight));
		} else if (time == 4) { // 随时
			dialog.timeView.setText(timeStamp + " " + getString(R.string.anytime));
		}else if (time == 5) {// 本周
			dialog.timeView.setText(timeStamp + " " + getString(R.string.thisWeek));
		}else if (time == 0) {
			dialog.timeView.setText(DateUtils.formatDateAndTime(appointmentMessage.getDateTime()));
		}
		dialog.addressView.setText(appointmentMessage.getAddress() + "");

		// A date the user has already replied to gets the red background and an unclickable
		// button.
		if (appointmentMessage.getIsReply() == 1) {
			dialog.confirmButton.setBackgroundResource(R.drawable.view_background_dale_red);
			dialog.confirmButton.setClickable(false);
			dialog.confirmButton.setText(R.string.hasAppointmented);
		} else {
			dialog.confirmButton.setBackgroundResource(R.drawable.view_background_dale);
			dialog.confirmButton.setClickable(true);
			dialog.confirmButton.setText(R.string.agreeAppointment);
		}

	}

	private void requestReply() {
		showMyProgressDialog("addReply");
		long dateid = appointmentMessage.getDateID();
		// Flag 401 routes the reply; only the date id is sent, and the other fields are null or
		// zero.
		RequestFactory.sendDateMessage(Long.valueOf(dateid), null, null, null,0L, 0).execute(getThis(), 401,"addReply");
	}

	final void sendStartupInfo() {
		int status = appointmentMessage.getDateStatus();
		int isDelete = appointmentMessage.getIsDelete();
		// Checks run in order: own date, then deleted, then status. Only status 0 with isReply 0
		// goes on to replyDate.
		if (appointmentMessage.getSponsor().getUserId().longValue() == BaseApplication.getUserId().longValue()) {
			showToast(getString(R.string.self));
		} else {
			if (isDelete ==1){
				showToast(getString(R.string.deleted));
			}else {
				switch (status) {
					case 0:
						// At status 0, isReply 0 starts the reply flow and 1 shows a toast; other
						// values do nothing.
						if (appointmentMessage.getIsReply() == 0) {
							replyDate();
						} else if (appointmentMessage.getIsReply() == 1) {
							showToast(getString(R.string.hasReply));
						}
						break;
					case 1:
						showToast(getString(R.string.signup));
						break;
					case 2:
						showToast(getString(R.string.reviewErr));
						break;
					case 3:
						showToast(getString(R.string.underReview));
						break;
					case 4:
					case 5:
					case 6:
						showToast(getString(R.string.expired));
						break;
					default:
						break;

				}
			}
		}
	}

	private PageAdapter<User> createUserAdapter(PageList<User> pageList, String city) {
		// The adapter is handed the activity's handler together with the shared list and city key.
		UserGridAdapter adapter = new UserGridAdapter(getThis(), pageList, city, handler);

		return adapter;
	}

	private void requestLocation() {
		// The splash's listener stores the place and reports it; the first place found loads the list.
		LocationHelper.create().startLocation(BaseApplication.getInstance(), 1000L, address -> {
			new LocationResolveListener(this).onAddressResolved(address);
			if (!locationSuccess) {
				locationSuccess = true;
				handler.obtainMessage(50).sendToTarget();
			}
		});
	}

	private void checkLocation() {
		nearbyViewHolder = new InfoDialog(R.style.dialog, this);
		locationSuccess = getIntent().getBooleanExtra("isLocationSuccess",false);
		// A location is requested only when none came from the intent and either both coordinates
		// are empty or the city is empty. If only the longitude is empty and a city is set,
		// message 50 is posted straight away.
		if (!locationSuccess && ((TextUtils.isEmpty(BaseApplication.getLongitude()) && TextUtils.isEmpty(BaseApplication.getLatitude())) || TextUtils.isEmpty(BaseApplication.getCity()))) {
			requestLocation();
		} else {
			handler.obtainMessage(50).sendToTarget();
		}
	}

	@Override
	protected void onRefreshDataSuccess() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a user, control goes to the navigator and this screen finishes before any layout
		// or location work.
		if (BaseApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getThis(), OldNearbyActivityWetalk.class);
			finish();
		} else {
			setContentView(R.layout.activity_nearby_wetalk);
			// Must run before initPager, which needs the pager it looks up.
			registerUnreadReceiver();
			checkLocation();
			MyMobclickAgent.onEventEnterCity();
		}
	}

}
