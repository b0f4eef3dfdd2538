/*
 * Shows another user's profile page, loaded once by the user_id extra, and offers follow, greet,
 * block, report, private chat and voice-call actions from it. onCreate reads the id, binds the
 * views and sends the profile request. Every server reply arrives in successHC, sorted by request
 * id, and that handler fills the views, sets the user and homeInfo fields and updates the
 * counters. Most click handlers return or show a toast while user or homeInfo is still null, so
 * the actions work only after profile reply 6 succeeds. Call actions branch on VIP status, present
 * mode, sex and coin balance, and end in a pay dialog, a VIP dialog or the call screen.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.Agora;
import com.zentafen.wetalk.bean.Greet;
import com.zentafen.wetalk.bean.PersonalHome;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.custom.AudioTalkPayDialog;
import com.zentafen.wetalk.custom.DrawableCenterTextView;
import com.zentafen.wetalk.db.UserInfoDao;
import com.zentafen.wetalk.dynamic.detail.PersonalDynamicsFragment;
import com.zentafen.wetalk.dynamic.detail.PersonalInfoFragment;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.rtm.RtmUtil;

import core.net.http.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import others.analytics.MyMobclickAgent;

public class MovingDetailsActivityWeTalk extends WetalkBaseActivity implements View.OnClickListener {

    private SimpleDraweeView avatarView;
    private TextView followsCountView, fansCountView;
    private TextView nameView;
    private View temperamentLayout;
    private TextView ageView;
    private ImageView genderIcon;
    private TextView temperamentView;
    private TextView birthdayView;
    private TextView signatureView;
    TextView tabLeftButton,tabRightButton;
    View tabLeftBar,tabRightBar;
    private ViewPager pager;
    private LinearLayout callLayout;
    /**
     * The profile owner's bean, taken from homeInfo in reply 6. It is null until then and is
     * changed locally by the follow, unfollow and greet replies.
     */
    User user;
    PersonalHome homeInfo;
    ConcurrentHashMap<String ,Object> extraCache;
    /**
     * The profile owner's id from the user_id extra. It is 0 when the extra is missing, and that
     * value is still sent in every request.
     */
    long userId;

    private TextView audioTalkButton;

    /**
     * Reply 6 fills this with the info page and then the dynamics page. Pager positions 0 and 1
     * follow that order, and the tab buttons rely on it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    // 更多按钮
    private ImageView moreButton;

    // 是否开启语音聊天
    private boolean audioTalkEnabled = false;

    // 打招呼、关注按钮
    DrawableCenterTextView sayHelloButton;
    private TextView followButton;
    /**
     * Guards the greet button. It is cleared after the first tap whatever the outcome, and nothing
     * in this class sets it back, so later taps are ignored.
     */
    boolean sayHelloEnabled = true;
    /**
     * Collects the isQAOver flag from the greet reply and the removeBlack flag from the block and
     * unblock replies.
     */
    Intent resultIntent = new Intent();
    /**
     * Binds the views and routes most clicks to onClick, so it must run after setContentView.
     * Pager page changes are passed to PageChangeListener.
     */
    private void initView() {
        avatarView = findViewById(R.id.avatar);
        followsCountView = (TextView) findViewById(R.id.tv_rencent_follow_cnt);
        fansCountView = (TextView) findViewById(R.id.tv_rencent_fans_cnt);
        followButton = (TextView) findViewById(R.id.tv_left);
        nameView = (TextView) findViewById(R.id.tv_name);
        temperamentLayout=findViewById(R.id.tv_temperament);
        ageView = (TextView) findViewById(R.id.tv_age);
        genderIcon = (ImageView) findViewById(R.id.ic_gender);
        temperamentView = (TextView) findViewById(R.id.tv_temperament_content);
        birthdayView = (TextView) findViewById(R.id.tv_birthday_content);
        signatureView = (TextView) findViewById(R.id.tv_signature_content);

        tabLeftButton = (TextView) findViewById(R.id.tab_left);
        tabLeftBar = findViewById(R.id.leftbar);
        tabRightButton = (TextView) findViewById(R.id.tab_right);
        tabRightBar = findViewById(R.id.rightbar);
        pager = (ViewPager) findViewById(R.id.pager);
        audioTalkButton = (TextView) findViewById(R.id.tv_message);
        sayHelloButton = (DrawableCenterTextView) findViewById(R.id.tv_say_hello);

        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        TextView chatButton=(TextView) findViewById(R.id.tv_chat);
        callLayout=findViewById(R.id.call_layout);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        avatarView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        audioTalkButton.setOnClickListener(this);
        sayHelloButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        tabLeftButton.setOnClickListener(this);
        tabRightButton.setOnClickListener(this);
        pager.addOnPageChangeListener(new PageChangeListener(this));
        // These buttons use their own lambdas instead of going through onClick.
        initActionViews();
    }
