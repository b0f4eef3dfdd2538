/*
 * Shows the full detail page of one appointment: the sponsor's profile, cover image or video, the
 * people who replied, hot and normal comments, and a bottom bar whose actions depend on the reply
 * state. onCreate builds the views and list header, then checkListType reads the "pageTag"
 * preference and, unless it is "issue", loadAppointment sends the detail request with code 222.
 * Every network result comes back through successHC, which switches on the request code passed to
 * execute and updates the shared appointment, comments and replyer state before rebinding the
 * views. Until the 222 response has been parsed, appointment is null, and most handlers
 * dereference it. Values such as replyUserId, commentContent and pendingResult are written by one
 * step and read by a later one, so the order of calls matters.
 */
package com.zentafen.wetalk.view.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.AppointmentMessage;
import com.zentafen.wetalk.bean.Comments;
import com.zentafen.wetalk.bean.Goods;
import com.zentafen.wetalk.bean.MultiPictureBean;
import com.zentafen.wetalk.bean.PhoneInfo;
import com.zentafen.wetalk.bean.ReplyData;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.custom.DetailButtomScrollView;
import com.zentafen.wetalk.custom.DetailHeaderHolder;
import com.zentafen.wetalk.custom.DetailListView;
import com.zentafen.wetalk.custom.LinearLayoutForListView;
import com.zentafen.wetalk.custom.TextureVideoView;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.DateUtils;
import com.zentafen.wetalk.utils.MessageExtraJson;
import com.zentafen.wetalk.utils.RelationMessageHelper;
import com.zentafen.wetalk.utils.VideoDownloader2;
import com.zentafen.wetalk.view.adapter.CommentAdapter;
import com.zentafen.wetalk.view.adapter.CommentListAdapter;
import com.zentafen.wetalk.view.adapter.GoodsListAdapter;
import com.zentafen.wetalk.dialog.ConfirmDialog;
import com.zentafen.wetalk.dialog.GoodsDialog;
import com.zentafen.wetalk.dialog.PhotoPreviewDialog;
import com.zentafen.wetalk.dialog.WheelPickerDialog;

import common.image.AvatarLoader;
import common.image.ImageLoadRequest;
import core.net.http.ApiResponse;
import common.util.Logger;
import common.util.Preferences;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import others.analytics.MyMobclickAgent;
import others.base.FrameActivity;

/**
 * 功能描述:约情详情
 */
@SuppressLint("NewApi")
public class DetailDataActivitiy extends WetalkBaseActivity implements View.OnClickListener
{
	// ------------other beans-----------------//
	private boolean dateOpen = false;

	/**
	 * Labels for the date wheel of the republish picker, filled by buildPickerOptions: a "within a
	 * week" label followed by today and the next 13 days.
	 */
	private String[] dateOptions;
	/**
	 * The four time-limit labels for the second wheel. The index chosen here reaches publishAgain
	 * as limitIndex, which maps 0..3 to an end time and a limit type.
	 */
	private String[] timeOptions;
	private List<String> dateList;
	private List<String> limitList;
	private WheelPickerDialog datePickerDialog;
	/**
	 * Formats picker days and the day part of the republish end time; publishAgain appends a time
	 * of day to its output.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	// -------------fields--------------//
	/** date type color map */
	private HashMap<Integer, Integer> themeColors;

	// -------bottom view--------------//
	private RelativeLayout imageContainer;
	private RelativeLayout videoContainer;
	private ImageView coverImage;

	/**
	 * The author of the comment being answered, taken from the tapped comment in onCommentClick;
	 * replyComment sends this id and the 666 response stamps both values onto the locally built
	 * reply.
	 */
	long replyUserId;
	String replyUserName;
	/**
	 * The id of the tapped comment, captured together with replyUserId in onCommentClick.
	 */
	private Long commentId;

	// ---------comment view-------------//

	private RelativeLayout headerRoot;
	LinearLayout actionLayout;
	private TextView actionText;

	RelativeLayout commentBar;

	private RelativeLayout contentLayout;
	Rect visibleRect;
	RelativeLayout rootLayout;
	LinearLayout sendCommentLayout;
	DetailButtomScrollView bottomScrollView;
	/**
	 * True while the comment bar and soft keyboard are treated as open; hideCommentInput acts only
	 * when it is set and then clears it, so repeated calls from onPause do nothing.
	 */
	boolean keyboardPending = true;
	/**
	 * Holds draft text for the comment input; it starts as an empty string.
	 */
	String pendingText = "";
	// -----dialog------//
	private GoodsDialog goodsDialog;
	private String payTypeLabel;
	private boolean canAffordGoods;

	private ConfirmDialog confirmDialog;

	private TextView underlineText;
	// ---------comment list view-------------//
	DetailListView commentListView;
	/**
	 * One instance is shared by initListView and the 444 response, which registers it again
	 * whenever the server reports another page.
	 */
	private LoadMoreListener loadMoreListener = new LoadMoreListener();
	private List<Comments> hotComments;
	private List<Comments> comments;
	private CommentAdapter commentAdapter;
	private CommentListAdapter hotCommentAdapter;
	/**
	 * Set by checkListType; true means the page was opened with pageTag "issue" and no detail
	 * request was sent.
	 */
	private boolean isIssue = false;
	private List<User> replyers;
	/**
	 * A copy of the replyer list as bindReplyers received it, taken before moveSelfToFront
	 * reorders that list in place.
	 */
	private List<User> replyerCache;

	// ---------listType-------------//
	String listType;

	// ---------header view-------------//
	private LinearLayout headerBar;
	DetailHeaderHolder headerHolder;
	View headerView;
	private ImageView onlineIcon;
	private TextView nameText;
	private TextView distanceText;
	private TextView locationText;

	private ImageView vipBadge;
	private ImageView avatarView;

	private RelativeLayout sexBackgroundLayout;
	private ImageView sexIcon;
	private TextView ageText;
	private TextView temperamentText;

	private RatingBar positiveRatingBar;
	private RatingBar negativeRatingBar;

	private TextView payTypeText;
	private TextView auditText;

	private TextView themeText;
	private TextView browseText;
	private TextView typeText;
	private ImageView typeIcon;
	private LinearLayout byCarLayout;
	private ImageView dateImageView;
	private LinearLayout addressLayout;

	private LinearLayout limitLayout;
	private TextView statusText;
	private TextView createTimeText;

	private ImageView lockIcon;
	private TextView timeLimitText;

	private LinearLayout ratingLayout;
	private LinearLayoutForListView hotCommentList;

	private TextView addressText;
	private ImageView dateImageIcon;
	private TextView ownerText;
	private LinearLayout hotCommentsLayout;
	// ---------comment input view-------------//
	EditText commentInput;
	private Button confirmButton;
	private TextView commentCountText;
	private TextView replyCountText;
	private View replyerSection;
	private LinearLayout replyerListLayout;
	/**
	 * The six avatar views in display order; bindReplyers fills the first min(count, 6) and hides
	 * the rest.
	 */
	private List<SimpleDraweeView> replyerAvatars;
	private SimpleDraweeView replyerAvatar1;
	private SimpleDraweeView replyerAvatar2;
	private SimpleDraweeView replyerAvatar3;
	private SimpleDraweeView replyerAvatar4;
	private SimpleDraweeView replyerAvatar5;
	private SimpleDraweeView replyerAvatar6;
	private TextView ownerTag;
	private TextView dateTypeLabel;

	private LinearLayout replyLayout;
	private LinearLayout replyBar;
	private Button viewReplyButton;
	private Button replyButton;
	private Button rewardButton;
	private LinearLayout replyGiftLayout;

	// -------edited comment info------//
	Comments editedComment;

	// -------------music & video---------------//
	Button playButton;
	Button shareButton;
	TextureVideoView videoView;
	TextView videoTipText;
	ProgressBar loadingBar;
	/**
	 * The download in progress for the video; doback and onStop set its cancelled flag so the
	 * download stops when the page is left.
	 */
	VideoDownloader2 mediaState;

	// -------goods info--------//
	User selectedUser;
	/**
	 * Set from the intent extra "reply_user_from_new_date"; when present, scrollToReplyUser
	 * schedules DetailDataLoadRunnable once the detail is rendered.
	 */
	User replyUser; // 约情详情打开
	Goods selectedGoods;

	int commentPosition;
	int scrollOffset;
	private int commentCount;
	AppointmentMessage appointment;
	/**
	 * The text being sent as a comment or reply; replyComment posts it, and the 333 and 666
	 * responses use it to build the local copy that is added to the top of the list.
	 */
	String commentContent;
	/**
	 * Labels shown in the options popup, captured when createOptionsPopup fills them in;
	 * onOptionSelected compares the chosen label against the localized option strings.
	 */
	String firstOptionText;
	String secondOptionText;

	/**
	 * finish reads this to pick the activity result; it is set to 1 by a successful reply (request
	 * 100) and to -1 by the 113 cancel response.
	 */
	private int pendingResult = 0; // 1 => 应约成功 ; -1=> 删除应约 ; 0=>无操作
	/**
	 * isZan, zanNum and floor hold the like change to apply; setZanState writes the first two into
	 * the element whose list index equals floor.
	 */
	int isZan;
	int zanNum;
	Integer floor;

	/**
	 * The preference value "charge_reply_date_success" plus the date id, read in startReply; "yes"
	 * lets the user reply without VIP or a free date.
	 */
	private String chargeSuccessFlag;

	/**
	 * Bound to the main looper, so every runnable posted here runs on the UI thread; the same
	 * handler is given to the comment adapters, the goods adapter and the message helper.
	 */
	Handler mHandler = new DetailDataHandler(this, Looper.getMainLooper());
	View.OnClickListener clickListener = new DetailDataClickListener(this);
	private AbsListView.OnScrollListener scrollListener = new DetailDataScrollListener(this);
	Runnable delayedTask = new DetailDataScrollRunnable(this);

	/**
	 * Sets the cancel flag before delegating, so a pending video download stops as soon as back is
	 * handled; onStop does the same.
	 */
	@Override public boolean doback(int keyCode, KeyEvent event) {
		// 退出界面时暂停视频下载
		VideoDownloader2 downloader = mediaState;
		if (downloader != null) {
			downloader.cancelled = true;
		}
		return super.doback(keyCode, event);
	}