/**
 * Call entry for the path used when present mode is off. Non-VIP users get the VIP dialog. For VIP
 * users, a target of the same sex opens the call screen directly, and a target of the other sex
 * goes through the server match in requestAudioTalk, which is answered as reply 7.
 */
private void startCall(){
    if (BaseApplication.isVip()) {
        if (user == null) return;
        // Compares with intValue because comparing two Integer objects with == would compare
        // references.
        if (user.getSex().intValue() == BaseApplication.currentUser.getSex().intValue()){
            // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required. No
            // Agora info is passed here, unlike the reply-7 path, and the delayed-talk flag is
            // true.
            BaseApplication.getInstance().startActivity(new Intent(BaseApplication.getInstance(), ChatCallActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("showCallUserInfo", user)
                    .putExtra("bool_audio_talk_delay",true)
                    .putExtra("key_signaling", 1002));
        }else {
            requestAudioTalk();
        }



    } else {
        //非VIP用户
        showVipDialog(3);
    }
}

    /**
     * The VIP badge is visible only to non-VIP users, and tapping it opens the VIP dialog with
     * type 1. The Rong chat button needs VIP and a loaded user, and the call button goes through
     * onChatClick.
     */
    private void initActionViews() {
        ImageView pvipImageView = (ImageView) this.findViewById(R.id.iv_vip);
        if (BaseApplication.isVip()) {
            pvipImageView.setVisibility(View.GONE);
        } else {
            pvipImageView.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.tv_rong_chat).setOnClickListener(v -> {
            if (BaseApplication.isVip()) {
                if (user == null||user.getUserId() == null) return;
                //VIP用户可与好友发起融云聊天
                RongIM.getInstance().startPrivateChat(this, user.getUserId() + "", user.getName());
            } else {
                showVipDialog(0);
            }
        });
        pvipImageView.setOnClickListener(v -> showVipDialog(1));
        findViewById(R.id.ll_call).setOnClickListener(v -> {
            onChatClick();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                // 显示更多弹窗
                showMorePopup();
                break;
            case R.id.avatar:
                // homeInfo is null until reply 6. That reply copies headimg_audit into it, and a
                // value of 1 adds the pending-review mark to the full-size image.
                if (homeInfo == null) break;
                if (homeInfo.getUser() !=null){
                    Intent intent = new Intent(getThis(), ImageDetailActivity.class);
                    intent.putExtra("photoUri", Uri.parse(CommonUtils.ensureHttpUrl(homeInfo.getUser().getHeadUrlSrc())));
                    intent.putExtra("thumbUri",Uri.parse(CommonUtils.ensureHttpUrl(homeInfo.getUser().getHeadUrl())));
                    intent.putExtra("textMark", homeInfo.getHeadimg_audit()==1?getString(R.string.cbmianshen):null);
                    startActivity(intent);
                }else {
                    showToast(getString(R.string.cwMainshenEt));
                }
                break;
            case R.id.tv_left:
                if (user == null) break;
                // Two users who both have sex 1 cannot follow each other, and this check runs
                // before any request is sent.
                if (BaseApplication.currentUser.getSex()==1&&user.getSex()==1){
                    showToast(getString(R.string.not_follow_each_other));
                    break;
                }

                // An isFollow of 0 sends the request answered as reply 9, and any other value
                // sends the one answered as reply 19. Those two handlers flip isFollow and the fan
                // count.
                if (homeInfo!=null&&homeInfo.getIsFollow()!=null) {
                    if (homeInfo.getIsFollow() == 0) {
                        // 关注
                        showMyProgressDialog("follow");
                        RequestFactory.getPersonVideos(userId)
                                .execute(getThis(), 9, "follow");
                    } else {
                        showMyProgressDialog("follow");
                        RequestFactory.getPersonSummary(userId)
                                .execute(getThis(), 19, "follow");
                    }
                }
                break;
            case R.id.tv_message:
                // Works only after reply 6 has enabled audio talk. The dialog type follows the
                // coin balance: for example, fcoin 30 against a price of 50 opens type 2 and logs
                // the coin-block event.
                if (audioTalkEnabled) {
                    if (RtmUtil.checkTalkConfig()) {
                        if (BaseApplication.currentUser.getFcoin() >= BaseApplication.userDataConfig.getAudio_talk_pay_fcoin()) {
                            showCoinDialog(1);
                        } else {
                            MyMobclickAgent.onEventAudioTalkEnterCoinBlock();
                            showCoinDialog(2);
                        }
                    } else {
                        showToast(getString(R.string.csIntegrationt));
                    }
                }
                break;
            case R.id.tv_say_hello:
                // 发送打招呼消息
                if (sayHelloEnabled){
                    // Without profile data only a toast is shown, yet the flag below is still
                    // cleared.
                    if (homeInfo==null||user==null) {
                        showToast(getString(R.string.cbWteax));
                    } else {
                        // 保存用户信息
                        UserInfoDao.saveUserInfo(new UserInfo(userId + "", user.getName(), Uri.parse(user.getHeadUrl())));
                        requestSayHello();
                    }
                    sayHelloEnabled = false;
                }
                break;
            case R.id.tv_chat:
                if (user == null) break;
                // Unlike the Rong chat button, this button opens the private chat without a VIP
                // check.
                RongIM.getInstance().startPrivateChat(this, user.getUserId()+"", user.getName());
                break;
            case R.id.tab_left:
                // Tab 0 is the info page and tab 1 is the dynamics page, in the order reply 6 adds
                // them.
                pager.setCurrentItem(0);
                break;
            case R.id.tab_right:
                pager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_movingdetails);
        // Defaults to 0 when user_id is absent.
        userId = this.getIntent().getLongExtra("user_id", 0);
        MyMobclickAgent.onEventEnterOthersHome();
        // The views must be bound before loadData, because the reply handler writes into them.
        initView();
        loadData();
    }


    @Override
    public void successHC(ApiResponse apiResponse, int reqId) {
        super.successHC(apiResponse, reqId);
        // Closes the progress dialog for every request id before any branch runs.
        dismissDialog();
        // For every id handled below, ret 0 means success. A missing ret also reads as 0 through
        // optInt.
        int ret = apiResponse.getJson().optInt("ret");
        switch (reqId) {
            case 6:

                if (ret == 0) {
                    JSONObject jsonObject = apiResponse.getJson();
                    // homeInfo and user are replaced with the parsed profile, and the rest of the
                    // activity reads them from here on.
                    homeInfo = ApiJsonParser.parsePersonalHome(jsonObject);
                    user = homeInfo.getUser();
                    UserInfoDao.saveUserInfo(new UserInfo(userId + "", user.getName(), Uri.parse(user.getHeadUrl())));
                    // This local JSONObject shadows the user field, so the code below uses
                    // this.user for the bean.
                    JSONObject user = jsonObject.optJSONObject("user");
                    if (user != null){
                        // The audit flags are read from the raw user object. A headimg_audit of 1
                        // later marks the full-size avatar as under review.
                        homeInfo.setHeadimg_audit(user.optInt("headimg_audit"));
                        homeInfo.setPersonaldata_audit(user.optInt("personaldata_audit"));
                    }
                    // A dateReplyId of 0 keeps the call area. The audio button is then shown and
                    // enabled only when talk is on and the viewer is VIP. Any other dateReplyId
                    // hides the whole call layout.
                    if (homeInfo.getDateReplyId() == 0) {
                        if (RtmUtil.isTalkEnabled() && BaseApplication.isVip()) {
                            audioTalkButton.setVisibility(View.VISIBLE);
                            audioTalkButton.setBackgroundResource(R.color.btn_talk);
                            audioTalkEnabled = true;
                        } else {
                            audioTalkButton.setVisibility(View.GONE);
                            audioTalkButton.setBackgroundResource(R.color.ic_talk_disable);
                            audioTalkEnabled = false;
                        }
                    } else {
                        callLayout.setVisibility(View.GONE);
                    }
                    // 设置打招呼、换话题文字以及可点击性
                    if(homeInfo.getUser().getHello_status()==1||homeInfo.getUser().getSayHelloStep()==0) {
                        // 显示已打招呼
                        sayHelloButton.setText(getResources().getText(R.string.csXIpeiE));
                        sayHelloButton.setTextColor(Color.parseColor("#666666"));
                        sayHelloButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_heart),null,null,null);
                        // Clicks are disabled only in the greeted state (hello_status 1 or
                        // sayHelloStep 0). Reply 8 produces that state too, by setting step 0 and
                        // hello_status 1.
                        sayHelloButton.setClickable(false);

                    } else {
                        // 显示换话题
                        sayHelloButton.setText(getResources().getText(R.string.cWtitmat));
                        // Any other state keeps the button clickable, with the change-topic label
                        // and icon.
                        sayHelloButton.setTextColor(Color.parseColor("#333333"));
                        sayHelloButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.change_red_icon),null,null,null);
                    }
                    avatarView.setImageURI(this.user.getHeadUrlSrc());
                    followsCountView.setText("" + this.user.getFollowsNo());
                    fansCountView.setText("" + this.user.getFansNo());
                    nameView.setText(this.user.getName() + "");
                    ageView.setText(this.user.getAge() + "");

                    // Sex 0 gets the male icon, and any other value gets the female icon.
                    if (this.user.getSex() != 0) {
                        //女
                        genderIcon.setImageResource(R.drawable.ic_female);
                    } else {
                        //男
                        genderIcon.setImageResource(R.drawable.ic_male);
                    }
                    // The temperament value indexes the application's option table. An empty entry
                    // hides both the row and its text.
                    if(TextUtils.isEmpty(BaseApplication.optionValues[this.user.getTemperament()])){
                        temperamentLayout.setVisibility(View.GONE);
                        temperamentView.setVisibility(View.GONE);
                    }else {
                        temperamentView.setText(BaseApplication.optionValues[this.user.getTemperament()]);
                    }
                    // An isFollow of 0 shows the orange follow label, and any other value shows
                    // the grey followed label.
                    if (homeInfo.getIsFollow() == 0) {
                        followButton.setText(getResources().getText(R.string.cmmMemrbi));
                        followButton.setBackgroundResource(R.drawable.btn_round_rect_orange);

                    } else {
                        followButton.setText(getResources().getText(R.string.cWTfolloeach));
                        followButton.setBackgroundResource(R.drawable.btn_round_rect_gray);
                    }
                    birthdayView.setText(MineHomeInfoActivity.getConstellation(this.user.getBirthday()));
                    signatureView.setText(getResources().getText(R.string.cmineTsr) + ":" + this.user.getSignature());
                    // Both fragments are appended before the adapter is created, so getCount is 2
                    // from the start.
                    fragments.add(PersonalInfoFragment.newInstance(homeInfo));
                    fragments.add(PersonalDynamicsFragment.newInstance(homeInfo));
                    pager.setAdapter(new FragmentsPagerAdapter(getSupportFragmentManager()));
                } else {
                    // Failures show the server's msg text.
                    showToast(apiResponse.getJson().optString("msg"));

                }


                break;
            // Reply to requestAudioTalk. An agora_operation of 1 means a match was made; anything
            // else is a failure shown with the server message or a default text.
            case 7: {
                dismissDialog();
                JSONObject data = apiResponse.getJson();
                if (data.optInt("ret") == 0) {
                    if (data.optInt("agora_operation") == 1) {
                        MyMobclickAgent.onEventAudioTalkMatchSuccessed();
                        Agora agora = ApiJsonParser.parseAgoraAccount(apiResponse.getJson());
                        // When both Agora account fields are equal, the call is not opened. The
                        // early return also skips the fcoin update below.
                        if (TextUtils.equals(agora.getAgora_user_account(), agora.getAgora_person_account())) {
                            showToast(getString(R.string.ctVudg));
                            return;
                        }
                        // Sets the call type on user before passing it to the call screen. The
                        // screen also gets the Agora info and signaling 1002, with the delay flag
                        // false.
                        user.setVip_call_type(1);
                        jump(ChatCallActivity.class, "showCallUserInfo", user, "showCallAgoraInfo", agora, "bool_audio_talk_delay", false, "key_signaling", 1002);
                    } else {
                        MyMobclickAgent.onEventAudioTalkMatchFailed();
                        String msg = data.optString("msg");
                        showToast(TextUtils.isEmpty(msg) ? getString(R.string.Match_fcoin_not_enough) : msg);
                    }
                    // A present fcoin value is written back to the application whether or not the
                    // match succeeded.
                    if (!data.isNull("fcoin")) {
                        BaseApplication.updateCoinAndFcoin(null, data.optDouble("fcoin"));
                    }
                }else{
                    // A non-zero ret reports the failed match to the server. That report's reply
                    // comes back as id 110, which this switch ignores.
                    showToast(getString(R.string.match_fail));
                    //上报匹配失败
                    RequestFactory.reportAgoraState(2, 4, System.currentTimeMillis(),0,0).execute(getThis(),110, "requestAgoraState");

                }
            }
            break;
            // Greet reply. The local user is moved into the greeted state that reply 6 checks for,
            // and the returned greet text is sent as a private message.
            case 8:
                if (ret==0){
                    resultIntent.putExtra("isQAOver",true);
                    user.setSayHelloStep(0);
                    user.setHello_status(1);
                    Greet greet = ApiJsonParser.parseGreet(apiResponse.getJson());
                    sendGreetMessage(greet);

                    MyMobclickAgent.onEventInitiateQA();
                }else {
                    showToast(apiResponse.getJson().optString("msg"));
                }
                break;
            // Follow reply. isFollow becomes 1, the owner's fan count and the viewer's follow
            // count each rise by one, and the button turns grey.
            case 9:
                if (ret == 0) {
                    homeInfo.setIsFollow(1);
                    user.setFansNo(user.getFansNo()+1);
                    BaseApplication.currentUser.setFollowsNo(BaseApplication.currentUser.getFollowsNo()+1);
                    // 关注成功
                    showToast(getString(R.string.cWTfolloeach));
                    followButton.setBackgroundResource(R.drawable.btn_round_rect_gray);
                    followButton.setText(getResources().getText(R.string.cmWemfolloych));
                    fansCountView.setText(user.getFansNo() + "");
                } else {
                    showToast(apiResponse.getJson().optString("msg"));
                }
                break;
            // Block and unblock replies set isBlack to 1 or 0, which createMorePopup reads for its
            // label. They also record removeBlack in resultIntent.
            case 16:
                if (ret == 0) {
                    homeInfo.setIsBlack(1);
                    resultIntent.putExtra("removeBlack",false);
                    showToast(getString(R.string.cmWemadatoh));
                } else {
                    showToast(apiResponse.getJson().optString("msg"));
                }

                break;
            case 17:
                if (ret == 0) {
                    homeInfo.setIsBlack(0);
                    resultIntent.putExtra("removeBlack",true);
                    showToast(getString(R.string.cWTcristo));
                } else {
                    showToast(apiResponse.getJson().optString("msg"));

                }
                break;
            // Reply to the report sent from the impeach item of the more popup.
            case 18:
                if (ret == 0) {
                    showToast(getString(R.string.cwMReprw));
                } else {
                    showToast(apiResponse.getJson().optString("msg"));

                }
                break;
            // Undoes each step of reply 9: for example, 12 fans become 11, and the viewer's follow
            // count drops by one.
            case 19:
                if (ret == 0) {
                    homeInfo.setIsFollow(0);
                    user.setFansNo(user.getFansNo()-1);
                    BaseApplication.currentUser.setFollowsNo(BaseApplication.currentUser.getFollowsNo()-1);
                    // 取消关注成功
                    showToast(getString(R.string.cWTcristo));
                    followButton.setBackgroundResource(R.drawable.btn_round_rect_orange);
                    followButton.setText(getResources().getText(R.string.cmmMemrbi));
                    fansCountView.setText(user.getFansNo() + "");
                } else {
                    showToast(apiResponse.getJson().optString("msg"));
                }
                break;
            default:
                break;
        }
    }

    private void loadData() {
        requestHomeInfo();
    }

    /**
     * Builds the more menu fresh each time it opens. It needs homeInfo with a non-null isBlack,
     * which showMorePopup checks first.
     */
    private PopupWindow createMorePopup() {
        View contentView = LayoutInflater.from(getThis()).inflate(R.layout.popup_dynamic_more, null, false);
        PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout blackList = (LinearLayout) contentView.findViewById(R.id.ll_blacklist);
        LinearLayout impeach = (LinearLayout) contentView.findViewById(R.id.ll_impeach);
        TextView text_black=(TextView) contentView.findViewById(R.id.text_black);
        // An isBlack of 0 offers Block, and any other value offers RemoveBlock.
        if (homeInfo.getIsBlack()==0){
            text_black.setText(R.string.Block);
        }else {
            text_black.setText(R.string.RemoveBlock);
        }
        // A background drawable lets the focusable popup close on touches outside it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOnDismissListener(new MovingDetailsDismissListener(this));
        blackList.setOnClickListener(new MovingDetailsBlackListener(this, popup));
        // Reporting closes the popup and sends the request answered as reply 18.
        impeach.setOnClickListener(v -> {
            popup.dismiss();
            showMyProgressDialog("impeach");
            RequestFactory.getPersonInfo(userId).execute(getThis(), 18, "impeach");
        });
        return popup;
    }


    private void showMorePopup() {
        if (homeInfo==null||homeInfo.getIsBlack()==null) {
            showToast(getString(R.string.cmWWatiet));
            return;
        }
        PopupWindow popupWindow = createMorePopup();
        popupWindow.showAsDropDown(moreButton);
    }

    /**
     * Asks the server to match a voice call, answered as reply 7. When RTM is not logged in,
     * nothing is sent and no message is shown.
     */
    final void requestAudioTalk() {
        if (RtmUtil.isRtmLoggedIn()) {
            showMyProgressDialog("requestCallTalk");
            RequestFactory.startTalk(user.getUserId(), 1,0)
                    .execute(getThis(), 7, "requestCallTalk");

        }

    }

    /**
     * Sent once from onCreate, and the reply arrives as id 6.
     */
    private void requestHomeInfo() {
        showMyProgressDialog(null);
        RequestFactory.getPersonDetail(userId)
                .execute(getThis(), 6, "others_home_" + BaseApplication.getUserId());
    }
    /**
     * Call entry used when present mode is on. VIP users with a loaded user go through the same
     * talk-config and coin checks as the tv_message button. Non-VIP users see the call message
     * (type 2).
     */
    private void onAudioTalkClick() {
        if (BaseApplication.isVip()) {
            //VIP用户可与好友发起语音通话
            if (user == null||user.getUserId() == null) return;
            if (RtmUtil.checkTalkConfig()) {
                if (BaseApplication.currentUser.getFcoin() >= BaseApplication.userDataConfig.getAudio_talk_pay_fcoin()) {
                    showCoinDialog(1);
                } else {
                    MyMobclickAgent.onEventAudioTalkEnterCoinBlock();
                    showCoinDialog(2);
                }
            } else {
                showToast(getString(R.string.csIntegrationt));
            }

        } else {
            //非VIP用户
            showVipDialog(2);
        }
    }
    /**
     * When isPresentOpen is true, the coin-dialog path is taken. Otherwise startCall chooses
     * between a direct call and a server match.
     */
    private void onChatClick() {
        // 点击聊天按钮
        if (BaseApplication.isPresentOpen()) {
            onAudioTalkClick();
        } else {


            startCall();
        }
    }
    /**
     * Sends the owner's id, sex and current greet step, and reply 8 handles the answer. The caller
     * has already checked that user is not null.
     */
    protected void requestSayHello(){
        RequestFactory.sayHello(user.getUserId()+"",user.getSex()+"",user.getSayHelloStep()).execute(getThis(),8,"obtain_sayHello_info");
    }

    /**
     * The callback gets the dialog and its type: 1 for enough coins, 2 for too few.
     */
    private void showCoinDialog(int type) {
        AudioTalkPayDialog payDialog = new AudioTalkPayDialog(getThis(), type);
        payDialog.setListener(new MovingDetailsDialogCallback(this, payDialog, type));
        payDialog.show();
    }

    /**
     * Type 0 shows the Rong chat message, type 1 the badge message, and any other value the call
     * message; for example, 2 and 3 both give Call_needVIP.
     */
    private void showVipDialog(final int type) {
        String msg = (type == 0 ? getString(R.string.Rong_needVIP) : type == 1 ? getString(R.string.Pv_needVIP) : getString(R.string.Call_needVIP));
        MessageDialogFragment dialgoFragment = new MessageDialogFragment();
        dialgoFragment.setMessage(msg);
        dialgoFragment.setTextColor(R.color.tab_left_text_selected);
        dialgoFragment.setRightButton(getString(R.string.Buy_VIP), new MovingDetailsVipListener(this));
        dialgoFragment.setLeftButton(getString(R.string.Cancel), new MovingDetailsDialogListener(this));
        dialgoFragment.show(getSupportFragmentManager(), "uservip");
    }

    /**
     * The reply's nextStep is handed to the send callback. The message goes to the private
     * conversation keyed by the owner's id as text.
     */
    protected void sendGreetMessage(Greet greet){
        Integer nextStep = greet.getNextStep();
        TextMessage textMessage = TextMessage.obtain(greet.getMessageContent());
        textMessage.setExtra(greet.getMessageExtra());
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, user.getUserId() + "", textMessage, null, null, new MovingDetailsSendCallback(this, nextStep), null);
    }

    /**
     * Serves the fragments list in order, and is set on the pager only after reply 6 has filled
     * the list.
     */
    class FragmentsPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

        FragmentsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