	/**
	 * Turns pendingResult into the result seen by the caller: 1 gives RESULT_OK, -1 gives 507, and
	 * 0 leaves the default result in place.
	 */
	@Override public void finish() {
		int result = pendingResult;
		if (result == 1) { // 应约成功
			setResult(RESULT_OK);
		} else if (result == -1) { // 删除应约
			setResult(507);
		}
		super.finish();
	}

	/**
	 * Handles results only when they are RESULT_OK and the detail has been loaded. Code 100 comes
	 * from ReplyDateActivity started in startReply; code 101 comes from the contact picker opened
	 * in onOptionSelected.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && appointment != null) {
			if (requestCode == 100) { // 应约成功
				Bundle intentData = data.getExtras();
				if (intentData != null) {
					Logger.d("xxx", "成功了");
					pendingResult = 1;
					ReplyData replyData = (ReplyData) intentData.getSerializable("replyData");
					appointment.setIsReply(1);
					// The reply id arrives as a string; Long.parseLong throws
					// NumberFormatException if it is not numeric.
					appointment.setMyReplyId(Long.parseLong(replyData.getReplyMessage().getReplyId()));
					// A gift id of 0 marks a reply without a gift; updateReplyState later uses ">
					// 0" to choose between the view-reply button and the gift layout.
					appointment.setMyReplyGiftId(replyData.getReplyMessage().getGift() == null ? 0L
							: replyData.getReplyMessage().getGift().getId());
					// "add" appends the current user only if absent, so a repeated result does not
					// list the same person twice.
					appointment.getReplyData().setReplyerList(updateReplyers(replyData.getReplyerList(), "add"));
					Logger.d("xxx", replyData.getReplyerList().size() + "   应约成功返回人数");
					// Marks the date as paid, so a later tap on reply goes straight to the reply
					// screen in startReply.
					appointment.setNeedPay(0.0);
					// A pending value of 1 adds the new reply to the server's reply count before
					// display.
					bindReplyers(appointment.getReplyData().getReplyerList(), 1);
					updateReplyState();
					Logger.d("xxx", ((User) replyData.getReplyerList().get(0)).getHeadUrl() + "   应约头像地址");
				}
			} else if (requestCode == 101) { // 转发
				// The contact picked to receive the forwarded date.
				selectedUser = (User) data.getSerializableExtra("user");
				// Chooses the pay label from payType: 0 for the sponsor paying, 1 for the other
				// side, any other value for splitting.
				String payWay = appointment.getPayType().intValue() == 0 ? getString(R.string.date_pay_mine)
						: appointment.getPayType().intValue() == 1 ? getString(R.string.date_pay_yours) : getString(R.string.date_pay_split);
				String withCar = appointment.getIsByCar().intValue() == 1 ? "," + getString(R.string.date_by_car) : "";
				// Builds the extra JSON of the rich message with type "invitedate", date id,
				// sponsor credit, date day, pay label with an optional by-car suffix, and the date
				// type id, using 0 when that id is null.
				String extraJson = MessageExtraJson.buildDateExtra("invitedate", appointment.getDateID().longValue(),
						appointment.getSponsor().getCredit().intValue(),
						DateUtils.formatDate(appointment.getDateTime(), "yyyy-MM-dd"), payWay + withCar,
						appointment.getDateTypeID() == null ? 0 : appointment.getDateTypeID().intValue());
				RelationMessageHelper.sendRichContentMessage(getThis(),
						appointment.getDateType(), appointment.getTheme(),
						appointment.getDateImgURL(), selectedUser,
						extraJson, false, mHandler, 1);
			}
		}
	}

	/**
	 * Handles only the chat bar and the two buttons of the goods dialog; every other view in this
	 * page is wired to clickListener.
	 */
	@Override public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.detail_chat_bar:
				// A private chat opens only when the IM connection is CONNECTED; in any other
				// state the tap does nothing.
				if (RongIM.getInstance().getCurrentConnectionStatus()
						.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
					RongIM.getInstance().startPrivateChat(getThis(),
							"" + appointment.getSponsor().getUserId().longValue(), appointment.getSponsor().getName());
				}
				break;
			case R.id.btn_select_goods_cancel: {
				Dialog dialog = goodsDialog;
				// Clears selectedGoods on cancel, so the next call to updateGoodsDialog shows only
				// the fcoin balance.
				if (dialog != null && dialog.isShowing()) {
					goodsDialog.dismiss();
					selectedGoods = null;
				}
				break;
			}
			case R.id.btn_select_goods_confirm: {
				Goods goods = selectedGoods;
				if (goods == null) {
					showToast(getString(R.string.date_pick_gift_first));
					break;
				}
				// canAffordGoods is computed by updateGoodsDialog; when it is false, both currency
				// branches open the recharge screen and pass this class as the screen to return
				// to.
				if (!canAffordGoods) {
					if (TextUtils.equals(payTypeLabel, getString(R.string.unit_coins))) {
						jump(RechargeVoiceActivity.class, "jump_class_after_openvip_success", DetailDataActivitiy.class);
						break;
					}
					jump(RechargeVoiceActivity.class, "jump_class_after_openvip_success", DetailDataActivitiy.class);
					break;
				}
				// Sends game type 3, pay type 1 for the coin label or 0 otherwise, the sponsor as
				// receiver, count 0 and the user's reply id; the response returns as code 203.
				buyGoods(3, goods.getId(), TextUtils.equals(payTypeLabel, getString(R.string.unit_coins)) ? 1 : 0,
						"" + appointment.getSponsor().getUserId().longValue(), 0,
						appointment.getMyReplyId().longValue());
				break;
			}
			default:
				break;
		}
	}

	/**
	 * The order of steps matters: the comment list must exist before initHeader adds the header to
	 * it, and initViews looks up the address and by-car layouts inside that header. checkListType
	 * may start the detail request, and the 222 handler later reads the color map built by
	 * initColorMap.
	 */
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DetailButtomScrollView.edgeMargin = 36;
		setContentView(R.layout.activity_date_detail);

		replyUser = (User) getIntent().getSerializableExtra("reply_user_from_new_date"); // 约情详情打开

		initHeaderHolder();
		commentListView = (DetailListView) findViewById(R.id.detail_comment_list);

		initHeader();

		initViews();

		initListView();

		// "issue" skips the request; any other tag loads the appointment whose id is stored in
		// preferences.
		checkListType(Preferences.getString("pageTag"));

		initColorMap();

		MyMobclickAgent.onEventEnterDateDetail();
	}

	/**
	 * Stops playback and clears the first-launch flag, so the flag is read as true only until the
	 * first visit to this page ends.
	 */
	@Override protected void onDestroy()
	{
		if (videoView != null) {
			videoView.stop();
		}
		if (Preferences.getBoolean("dateDetail_isFirstLaunch", true)) {
			Preferences.put("dateDetail_isFirstLaunch", false);
		}
		super.onDestroy();
	}

	/**
	 * Replaces the stored intent, so onResume reads "charge_replyData" from the newest launch
	 * rather than the first one.
	 */
	@Override protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
	}

	/**
	 * Stops the video and closes the comment input so that neither stays open while the page is in
	 * the background.
	 */
	@Override protected void onPause()
	{
		if (videoView != null) {
			videoView.stop();
		}
		if (keyboardPending) {
			hideCommentInput();
		}
		super.onPause();
	}

	/**
	 * Refreshes an open goods dialog, so balance and affordability are recomputed after returning
	 * from recharge. It then applies a reply that the charge flow passed in the intent, in the
	 * same way as the 100 result, except that the replyer list is taken from the extra as a whole.
	 */
	@Override protected void onResume()
	{
		super.onResume();
		Dialog dialog = goodsDialog;
		if (dialog != null && dialog.isShowing()) {
			updateGoodsDialog();
		}
		ReplyData replyData = (ReplyData) getIntent().getSerializableExtra("charge_replyData");
		if (replyData != null) {
			Logger.d("xxx", "nullnull");
			appointment.setIsReply(1);
			appointment.setMyReplyId(Long.parseLong(replyData.getReplyMessage().getReplyId()));
			appointment.setMyReplyGiftId(replyData.getReplyMessage().getGift() == null ? 0L
					: replyData.getReplyMessage().getGift().getId());
			appointment.getReplyData().setReplyerList(replyData.getReplyerList());
			appointment.setNeedPay(0.0);
			bindReplyers(appointment.getReplyData().getReplyerList(), 1);
			updateReplyState();
			// Removing the extra makes the reply above apply once per delivery instead of on every
			// resume.
			getIntent().putExtra("charge_replyData", (Serializable) null);
		}
	}

	@Override protected void onStart()
	{
		super.onStart();
	}

	@Override protected void onStop()
	{
		super.onStop();
		VideoDownloader2 downloader = mediaState;
		if (downloader != null) {
			downloader.cancelled = true;
		}
	}

	/**
	 * Dispatches by the request code given to execute: 113 cancel reply, 201 recommended gifts,
	 * 203 gift purchase, 222 detail, 333 comment, 444 next comment page, 555 report, 666 reply to
	 * comment, 118 republish. Each case treats "ret" == 0 as success and otherwise shows the
	 * server's "msg".
	 */
	@Override public void successHC(ApiResponse response, int requestCode)
	{
		switch (requestCode) {
			case 113: // 取消应约
				dismissDialog();
				if (response.getJson().optInt("ret") == 0) {
					showToast(getString(R.string.date_reply_cancelled));
					// Makes finish return 507 to the caller.
					pendingResult = -1;
					appointment.setIsReply(0);
					appointment.setMyReplyId(0L);
					appointment.setMyReplyGiftId(0L);
					Logger.d("xxx", "成功取消应约         "
							+ updateReplyers(appointment.getReplyData().getReplyerList(), "delete").size());
					bindReplyers(updateReplyers(appointment.getReplyData().getReplyerList(), "delete"), 0);
					updateReplyState();
				} else {
					showToast(response.getString("msg"));
				}
				break;
			case 201: // 推荐礼物
				dismissDialog();
				if (response.getJson().optInt("ret") == 0) {
					ArrayList<Goods> goods = ApiJsonParser.parseGiftList(response.getJson());
					if (goods != null && goods.size() > 0) {
						showGoodsDialog(goods);
					}
				} else {
					showToast(response.getString("msg"));
				}
				break;
			case 203: { // 购买礼物
				dismissDialog();
				JSONObject object = response.getJson();
				if (response.getJson().optInt("ret") == 0) {
					showToast(getString(R.string.gift_sent_ok));
					// The purchase can change the user's worth level, which is stored on the
					// global current user.
					if (!object.isNull("worth_level")) {
						int worthLevel = object.optInt("worth_level");
						BaseApplication.currentUser.setWorthLevel(worthLevel);
					}
					if (!object.isNull("end_timgstamp")) {
						object.optLong("end_timgstamp");
					}
					// The server's gift id replaces the selected one and becomes the reply's gift
					// id, so updateReplyState switches from the gift layout to the view-reply
					// button.
					if (!object.isNull("gift_id")) {
						selectedGoods.setId(object.optLong("gift_id"));
						appointment.setMyReplyGiftId(selectedGoods.getId());
					}
					// Both balances are replaced with the values in the response.
					BaseApplication.updateCoinAndFcoin(Double.valueOf(object.optDouble("coin")),
							Double.valueOf(object.optDouble("fcoin")));
					Dialog dialog = goodsDialog;
					if (dialog != null) {
						dialog.dismiss();
					}
					updateReplyState();
					Goods goods = selectedGoods;
					// The gift notice goes to the sponsor only when a non-zero gift id is known.
					if (goods != null && goods.getId() != 0L) {
						RelationMessageHelper.sendRichContentMessage(
								getThis(), getString(R.string.date_gift_message_title), selectedGoods.getName(),
								selectedGoods.getImgUrl(), appointment.getSponsor(), buildGiftJson(),
								false, mHandler, 2);
					}
				} else {
					showToast(response.getString("msg"));
				}
				break;
			}
			case 222: // 约情详情
				dismissDialog();
				if (response != null) {
					if (response.getJson().optInt("ret") == 0) {
						// The parsed detail replaces any earlier appointment; date status 0 marks
						// the date as open.
						appointment = ApiJsonParser.parseDateDetail(response.getJson());
						if (appointment.getDateStatus().intValue() == 0) {
							dateOpen = true;
						}
						renderDetail();
						contentLayout.setVisibility(View.VISIBLE);
						// The scroll listener is attached again after the content has been made
						// visible.
						commentListView.scrollListener = scrollListener;
					} else {
						showToast(response.getString("msg"));
						// A failed detail load closes the page rather than leaving it empty.
						finish();
					}
				}
				break;
			case 333: // 评论
				if (response.getJson().optInt("ret") == 0) {
					showToast(getString(R.string.comment_posted));
					// The new comment is built locally from the response's comment id and floor,
					// put at index 0 and counted; after 500 ms the list scrolls back to the top.
					Comments comment = buildComment(BaseApplication.currentUser, commentContent,
							Long.valueOf(response.getJson().optLong("comment_id")),
							Integer.valueOf(response.getJson().optInt("floor")));
					comments.add(0, comment);
					commentCount++;
					commentCountText.setText("" + commentCount);
					commentAdapter.setComments(comments);
					new Handler().postDelayed(new DetailDataScrollToTopRunnable(this), 500L);
				} else {
					showToast(response.getString("msg"));
				}
				break;
			case 444: // 更多评论
				if (response.getJson().optInt("ret") == 0) {
					// Appends the next page to the shared list and turns load-more on or off
					// according to the page's hasNext flag.
					AppointmentMessage message = ApiJsonParser.parseComments(response.getJson());
					List<Comments> newComments = message.getListComments();
					comments.addAll(newComments);
					commentAdapter.setComments(comments);
					commentListView.onLoadMoreComplete();
					if (message.isHasNext()) {
						commentListView.setOnLoadListener(loadMoreListener);
						commentListView.setCanLoadMore(true);
					} else {
						commentListView.setCanLoadMore(false);
					}
				} else {
					showToast(response.getString("msg"));
				}
				break;
			case 555: // 举报
				if (response.getJson().optInt("ret") == 0) {
					showToast(getString(R.string.report_sent));
				} else {
					showToast(response.getString("msg"));
				}
				break;
			case 666: // 回复评论
				if (response.getJson().optInt("ret") == 0) {
					showToast(getString(R.string.comment_reply_posted));
					List<Comments> list = comments;
					// The reply is built with the reply target captured in onCommentClick;
					// fillCommentInfo then zeroes its likes, sets the "now" time label and clears
					// the input field.
					Comments comment = new Comments(BaseApplication.currentUser, commentContent, replyUserName,
							Long.valueOf(replyUserId), Long.valueOf(response.getJson().optLong("comment_id")),
							Integer.valueOf(response.getJson().optInt("floor")));
					fillCommentInfo(comment);
					list.add(0, comment);
					commentCount++;
					commentCountText.setText("" + commentCount);
					commentAdapter.setComments(comments);
					new Handler().postDelayed(new DetailDataSelectRunnable(this), 500L);
				} else {
					showToast(response.getString("msg"));
				}
				break;
			case 777:
				if (response.getJson().optInt("ret") == 0) {
					showToast(getString(R.string.date_blocked));
				} else {
					showToast(response.getString("msg"));
				}
				break;
			case 999:
				if (response.getJson().optInt("ret") == 0) {
					// A successful 999 response runs refreshComments, which applies the pending
					// like change to both comment lists.
					refreshComments();
				} else {
					showToast(response.getString("msg"));
				}
				break;
			case 118: // 重新发布
				dismissDialog();
				if (response.getJson().optInt("ret") == 0) {
					showToast(getString(R.string.date_republished));
				} else {
					showToast(response.getString("msg"));
				}
				break;
			case 119:
				dismissDialog();
				if (response.getJson().optInt("ret") == 0) {
					showToast(getString(R.string.date_taken_down));
				} else {
					showToast(response.getString("msg"));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Binds the loaded appointment. The bottom bar is set first; bindSponsor fills the header and
	 * replyers, then comments and media follow, and last comes the delayed jump to a replyer.
	 */
	private void renderDetail()
	{
		updateTitleMenu();
		updateReplyState();
		bindSponsor();
		bindCommentList();
		bindMedia();
		scrollToReplyUser();
	}

	/**
	 * Fills the header from the appointment and its sponsor. Type-dependent values (icon, name,
	 * color) all use the same index.
	 */
	private void bindSponsor()
	{
		User sponsor = appointment.getSponsor();

		headerHolder.titleText.setText(appointment.getDateType());

		// Online types 1 and 2 show the online dot; other values leave the icon as inflated.
		if (sponsor.getOnlineType().intValue() == 1 || sponsor.getOnlineType().intValue() == 2) {
			onlineIcon.setImageResource(R.drawable.ic_sponsor_online_dot);
		}

		nameText.setText(sponsor.getName());
		String url = appointment.getSponsor().getHeadUrl();
		new AvatarLoader(url, appointment.getSponsor().getUserId(), 100).load(avatarView, R.drawable.ic_avatar_placeholder, 100);
		if (sponsor.getVipLevel().intValue() > 0) {
			vipBadge.setBackgroundResource(R.drawable.ic_sponsor_vip_badge);
			vipBadge.setVisibility(View.VISIBLE);
		}
		// Distance is in meters and shown in km: 2350 becomes 2.35 before formatting; a null or
		// NaN distance shows 0.0.
		String distance = String.format(getResources().getString(R.string.distance_km),
				sponsor.getDistance() != null && !Double.isNaN(sponsor.getDistance().doubleValue())
						? CommonUtils.formatDecimal(sponsor.getDistance().doubleValue() / 1000.0) : Double.valueOf(0.0));
		distanceText.setText(distance);
		String cityName = sponsor.getLocCity();
		String province = sponsor.getLocProvince();
		locationText.setText(CommonUtils.joinWithSpace(province, cityName));

		if (sponsor.getSex().intValue() == 0) {
			sexBackgroundLayout.setBackgroundResource(R.drawable.bg_sex_age_tag_female);
			sexIcon.setImageResource(R.drawable.ic_sex_female_white);
		} else {
			sexBackgroundLayout.setBackgroundResource(R.drawable.bg_sex_age_tag_male);
			sexIcon.setImageResource(R.drawable.ic_sex_male_white);
		}
		ageText.setText(sponsor.getAge().toString());
		// Temperament is used directly as an index into optionValues.
		temperamentText.setText(BaseApplication.optionValues[sponsor.getTemperament().intValue()]);

		// Positive credit fills up to 5 stars with the credit value. Negative credit shows the
		// other bar with |credit| stars, all filled, so -2 gives 2 of 2. Zero shows one star out
		// of five.
		int rate = sponsor.getCredit();
		if (rate > 0) {
			positiveRatingBar.setVisibility(View.VISIBLE);
			negativeRatingBar.setVisibility(View.GONE);
			positiveRatingBar.setNumStars(5);
			positiveRatingBar.setRating(rate);
		} else if (rate < 0) {
			Logger.d("credit", "" + rate);
			positiveRatingBar.setVisibility(View.GONE);
			negativeRatingBar.setVisibility(View.VISIBLE);
			negativeRatingBar.setNumStars(Math.abs(rate));
			negativeRatingBar.setRating(Math.abs(rate));
		} else {
			positiveRatingBar.setVisibility(View.VISIBLE);
			negativeRatingBar.setVisibility(View.GONE);
			positiveRatingBar.setNumStars(5);
			positiveRatingBar.setRating(1.0F);
		}

		if (appointment.getPayType().intValue() == 0) {
			payTypeText.setText(R.string.date_pay_mine);
		} else if (appointment.getPayType().intValue() == 1) {
			payTypeText.setText(getString(R.string.date_pay_yours));
		} else {
			payTypeText.setText(getString(R.string.date_pay_split));
		}

		// The audit label shows only when the audit value is 1.
		auditText.setVisibility(appointment.getDateAudit() == 1 ? View.VISIBLE : View.GONE);
		String theme = appointment.getTheme();
		if (!TextUtils.isEmpty(appointment.getContent())) {
			themeText.setText(theme + " " + appointment.getContent());
		} else {
			themeText.setText(theme);
		}

		// A null type id is treated as index 0 for the icon, the name and the color.
		int index;
		if (appointment.getDateTypeID() == null) {
			index = 0;
		} else {
			index = appointment.getDateTypeID();
		}
		typeIcon.setImageResource(BaseApplication.dateTypeIcons.get(index).intValue());
		String typeName = BaseApplication.dateTypeNames[index];
		// 类型名超过两个字时换行显示
		String typeLabel = 2 < typeName.length()
				? new StringBuilder(typeName.substring(0, 2)).append("\n" + typeName.substring(2, typeName.length())).toString()
				: typeName;
		typeText.setText(typeLabel);
		typeText.setTextColor(getResources().getColor(themeColors.get(Integer.valueOf(index)).intValue()));

		if (1 == appointment.getIsByCar().intValue()) {
			byCarLayout.setVisibility(View.VISIBLE);
		} else {
			byCarLayout.setVisibility(View.GONE);
		}

		String browse = String.format(getResources().getString(R.string.date_browse_count), "" + appointment.getBrowseNum());
		browseText.setText(browse);

		String created = String.format(getResources().getString(R.string.date_created_at),
				DateUtils.formatDate(appointment.getCreateDateTime(), "MM/dd"));
		createTimeText.setText(created);

		// isLimit picks the label: 1 all day, 2 a week from the date, 3 noon, 4 evening, 5
		// tonight, 0 the full date and time; any other value leaves the text as it was.
		String limitDate = DateUtils.formatDateShort(appointment.getDateTime());
		if (appointment.getIsLimit() == 1) {
			timeLimitText.setText(limitDate + " " + getString(R.string.date_limit_all_day));
		} else if (appointment.getIsLimit() == 2) {
			timeLimitText.setText(String.format(getString(R.string.date_limit_week_from), limitDate));
		} else if (appointment.getIsLimit() == 3) {
			timeLimitText.setText(limitDate + " " + getString(R.string.date_limit_noon));
		} else if (appointment.getIsLimit() == 4) {
			timeLimitText.setText(limitDate + " " + getString(R.string.date_limit_evening));
		} else if (appointment.getIsLimit() == 5) {
			timeLimitText.setText(limitDate + " " + getString(R.string.date_limit_tonight));
		} else if (appointment.getIsLimit() == 0) {
			timeLimitText.setText(DateUtils.formatDateAndTime(appointment.getDateTime()));
		}

		if (appointment.getAddressLatitude() == null || appointment.getAddressLongitude() == null) {
			dateImageIcon.setImageResource(R.drawable.ic_date_place_no_location);
		}
		// The address width is the screen width minus the place bar, the place image and 78 dp, so
		// the text fits beside them.
		int addressLength = BaseApplication.phoneInfo.screenW - headerBar.getWidth() - dateImageView.getWidth()
				- BaseApplication.phoneInfo.getDensityInt(78);
		addressText.setMaxWidth(addressLength);
		// A non-zero theme id gives the address a highlighted background, white text and a click
		// handler; otherwise the background, click handler and color are reset.
		if (appointment.getThemeID() != 0L) {
			addressText.setBackgroundResource(R.drawable.bg_date_theme_address);
			addressText.setTextColor(Color.parseColor("#ffffff"));
			addressLayout.setOnClickListener(clickListener);
		} else {
			addressText.setBackgroundResource(0);
			addressText.setTextColor(Color.parseColor("#a7a6a8"));
			addressLayout.setOnClickListener(null);
		}
		addressText.setText(appointment.getAddress());// 约情地址
		addressText.setVisibility(View.VISIBLE);

		dateTypeLabel.setText(appointment.getDateType());

		// 应约者
		replyers = appointment.getReplyData().getReplyerList();
		bindReplyers(replyers, 0);

		// 热门评论
		hotComments = appointment.getHotComments();
		System.out.println("热门评论" + hotComments.size());
		if (hotComments.size() != 0) {
			hotCommentsLayout.setVisibility(View.VISIBLE);
			hotCommentAdapter = new CommentListAdapter(getThis(), DetailDataActivitiy.class, hotComments, mHandler);
			hotCommentList.setAdapter(hotCommentAdapter);
		}
	}

	/**
	 * The "more" menu appears only for a logged-in user; its button goes to the shared click
	 * listener.
	 */
	private void updateTitleMenu()
	{
		if (isLoggedIn()) {
			headerHolder.rightIcon.setImageResource(R.drawable.ic_detail_title_more);
			headerHolder.rightIcon.setVisibility(View.VISIBLE);
			headerHolder.rightButton.setOnClickListener(clickListener);
		} else {
			headerHolder.rightIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * 点赞后同步热门评论和普通评论
	 */
	private void refreshComments()
	{
		boolean isHot = "hot".equals(listType);
		if (isHot) {
			Logger.d("hot", "hot");
			FrameActivity activity = getThis();
			List<Comments> commentsHot = hotComments;
			setZanState(commentsHot, zanNum, isZan);
			hotCommentAdapter = new CommentListAdapter(activity, DetailDataActivitiy.class, commentsHot, mHandler);
			hotCommentList.setAdapter(hotCommentAdapter);
			int editedFloor = editedComment.getFloor();
			for (int i = 0; i < comments.size(); i++) {
				if (editedFloor == comments.get(i).getFloor().intValue()) {
					comments.set(i, editedComment);
					commentAdapter.notifyDataSetChanged();
					return;
				}
			}
		} else if ("nomal".equals(listType)) {
			setZanState(comments, zanNum, isZan);
			if (hotComments.size() != 0) {
				int editedFloor = editedComment.getFloor();
				for (int i = 0; i < hotComments.size(); i++) {
					Logger.d("ssss", "" + hotComments.get(i).getFloor());
					if (editedFloor == hotComments.get(i).getFloor().intValue()) {
						Logger.d("ssss", hotComments.get(i).getFloor() + "hhhh" + editedFloor);
						hotComments.set(i, editedComment);
						FrameActivity activity = getThis();
						hotCommentAdapter = new CommentListAdapter(activity, DetailDataActivitiy.class, hotComments, mHandler);
						hotCommentList.setAdapter(hotCommentAdapter);
						return;
					}
				}
				Logger.d("floor", editedFloor + "aaaaa0");
			}
		}
	}

	/**
	 * Starts the login flow and passes this class as the place to return to.
	 */
	final void jumpToLogin()
	{
		ActivityNavigator.startActivityOrLoginClear(getThis(), DetailDataActivitiy.class);
	}

	/**
	 * An empty comment only shows a toast; otherwise the request is sent with code 333, and its
	 * response adds the comment to the list.
	 */
	final void addComment(String comment)
	{
		if (!"".equals(comment)) {
			RequestFactory
					.addComment(appointment.getDateID().longValue(), comment, -1)
					.execute(getThis(), 333, "addComment");
		} else {
			showToast(getString(R.string.comment_empty));
		}
	}

	/**
	 * Stores whether the page is in "issue" mode and loads the detail only when it is not.
	 */
	private void checkListType(String listType)
	{
		if (listType.equals("issue")) {
			isIssue = true;
		} else {
			isIssue = false;
			loadAppointment();
		}
	}

	/**
	 * The header is added before an adapter is set, which older ListView versions require;
	 * setAdapter(null) then finalizes the list with the header as its only row.
	 */
	private void initHeader()
	{
		headerView = getLayoutInflater().inflate(R.layout.header_date_detail, null);
		commentListView.addHeaderView(headerView);
		commentListView.setAdapter(null);
	}

	/**
	 * The extra JSON of the gift message holds a type tag, the date id and the sender id, all as
	 * strings; if put fails, the stack trace is printed and the object is returned as it stands.
	 */
	private String buildGiftJson()
	{
		JSONObject object = new JSONObject();
		try {
			object.put("extratype", "add_gift_reply_date");
			object.put("date_id", "" + appointment.getDateID().longValue());
			object.put("send_user_id", "" + BaseApplication.getUserId().longValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	/**
	 * Checks run in this order: own date, then deleted date, then date status. Only status 0 with
	 * no existing reply reaches startReply; statuses 1 to 6 show a status toast, and other values
	 * do nothing.
	 */
	final void onReplyClick()
	{
		int dateStatus = appointment.getDateStatus();
		int isDelete = appointment.getIsDelete();
		if (appointment.getSponsor().getUserId().longValue() == BaseApplication.getUserId().longValue()) {
			showToast(getString(R.string.date_is_own));
			return;
		}
		if (isDelete == 1) {
			showToast(getString(R.string.date_deleted));
			return;
		}
		switch (dateStatus) {
			case 0:
				if (appointment.getIsReply().intValue() == 0) {
					startReply();
					break;
				}
				if (appointment.getIsReply().intValue() == 1) {
					showToast(getString(R.string.date_already_replied));
				}
				break;
			case 1:
				showToast(getString(R.string.date_state_full));
				break;
			case 2:
				showToast(getString(R.string.date_in_progress));
				break;
			case 3:
				showToast(getString(R.string.date_has_expired));
				break;
			case 4:
			case 5:
			case 6:
				showToast(getString(R.string.date_has_ended));
				break;
			default:
				break;
		}
	}

	/**
	 * 功能描述:view初始化
	 */
	private void initViews()
	{
		headerRoot = (RelativeLayout) findViewById(R.id.detail_header_root);
		replyBar = (LinearLayout) findViewById(R.id.detail_chat_bar);
		viewReplyButton = (Button) findViewById(R.id.detail_view_reply_button);
		rewardButton = (Button) findViewById(R.id.detail_cancel_reply_button);
		replyButton = (Button) findViewById(R.id.detail_send_gift_button);
		replyGiftLayout = (LinearLayout) findViewById(R.id.detail_reply_gift_layout);
		addressLayout = (LinearLayout) headerView.findViewById(R.id.detail_address_layout);
		contentLayout = (RelativeLayout) findViewById(R.id.detail_content_layout);
		commentBar = (RelativeLayout) findViewById(R.id.detail_comment_bar);
		underlineText = (TextView) findViewById(R.id.detail_underline_text);
		// Flag 8 is Paint.UNDERLINE_TEXT_FLAG, so this text is drawn underlined.
		underlineText.setPaintFlags(8);
		replyLayout = (LinearLayout) findViewById(R.id.detail_reply_layout);// 应约
		actionLayout = (LinearLayout) findViewById(R.id.detail_action_layout);
		actionText = (TextView) findViewById(R.id.detail_action_text);
		// Tags "1" to "5" record the action bar's state; updateReplyState rewrites the tag
		// whenever the state changes.
		actionLayout.setTag("1");
		dateImageView = (ImageView) findViewById(R.id.detail_place_image);
		ratingLayout = (LinearLayout) findViewById(R.id.detail_rating_layout);
		hotCommentsLayout = (LinearLayout) findViewById(R.id.detail_hot_comments_layout);
		hotCommentList = (LinearLayoutForListView) findViewById(R.id.detail_hot_comment_list);
		ownerTag = (TextView) findViewById(R.id.detail_owner_tag);
		confirmButton = (Button) findViewById(R.id.detail_comment_send);
		commentInput = (EditText) findViewById(R.id.detail_comment_input);
		// Tag "1" marks a plain comment; replyToUser and showCommentInput set "2" when the input
		// is aimed at a reply.
		commentInput.setTag("1");
		bottomScrollView = (DetailButtomScrollView) findViewById(R.id.detail_bottom_scroll);
		sendCommentLayout = (LinearLayout) findViewById(R.id.detail_comment_entry);
		commentCountText = (TextView) findViewById(R.id.detail_comment_count);
		replyCountText = (TextView) findViewById(R.id.detail_reply_count);
		replyerSection = findViewById(R.id.detail_replyer_section);

		nameText = (TextView) findViewById(R.id.detail_sponsor_name);
		distanceText = (TextView) findViewById(R.id.detail_sponsor_distance);
		locationText = (TextView) findViewById(R.id.detail_sponsor_location);
		avatarView = (ImageView) findViewById(R.id.detail_sponsor_avatar);
		onlineIcon = (ImageView) findViewById(R.id.detail_sponsor_online);
		vipBadge = (ImageView) findViewById(R.id.detail_sponsor_vip);

		sexBackgroundLayout = (RelativeLayout) findViewById(R.id.detail_sex_layout);
		sexIcon = (ImageView) findViewById(R.id.detail_sex_icon);
		ageText = (TextView) findViewById(R.id.detail_sponsor_age);
		temperamentText = (TextView) findViewById(R.id.detail_temperament_text);

		locationText = (TextView) findViewById(R.id.detail_sponsor_location);
		positiveRatingBar = (RatingBar) findViewById(R.id.detail_credit_positive);
		negativeRatingBar = (RatingBar) findViewById(R.id.detail_credit_negative);
		payTypeText = (TextView) findViewById(R.id.detail_pay_type);
		auditText = (TextView) findViewById(R.id.detail_audit_text);
		themeText = (TextView) findViewById(R.id.detail_theme_text);

		typeIcon = (ImageView) findViewById(R.id.detail_type_icon);
		typeText = (TextView) findViewById(R.id.detail_type_text);
		byCarLayout = (LinearLayout) headerView.findViewById(R.id.detail_by_car_layout);

		limitLayout = (LinearLayout) findViewById(R.id.detail_limit_layout);
		statusText = (TextView) findViewById(R.id.detail_status_text);
		createTimeText = (TextView) findViewById(R.id.detail_create_time);
		browseText = (TextView) findViewById(R.id.detail_browse_text);
		timeLimitText = (TextView) findViewById(R.id.detail_time_limit);
		lockIcon = (ImageView) findViewById(R.id.detail_lock_icon);

		addressText = (TextView) findViewById(R.id.detail_address_text);
		ownerText = (TextView) findViewById(R.id.detail_owner_text);
		dateImageIcon = (ImageView) findViewById(R.id.detail_place_icon);
		headerBar = (LinearLayout) findViewById(R.id.detail_place_bar);
		dateTypeLabel = (TextView) findViewById(R.id.detail_date_type_label);
		replyerListLayout = (LinearLayout) findViewById(R.id.detail_replyer_list);

		// The order of insertion is the display order used by bindReplyers.
		replyerAvatars = new ArrayList<>();
		replyerAvatar1 = (SimpleDraweeView) findViewById(R.id.detail_replyer_avatar_1);
		replyerAvatar2 = (SimpleDraweeView) findViewById(R.id.detail_replyer_avatar_2);
		replyerAvatar3 = (SimpleDraweeView) findViewById(R.id.detail_replyer_avatar_3);
		replyerAvatar4 = (SimpleDraweeView) findViewById(R.id.detail_replyer_avatar_4);
		replyerAvatar5 = (SimpleDraweeView) findViewById(R.id.detail_replyer_avatar_5);
		replyerAvatar6 = (SimpleDraweeView) findViewById(R.id.detail_replyer_avatar_6);
		replyerAvatars.add(replyerAvatar1);
		replyerAvatars.add(replyerAvatar2);
		replyerAvatars.add(replyerAvatar3);
		replyerAvatars.add(replyerAvatar4);
		replyerAvatars.add(replyerAvatar5);
		replyerAvatars.add(replyerAvatar6);
		imageContainer = (RelativeLayout) findViewById(R.id.detail_image_container);
		imageContainer.setOnClickListener(clickListener);
		coverImage = (ImageView) findViewById(R.id.detail_cover_image);
		videoContainer = (RelativeLayout) findViewById(R.id.detail_video_container);
		videoView = (TextureVideoView) findViewById(R.id.detail_video_view);
		playButton = (Button) findViewById(R.id.detail_play_button);
		playButton.setOnClickListener(clickListener);
		shareButton = (Button) findViewById(R.id.detail_video_toggle_button);
		shareButton.setOnClickListener(clickListener);
		videoTipText = (TextView) findViewById(R.id.detail_video_tip);
		loadingBar = (ProgressBar) findViewById(R.id.detail_video_loading);

		// 视频播放
		if (videoView != null) {
			videoView.setScaleType(TextureVideoView.ScaleType.TOP);
			videoView.setListener(new DetailDataVideoListener(this));
		}

		bindClickListeners();

		commentInput.setOnClickListener(new DetailDataClickListener2(this));
		commentBar.setOnClickListener(new DetailDataResetClickListener(this));

		rootLayout = (RelativeLayout) findViewById(R.id.detail_root_layout);
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new DetailDataLayoutListener(this));

		// The reply button is hidden while the app is in review mode.
		replyButton.setVisibility(!BaseApplication.isReviewMode() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Uses the appointment's comment list itself, so later inserts and appends change the
	 * appointment's data too. The count comes from the server, and the adapter gets the sponsor
	 * id. An empty list turns load-more off.
	 */
	private void bindComments()
	{
		comments = appointment.getListComments();
		commentCount = appointment.getCommentNum();
		commentCountText.setText("" + commentCount);
		commentAdapter = new CommentAdapter(this, DetailDataActivitiy.class, comments, mHandler,
				appointment.getSponsor().getUserId());

		if (comments.size() == 0) {
			commentListView.setCanLoadMore(false);
			commentListView.setAdapter(commentAdapter);
			return;
		}
		commentListView.setAdapter(commentAdapter);
		commentAdapter.setComments(comments);
	}

	/**
	 * Maps each date type index to a color resource; bindSponsor reads it with the same index it
	 * uses for the type icon and name.
	 */
	private void initColorMap()
	{
		themeColors = new HashMap<>();
		themeColors.put(0, R.color.date_type_color_0);
		themeColors.put(1, R.color.date_type_color_1);
		themeColors.put(2, R.color.date_type_color_2);
		themeColors.put(3, R.color.date_type_color_3);
		themeColors.put(4, R.color.date_type_color_4);
		themeColors.put(5, R.color.date_type_color_5);
		themeColors.put(6, R.color.date_type_color_6);
		themeColors.put(7, R.color.date_type_color_7);
		themeColors.put(8, R.color.date_type_color_8);
		themeColors.put(9, R.color.date_type_color_9);
		themeColors.put(10, R.color.date_type_color_10);
		themeColors.put(11, R.color.date_type_color_11);
		themeColors.put(13, R.color.date_type_color_13);
		themeColors.put(14, R.color.date_type_color_14);
		themeColors.put(15, R.color.date_type_color_15);
		themeColors.put(16, R.color.date_type_color_16);
		themeColors.put(17, R.color.date_type_color_17);
	}

	/**
	 * A non-zero coin price selects the coin path; otherwise the fcoin path is used. Each path
	 * shows a balance, stores payTypeLabel for onClick, and sets canAffordGoods from whether the
	 * price exceeds the user's balance, changing the confirm text to recharge or send. With no
	 * goods selected, only the fcoin balance is updated and the flags keep their old values.
	 */
	final void updateGoodsDialog()
	{
		Goods goods = selectedGoods;
		if (goods != null) {
			if (hasPrice(goods.getPriceCoin(), selectedGoods.getPriceFcoin())) {
				goodsDialog.balanceText.setText(getString(R.string.balance_prefix)
						+ CommonUtils.formatDecimal(BaseApplication.currentUser.getCoin() != null?BaseApplication.currentUser.getCoin().doubleValue():0.0D)
						+ getString(R.string.unit_fcoins));
				payTypeLabel = getString(R.string.unit_coins);
				if (CommonUtils.isGreaterThanCoin(selectedGoods.getPriceCoin())) {
					goodsDialog.rechargeTip.setVisibility(View.VISIBLE);
					canAffordGoods = false;
					goodsDialog.confirmButton.setText(R.string.date_gift_recharge);
				} else {
					goodsDialog.rechargeTip.setVisibility(View.GONE);
					canAffordGoods = true;
					goodsDialog.confirmButton.setText(R.string.date_gift_send);
				}
			} else {
				goodsDialog.balanceText.setText(getString(R.string.balance_prefix)
						+ CommonUtils.formatDecimal(BaseApplication.currentUser.getFcoin() != null?BaseApplication.currentUser.getFcoin().doubleValue():0.0D)
						+ getString(R.string.unit_fcoins));
				payTypeLabel = getString(R.string.unit_fcoins);
				if (CommonUtils.isGreaterThanFcoin(selectedGoods.getPriceFcoin())) {
					goodsDialog.rechargeTip.setVisibility(View.VISIBLE);
					canAffordGoods = false;
					goodsDialog.confirmButton.setText(R.string.date_gift_recharge);
				} else {
					goodsDialog.rechargeTip.setVisibility(View.GONE);
					canAffordGoods = true;
					goodsDialog.confirmButton.setText(R.string.date_gift_send);
				}
			}
		} else {
			goodsDialog.balanceText.setText(getString(R.string.balance_prefix)
					+ CommonUtils.formatDecimal(BaseApplication.currentUser.getFcoin() != null?BaseApplication.currentUser.getFcoin().doubleValue():0.0D)
					+ getString(R.string.unit_fcoins));
		}
	}

	/**
	 * 功能描述:初始化ListView,注册相关监听
	 */
	private void initListView()
	{
		commentListView.setOnLoadListener(loadMoreListener);
		commentListView.setCanLoadMore(true);
		commentListView.setCanRefresh(false);
		commentListView.setOnRefreshListener(null);
		commentListView.scrollListener = scrollListener;
	}

	/**
	 * The chat bar goes to this activity's onClick; every other view shares clickListener.
	 */
	private void bindClickListeners()
	{
		replyLayout.setOnClickListener(clickListener);// 应约
		ownerTag.setOnClickListener(clickListener);
		actionLayout.setOnClickListener(clickListener);
		sendCommentLayout.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
		avatarView.setOnClickListener(clickListener);
		ratingLayout.setOnClickListener(clickListener);
		headerBar.setOnClickListener(clickListener);
		viewReplyButton.setOnClickListener(clickListener);
		rewardButton.setOnClickListener(clickListener);
		replyButton.setOnClickListener(clickListener);
		replyBar.setOnClickListener(this);
	}

	/**
	 * Wraps the title bar: back and title are shown, and the right icon stays hidden until
	 * updateTitleMenu finds a logged-in user.
	 */
	private void initHeaderHolder()
	{
		headerHolder = new DetailHeaderHolder(getThis(), findViewById(R.id.detail_title_bar));
		headerHolder.backButton.setVisibility(View.VISIBLE);
		headerHolder.titleText.setVisibility(View.VISIBLE);
		headerHolder.rightIcon.setVisibility(View.GONE);
		headerHolder.backButton.setOnClickListener(clickListener);
	}

	/**
	 * Logged in means a global current user is set; several branches check this before comparing
	 * user ids.
	 */
	final boolean isLoggedIn()
	{
		return BaseApplication.currentUser != null;
	}

	/**
	 * An id of 0 in preferences hides the content and sends nothing; otherwise the request carries
	 * the user's coordinates and returns as code 222.
	 */
	private void loadAppointment()
	{
		if (Preferences.getLong("appointmentID") != 0L) {
			showMyProgressDialog("detail");
			RequestFactory
					.getDateDetail(Preferences.getLong("appointmentID"), BaseApplication.getLatitude(),
							BaseApplication.getLongitude(), 5, true)
					.execute(getThis(), 222, "detail");
		} else {
			contentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Opening the keyboard waits 100 ms so the input has focus before the runnable runs.
	 */
	final void showKeyboard()
	{
		Logger.d("", "键盘打开");
		mHandler.postDelayed(new DetailDataShowInputRunnable(this), 100L);
	}

	/**
	 * The result comes back as code 201, whose handler opens the goods dialog when the list is not
	 * empty.
	 */
	final void recommendGift()
	{
		showMyProgressDialog("detail_recommend_gift");
		RequestFactory
				.getRecommendGifts(appointment.getSponsor().getUserId().longValue())
				.execute(getThis(), 201, "detail_recommend_gift");
	}

	private void bindCommentList()
	{
		bindComments();
	}

	/**
	 * 根据应约状态更新页面下方的操作栏
	 */
	private void updateReplyState()
	{
		int replyStatus;
		if (appointment.getMyReplyStatus() != null) {
			replyStatus = appointment.getMyReplyStatus();
		} else {
			replyStatus = 0;
		}
		int dateStatus = appointment.getDateStatus() != null ? appointment.getDateStatus().intValue() : -1;
		if (replyStatus == 1 || replyStatus == 8) { // 此时底部展开应约栏
			replyBar.setVisibility(View.VISIBLE);
			bottomScrollView.setVisibility(View.GONE);
			return;
		}
		replyBar.setVisibility(View.GONE);
		bottomScrollView.setVisibility(View.VISIBLE);
		AppointmentMessage message = appointment;
		// Sliding of the bottom view is configured only for guests and for users who are not the
		// sponsor.
		if (message != null && message.getSponsor() != null
				&& (!isLoggedIn() || appointment.getSponsor().getUserId().longValue() != BaseApplication.currentUser.getUserId().longValue())) {
			bottomScrollView.setSlide(BaseApplication.canSlide());
		}
		appointment.getCoin().longValue();
		if (isLoggedIn() && appointment.getSponsor().getUserId().longValue() == BaseApplication.getUserId().longValue()) {
			actionLayout.setVisibility(View.VISIBLE);
			actionText.setText(R.string.date_action_view_replies);
			if (appointment.getReplyData() != null
					&& appointment.getReplyData().getReplyerList() != null
					&& appointment.getReplyData().getReplyerList().size() > 0) {
				actionLayout.setTag("2");// 有人应约
				actionLayout.setBackgroundResource(R.drawable.bg_date_action_active);
			} else {
				actionLayout.setTag("4");// 无人应约
				actionLayout.setBackgroundResource(R.drawable.bg_date_action_inactive);
			}
		} else if (replyStatus == 3 || replyStatus == 9) {
			actionLayout.setVisibility(View.VISIBLE);
			actionLayout.setTag("3");
			actionText.setText(R.string.date_in_progress);
			actionLayout.setBackgroundResource(R.drawable.bg_date_action_closed);
		} else if (appointment.getIsReply().intValue() == 0) { // 没应约
			if (dateStatus == 3) {
				actionLayout.setTag("5");
				actionText.setText(R.string.date_has_expired);
				actionLayout.setBackgroundResource(R.drawable.bg_date_action_closed);
				actionLayout.setVisibility(View.VISIBLE);
			} else {
				actionLayout.setTag("1");
				actionText.setText(R.string.date_action_reply);
				replyGiftLayout.setVisibility(View.GONE);
				viewReplyButton.setVisibility(View.GONE);
				actionLayout.setBackgroundResource(R.drawable.bg_date_action_active);
				actionLayout.setVisibility(View.VISIBLE);
			}
		} else if (appointment.getIsReply().intValue() == 1) {
			if (replyStatus == 4) {
				actionLayout.setVisibility(View.VISIBLE);
				actionLayout.setTag("5");
				actionText.setText(getString(R.string.date_reply_not_chosen));
				actionLayout.setBackgroundResource(R.drawable.bg_date_action_closed);
			} else if (replyStatus == 0 || replyStatus == 5) {
				// 送过礼物
				if (appointment.getMyReplyGiftId() > 0L) {
					actionLayout.setVisibility(View.GONE);
					replyGiftLayout.setVisibility(View.GONE);
					viewReplyButton.setVisibility(View.VISIBLE);
				} else {
					actionLayout.setVisibility(View.GONE);
					viewReplyButton.setVisibility(View.GONE);
					replyGiftLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Runs only when the page was opened for a specific replyer; the 500 ms delay lets the list
	 * lay out first.
	 */
	private void scrollToReplyUser()
	{
		if (replyUser != null) {
			mHandler.postDelayed(new DetailDataLoadRunnable(this), 500L);
		}
	}

	/**
	 * 功能描述:应约
	 */
	protected void startReply()
	{
		Double needPay = appointment.getNeedPay();
		Preferences.put("ReplyDate_theme", appointment.getTheme());
		Preferences.put("sponsor_user_id", appointment.getSponsor().getUserId().longValue());
		Preferences.put("ReplyDate_dateId", appointment.getDateID().longValue());
		Preferences.put("sponsor_sex", (long) appointment.getSponsor().getSex().intValue());
		int replyLimitToday = BaseApplication.userDataConfig.getReplyLimitToday();
		Logger.d("xxx", "应约过次数  " + BaseApplication.userDataConfig.getReplyNumToday() + "  应约限制" + replyLimitToday);
		chargeSuccessFlag = Preferences.getString("charge_reply_date_success" + appointment.getDateID());
		if (BaseApplication.isVip() || needPay.doubleValue() == 0.0 || TextUtils.equals(chargeSuccessFlag, "yes")) {
			Intent intent = new Intent(this, ReplyDateActivity.class);
			intent.putExtra("replyData", appointment.getReplyData());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 100);
			return;
		}
		jump(VipCenterActivity.class, "jump_class_after_openvip_success", DetailDataActivitiy.class);
	}

	/**
	 * A video sets both containers to a square of the display width. An image uses the screen
	 * width and keeps its aspect ratio only when it is wider than tall: 1080 wide with an 800x600
	 * image gives 1080*600/800 = 810; otherwise the container is square. Without media, the height
	 * is screenW*192/720, so 1080 gives 288, and the cover comes from the date type or from
	 * default covers indexed by sponsor id % 3.
	 */
	void bindMedia()
	{
		if (appointment.getVideoPath() != null && !"".equals(appointment.getVideoPath())) {
			playButton.setVisibility(View.VISIBLE);
			videoContainer.getLayoutParams().height = getWindowManager().getDefaultDisplay().getWidth();
			imageContainer.getLayoutParams().height = getWindowManager().getDefaultDisplay().getWidth();
			new ImageLoadRequest(appointment.getVideoImgURL(), appointment.getVideoImgURL() + "VIDEO")
					.load(coverImage, getWindowManager().getDefaultDisplay().getWidth());
		} else if (!TextUtils.isEmpty(appointment.getDateImgURL())) {
			PhoneInfo phoneInfo = BaseApplication.phoneInfo;
			int width = phoneInfo.screenW;
			int imgWidth = (int) appointment.getImgWidth();
			int imgHeight = (int) appointment.getImgHeight();
			int height = imgWidth > 0 && imgHeight > 0 && imgWidth > imgHeight
					? phoneInfo.screenW * imgHeight / imgWidth : width;
			imageContainer.getLayoutParams().height = height;
			String url = appointment.getDateImgURL();
			new ImageLoadRequest(url, appointment.getDateImgURL()).load(coverImage, phoneInfo.screenW);
			PhotoPreviewDialog photoPreviewDialog = new PhotoPreviewDialog(this, null, false);
			List<MultiPictureBean> previewBeans = new ArrayList<>();
			MultiPictureBean imageEntity = new MultiPictureBean();
			imageEntity.setImgUrl(url);
			previewBeans.add(imageEntity);
			// Tapping the cover opens a one-picture preview of the same URL.
			coverImage.setOnClickListener(new DialogShowListener(this, photoPreviewDialog, previewBeans));
		} else {
			int height = BaseApplication.phoneInfo.screenW * 192 / 720;
			imageContainer.getLayoutParams().height = height;
			if (appointment.getDateTypeID() != null && appointment.getDateTypeID().intValue() != 0) {
				coverImage.setImageResource(BaseApplication.dateTypeCovers.get(appointment.getDateTypeID()).intValue());
			} else if (appointment.getDateTypeID() == null || appointment.getDateTypeID().intValue() == 0) {
				int id = (int) (appointment.getSponsor().getUserId() % 3L);
				coverImage.setImageResource(BaseApplication.defaultCovers.get(id).intValue());
			}
		}
	}

	/**
	 * Static bridge for helper classes that need the private popup builder.
	 */
	static PopupWindow callCreateOptionsPopup(DetailDataActivitiy activity, boolean isOwner)
	{
		return activity.createOptionsPopup(isOwner);
	}

	/**
	 * Uses the reply target and text captured earlier; an empty text only shows a toast, otherwise
	 * the response comes back as code 666.
	 */
	protected void replyComment()
	{
		if (!"".equals(commentContent)) {
			RequestFactory
					.replyComment(appointment.getDateID().longValue(), replyUserId, commentContent)
					.execute(getThis(), 666, "replyComment");
		} else {
			showToast(getString(R.string.comment_reply_empty));
		}
	}

	/**
	 * Swaps the cover for the video view and starts playback of the given URL; any exception from
	 * setting the source or playing is caught here.
	 */
	public void playVideo(String videoUrl)
	{
		if (videoView != null) {
			try {
				coverImage.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
				videoView.setDataSource(videoUrl);
				videoView.play();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Static bridge for helper classes that need the private openUserHome.
	 */
	static void callOpenUserHome(DetailDataActivitiy activity, long userId)
	{
		activity.openUserHome(userId);
	}

	// 换行替换为空格并合并连续空格
	protected String normalizeText(String s)
	{
		new StringBuilder();
		return s.replace('\n', ' ').replaceAll(" {2,}", " ");
	}

	/**
	 * Gives the "within a week" label, then today, then 13 more days, one day at a time; adding 1
	 * to DAY_OF_MONTH rolls into the next month because Calendar is lenient by default. The time
	 * labels are built only once.
	 */
	protected void buildPickerOptions()
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		if (dateList == null) {
			dateList = new ArrayList<>();
		}
		dateList.add(getString(R.string.date_within_week));
		dateList.add(dateFormat.format(cal.getTime()));
		for (int i = 0; i < 13; i++) {
			cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
			dateList.add(dateFormat.format(cal.getTime()));
		}
		dateOptions = dateList.toArray(new String[dateList.size()]);

		if (timeOptions == null) {
			if (limitList == null) {
				limitList = new ArrayList<>();
				limitList.add(getString(R.string.date_limit_all_day));
				limitList.add(getString(R.string.date_limit_noon));
				limitList.add(getString(R.string.date_limit_evening));
				limitList.add(getString(R.string.date_limit_tonight));
			}
			timeOptions = limitList.toArray(new String[limitList.size()]);
		}
	}

	/**
	 * Opens the bottom panel if it is closed, turns the input into a reply to the given user, and
	 * disables the entry layout's own click while the comment bar is shown.
	 */
	final void replyToUser(User user)
	{
		if (!bottomScrollView.isOpen()) {
			bottomScrollView.scrollOpen();
		}
		commentInput.setHint(getString(R.string.comment_reply_prefix) + user.getName() + ":");
		commentInput.setTag("2");
		commentInput.requestFocus();
		showKeyboard();
		sendCommentLayout.setOnClickListener(null);
		commentBar.setVisibility(View.VISIBLE);
		Logger.d("xxx", "setCommentContent");
	}

	/**
	 * Matches the chosen label against the localized option strings. Forward opens the contact
	 * picker with code 101; republish builds the picker once and then reuses it; take down and
	 * block ask for confirmation first; report is sent right away as code 555.
	 */
	protected void onOptionSelected(String text)
	{
		if (!TextUtils.isEmpty(text)) {
			if (TextUtils.equals(text, getString(R.string.date_option_forward))) {
				Intent intent = new Intent(getThis(), ChoiceFollowActivity.class);
				intent.putExtra("title_name", getString(R.string.date_forward_pick_title));
				startActivityForResult(intent, 101);
			} else if (TextUtils.equals(text, getString(R.string.date_option_republish))) {
				buildPickerOptions();
				if (datePickerDialog == null) {
					FrameActivity activity = getThis();
					String[] options = dateOptions;
					// options[1] is today, since index 0 holds the "within a week" label.
					datePickerDialog = WheelPickerDialog.create(activity, R.style.WetalkDialog, options[1], options, timeOptions);
					datePickerDialog.setOnPickListener(new DetailDataSelectionCallback(this));
				}
				datePickerDialog.show();
			} else if (TextUtils.equals(text, getString(R.string.date_option_take_down))) {
				confirmDialog = new ConfirmDialog(getThis(), R.style.WetalkDialog);
				confirmDialog.setMessage(getString(R.string.date_take_down_confirm));
				confirmDialog.setActionListener(new DetailBlockDateCallback(this));
				confirmDialog.show();
			} else if (TextUtils.equals(text, getString(R.string.date_option_report))) {
				RequestFactory
						.reportDate(appointment.getDateID())
						.execute(getThis(), 555, "reportDate");
			} else if (TextUtils.equals(text, getString(R.string.date_option_block))) {
				Dialog dialog = confirmDialog;
				// A new block confirmation is created only when none is already showing.
				if (dialog == null || !dialog.isShowing()) {
					confirmDialog = new ConfirmDialog(getThis(), R.style.WetalkDialog);
					confirmDialog.setMessage(getString(R.string.date_block_confirm));
					confirmDialog.setActionListener(new DetailDataBlockCallback(this));
					confirmDialog.show();
				}
			}
		}
	}

	/**
	 * The response comes back as code 113, which clears the reply and removes the user from the
	 * replyers.
	 */
	protected void cancelReply()
	{
		showMyProgressDialog("delete_reply_am");
		RequestFactory
				.deleteReply("" + appointment.getMyReplyId(), "" + appointment.getDateID(), 1)
				.execute(getThis(), 113, "delete_reply_am");
	}

	// 隐藏评论输入框和软键盘
	protected void hideCommentInput()
	{
		if (keyboardPending) {
			commentBar.setVisibility(View.GONE);
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			keyboardPending = false;
		}
	}

	/**
	 * Static bridge used by the picker callback to reach the private publishAgain.
	 */
	static void callPublishAgain(DetailDataActivitiy activity, String day, int limitIndex, long browseNum)
	{
		activity.publishAgain(day, limitIndex, browseNum);
	}

	/**
	 * Both dialog buttons are routed to onClick. updateGoodsDialog runs before show, so the
	 * balance and button text are correct on first display.
	 */
	private void showGoodsDialog(ArrayList<Goods> goods)
	{
		goodsDialog = new GoodsDialog(getThis(), R.style.WetalkDialog, goods);
		goodsDialog.setOnDismissListener(new DetailDataDismissListener2(this));
		goodsDialog.cancelButton.setOnClickListener(this);
		goodsDialog.confirmButton.setOnClickListener(this);
		GoodsListAdapter goodsAdapter = new GoodsListAdapter(this, mHandler, goods);
		goodsDialog.goodsList.setAdapter(goodsAdapter);
		updateGoodsDialog();
		goodsDialog.show();
	}

	/**
	 * Same setup as replyToUser, but the hint uses replyUserName, and the list scrolls to the
	 * tapped position 500 ms later.
	 */
	private void showCommentInput(int position, int vh)
	{
		commentInput.setHint(getString(R.string.comment_reply_prefix) + replyUserName + ":");
		commentInput.setTag("2");
		commentInput.requestFocus();
		showKeyboard();
		sendCommentLayout.setOnClickListener(null);
		mHandler.postDelayed(new DetailScrollRunnable(this, position, vh), 500L);
		commentBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Writes the like flag and count into the element whose index is the field floor, not the
	 * parameter lists, and returns the same list.
	 */
	private List<Comments> setZanState(List<Comments> commentList, int zanNum, int isZan)
	{
		commentList.get(floor).setIsZan(isZan);
		commentList.get(floor).setZanNum(zanNum);
		return commentList;
	}

	/**
	 * 功能描述:拼装Comments,为adapter所用
	 */
	private Comments fillCommentInfo(Comments comment)
	{
		User commentPeople = new User();
		commentPeople.setUserId(comment.getCommentPeople().getUserId());
		commentPeople.setName(comment.getCommentPeople().getName());
		commentPeople.setHeadUrl(comment.getCommentPeople().getHeadUrl());
		comment.setCommentPeople(commentPeople);
		comment.setFloor(comment.getFloor());
		comment.setContent(comment.getContent());
		comment.setReplyUser_id(replyUserId);
		comment.setReplyUserName(replyUserName);
		Integer zero = 0;
		comment.setZanNum(zero);
		comment.setIsZan(zero);
		comment.setTime(getString(R.string.comment_time_now));
		commentInput.setText("");
		return comment;
	}

	/**
	 * Builds a top-level comment: reply id -1 and an empty reply name are what onCommentClick
	 * checks to treat it as not being a reply.
	 */
	private Comments buildComment(User user, String content, Long commentID, Integer floor)
	{
		Comments comment = new Comments();
		User commentPeople = new User();
		commentPeople.setUserId(user.getUserId());
		commentPeople.setName(user.getName());
		commentPeople.setHeadUrl(user.getHeadUrl());
		comment.setCommentPeople(commentPeople);
		comment.setContent(content);
		comment.setCommentID(commentID);
		comment.setFloor(floor);
		comment.setReplyUser_id(-1L);
		comment.setReplyUserName("");
		comment.setTime(getString(R.string.comment_time_now));
		Integer zero = 0;
		comment.setZanNum(zero);
		comment.setIsZan(zero);
		return comment;
	}

	/**
	 * The owner tag is shown only to the sponsor. An empty list hides the section. The count adds
	 * pending to the server's count and shows "10+" above 10, so 10 + 1 gives "10+". Up to six
	 * avatars are filled: the sponsor sees them directly, while other users see them through
	 * loadAvatar's blur.
	 */
	private void bindReplyers(List<User> replyers, int pending)
	{
		User currentUser = BaseApplication.currentUser;
		if (currentUser != null && currentUser.getUserId().longValue() == appointment.getSponsor().getUserId().longValue()) {
			ownerTag.setVisibility(View.VISIBLE);
		} else {
			ownerTag.setVisibility(View.GONE);
		}

		if (replyers.size() == 0) {
			replyerSection.setVisibility(View.GONE);
			replyerListLayout.setVisibility(View.GONE);
			return;
		}
		replyerSection.setVisibility(View.VISIBLE);
		replyerListLayout.setVisibility(View.VISIBLE);
		int replyNumCount = appointment.getReplyNum().intValue() + pending;
		replyCountText.setText(replyNumCount > 10 ? "10+" : "" + replyNumCount);
		replyCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);

		List<User> cache = replyerCache;
		if (cache != null) {
			cache.clear();
		} else {
			replyerCache = new ArrayList<>();
		}
		// The cache is taken before moveSelfToFront, so it keeps the server's order.
		replyerCache.addAll(replyers);

		if (BaseApplication.getUserId() != null) {
			moveSelfToFront(replyers);
		}
		Logger.d("xxx", replyers.size() + "\t     应约者人数");

		int max = replyers.size();
		if (max > 6) {
			max = 6;
		}
		for (int i = 0; i < max; i++) {
			String head = replyers.get(i).getHeadUrl();
			Logger.d("xxx", head + "   循环");
			replyerAvatars.get(i).setVisibility(View.VISIBLE);
			User user = BaseApplication.currentUser;
			if (user != null && user.getUserId().longValue() == appointment.getSponsor().getUserId().longValue()) {
				replyerAvatars.get(i).setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(head)));
			} else {
				loadAvatar(replyerAvatars.get(i), Uri.parse(CommonUtils.ensureHttpUrl(head)));
			}
		}
		for (int i = 0; i < replyerAvatars.size(); i++) {
			if (i < max) {
				replyerAvatars.get(i).setVisibility(View.VISIBLE);
			} else {
				replyerAvatars.get(i).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 应约者中有自己时，把自己的排到第一
	 *
	 * @param replyers 应约者列表
	 * @return 应约者列表
	 */
	private List<User> moveSelfToFront(List<User> replyers)
	{
		new User();
		int index = -1;
		for (int i = 0; i < replyers.size(); i++) {
			if (replyers.get(i).getUserId().longValue() == BaseApplication.getUserId().longValue()) {
				index = i;
			}
		}
		if (index >= 0) {
			User temp = replyers.get(index);
			replyers.remove(index);
			replyers.add(0, temp);
		} else if (appointment.getIsReply().intValue() == 1) {
			replyers.add(0, BaseApplication.currentUser); // 应过约的将自己的头像放到第一个位置
		}
		return replyers;
	}

	// 应约者头像加后处理显示
	public void loadAvatar(SimpleDraweeView draweeView, Uri url)
	{
		BlurPostprocessor blurPostprocessor = new BlurPostprocessor(this);
		ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(url);
		requestBuilder.setPostprocessor(blurPostprocessor);
		ImageRequest request = requestBuilder.build();
		PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
		controllerBuilder.setImageRequest(request);
		controllerBuilder.setOldController(draweeView.getController());
		draweeView.setController(controllerBuilder.build());
	}

	/**
	 * 功能描述:点击评论列表
	 */
	protected void onCommentClick(int position, int vh)
	{
		Logger.d("reDialogDisplay", position + "reDialogDisplay");
		int real = position - 1;
		Logger.d("vh", "vhxxxxxxxxxxx:" + vh);
		replyUserName = comments.get(real).getCommentPeople().getName();
		commentId = comments.get(real).getCommentID();
		long replyToUserId = comments.get(real).getReplyUser_id();
		replyUserId = comments.get(real).getCommentPeople().getUserId();
		long myUserId = BaseApplication.getUserId();
		long sponsorUserId = appointment.getSponsor().getUserId();
		boolean isSponsor = myUserId == sponsorUserId;
		boolean isReplyToCurrentUser =
				comments.get(real).getReplyUser_id().longValue() == BaseApplication.getUserId().longValue();
		if (replyToUserId == -1L) {
			if (replyUserId != BaseApplication.getUserId().longValue() && isSponsor) {
				showCommentInput(position, vh);
			}
		} else if (replyUserId != BaseApplication.getUserId().longValue() && isReplyToCurrentUser) {
			showCommentInput(position, vh);
		}
	}

	/**
	 * Parses the receiver id into a long; a non-numeric string throws NumberFormatException. The
	 * response returns as code 203.
	 */
	private void buyGoods(int gameType, long giftId, int payType, String replyUserId, int count, long replyId)
	{
		showMyProgressDialog("jm_buy_good");
		RequestFactory.buyGoods(giftId, payType, count, Long.parseLong(replyUserId), gameType, replyId)
				.execute(getThis(), 203, "jm_buy_good");
	}

	/**
	 * A null list is replaced by an empty one. "add" appends the current user only if absent;
	 * "delete" removes the first entry with their id. Any other type returns the list unchanged.
	 */
	private List<User> updateReplyers(List<User> replyers, String type)
	{
		if (replyers == null) {
			replyers = new ArrayList<>();
		}

		int localIndex = -1;
		for (int i = 0; i < replyers.size(); i++) {
			if (replyers.get(i).getUserId().longValue() == BaseApplication.currentUser.getUserId().longValue()) {
				localIndex = i;
				break;
			}
		}

		if (TextUtils.equals(type, "add") && localIndex == -1) {
			replyers.add(BaseApplication.currentUser);
		} else if (TextUtils.equals(type, "delete") && localIndex != -1) {
			replyers.remove(localIndex);
		}

		return replyers;
	}

	/**
	 * The sponsor of an expired date (status 3) gets republish and take down; the sponsor of any
	 * other date gets forward and take down; everyone else gets block and report. A background
	 * drawable is set so that touches outside dismiss the popup. -2 is WRAP_CONTENT for both
	 * sides.
	 */
	private PopupWindow createOptionsPopup(boolean isOwner)
	{
		View view = LayoutInflater.from(getThis()).inflate(R.layout.popup_date_detail_options, null, false);
		PopupWindow window = new PopupWindow(view, -2, -2, true);
		LinearLayout firstLayout = (LinearLayout) view.findViewById(R.id.detail_option_first_layout);
		LinearLayout secondLayout = (LinearLayout) view.findViewById(R.id.detail_option_second_layout);
		TextView firstText = (TextView) view.findViewById(R.id.detail_option_first_text);
		TextView secondText = (TextView) view.findViewById(R.id.detail_option_second_text);
		firstOptionText = null;
		secondOptionText = null;
		if (isOwner) {
			if (appointment.getDateStatus() != null && appointment.getDateStatus().intValue() == 3) {
				firstText.setText(getString(R.string.date_option_republish));
				secondText.setText(getString(R.string.date_option_take_down));
			} else {
				firstText.setText(getString(R.string.date_option_forward));
				secondText.setText(getString(R.string.date_option_take_down));
			}
		} else {
			firstText.setText(getString(R.string.date_option_block));
			secondText.setText(getString(R.string.date_option_report));
		}
		firstOptionText = firstText.getText().toString();
		secondOptionText = secondText.getText().toString();
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOnDismissListener(new DetailDataDismissListener(this));
		firstLayout.setOnClickListener(new DetailDataSharePopupListener(this, window));
		secondLayout.setOnClickListener(new DetailDataReportPopupListener(this, window));
		return window;
	}

	/**
	 * 功能描述:重新发布
	 */
	private void publishAgain(String day, int limitIndex, long browseNum)
	{
		int limitType = 3;
		String endTime;
		switch (limitIndex) {
			case 0:
				endTime = " 23:59:59";
				limitType = 1;
				break;
			case 1:
				endTime = " 12:00:00";
				break;
			case 2:
				limitType = 4;
				endTime = " 18:00:00";
				break;
			case 3:
				endTime = " 23:59:59";
				limitType = 5;
				break;
			default:
				limitType = -1;
				endTime = null;
				break;
		}

		String dateTime;
		if (day.contains(getString(R.string.date_within_week))) {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 7);
			dateTime = dateFormat.format(cal.getTime()) + " 23:59:59";
			limitType = 2;
		} else {
			dateTime = day + endTime;
		}

		showMyProgressDialog("publish_again_atm");
		RequestFactory
				.publishAgain(dateTime, limitType, browseNum)
				.execute(getThis(), 118, "publish_again_atm");
	}

	/**
	 * Guests are sent to login; the logged-in user's own id opens their own home, and any other id
	 * is stored in preferences for the other-user page.
	 */
	private void openUserHome(long userId)
	{
		if (isLoggedIn()) {
			if (userId == BaseApplication.getUserId().longValue()) {
				jump(MineHomeInfoActivity.class);
			} else {
				Preferences.put("othersHome_userId", userId);
				jump(OldOthersHomeActivity.class);
			}
		} else {
			jumpToLogin();
		}
	}

	/**
	 * True only when the coin price is non-zero; this sends updateGoodsDialog down the coin path.
	 */
	private boolean hasPrice(double coin, double fcoin)
	{
		return coin != 0.0;
	}

	/**
	 * Asks for the next page using the last comment's id as the cursor and type 0, with code 444.
	 * When the loaded detail has no next page, the list's loading state ends at once.
	 */
	public class LoadMoreListener implements DetailListView.OnLoadMoreListener
	{
		@Override public void onLoadMore()
		{
			if (DetailDataActivitiy.this.appointment.isHasNext()) {
				Long lastCommentId = DetailDataActivitiy.this.comments
						.get(DetailDataActivitiy.this.comments.size() - 1).getCommentID();
				Integer commentType = 0;
				RequestFactory
						.getComments(DetailDataActivitiy.this.appointment.getDateID().longValue(), lastCommentId,
								commentType, false)
						.execute(DetailDataActivitiy.this.getThis(), 444, "moreComment");
			} else {
				DetailDataActivitiy.this.commentListView.onLoadMoreComplete();
			}
		}
	}
}
