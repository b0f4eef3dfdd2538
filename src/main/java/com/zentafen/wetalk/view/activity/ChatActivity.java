/*
 * Runs a one-to-one RongIM chat screen for the user whose id arrives in the launching Uri, and
 * drives the bottom area through a small state machine of panels: plain input, VIP prompt,
 * free-chat counter, greeting reply, option replies, gift offers, and date reply or agree buttons.
 * onCreate and onNewIntent read the target in refreshChatState, pick an initial panel, may ask the
 * server for the contact status, and then attach a ChatConversationFragment; bindViews has to run
 * first because every later step touches its views. Clicks start RequestFactory calls tagged with
 * numeric request codes, and successHC receives each response by code. It updates shared relation
 * data through RelationMessageHelper and the global BaseApplication user and config, then calls
 * switchState to redraw the bottom area. A stamp balance gates sending images, text, voice and
 * resends. Failed question messages and contact-status updates are kept in Preferences and
 * replayed by onCancel on each resume.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.boblive.baselive.GetUserInfoModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.ChatRefresher;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.Agora;
import com.zentafen.wetalk.bean.Goods;
import com.zentafen.wetalk.bean.Greet;
import com.zentafen.wetalk.bean.MessageExtra;
import com.zentafen.wetalk.bean.Present;
import com.zentafen.wetalk.bean.QuestionOption;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.bean.UserDataConfig;
import com.zentafen.wetalk.custom.AudioTalkPayDialog;
import com.zentafen.wetalk.custom.HorizontalListView;
import com.zentafen.wetalk.custom.ImageTipDialog;
import com.zentafen.wetalk.custom.ItemActionListener;
import com.zentafen.wetalk.custom.LinearLayoutForListView;
import com.zentafen.wetalk.custom.popup.PresentPopup;
import com.zentafen.wetalk.db.UserInfoDao;
import com.zentafen.wetalk.dynamic.detail.ChatConversationFragment;
import com.zentafen.wetalk.live.VideoGiftActivity;
import com.zentafen.wetalk.live.liveBaseManager;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.FreeChatUtil;
import com.zentafen.wetalk.utils.MessageExtraJson;
import com.zentafen.wetalk.utils.MessageHelper;
import com.zentafen.wetalk.utils.RelationMessageHelper;
import com.zentafen.wetalk.utils.StampHelper;
import com.zentafen.wetalk.utils.rtm.RtmUtil;
import com.zentafen.wetalk.view.adapter.GoodsAdapter2;
import com.zentafen.wetalk.view.adapter.OptionAdapter;

import core.net.http.ApiResponse;
import common.util.Logger;
import common.util.ObjectCache;
import common.util.Preferences;
import core.widget.ThrottledClickListener;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import others.analytics.MyMobclickAgent;

/**
 * One instance serves as click listener for every panel, as inflate listener for the three
 * ViewStubs, as listener of the conversation fragment and as selection listener of the present
 * popup, so onClick, onInflate and the fragment callbacks all read and write the same fields
 * below.
 */
public class ChatActivity extends WetalkBaseActivity implements View.OnClickListener, ItemActionListener, ViewStub.OnInflateListener, ChatConversationFragment.ConversationEventListener, PresentPopup.PresentSelectListener {

    /**
     * State codes handed to switchState, which routes 2, 4, 5 and 6 to updateBottomState, 8 and 9
     * to setReplyViewState, and every other value, including 7 and STATE_AUTO, to showStatePanel.
     * Codes 4, 5, 6 and 7 have no named field and are passed as literals. These are plain instance
     * ints rather than compile-time constants, so the switch statements below have to use the
     * literal numbers as case labels.
     */
    int STATE_NORMAL = 0;  //底部输入框状态
    int STATE_AUTO = 1;    //自动状态
    int STATE_HELLO_GIFT = 2;     //招呼礼物状态
    int STATE_VIP = 3;     //vip状态
    int STATE_REPLY = 8;   //回复状态
    int STATE_AGREE = 9;   //应约状态
    int STATE_INVITE_THEME = 10;  //邀约话题状态
    /**
     * Created by showGiftList when giftStub is inflated for the first time; later recommendation
     * responses (code 201) only hand it a new goods list instead of inflating again.
     */
    GoodsAdapter2 giftAdapter; //推荐礼物适配器
    /**
     * Decides whether onResume replays the cached message extra through onTextChosen. onCreate and
     * onNewIntent clear it when a new session sends contact request 100, because that response
     * performs the replay itself; onPause sets it back to true, so every later resume replays
     * again.
     */
    private boolean firstLaunch = true;

    private Present selectedPresent;  //当前选择的礼物

    private User targetUser;

    private ChatConversationFragment conversationFragment = null;

    /**
     * Set by onInflate. A ViewStub can be inflated only once, so these flags choose between the
     * first inflate (showReplyOptions, showGiftList, showGiftPanel) and plain setVisibility calls,
     * which after inflation act on the inflated layout instead of the stub.
     */
    private boolean optionStubInflated = false;   //选项组件是否已被inflate
    private boolean giftStubInflated = false;     //礼物组件是否已被inflate
    private boolean vipStubInflated = false;

    // 输入面板
    private RelativeLayout textInputPanel;
    private RelativeLayout inputPanel;
    private RelativeLayout voicePanel;
    private RelativeLayout sayHelloPanel;
    private RelativeLayout replyPanel;
    private RelativeLayout questionLayout;

    // 邀约话题面板
    private LinearLayout inviteThemeLayout;
    private TextView inviteThemeLabel;

    // 免费聊天面板
    private LinearLayout freeChatLayout;
    private TextView freeChatCountView;
    private LinearLayout bottomAnchorView;

    // 回复面板
    private LinearLayout replyLayout;
    private TextView replyLabel;

    // 应约面板
    private LinearLayout agreeLayout;
    private TextView agreeLabel;

    // 招呼礼物面板
    private LinearLayout helloGiftLayout;

    private RelativeLayout callButtonLayout;
    private RelativeLayout liveCallLayout;
    private RelativeLayout liveUserLayout;


    private TextView helloGiftLabel;

    // 礼物面板
    private ViewStub vipStub;

    // 购买会员面板
    private LinearLayout vipLayout;

    private TextView dateVipLabel;

    // 回复选项面板
    private ViewStub optionStub;

    //推荐礼物界面
    ViewStub giftStub;

    private TextView helpButton;
    private LinearLayout tipsLayout;   //新手指引布局

    private TextView stampView;        //印花提示

    private SimpleDraweeView giftImage;
    private TextView giftPriceView;
    private TextView giftNameView;
    private TextView giftDescView;

    TextView giftTitleView;
    TextView giftPriceLabel;

    Button sendGiftButton;

    String title;

    TextView headerTitleView;
    TextView helloContentView;

    public String targetUserId;

    MessageExtra messageExtra;

    ObjectCache<MessageExtra> messageExtraParser;

    /**
     * True only when the last known contact status is "2", as decided by isContactConnected;
     * refreshed by responses 100, 200, 300 and 401.
     */
    boolean contactOnline;

    /**
     * Last relation map read from RelationMessageHelper for targetUserId; the keys read here are
     * contact_state and other_user_sex. It can be null when no relation is stored, which
     * showHelloGiftOrVip and requestSayHelloInfo check before use.
     */
    ConcurrentHashMap<String, Object> contactInfo;

    /**
     * Filled from response 101; its message content and extra are what a tap on the reply panel
     * sends through sendTextMessage.
     */
    private Greet greet;

    /**
     * The gift being offered or bought. It is set from the first recommended item (response 201)
     * or from the gift inside the received message extra (showGiftPanel, response 204). After a
     * purchase its id may be replaced by the server's gift_id before the gift message is sent.
     */
    Goods currentGift;

    /**
     * Read by the send-gift button: false sends the user to the recharge screen, true buys
     * currentGift through buyGood.
     */
    boolean hasGiftSelected;

    /**
     * When true, a successful contact-status response that does not unlock chat switches the
     * bottom area to the VIP prompt with the place-VIP text, and the flag is cleared so this
     * happens once.
     */
    boolean placeVipPending;

    /**
     * Set by the free-chat button; the next successful 200 or 300 response adds one to today's
     * free-chat count in userDataConfig and clears it, so each tap is counted once.
     */
    boolean freeChatPending;

    /**
     * Compared with the audio_talk_pay_free string when buying a gift: a match sends pay type 1 to
     * buyGoods, anything else sends 0. It starts empty, so purchases made before anything assigns
     * it use 0.
     */
    String payType = "";


    /**
     * Built lazily by showPresentDialog after present config (code 501) succeeds; until then
     * showPresentList requests the config instead of showing a popup.
     */
    private PresentPopup presentDialog;

    /**
     * ObjectCache key that response 202 removes once a gift has been accepted or refused.
     */
    String giftExtraJson;

    /**
     * Bound to the main looper. It receives message 11 with a cached extra key from onTextChosen
     * and message 12 with a gift from notifyBalance and showGiftList. It is also handed to
     * OptionAdapter, GoodsAdapter2 and RelationMessageHelper.sendTextMessage so their callbacks
     * come back here.
     */
    Handler uiHandler = new ChatHandler(this, Looper.getMainLooper());

    /**
     * Passed to GetUserInfoModel when the live-user button is tapped, so the fetched profile is
     * delivered to ChatLiveMessageHandler.
     */
    private Handler userInfoHandler = new ChatLiveMessageHandler(this);


    /**
     * Starts a voice call without the paid flow. loadUserInfo fills targetUser at once from the
     * memory cache or the database; when neither has the user it only fires request 601, so
     * targetUser stays null and this tap returns. A later tap succeeds once 601 has stored the
     * user. When both users have the same sex value, ChatCallActivity is launched directly from
     * the application context, which needs FLAG_ACTIVITY_NEW_TASK. Otherwise requestAudioTalk(1,
     * 1) asks the server, and the answer arrives as code 331.
     */
    private void startAudioCall() {
        if (targetUser == null) {
            loadUserInfo();
            // 用户信息异步获取中
            if (targetUser == null) {
                return;
            }
        }
        if (targetUser.getSex().intValue() == BaseApplication.currentUser.getSex().intValue()) {
            BaseApplication.getInstance()
                    .startActivity(new Intent(BaseApplication.getInstance(),
                            ChatCallActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("showCallUserInfo", targetUser)
                            .putExtra("bool_audio_talk_delay", true)
                            .putExtra("key_signaling", 1002));
        } else {
            requestAudioTalk(1, 1);
        }
    }


    /**
     * A null fcoin balance is shown as 0.0 after formatting. presentDialog must already exist;
     * showPresentList calls this only on the branch where it is non-null.
     */
    private void showFcoinBalance() {
        String balance = CommonUtils.formatDecimal(BaseApplication.currentUser.getFcoin() != null?BaseApplication.currentUser.getFcoin().doubleValue():0.0D);
        presentDialog.setBalance(balance);
    }

    /**
     * Code 300 is the replay of a saved contact-status request from onCancel, so an empty response
     * for it is ignored here instead of getting the base class's default handling.
     */
    @Override
    public void nullResultHC(int requestCode) {
        if (requestCode == 300) {
            return;
        }
        super.nullResultHC(requestCode);
    }

    /**
     * Lets the conversation fragment handle back first. If it reports that it did not consume the
     * event, the activity finishes directly rather than through super; without a fragment the
     * default back behaviour applies.
     */
    @Override
    public void onBackPressed() {
        ConversationFragment fragment = conversationFragment;
        if (fragment == null) {
            super.onBackPressed();
        } else if (!fragment.onBackPressed()) {
            finish();
        }
    }

    /**
     * Routes by view id. Most branches only show a progress dialog and start a request; the
     * visible result comes later in successHC under the request code passed to execute.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // With no gift selected the user is sent to RechargeVoiceActivity, which is told to
            // return to this activity after payment. With a selection, currentGift is bought with
            // source 2 and pay type 1 or 0 depending on payType, and response 203 posts the gift
            // message.
            case R.id.btn_send_gift: {
                if (!hasGiftSelected) {
                    if (TextUtils.equals(payType, getString(R.string.audio_talk_pay_free))) {
                        jump(RechargeVoiceActivity.class, "jump_class_after_openvip_success", ChatActivity.class);
                    } else {
                        jump(RechargeVoiceActivity.class, "jump_class_after_openvip_success", ChatActivity.class);
                    }
                } else {
                    buyGood(2, currentGift.getId(), TextUtils.equals(payType, getString(R.string.audio_talk_pay_free)) ? 1 : 0, targetUserId, 0);
                }
            }
            break;

            // 拒绝推荐礼物
            case R.id.refuse_hello_gift_button: {
                // Hides the recommendation panel and falls back to the hello-gift state, labelled
                // with the configured hello-gift text; after inflation the stub's setVisibility
                // hides the inflated layout.
                giftStub.setVisibility(View.GONE);
                switchState(STATE_HELLO_GIFT, BaseApplication.userDataConfig.getHelloGiftText());
            }
            break;

            // Same path as onPresentSelected: close the popup and send the selected present to the
            // target, with the result arriving as 502. An empty targetUserId skips the send
            // because Long.parseLong would fail on it.
            case R.id.btn_give_gift: {
                if (selectedPresent != null) {
                    presentDialog.dismiss();
                    if (!TextUtils.isEmpty(targetUserId)) {
                        sendPresent(Long.parseLong(targetUserId), null, selectedPresent.getId());
                    }
                } else {
                    showToast(getString(R.string.gift_not_selected_tip));
                }

            }
            break;

            case R.id.btn_back:
                finish();
                break;

            case R.id.tx_old_friend_charge:
                jump(RechargeVoiceActivity.class, "jump_class_after_openvip_success", ChatActivity.class);

                break;

            case R.id.btn_close_tips: {
                tipsLayout.setVisibility(View.GONE);
            }
            break;

            // Shows a progress dialog and leaves closing it to ChatDismissRunnable, posted on
            // uiHandler to run after 500 ms on the main thread.
            case R.id.button_help: {
                showMyProgressDialog(null);
                uiHandler.postDelayed(new ChatDismissRunnable(this), 500L);

            }
            break;

            // Reply to a date invitation. A daily limit of -1 means unlimited, so the request goes
            // straight out. Otherwise today's count is compared with the limit; for example a
            // limit of 3 with 3 replies already made shows a toast and opens the VIP center
            // instead. The count itself grows only in response 401, and only for non-VIP users.
            case R.id.add_layout: {
                if (BaseApplication.userDataConfig.getReplyLimitToday() == -1) {
                    showMyProgressDialog("addReply");
                    RequestFactory.sendDateMessage(messageExtra.getDateId(), null, null, null, 0L, 0).execute(getThis(), 401, "addReply");
                } else {
                    if (BaseApplication.userDataConfig.getReplyNumToday() >= BaseApplication.userDataConfig.getReplyLimitToday()) {
                        showToast(getString(R.string.reply_not_more));
                        jump(VipCenterActivity.class, "jump_class_after_openvip_success", ChatActivity.class, "because_who_user_id", targetUserId);
                    } else {
                        showMyProgressDialog("addReply");
                        RequestFactory.sendDateMessage(messageExtra.getDateId(), null, null, null, 0L, 0).execute(getThis(), 401, "addReply");
                    }
                }
            }
            break;

            // Agree to a date, with the same limit rule as replying but using the free-to-agree
            // counters. The reply id is sent as text, and the answer arrives as 402, which
            // increments the counter when a limit is set.
            case R.id.agree_layout: {
                if (BaseApplication.userDataConfig.getFreeToAgreeLimitToday() == -1) {
                    showMyProgressDialog("agree_am");
                    RequestFactory.payDateReply(messageExtra.getReplyid() + "", messageExtra.getDateId(), null, null).execute(getThis(), 402, "agree_am");
                } else {
                    if (BaseApplication.userDataConfig.getFreeToAgreeNumToday() >= BaseApplication.userDataConfig.getFreeToAgreeLimitToday()) {
                        showToast(getString(R.string.agree_not_more));
                        jump(VipCenterActivity.class, "jump_class_after_openvip_success", ChatActivity.class, "because_who_user_id", targetUserId);
                    } else {
                        showMyProgressDialog("agree_am");
                        RequestFactory.payDateReply(messageExtra.getReplyid() + "", messageExtra.getDateId(), null, null).execute(getThis(), 402, "agree_am");
                    }
                }

            }
            break;

            // 礼物专用-接受
            case R.id.accept_button: {
                // Accept and refuse both go through acceptGift with currentGift, which
                // showGiftPanel or response 204 sets before these buttons are shown; the server
                // answer arrives as 202.
                acceptGift(currentGift, true);
            }
            break;

            // 礼物专用-拒绝
            case R.id.refuse_button: {
                acceptGift(currentGift, false);
            }
            break;

            // 会员入口
            case R.id.place_vip_layout: {
                // Records analytics for entering the VIP center, choosing the event by extra type
                // and by isrbt being 1 or 2. Greeting extras (sayhello or replayhello) also flag
                // the launch with isFromSayHello. The VIP center is always told which class to
                // return to and which user triggered it.
                MyMobclickAgent.onEventMailEnterVip();

                Intent intent = new Intent(this, VipCenterActivity.class);
                if (messageExtra != null) {
                    String extraType = messageExtra.getExtraType();

                    if (TextUtils.equals(extraType, "sayhello")) {
                        if (messageExtra.getIsrbt() == 1) {
                            MyMobclickAgent.onEventQAMailEnterVip();
                        } else if (messageExtra.getIsrbt() == 2) {
                            MyMobclickAgent.onEventJZMailEnterVip();
                        }
                    } else if (TextUtils.equals(extraType, "invitedate")) {
                        if (messageExtra.getIsrbt() == 1) {
                            MyMobclickAgent.onEventDateMailEnterVip();
                        } else if (messageExtra.getIsrbt() == 2) {
                            MyMobclickAgent.onEventJZMailEnterVip();
                        }
                    }

                    if (TextUtils.equals(extraType, "sayhello") || TextUtils.equals(extraType, "replayhello")) {
                        intent.putExtra("isFromSayHello", true);
                    }
                }

                intent.putExtra("jump_class_after_openvip_success", ChatActivity.class);
                intent.putExtra("because_who_user_id", targetUserId);
                startActivity(intent);

            }
            break;

            // 发送招呼语
            case R.id.add_panel: {
                // Sends the greeting text from response 101 with its extra and item state 2;
                // response 101 also makes this panel visible by switching to state 4.
                sendTextMessage(greet.getMessageContent(), greet.getMessageExtra(), 2);
            }
            break;

            //快捷回复
            case R.id.rl_layout_quick: {
                // Opens the quick-reply help page in WebHtmlActivity, passing its address and
                // title as intent extras.
                jump(WebHtmlActivity.class, "html", "http://dl.chat-service.example/app/product/question_notice/index.html", "title", "快捷回复");
            }
            break;

            // Sends a fixed decline text tagged with extra type response_invitetheme through
            // RelationMessageHelper, tag 3, with the result delivered to uiHandler.
            case R.id.invite_theme_layout: {
                RelationMessageHelper.sendTextMessage(getString(R.string.ignore_can_not_love), targetUserId, MessageExtraJson.buildExtraTypeJson("response_invitetheme"), uiHandler, 3);
            }
            break;

            // 通话
            case R.id.rl_call_layout: {
                // onCallClicked chooses between the paid call flow and the direct call depending
                // on whether presents are enabled.
                onCallClicked();

            }
            break;

            // For a live user this opens VideoGiftActivity with only the target id filled in; for
            // anyone else it opens the present popup, which on first use fetches the present
            // config (501) before showing.
            case R.id.rl_live_call_layout: {
                if (liveBaseManager.getInstance().isLiveUser(targetUserId)) {
                    VideoGiftActivity.JumpToMe(ChatActivity.this, targetUserId, "", "", "");
                } else {
                    showPresentList();
                }
            }
            break;

            // Only live users have a profile to fetch here; the result is handled by
            // userInfoHandler, not by successHC.
            case R.id.rl_live_user_layout: {
                if (liveBaseManager.getInstance().isLiveUser(targetUserId)) {
                    GetUserInfoModel getUserInfoModel = new GetUserInfoModel(userInfoHandler);
                    getUserInfoModel.getUserInfo(targetUserId);
                }

            }
            break;

            // 免费聊天
            case R.id.free_chat_layout: {
                // Marks the pending free chat and asks for contact state 2 with scene "free" under
                // code 200. autoLocate is false, so these parameters are not saved for replay by
                // onCancel.
                freeChatPending = true;
                requestContact(2, 200, "free", false);
            }
            break;

            // 招呼礼物
            case R.id.hello_gift_layout: {
                // Requests recommended gifts (code 201); the response either fills the inflated
                // gift list or inflates it.
                requestRecommendGift();
            }
            break;


            default:
                break;
        }
    }



    /**
     * The order matters. bindViews must come before refreshChatState, which writes into header,
     * help and call views and sets targetUserId from the intent. showPlaceVipState picks the first
     * bottom panel, a new session asks for the contact status (response 100), and only then is the
     * conversation fragment attached and the mail marked as seen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        bindViews();
        refreshChatState();
        showPlaceVipState();

        if (isNewSession()) {
            firstLaunch = false;
            showMyProgressDialog(null);
            requestContact(-1, 100, null, false);
        }

        // 初始化对话
        initConversation();
        markMailSeen();
    }


    /**
     * Each selected image costs one stamp when stamps apply to this target. Keys are taken in
     * selection order until the count reaches the stamp balance. For example, with 2 stamps and 3
     * images, the first two are kept, the hint shows 0, and the third is removed from the map and
     * inserted into the conversation as a failed outgoing image. The block dialog then opens. Only
     * the label changes here; the stored balance is not reduced.
     */
    @Override
    public boolean onImageResult(LinkedHashMap<String, Integer> mMediaSelected, boolean isOrignalPic) {
        if (StampHelper.isStampAllowed(targetUserId)) {
            Iterator iterator = mMediaSelected.entrySet().iterator();
            ArrayList<String> selectedImages = new ArrayList<>();
            ArrayList<String> resends = new ArrayList<>();
            int count = 0;
            while (iterator.hasNext() && count < BaseApplication.currentUser.getStamp()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                selectedImages.add((String) entry.getKey());
                count++;
            }
            stampView.setText(getResources().getString(R.string.stamp_hint) + new DecimalFormat("#,##0").format(BaseApplication.currentUser.getStamp() - count));
            // The second loop continues the same iterator, so it visits only the entries past the
            // allowed count, and iterator.remove drops them from the caller's map.
            if (mMediaSelected.size() != selectedImages.size()) {
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if (!selectedImages.contains(entry.getKey())) {
                        resends.add((String) entry.getKey());
                        iterator.remove();
                    }
                }
            }
            for (String resend : resends) {
                RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, targetUserId, Message.SentStatus.FAILED, ImageMessage.obtain(Uri.parse(resend), Uri.parse(resend)), null);
            }
            if (resends.size() > 0) {
                showStampBlockDialog();
            }
        }
        return false;
    }

    /**
     * Records which stub has been inflated so later state changes toggle visibility instead of
     * calling inflate a second time.
     */
    @Override
    public void onInflate(ViewStub stub, View inflated) {
        switch (stub.getId()) {
            case R.id.optionStub:
                Logger.d("xxx", "Option选项组被inflate");
                optionStubInflated = true;
                break;
            case R.id.giftStub:
                Logger.d("xxx", "giftvs选项组被inflate");
                giftStubInflated = true;
                break;
            case R.id.vipStub:
                vipStubInflated = true;
                break;
            default:
                break;
        }
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * setIntent must come first because refreshChatState and initConversation read the target and
     * title from getIntent(). Unlike onCreate, the bottom panel is not reset through
     * showPlaceVipState and the mail is not marked as seen again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        refreshChatState();

        if (isNewSession()) {
            firstLaunch = false;
            showMyProgressDialog(null);
            requestContact(-1, 100, null, false);
        }

        // 初始化对话
        initConversation();
    }

    /**
     * Setting firstLaunch makes the next onResume replay the cached extra. Clearing the
     * ChatRefresher listener stops its events from reaching this activity while it is paused;
     * onResume registers it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!firstLaunch) {
            firstLaunch = true;
        }
        // 解绑监听
        ChatRefresher.getInstance().setListener((ItemActionListener) null);
    }

    /**
     * Each resume re-reads the chat state, which also issues the wallet request (120) again, and
     * re-registers for ChatRefresher events.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshChatState();

        // 绑定监听
        ChatRefresher.getInstance().setListener(this);

        Logger.d("xxx", "chat  onresume   " + targetUserId);

        // The balance refresh is posted through uiHandler as message 12 with currentGift, and it
        // only matters once the gift list exists.
        if (giftStubInflated) {
            Logger.d("xxx", "notifyBalance");
            notifyBalance();
        }

        // The preference key joins the current user id and the target id. The value it holds is an
        // extra cache key that onTextChosen accepts only when it is empty or ends with the target
        // id.
        if (firstLaunch) {
            String ex = Preferences.getString("jm_message_extra_cache_" + BaseApplication.getUserId().longValue() + targetUserId);
            onTextChosen(ex);
        }

        // A user who reached the VIP center from the VIP prompt and came back as VIP is moved to
        // contact state 1 on the server, with the parameters saved for replay, and locally, and
        // then gets the plain input panel.
        if (vipLayout.getVisibility() == View.VISIBLE) {
            if (BaseApplication.isVipUser()) {
                requestContact(1, 200, null, true);
                RelationMessageHelper.saveRelationState(targetUserId, "1", null, null, null, null, null, null, null);
                switchState(STATE_AUTO, null);
            }
        }

        // 补发之前未完成的消息和请求
        onCancel();

        // Replays failed question messages and unfinished contact-status requests first, then lets
        // MessageHelper restore other messages left pending for this target.
        MessageHelper.restorePendingMessages(targetUserId);

        // 印花设置初始化
        if (BaseApplication.userDataConfig.isStampToChat() && (BaseApplication.userDataConfig.getStamp_enter() == 0 || (BaseApplication.userDataConfig.getStamp_enter() == 1 && BaseApplication.isVip()) || BaseApplication.userDataConfig.getStamp_enter() == 2)) {
            stampView.setVisibility(View.VISIBLE);
            stampView.setText(getString(R.string.stamp_hint) + new DecimalFormat("#,##0").format(BaseApplication.currentUser.getStamp()));
        }
    }

    /**
     * The returned flag goes back to the input component: true when the stamp balance is used up.
     * deductStamp only updates the hint; the stored balance is reduced only on the resend path
     * through deductStampAndRecord.
     */
    @Override
    public boolean onSendToggleClick(View v, String text) {
        boolean isTimeout = false;
        if (StampHelper.isStampAllowed(targetUserId)) {
            isTimeout = deductStamp();
        }
        return isTimeout;
    }

    /**
     * The check runs only on ACTION_DOWN, so one press of the voice button triggers at most one
     * stamp check instead of one for every move or up event.
     */
    @Override
    public boolean onVoiceInputToggleTouch(View v, MotionEvent event) {
        boolean isTimeout = false;
        if (StampHelper.isStampAllowed(targetUserId) && event.getAction() == MotionEvent.ACTION_DOWN) {
            isTimeout = deductStamp();
        }
        return isTimeout;
    }

    /**
     * Dispatches by the request code given to execute. In every branch a ret of 0 means success;
     * most failure branches show the server's msg text. Responses that redraw the bottom area end
     * in switchState.
     */
    @Override
    public void successHC(ApiResponse resp, int requestCode) {
        JSONObject json = resp.getJson();
        int ret = json.optInt("ret");

        switch (requestCode) {

            //查询音视频状态
            case 110: {
                // Only logs the call state reported by the server; nothing on screen changes.
                if (json.optInt("ret") == 0) {
                    Logger.d("add", "state=" + ApiJsonParser.parseAgoraState(resp.getJson()).getAgora_state().intValue());
                }
            }
            break;

            // 刷新余额
            case 120: {
                // Stores the new fcoin and stamp balances (coin is left as it was) and rewrites
                // the stamp hint from the updated user.
                dismissDialog();
                if (ret == 0) {
                    BaseApplication.updateCoinFcoinStamp(null, json.optDouble("fcoin"), json.optDouble("stamp"));
                    stampView.setText(getString(R.string.stamp_hint) + new DecimalFormat("#,##0").format(BaseApplication.currentUser.getStamp()));
                }
            }
            break;

            // 用户状态切换
            case 200:
            // Code 200 is a direct contact-status request and 300 is its replay from onCancel.
            case 300: {
                dismissDialog();
                // The saved replay parameters are cleared before ret is checked, so any response
                // that reaches this point, even an error, ends the replay cycle that onCancel
                // drives.
                Preferences.put("jm_request_contact_param" + BaseApplication.currentUser.getUserId().longValue() + targetUserId, null);
                if (ret == 0) {
                    int userOnline = json.optInt("isonline");
                    String state = json.optString("status");
                    contactOnline = isContactConnected(state);

                    // Status "2" unlocks plain chat for everyone, while status "1" unlocks it only
                    // for VIP users; any other result leaves the panel unless a VIP prompt is
                    // pending.
                    if ((BaseApplication.isVipUser() && TextUtils.equals(state, "1")) || TextUtils.equals(state, "2")) {
                        switchState(STATE_AUTO, null);
                    } else if (placeVipPending) {
                        placeVipPending = false;
                        switchState(STATE_VIP, BaseApplication.userDataConfig.getPlaceVipText());
                    }
                    RelationMessageHelper.saveRelationState(targetUserId, state, null, null, userOnline + "", null, null, null, null);

                    if (freeChatPending) {
                        freeChatPending = false;
                        UserDataConfig config = BaseApplication.userDataConfig;
                        config.setFreeToChatNumToday(config.getFreeToChatNumToday() + 1);
                    }
                } else {
                    showToast(resp.getJson().optString("msg"));
                }
            }
            break;

            // 请求发起音视频通话
            case 331: {
                dismissDialog();
                JSONObject obj = resp.getJson();
                if (obj.optInt("ret") == 0) {
                    int oper = obj.optInt("agora_operation");
                    String msg;
                    if (oper == 1) {
                        MyMobclickAgent.onEventAudioTalkMatchSuccessed();
                        Agora agora = ApiJsonParser.parseAgoraAccount(resp.getJson());
                        if (TextUtils.equals(agora.getAgora_user_account(), agora.getAgora_person_account())) {
                            showToast(getString(R.string.online_user_not_token_one));
                            return;
                        }

                        if (targetUser != null) {
                            jump(ChatCallActivity.class,
                                    "showCallUserInfo", targetUser,
                                    "showCallAgoraInfo", agora,
                                    "bool_audio_talk_delay", false,
                                    "key_signaling", 1002);
                        } else {
                            // 找不到用户信息不能接通
                            showToast(getString(R.string.online_user_not_find));
                        }
                    } else {
                        MyMobclickAgent.onEventAudioTalkMatchFailed();
                        msg = json.optString("msg");
                        showToast(TextUtils.isEmpty(msg) ? getString(R.string.online_user_not_find) : msg);
                    }
                    if (!obj.isNull("fcoin")) {
                        BaseApplication.updateCoinAndFcoin(null, obj.optDouble("fcoin"));
                    }

                } else {
                    // On failure the server is told the current call state through request 110,
                    // whose response is only logged.
                    showToast(getString(R.string.audio_talk_request_failed));

                    // 向服务器请求状态
                    RequestFactory.reportAgoraState(2, 4, System.currentTimeMillis(), 0, 0).execute(getThis(), 110, "requestAgoraState");
                }
            }
            break;

            // 请求用户信息，用于发起通话
            case 601: {
                // Builds targetUser with the same fixed fields as loadUserInfo and saves the
                // fetched info in UserInfoDao, so the next loadUserInfo finds it in the database
                // without another request.
                dismissDialog();
                if (ret == 0) {
                    UserInfo userInfo = ApiJsonParser.parseRongUserInfo(json);
                    UserInfoDao.saveUserInfo(userInfo);
                    targetUser = new User();
                    targetUser.setVip_call_type(1);
                    targetUser.setUserId(Long.valueOf(targetUserId));
                    targetUser.setName(userInfo.getName());
                    targetUser.setSex(0);
                    targetUser.setAge(22);
                    targetUser.setHeadUrl(userInfo.getPortraitUri().toString());
                    targetUser.setCity(BaseApplication.getSavedCity());
                }
            }
            break;

            // 回复约会
            case 401: {
                // A successful date reply records the reply in the relation data and, for non-VIP
                // users, counts it locally against today's reply limit. The bottom panel is then
                // recomputed from the stored contact state. A "see date" message carrying the
                // reply JSON is sent to the target, and the relation is marked as seen.
                dismissDialog();
                if (ret == 0) {
                    showToast(getString(R.string.reply_sent));
                    RelationMessageHelper.saveRelationState(targetUserId, null, true, false, messageExtra.getDateId() + "");
                    if (!BaseApplication.isVipUser()) {
                        // 本地记录一次回复次数
                        UserDataConfig config = BaseApplication.userDataConfig;
                        config.setReplyNumToday(config.getReplyNumToday() + 1);
                        Logger.d("xxx", "今天已应约次数             " + BaseApplication.userDataConfig.getReplyNumToday());
                    }

                    contactInfo = RelationMessageHelper.getRelationMap(targetUserId);
                    if (contactInfo != null) {
                        String state = (String) contactInfo.get("contact_state");
                        contactOnline = isContactConnected(state);
                        // Plain chat is opened for status "2", for VIP users with status "1", or
                        // for any VIP; everyone else sees the VIP prompt with the date text.
                        if (TextUtils.equals(state, "2") || (BaseApplication.isVipUser() && TextUtils.equals(state, "1")) || BaseApplication.isVip()) {
                            switchState(STATE_AUTO, null);
                        } else {
                            switchState(STATE_VIP, BaseApplication.userDataConfig.getDateVipText());
                        }
                    }

                    String replyJson = MessageExtraJson.buildReplyJson("addreply", messageExtra.getDateId(), json.optLong("reply_id"), BaseApplication.currentUser.getUserId().longValue(), "查看约会");
                    RelationMessageHelper.sendTextMessage(getString(R.string.see_date), targetUserId, replyJson, uiHandler, 1);
                    RelationMessageHelper.markRelationSeen(targetUserId);
                    if (messageExtra.getIsrbt() == 1) {
                        MyMobclickAgent.onEventDateMailReply();
                    }
                    // A "yes" charge flag stored for this date id is removed once the reply has
                    // gone out.
                    if (TextUtils.equals(Preferences.getString("charge_reply_date_success" + messageExtra.getDateId()), "yes")) {
                        Preferences.put("charge_reply_date_success" + messageExtra.getDateId(), null);
                    }
                } else {
                    showToast(resp.getJson().optString("msg"));
                }
            }
            break;

            // 应约
            case 402: {
                // The free-agree counter grows only when a daily limit exists, since -1 means
                // unlimited. A contact status other than "2" is raised to "1" in the relation
                // data, and a follow-up message carrying the agree-reply JSON is sent with tag 2.
                dismissDialog();
                if (ret == 0) {
                    showToast(getString(R.string.agree_sent));
                    // 免费应约次数+1
                    if (BaseApplication.userDataConfig.getFreeToAgreeLimitToday() != -1) {
                        UserDataConfig config = BaseApplication.userDataConfig;
                        config.setFreeToAgreeNumToday(config.getFreeToAgreeNumToday() + 1);
                    }

                    contactInfo = RelationMessageHelper.getRelationMap(targetUserId);
                    String state = (String) contactInfo.get("contact_state");
                    if (!TextUtils.equals(state, "2")) {
                        RelationMessageHelper.saveRelationState(targetUserId, "1", null, true, null);
                    } else {
                        RelationMessageHelper.saveRelationState(targetUserId, null, null, true, null);

                    }

                    if (TextUtils.equals(state, "2") || BaseApplication.isVipUser()) {
                        switchState(STATE_AUTO, null);
                    } else {
                        switchState(STATE_VIP, BaseApplication.userDataConfig.getDateVipText());
                    }

                    String replyJson = MessageExtraJson.buildReplyIdJson("agreereply", messageExtra.getDateId(), json.optLong("reply_id"));
                    RelationMessageHelper.sendTextMessage(getString(R.string.ignore_love_content), targetUserId, replyJson, uiHandler, 2);
                } else {
                    showToast(resp.getJson().optString("msg"));
                }
            }
            break;

            // 礼物配置
            case 501: {
                // When presents are disabled the live-call button is hidden. Otherwise the popup
                // is built and showPresentList is called again, which now finds presentDialog and
                // shows it with the current balance.
                dismissDialog();
                if (ret == 0) {
                    if (json.optBoolean("is_enable")) {
                        List<Present> data = ApiJsonParser.parsePresentList(json);
                        if (data != null && data.size() > 0) {
                            showPresentDialog(data);
                            showPresentList();
                        }
                    } else {
                        liveCallLayout.setVisibility(View.GONE);
                    }
                } else {
                    showToast(resp.getJson().optString("msg"));
                }
            }
            break;

            // 给礼物
            case 502: {
                // The chat gift message is built from selectedPresent as chosen when the send
                // started; on failure the selection is cleared so a stale present is not reused.
                dismissDialog();
                if (ret == 0) {
                    if (selectedPresent != null) {
                        sendChatGiftMessage(selectedPresent.getId(), selectedPresent.getName(), selectedPresent.getImgUrl(), selectedPresent.getType(), selectedPresent.getfCoin());
                    }
                    // 更新余额
                    BaseApplication.updateCoinAndFcoin(null, json.optDouble("user_fcoin"));
                } else {
                    showToast(resp.getJson().optString("msg"));
                    selectedPresent = null;
                }
            }
            break;

            // 请求联系人状态
            case 100: {
                // Stores the server's contact status and online flag, then replays the cached
                // extra so the panel matches the latest message.
                dismissDialog();
                if (ret == 0) {
                    int userOnline = json.optInt("isonline");
                    String state = json.optString("status");
                    RelationMessageHelper.saveRelationState(targetUserId, state, null, null, userOnline + "", null, null, null, null);

                    contactOnline = isContactConnected(state);

                    String ex = Preferences.getString("jm_message_extra_cache_" + BaseApplication.getUserId().longValue() + targetUserId);
                    onTextChosen(ex);

                } else {
                    showToast(resp.getJson().optString("msg"));
                }
            }
            break;

            // 招呼语回调
            case 101: {
                // Non-empty greeting content fills the reply panel and switches to state 4. An
                // empty greeting falls back to plain chat for VIP users and to the VIP prompt
                // otherwise.
                dismissDialog();
                if (ret == 0) {
                    greet = ApiJsonParser.parseGreet(resp.getJson());

                    if (!TextUtils.isEmpty(greet.getMessageContent())) {
                        helloContentView.setText(greet.getMessageContent());
                        switchState(4, null);
                    } else {
                        if (BaseApplication.isVipUser()) {
                            switchState(STATE_AUTO, null);
                        } else {
                            switchState(STATE_VIP, BaseApplication.userDataConfig.getHelloVipText());
                        }
                    }

                    // The contact is then moved to state 1 with its parameters saved for replay.
                    // The greeting's next step, or "0" when absent, is stored in the relation
                    // data.
                    requestContact(1, 200, null, true);
                    RelationMessageHelper.saveRelationState(targetUserId, "1", greet != null && greet.getNextStep() != null ? greet.getNextStep().intValue() + "" : "0", true, null, null, null, null, null);
                } else {
                    showToast(resp.getJson().optString("msg"));
                }
            }
            break;

            // 上报招呼回答
            case 102: {
                // Reporting an answer only logs on success and shows the server message on
                // failure.
                if (ret == 0) {
                    Logger.d("reportSayHelloAnswer", "success");
                } else {
                    showToast(resp.getJson().optString("msg"));
                }
            }
            break;

            // 请求礼物推荐
            case 201: {
                // The first recommended gift becomes currentGift and the hello-gift button is
                // hidden. The list is then either refreshed in place or inflated for the first
                // time by showGiftList. An empty list leaves the screen unchanged.
                dismissDialog();
                if (ret == 0) {
                    ArrayList<Goods> goods = ApiJsonParser.parseGiftList(json);
                    if (goods != null && goods.size() > 0) {
                        currentGift = goods.get(0);
                        helloGiftLayout.setVisibility(View.GONE);


                        if (giftStubInflated) {
                            giftAdapter.setGoodsList(goods);
                            giftStub.setVisibility(View.VISIBLE);
                        } else {
                            showGiftList(goods);
                        }
                    }
                } else {
                    showToast(resp.getJson().optString("msg"));
                }
            }
            break;

            // 接受或拒绝礼物
            case 202: {
                // After a gift is accepted or refused, the user's level and worth values are
                // updated from the response. The gift entry is dropped from the cache, the
                // relation's gift flag is cleared, and the cached extra is replayed to redraw the
                // panel.
                dismissDialog();
                if (ret == 0) {
                    if (!json.isNull("user_level")) {
                        BaseApplication.currentUser.setWorthLevel(json.optInt("user_level"));
                    }

                    if (!json.isNull("worthcharm")) {
                        // The worthcharm value goes to glamour for sex 0 and to worth for sex 1;
                        // other sex values ignore it.
                        if (BaseApplication.currentUser.getSex().intValue() == 0) {
                            BaseApplication.currentUser.setGlamour(json.optLong("worthcharm"));
                        } else if (BaseApplication.currentUser.getSex().intValue() == 1) {
                            BaseApplication.currentUser.setWorth(json.optLong("worthcharm"));
                        }
                    }

                    // 更新个人信息
                    BaseApplication.saveUserData();
                    ObjectCache.remove(giftExtraJson);
                    RelationMessageHelper.saveRelationState(targetUserId, null, null, false, null, null, null, null, null);
                    String ex = Preferences.getString("jm_message_extra_cache_" + BaseApplication.getUserId().longValue() + targetUserId);
                    onTextChosen(ex);

                } else {
                    showToast(resp.getJson().optString("msg"));
                }
            }
            break;

            // 购买礼物
            case 203: {
                // Purchase result: the level is updated when sent, and the server's gift id
                // replaces currentGift's id.
                dismissDialog();
                if (ret == 0) {
                    if (!json.isNull("worth_level")) {
                        int worth = json.optInt("worth_level");
                        BaseApplication.currentUser.setWorthLevel(worth);
                    }

                    long validTime;
                    if (!json.isNull("end_timgstamp")) {
                        validTime = json.optLong("end_timgstamp");
                    } else {
                        validTime = 0L;
                    }

                    if (!json.isNull("gift_id")) {
                        currentGift.setId(json.optLong("gift_id"));
                    }

                    // A missing end time counts as 0, and then no gift message is sent. Coin and
                    // fcoin balances are updated in both cases.
                    if (validTime != 0L) {
                        sendGiftMessage(currentGift, validTime);
                    }
                    BaseApplication.updateCoinAndFcoin(json.optDouble("coin"), json.optDouble("fcoin"));


                } else {
                    showToast(resp.getJson().optString("msg"));
                }
            }

            break;

            // 判断有效期
            case 204: {
                // Gift expiry check. The server's current time string is compared with the gift's
                // end timestamp from the message extra. For example, an end time of 10:00 and a
                // server time of 09:30 keeps the gift panel (state 6); a server time of 10:30
                // treats the gift as expired.
                dismissDialog();
                if (ret == 0) {
                    String giftValidTime = json.optString("time1");
                    long localTime = messageExtra.getEndTimgStamp();

                    Date serverDate = CommonUtils.parseDate(giftValidTime, "yyyy-MM-dd HH:mm:ss");
                    Date localDate = new Date(localTime);


                    if (messageExtra.getGift() != null) {
                        currentGift = messageExtra.getGift();
                    }

                    if (serverDate.before(localDate)) {
                        Logger.d("xxx", "礼物未过期");
                        switchState(6, null);
                    } else {
                        // 礼物已经过期 切换回去
                        String state = (String) RelationMessageHelper.getRelationMap(targetUserId).get("contact_state");
                        RelationMessageHelper.saveRelationState(targetUserId, null, null, false, null, null, null, null, null);

                        if (TextUtils.equals(state, "1")) {
                            if (BaseApplication.isVipUser()) {
                                switchState(STATE_AUTO, null);
                            } else {
                                switchState(STATE_VIP, BaseApplication.userDataConfig.getHelloVipText());

                            }
                        } else {
                            switchState(STATE_VIP, BaseApplication.userDataConfig.getHelloVipText());

                        }
                    }
                } else {
                    showToast(resp.getJson().optString("msg"));
                }
            }

            break;

            default:
                break;
        }
    }

    /**
     * Handles only the states switchState sends here (2, 4, 5, 6), each showing one panel inside
     * inputPanel and hiding the others. Other values change nothing.
     */
    private void updateBottomState(int state) {
        switch (state) {
            case 2:
                sayHelloPanel.setVisibility(View.GONE);
                replyPanel.setVisibility(View.GONE);
                optionStub.setVisibility(View.GONE);
                vipLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);

                if (giftStubInflated) {
                    giftStub.setVisibility(View.GONE);
                }

                // With the hello-gift switch off, showHelloGiftOrVip calls switchState again, so
                // state 2 ends up as plain chat or the VIP prompt instead.
                if (BaseApplication.userDataConfig.getHelloGiftSwitch() == 1) {
                    helloGiftLayout.setVisibility(View.VISIBLE);
                } else {
                    showHelloGiftOrVip();
                }

                break;

            case 4:
                sayHelloPanel.setVisibility(View.GONE);
                optionStub.setVisibility(View.GONE);
                helloGiftLayout.setVisibility(View.GONE);
                vipLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);

                replyPanel.setVisibility(View.VISIBLE);

                if (giftStubInflated) {
                    Logger.d("xxx", "隐藏推荐礼物UI");
                    giftStub.setVisibility(View.GONE);
                }
                break;

            // 选项回复
            case 5:
                // Option replies: the first visit inflates the stub through showReplyOptions using
                // messageExtra; later visits only show it.
                sayHelloPanel.setVisibility(View.GONE);
                helloGiftLayout.setVisibility(View.GONE);
                vipLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                replyPanel.setVisibility(View.GONE);


                if (optionStubInflated) {
                    optionStub.setVisibility(View.VISIBLE);
                } else {
                    showReplyOptions(messageExtra);
                }

                break;

            case 6:
                sayHelloPanel.setVisibility(View.GONE);
                helloGiftLayout.setVisibility(View.GONE);
                vipLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                replyPanel.setVisibility(View.GONE);

                if (optionStubInflated) {
                    optionStub.setVisibility(View.GONE);
                }

                // vipStub holds the gift accept and refuse panel that showGiftPanel inflates. When
                // it already exists, the gift details are redrawn only if both currentGift and the
                // extra's gift are present.
                if (vipStubInflated) {
                    if (currentGift != null) {
                        if (messageExtra.getGift() != null) {
                            showHelloGift(messageExtra.getSendUserName());
                        }

                    }

                    vipStub.setVisibility(View.VISIBLE);
                } else {
                    showGiftPanel(messageExtra);
                }

                break;
        }
    }

    /**
     * Must run before any other setup, since every later method uses these fields. It also
     * registers this activity as click and stub-inflate listener. Views inside the stubs are
     * looked up later, when each stub is inflated.
     */
    private void bindViews() {
        bottomAnchorView = (LinearLayout) findViewById(R.id.chat_bottom_anchor);

        inviteThemeLayout = (LinearLayout) findViewById(R.id.invite_theme_layout);
        inviteThemeLabel = (TextView) findViewById(R.id.invite_theme_prompt_label);

        textInputPanel = (RelativeLayout) findViewById(R.id.rl_bottom);

        replyLayout = (LinearLayout) findViewById(R.id.add_layout);
        replyLabel = (TextView) findViewById(R.id.add_label);

        inputPanel = (RelativeLayout) findViewById(R.id.op);
        voicePanel = (RelativeLayout) findViewById(R.id.tgl);

        // 免费聊天次数
        freeChatCountView = (TextView) findViewById(R.id.free_chat_count_label);
        agreeLayout = (LinearLayout) findViewById(R.id.agree_layout);
        agreeLabel = (TextView) findViewById(R.id.agree_label);

        freeChatLayout = (LinearLayout) findViewById(R.id.free_chat_layout);

        vipStub = (ViewStub) findViewById(R.id.vipStub);
        helloGiftLayout = (LinearLayout) findViewById(R.id.hello_gift_layout);
        helloGiftLabel = (TextView) findViewById(R.id.hello_gift_notice_label);

        // 打开Vip面板
        vipLayout = (LinearLayout) findViewById(R.id.place_vip_layout);
        dateVipLabel = (TextView) findViewById(R.id.date_vip_prompt_label);

        // 选项面板
        optionStub = (ViewStub) findViewById(R.id.optionStub);

        // 礼物面板
        giftStub = (ViewStub) findViewById(R.id.giftStub);

        replyPanel = (RelativeLayout) findViewById(R.id.add_panel);
        helloContentView = (TextView) findViewById(R.id.hello_content_label);

        // 标题
        headerTitleView = (TextView) findViewById(R.id.tv_title);

        // 返回按钮
        LinearLayout backButton = (LinearLayout) findViewById(R.id.btn_back);
        sayHelloPanel = (RelativeLayout) findViewById(R.id.send_panel);


        backButton.setOnClickListener(this);
        sayHelloPanel.setOnClickListener(this);
        replyPanel.setOnClickListener(this);
        optionStub.setOnInflateListener(this);
        vipLayout.setOnClickListener(this);
        helloGiftLayout.setOnClickListener(this);
        giftStub.setOnInflateListener(this);
        vipStub.setOnInflateListener(this);
        freeChatLayout.setOnClickListener(this);
        replyLayout.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        inviteThemeLayout.setOnClickListener(this);

        helpButton = (TextView) findViewById(R.id.button_help);
        tipsLayout = (LinearLayout) findViewById(R.id.tips_layout);
        ImageView closeTipsButton = (ImageView) findViewById(R.id.btn_close_tips);
        helpButton.setOnClickListener(this);
        closeTipsButton.setOnClickListener(this);
        LinearLayout topInfoLayout = (LinearLayout) findViewById(R.id.rl_layout);

        callButtonLayout = (RelativeLayout) findViewById(R.id.rl_call_layout);
        liveCallLayout = (RelativeLayout) findViewById(R.id.rl_live_call_layout);
        callButtonLayout.setOnClickListener(this);
        liveCallLayout.setOnClickListener(this);
        questionLayout = (RelativeLayout) findViewById(R.id.rl_layout_quick);
        questionLayout.setOnClickListener(this);
        stampView = (TextView) findViewById(R.id.stamp_hint);


        liveUserLayout = (RelativeLayout) findViewById(R.id.rl_live_user_layout);
        liveUserLayout.setOnClickListener(this);
    }

    /**
     * Looks in the in-memory cache, then the database. Only when both miss is request 601 sent,
     * and targetUser is then filled asynchronously in successHC rather than before this method
     * returns.
     */
    private void loadUserInfo() {
        //从缓存和数据库中读取用户信息，都没有时向服务器请求
        UserInfo userInfo = BaseApplication.userInfoCache.get(targetUserId);
        if (userInfo == null) {
            userInfo = UserInfoDao.queryUserInfo(targetUserId);
        }
        if (userInfo == null) {
            RequestFactory.getChatPartner(targetUserId).execute(getThis(), 601);
        } else if (userInfo != null) {
            targetUser = new User();
            targetUser.setVip_call_type(1);
            targetUser.setUserId(Long.valueOf(targetUserId));
            targetUser.setName(userInfo.getName());
            targetUser.setSex(0);
            targetUser.setAge(22);
            targetUser.setHeadUrl(userInfo.getPortraitUri().toString());
            targetUser.setCity(BaseApplication.getSavedCity());
        }

    }


    /**
     * The fragment is created once and reused when onNewIntent switches to another target;
     * clearing its adapter first removes the previous target's messages from the list.
     */
    private void initConversation() {
        if (conversationFragment == null) {
            conversationFragment = new ChatConversationFragment();
            conversationFragment.setListener(this);
        }
        Conversation.ConversationType conversationType;
        // The conversation type comes from the last path segment of the intent Uri, upper-cased
        // with Locale.US, so ".../conversation/private" gives PRIVATE. Without intent data,
        // PRIVATE is used.
        if (getIntent().getData() != null) {
            conversationType = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(
                    Locale.US));
        } else {
            conversationType = Conversation.ConversationType.PRIVATE;
        }

        if (conversationFragment.getMessageAdapter() != null) {
            conversationFragment.getMessageAdapter().clear();
            conversationFragment.getMessageAdapter().notifyDataSetChanged();
        }

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetUserId).appendQueryParameter("title", headerTitleView.getText().toString())
                .build();

        conversationFragment.setUri(uri);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.rong_content, conversationFragment);
        // commitAllowingStateLoss lets the replace go through even when it runs after the activity
        // state has been saved, as can happen on the onNewIntent path.
        transaction.commitAllowingStateLoss();
    }


    /**
     * The last start time is stored per current user and target. The first visit stores the global
     * "this_time_start_up" value and counts as new; later visits count as new only when
     * compareDates returns a negative value, and then the stored time is moved forward. For any
     * contact state other than "2", or with no relation at all, the result is always true.
     */
    private boolean isNewSession() {
        String lastTime = Preferences.getString("last_time_start_up" + BaseApplication.getUserId().longValue() + targetUserId);
        String currentTime = Preferences.getString("this_time_start_up");
        boolean isNewSession = false;
        if (TextUtils.isEmpty(lastTime)) {
            Preferences.put("last_time_start_up" + BaseApplication.getUserId().longValue() + targetUserId, currentTime);
            isNewSession = true;
        } else {
            int days = CommonUtils.compareDates(new Date(Long.parseLong(lastTime)), new Date(Long.parseLong(currentTime)));
            if (days != 0) {
                if (days < 0) {
                    Preferences.put("last_time_start_up" + BaseApplication.getUserId().longValue() + targetUserId, currentTime);
                    isNewSession = true;
                }
            }
        }
        // 联系状态为2时才按日期判断，否则每次都重新请求
        ConcurrentHashMap<String, Object> relation = RelationMessageHelper.getRelationMap(targetUserId);
        if (relation != null && TextUtils.equals("2", (String) relation.get("contact_state"))) {
            return isNewSession;
        }
        return true;
    }

    /**
     * 是否到了免费聊天次数
     */
    private void checkFreeChat() {
        // A limit of -1 means unlimited free chat, so the plain input is shown. When today's count
        // has reached the limit, the VIP prompt replaces the free-chat button. Otherwise state 7
        // shows the remaining count. Neither switch leads back here, because states 1 and 7 do not
        // reach showStatePanel case 3.
        if (BaseApplication.userDataConfig.getFreeToChatLimitToday() == -1) {
            switchState(STATE_AUTO, null);
        } else {
            if (BaseApplication.userDataConfig.getFreeToChatNumToday() >= BaseApplication.userDataConfig.getFreeToChatLimitToday()) {
                vipLayout.setVisibility(View.VISIBLE);
                freeChatLayout.setVisibility(View.GONE);
            } else {
                switchState(7, null);
            }
        }
    }

    /**
     * Posts currentGift to uiHandler as message 12.
     */
    private void notifyBalance() {
        uiHandler.obtainMessage(12, currentGift).sendToTarget();
    }

    /**
     * @return true代表印花已用完
     */
    private boolean deductStamp() {
        // Returns true and opens the block dialog when the balance is zero or below. Otherwise it
        // only rewrites the hint with one stamp fewer, for example 5 becomes 4, while the stored
        // balance stays 5.
        if (BaseApplication.currentUser.getStamp() <= 0.0) {
            showStampBlockDialog();
            return true;
        }
        stampView.setText(getString(R.string.stamp_hint) + new DecimalFormat("#,##0").format(BaseApplication.currentUser.getStamp().doubleValue() - 1.0));
        return false;
    }

    /**
     * Same check as deductStamp, but the reduced balance is also saved through
     * BaseApplication.updateStamp, so the next read sees it.
     */
    private boolean deductStampAndRecord() {
        if (BaseApplication.currentUser.getStamp() <= 0.0) {
            showStampBlockDialog();
            return true;
        }

        stampView.setText(getString(R.string.stamp_hint) + new DecimalFormat("#,##0").format(BaseApplication.currentUser.getStamp().doubleValue() - 1.0));
        BaseApplication.updateStamp(BaseApplication.currentUser.getStamp().doubleValue() - 1.0);
        return false;
    }

    /**
     * Only the first argument is consulted; any nonzero value, including a negative one, returns
     * true.
     */
    boolean hasStamp(double stamp, double stamp_enter) {
        return stamp != 0.0;
    }

    /**
     * The progress dialog and the request share the tag "obtain_recommend_gift"; the answer
     * arrives as 201.
     */
    private void requestRecommendGift() {
        showMyProgressDialog("obtain_recommend_gift");
        RequestFactory.checkGiftPermission(Long.parseLong(targetUserId)).execute(getThis(), 201, "obtain_recommend_gift");
    }


    /**
     * Counts a mail view for analytics unless the target is a system user. The cached extra of the
     * latest message is then loaded; for an unseen extra of type sayhello, invitedate, invitetheme
     * or hello_gift, the mail is marked read, type-specific events are recorded, and the extra is
     * written back as seen so this runs once per mail.
     */
    private void markMailSeen() {
        if (!FreeChatUtil.isSystemUser(targetUserId)) {
            MyMobclickAgent.onEventMailSee();
        }
        String key = Preferences.getString("jm_message_extra_cache_" + BaseApplication.getUserId() + targetUserId);
        ObjectCache<MessageExtra> parser = new ObjectCache<>();
        MessageExtra extra = (MessageExtra) parser.get(key);
        if (extra != null) {
            if (extra.isSeeMail() == false) {
                if (TextUtils.equals(extra.getExtraType(), "sayhello") || TextUtils.equals(extra.getExtraType(), "invitedate") || TextUtils.equals(extra.getExtraType(), "invitetheme") || TextUtils.equals(extra.getExtraType(), "hello_gift")) {
                    RelationMessageHelper.markNonAdminMailRead(targetUserId);
                    if (TextUtils.equals(extra.getExtraType(), "sayhello")) {
                        if (extra.getIsrbt() == 1) {
                            MyMobclickAgent.onEventQAMailSee();
                        } else if (extra.getIsrbt() == 2) {
                            MyMobclickAgent.onEventJZMailSee();
                        }
                    } else if (TextUtils.equals(extra.getExtraType(), "invitedate")) {
                        if (extra.getIsrbt() == 1) {
                            MyMobclickAgent.onEventDateMailSee();
                        } else if (extra.getIsrbt() == 2) {
                            MyMobclickAgent.onEventJZMailSee();
                        }
                    }
                    extra.setSeeMail(true);
                    ObjectCache.put(key, extra);
                }
            }
        }
    }

    /**
     * Non-system users without VIP start on the VIP prompt with the place-VIP text; everyone else
     * starts on plain input. switchState may still turn the VIP prompt into plain input when the
     * free-chat quota is used up.
     */
    private void showPlaceVipState() {
        if (!FreeChatUtil.isSystemUser(targetUserId) && !BaseApplication.isVipUser()) {
            switchState(STATE_VIP, BaseApplication.userDataConfig.getPlaceVipText());
        } else {
            switchState(STATE_AUTO, null);
        }
    }

    /**
     * Reads title and target from the intent Uri and stores the title for later launches without
     * data; in that case targetUserId keeps its previous value. It then sets the help, tip, call
     * and stamp views and requests the wallet balance (120).
     */
    private void refreshChatState() {
        title = "";
        if (getIntent().getData() != null) {
            title = getIntent().getData().getQueryParameter("title");
            targetUserId = getIntent().getData().getQueryParameter("targetId");
            BaseApplication.defaultCachePath = targetUserId;
            headerTitleView.setText(title);
            Preferences.put("ChatFragmentTitle", title);
        } else {
            title = Preferences.getString("ChatFragmentTitle");
            title = title == null ? "" : title;
        }


        // For free-chat targets the help button is shown, and the tips panel appears only the
        // first time, because the showConversationTips flag is set to false right away.
        if (FreeChatUtil.canFreeChat(targetUserId)) {
            helpButton.setVisibility(View.VISIBLE);

            if (Preferences.getBoolean("showConversationTips", true)) {
                Preferences.put("showConversationTips", false);
                tipsLayout.setVisibility(View.VISIBLE);
            }

        }

        // 快捷回复
        questionLayout.setVisibility(View.GONE);
        // The voice call button needs VIP, a valid talk config and a non-system target; the
        // live-call button needs VIP, enabled presents and a non-system target.
        callButtonLayout.setVisibility((BaseApplication.isVip() && RtmUtil.checkTalkConfig() && !FreeChatUtil.isSystemUser(targetUserId)) ? View.VISIBLE : View.GONE);
        liveCallLayout.setVisibility((BaseApplication.isVip() && BaseApplication.isPresentOpen() && !FreeChatUtil.isSystemUser(targetUserId)) ? View.VISIBLE : View.GONE);

        // 获取余额
        RequestFactory.getWalletInfo().execute(getThis(), 120, "refresh_balance");

        // 印花设置初始化
        if (BaseApplication.userDataConfig.isStampToChat() && (BaseApplication.userDataConfig.getStamp_enter() == 0 || (BaseApplication.userDataConfig.getStamp_enter() == 1 && BaseApplication.isVip()) || BaseApplication.userDataConfig.getStamp_enter() == 2)) {
            stampView.setVisibility(View.VISIBLE);
            stampView.setText(getString(R.string.stamp_hint) + new DecimalFormat("#,##0").format(BaseApplication.currentUser.getStamp()));
        }

        //直播的用户在聊天时不再显示音视频通话界面

        if (liveBaseManager.getInstance().isLiveUser(targetUserId)) {
            // Live users never show the voice call button. Their live-call button depends only on
            // presents being enabled, without the VIP check applied above.
            callButtonLayout.setVisibility(View.GONE);
            liveUserLayout.setVisibility(View.VISIBLE);
            if (BaseApplication.isPresentOpen()) {
                liveCallLayout.setVisibility(View.VISIBLE);
            } else {
                liveCallLayout.setVisibility(View.GONE);
            }
        } else {
            liveUserLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Paid call flow, and the same decision tree that onUserChosen runs with a supplied user.
     * Without a valid talk config only a toast appears.
     */
    private void startPaidAudioCall() {
        if (targetUser == null) {
            loadUserInfo();
        }

        if (RtmUtil.checkTalkConfig()) {
            // A balance at or above the configured call price opens pay dialog type 1. For
            // example, a price of 10 with a balance of 6 takes the low-balance path instead.
            if (BaseApplication.currentUser.getFcoin() >= BaseApplication.userDataConfig.getAudio_talk_pay_fcoin()) {
                showVipDialog(1, 1);
            } else {
                MyMobclickAgent.onEventAudioTalkEnterCoinBlock();
                // 再判断会员
                if (!BaseApplication.isVip()) {
                    // Low-balance non-VIP users are sent to the VIP center when the intercept
                    // setting is 2, or when it is 1 and they have called before. When the fcoin
                    // purchase window is enabled they go to quick pay. Everyone else, VIP users
                    // included, gets pay dialog type 2.
                    UserDataConfig config = BaseApplication.userDataConfig;
                    if (config != null) {
                        if (config.getBeforevip_intercept_vip_setting() == 1 && Preferences.getFlag("everAudioCall")
                                || BaseApplication.userDataConfig.getBeforevip_intercept_vip_setting() == 2) {
                            showToast(getString(R.string.guide_vip));
                            jump(VipCenterActivity.class);
                            return;
                        }
                        if (BaseApplication.userDataConfig.getBeforevip_buyfcoin_window() == 1) {
                            jump(QuickPayFcoinActivity.class, "int_jump_class_after_buy_coin_success", 1);
                            return;
                        }
                        showVipDialog(2, 1);
                        return;
                    }
                }
                showVipDialog(2, 1);
            }
        } else {
            showToast(getString(R.string.online_user_not_config));
        }
    }

    /**
     * The first call only requests the present config (501), whose response builds the popup and
     * calls back here. Later calls refresh the balance and show the popup at the bottom anchor,
     * unless the activity is finishing.
     */
    private void showPresentList() {
        if (presentDialog == null) {
            requestPresentConfig(1, 501);
        } else {
            showFcoinBalance();
            if (!isFinishing()) {
                presentDialog.showAt(bottomAnchorView, Gravity.BOTTOM, 0, 0);
            }
        }

    }

    /**
     * Opens the out-of-stamps dialog with ChatRechargeCallback handling its actions and records a
     * stamp-block event.
     */
    private void showStampBlockDialog() {
        ImageTipDialog dialog = new ImageTipDialog(this, 4);
        dialog.setListener(new ChatRechargeCallback(this));
        MyMobclickAgent.onEventStampBlock();

        dialog.show();
    }

    /**
     * With presents enabled, calls go through the paid flow; otherwise startAudioCall asks the
     * server directly.
     */
    private void onCallClicked() {
        if (BaseApplication.isPresentOpen()) {
            startPaidAudioCall();
        } else {
            startAudioCall();
        }

    }

    /**
     * Fetches the app config under code 204, whose handler compares the server time with the
     * gift's end time.
     */
    protected void requestGiftExpiry() {
        showMyProgressDialog(null);
        RequestFactory.getAppConfig().execute(getThis(), 204);
    }

    /**
     * Called on every resume. A failed question message is stored as
     * "content|extra|state|messageId"; for example "hi|x|1|42" resends "hi" with extra "x" and
     * state "1", and deletes message 42 first. A saved contact request "state|scene" is replayed
     * under code 300. split takes a regex, so the pipe has to be escaped.
     */
    @Override
    public void onCancel() {
        // 重发之前发送失败的问答消息
        String qaContent = Preferences.getString("jm_QA_error_content" + BaseApplication.currentUser.getUserId().longValue() + targetUserId);
        if (!TextUtils.isEmpty(qaContent)) {
            String[] values = qaContent.split("\\|");
            sendQaMessage(values[0], values[1], values[2], values[3]);
        }
        // 重发未完成的联系状态请求
        String contactParam = Preferences.getString("jm_request_contact_param" + BaseApplication.currentUser.getUserId().longValue() + targetUserId);
        if (!TextUtils.isEmpty(contactParam)) {
            String[] values = contactParam.split("\\|");
            requestWithParams(values[0], values[1], 300);
        }
    }

    /**
     * A non-numeric state is skipped without sending anything.
     */
    private void requestWithParams(String contactState, String scene, int requestCode) {
        try {
            int newState = Integer.parseInt(contactState);
            RequestFactory.updateChatStatus(targetUserId, newState, scene).execute(this, requestCode);
        } catch (NumberFormatException ex) {

        }
    }

    /**
     * 8 shows the reply button and 9 the agree button; any other value leaves both as they were.
     */
    void setReplyViewState(int state) {
        switch (state) {
            case 8:
                agreeLayout.setVisibility(View.GONE);
                replyLayout.setVisibility(View.VISIBLE);
                break;
            case 9:
                replyLayout.setVisibility(View.GONE);
                agreeLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 设置状态标签
     *
     * @param state 对应状态 如 {@link #STATE_VIP}
     * @param text  期望显示的文字
     */
    private void setStateLabel(int state, String text) {
        // An empty text keeps the previous label. States without a label of their own, such as
        // STATE_AUTO, are ignored.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (state == STATE_HELLO_GIFT) {
            helloGiftLabel.setText(text);
        } else if (state == STATE_VIP) {
            dateVipLabel.setText(text);
        } else if (state == STATE_REPLY) {
            replyLabel.setText(text);
        } else if (state == STATE_AGREE) {
            agreeLabel.setText(text);
        } else if (state == STATE_INVITE_THEME) {
            inviteThemeLabel.setText(text);
        }
    }


    // 显示招呼礼物布局
    private void showHelloGift(String userName) {
        // Needs the gift views that showGiftPanel finds after inflating vipStub.
        giftImage.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(currentGift.getImgUrl())));

        String unit;
        double price;

        // A nonzero fcoin price is shown as is; otherwise the coin price is multiplied by 100 and
        // shown with the same unit, so a coin price of 1.5 displays as 150.
        if (currentGift.getPriceFcoin() != 0.0) {
            unit = getString(R.string.coin_name);
            price = currentGift.getPriceFcoin();
        } else {
            unit = getString(R.string.coin_name);
            price = currentGift.getPriceCoin() * 100.0;
        }

        giftNameView.setText(currentGift.getName());
        giftPriceView.setText(CommonUtils.formatDecimal(price) + unit);
        giftDescView.setText(String.format(getString(R.string.reply_gift_hint), userName));
    }

    /**
     * Handles the panels shown above the text input for states 0, 1, 3, 7 and 10; any other value
     * leaves them unchanged. State 1 hides every panel, including the inflated stubs, to leave
     * plain chat.
     */
    private void showStatePanel(int state) {
        switch (state) {
            case 0:
                replyPanel.setVisibility(View.GONE);
                optionStub.setVisibility(View.GONE);
                helloGiftLayout.setVisibility(View.GONE);
                vipLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                inviteThemeLayout.setVisibility(View.GONE);

                sayHelloPanel.setVisibility(View.VISIBLE);
                break;

            case 1:
                sayHelloPanel.setVisibility(View.GONE);
                replyPanel.setVisibility(View.GONE);
                optionStub.setVisibility(View.GONE);
                helloGiftLayout.setVisibility(View.GONE);
                vipLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                inviteThemeLayout.setVisibility(View.GONE);


                if (vipStubInflated) {
                    vipStub.setVisibility(View.GONE);
                }


                if (giftStubInflated) {
                    giftStub.setVisibility(View.GONE);
                }
                break;

            // State 3 does not show the VIP prompt itself; checkFreeChat decides between plain
            // input, the free-chat counter and the prompt.
            case 3:
                sayHelloPanel.setVisibility(View.GONE);
                replyPanel.setVisibility(View.GONE);
                optionStub.setVisibility(View.GONE);
                helloGiftLayout.setVisibility(View.GONE);
                inviteThemeLayout.setVisibility(View.GONE);

                checkFreeChat();

                if (giftStubInflated) {
                    Logger.d("xxx", "隐藏推荐礼物UIxxx");
                    giftStub.setVisibility(View.GONE);
                }
                break;

            case 7:
                sayHelloPanel.setVisibility(View.GONE);
                helloGiftLayout.setVisibility(View.GONE);
                vipLayout.setVisibility(View.GONE);
                replyPanel.setVisibility(View.GONE);

                freeChatLayout.setVisibility(View.VISIBLE);
                inviteThemeLayout.setVisibility(View.GONE);
                // Shows the remaining free chats: a limit of 5 with 2 used shows 3.
                freeChatCountView.setText(String.format(getString(R.string.free_chat_but_not_v), BaseApplication.userDataConfig.getFreeToChatLimitToday() - BaseApplication.userDataConfig.getFreeToChatNumToday()));

                break;

            case 10:
                replyPanel.setVisibility(View.GONE);
                optionStub.setVisibility(View.GONE);
                helloGiftLayout.setVisibility(View.GONE);
                vipLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                sayHelloPanel.setVisibility(View.GONE);

                inviteThemeLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * A non-null extra is refused for the five types listed; a null extra is always allowed. The
     * fields of the extra itself are not inspected.
     */
    protected boolean isAllowedType(MessageExtra extra, String targetState) {
        boolean allowed = true;
        if (extra != null && TextUtils.equals(targetState, "hello_gift")) {
            allowed = false;
        }

        if (extra != null && TextUtils.equals(targetState, "invitedate")) {
            allowed = false;
        }

        if (extra != null && TextUtils.equals(targetState, "addreply")) {
            allowed = false;
        }

        if (extra != null && TextUtils.equals(targetState, "invitetheme")) {
            allowed = false;
        }

        if (extra != null && TextUtils.equals(targetState, "response_invitetheme")) {
            allowed = false;
        }

        return allowed;
    }

    /**
     * Sends the other user's sex from the relation data, "2" when it is stored empty, or null when
     * no relation exists; the answer arrives as 101.
     */
    private void requestSayHelloInfo(int flag) {
        String gender = null;
        showMyProgressDialog(null);
        contactInfo = RelationMessageHelper.getRelationMap(targetUserId);
        if (contactInfo != null) {
            gender = (String) contactInfo.get("other_user_sex");
            if (TextUtils.isEmpty(gender)) {
                gender = "2";
            }
        }
        RequestFactory.sayHello(targetUserId, gender, flag).execute(getThis(), 101, "obtain_sayHello_info");
    }

    /**
     * The failed copy is deleted by its numeric id before the message is sent again; a non-numeric
     * id skips only the delete. An empty extra is not attached, and the send result goes to
     * SendMessageLogCallback with the content, extra and state.
     */
    private void sendQaMessage(String content, String extra, String qaState, String messageId) {
        // 先删除之前发送失败的消息
        try {
            int id = Integer.parseInt(messageId);
            RongIM.getInstance().deleteMessages(new int[]{id}, null);
        } catch (NumberFormatException ex) {

        }

        TextMessage item = TextMessage.obtain(content);

        if (!TextUtils.isEmpty(extra)) {
            item.setExtra(extra);
        }

        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetUserId + "", item,
                null, null, new SendMessageLogCallback(this, content, extra, qaState), null);

    }

    // 显示回复选项框
    private void showReplyOptions(MessageExtra ex) {
        // Called only while optionStubInflated is false, because inflating a second time is not
        // possible.
        List replayContent = ex.getReplayContent();
        optionStub.inflate();
        RelativeLayout quickLayout = (RelativeLayout) findViewById(R.id.quick_reply_layout);
        quickLayout.setOnClickListener(this);

        LinearLayoutForListView optionListView = (LinearLayoutForListView) findViewById(R.id.listView);
        TextView quickTextView = (TextView) findViewById(R.id.quickView);

        // A single option turns the quick text into a full-size coloured button that resends that
        // option. The throttled listener limits repeated taps, and the option list is hidden.
        if (replayContent.size() == 1) {
            quickTextView.setText(((QuestionOption) replayContent.get(0)).getTitle());
            quickTextView.setTextColor(Color.parseColor("#fafafa"));
            quickTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
            quickTextView.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            quickTextView.setLayoutParams(params);
            quickTextView.setBackgroundColor(Color.parseColor("#F8694C"));

            quickTextView.setOnClickListener(new ThrottledClickListener(new ResendClickListener(this, replayContent)));

            optionListView.setVisibility(View.GONE);
        } else {
            // With several options, the header shows the field messageExtra's hello content, or is
            // hidden when that is empty, and each option row posts through uiHandler via
            // OptionAdapter.
            if (TextUtils.isEmpty(messageExtra.getHelloContent())) {
                quickTextView.setVisibility(View.GONE);
            } else {
                quickTextView.setText(messageExtra.getHelloContent());
            }

            optionListView.setAdapter(new OptionAdapter(this, uiHandler, replayContent));
        }

    }

    /**
     * @param state UI对应的状态，如 {@link #STATE_REPLY}
     * @param text  对应状态标签文字
     */
    void switchState(int state, String text) {
        // Central switch for the bottom area. A plain or VIP request for a free-chat target with
        // no quota left shows the limit prompt and becomes STATE_AUTO. For example,
        // switchState(STATE_VIP, text) then sets no label, since state 1 has none, and shows plain
        // input through showStatePanel(1).
        if ((state == STATE_NORMAL || state == STATE_VIP) && FreeChatUtil.canFreeChat(targetUserId) && !FreeChatUtil.hasFreeQuota(targetUserId)) {
            FreeChatUtil.showFreeLimitPrompt(this);
            state = STATE_AUTO;
        }
        setStateLabel(state, text);

        // Each group picks one of the three containers (inputPanel, voicePanel, textInputPanel)
        // and hides the other two before filling it.
        if (state == 2 || state == 4 || state == 5 || state == 6) {
            textInputPanel.setVisibility(View.GONE);
            voicePanel.setVisibility(View.GONE);
            inputPanel.setVisibility(View.VISIBLE);

            updateBottomState(state);
        } else if (state == 8 || state == 9) {
            textInputPanel.setVisibility(View.GONE);
            inputPanel.setVisibility(View.GONE);
            voicePanel.setVisibility(View.VISIBLE);

            setReplyViewState(state);
        } else {
            voicePanel.setVisibility(View.GONE);
            inputPanel.setVisibility(View.GONE);
            textInputPanel.setVisibility(View.VISIBLE);
            showStatePanel(state);
        }
    }

    /**
     * Sends the gift id with the accept or refuse choice; the result arrives as 202.
     */
    private void acceptGift(Goods goods, boolean accept) {
        showMyProgressDialog("message_accept_gift");
        RequestFactory.operateGift(goods.getId(), accept).execute(getThis(), 202, "message_accept_gift");
    }

    /**
     * With no stored relation nothing changes. Otherwise status "2", VIP users with status "1", or
     * any VIP get plain input, and all others get the VIP prompt with the hello text.
     */
    private void showHelloGiftOrVip() {
        contactInfo = RelationMessageHelper.getRelationMap(targetUserId);
        if (contactInfo != null) {
            String state = (String) contactInfo.get("contact_state");
            if ((BaseApplication.isVipUser() && TextUtils.equals(state, "1")) || TextUtils.equals(state, "2") || BaseApplication.isVip()) {
                switchState(STATE_AUTO, null);
            } else {
                switchState(STATE_VIP, BaseApplication.userDataConfig.getHelloVipText());
            }
        }
    }

    /**
     * The purchase is sent with the given source and pay type, payPrice and a final 0; the result
     * arrives as 203.
     */
    private void buyGood(int source, long goodId, int userPayType, String targetId, int payPrice) {
        showMyProgressDialog("jm_buy_good");
        RequestFactory.buyGoods(goodId, userPayType, payPrice, Long.parseLong(targetId), source, 0L).execute(getThis(), 203, "jm_buy_good");
    }

    /**
     * Sends a rich message whose title is the gift name, whose body is the success text and whose
     * image is the gift picture. Its extra, of type hello_gift, carries the gift and its end time,
     * which is the extra type markMailSeen and response 204 look for on the receiving side.
     */
    private void sendGiftMessage(Goods gift, long validTime) {
        String giftExtra = buildGiftExtra(gift, validTime);
        String tips = getString(R.string.send_gift_success);
        RichContentMessage item = RichContentMessage.obtain(gift.getName(), tips, gift.getImgUrl());
        item.setExtra(giftExtra);
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetUserId, item, "", "", new ChatSendCallback2(this), null);
    }

    /**
     * Sends the new contact state under the given request code.
     */
    void requestContact(int contactState, int requestCode, String scene, boolean autoLocate) {
        Logger.d("xxx", "当前对方id    " + targetUserId);
        RequestFactory.updateChatStatus(targetUserId, contactState, scene).execute(this, requestCode);

        // 记录请求参数，失败时可重发
        if (autoLocate && requestCode == 200) {
            // Only requests made with autoLocate and code 200 are saved as "state|scene" for
            // onCancel to replay under code 300. Response 200 or 300 clears the saved value.
            Preferences.put("jm_request_contact_param" + BaseApplication.currentUser.getUserId().longValue() + targetUserId, contactState + "|" + scene);
        }
    }

    // 打开礼物面板
    private void showGiftPanel(MessageExtra messageExtra) {

        // Called only while vipStubInflated is false.
        currentGift = messageExtra.getGift();

        // The buttons' clicks reach onClick's accept and refuse cases. The panel itself has no
        // case there, so taps on it only reach the default branch.
        vipStub.inflate();
        RelativeLayout giftLayout = (RelativeLayout) findViewById(R.id.invite_gift_layout);
        Button refuseButton = (Button) findViewById(R.id.refuse_button);
        Button acceptButton = (Button) findViewById(R.id.accept_button);
        giftImage = (SimpleDraweeView) findViewById(R.id.gift_image);
        giftPriceView = (TextView) findViewById(R.id.gift_price);
        giftNameView = (TextView) findViewById(R.id.gift_name);
        giftDescView = (TextView) findViewById(R.id.gift_desc);
        refuseButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        showHelloGift(messageExtra != null ? messageExtra.getSendUserName() : "");
    }

    /**
     * runOnUiThread runs the title update at once when already on the main thread and posts it
     * otherwise.
     */
    @Override
    public void onTextChanged(String t) {
        runOnUiThread(new ChatTitleRunnable(this, t));
    }

    /**
     * Fetches the present list for the given contact state under the given code, 501 from
     * showPresentList.
     */
    private void requestPresentConfig(int contactState, int requestCode) {
        showMyProgressDialog("present_config");
        RequestFactory.getDateTypeList(contactState).execute(getThis(), requestCode, "present_config");
    }

    /**
     * 联系状态为"2"时返回true
     */
    boolean isContactConnected(String state) {
        if (TextUtils.equals(state, "2")) {
            return true;
        }
        return false;
    }

    /**
     * Type 1 is used when the balance covers the call price and type 2 when it does not.
     * ChatDialogCallback receives the dialog and both types to act on the user's choice.
     */
    private void showVipDialog(int dialogType, int type2) {
        AudioTalkPayDialog dialog = new AudioTalkPayDialog(getThis(), dialogType);
        dialog.setListener(new ChatDialogCallback(this, dialog, dialogType, type2));
        dialog.show();
    }

    // 推荐礼物列表
    private void showGiftList(ArrayList<Goods> goods) {
        // Called only while giftStubInflated is false.
        giftStub.inflate();
        Button refuseButton = (Button) findViewById(R.id.refuse_hello_gift_button);
        sendGiftButton = (Button) findViewById(R.id.btn_send_gift);
        giftTitleView = (TextView) findViewById(R.id.gift_title_label);
        giftPriceLabel = (TextView) findViewById(R.id.tv_charge_label);
        sendGiftButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        HorizontalListView giftListView = (HorizontalListView) findViewById(R.id.charge_gift_list_view);
        // Each item row is a third of the screen width high, for example 360 px on a 1080 px
        // screen.
        giftListView.getLayoutParams().height = BaseApplication.phoneInfo.screenW / 3;
        LinearLayout giftLayout = (LinearLayout) findViewById(R.id.bottom_charge_hello_gift_layout);
        giftAdapter = new GoodsAdapter2(this, uiHandler, goods);
        giftListView.setAdapter(giftAdapter);
        // Posting the first gift as message 12 lets the handler show its details as the initial
        // selection.
        uiHandler.obtainMessage(12, goods.get(0)).sendToTarget();
        giftLayout.setOnClickListener(this);
    }

    /**
     * A JSONException is only logged, and the method still returns the JSON built so far.
     */
    private String buildGiftExtra(Goods gift, long validTime) {
        JSONObject json = new JSONObject();
        try {
            json.put("extratype", "hello_gift");
            json.put("send_user_name", BaseApplication.currentUser.getName());
            json.put("end_timgstamp", validTime);
            json.put("id", gift.getId());
            json.put("gift_name", gift.getName());
            json.put("gift_level", gift.getId());
            json.put("gift_img", gift.getImgUrl());
            json.put("price_coin", gift.getPriceCoin());
            json.put("price_fcoin", gift.getPriceFcoin());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    /**
     * A non-empty scene is attached as the message extra. ChatQaCallback receives the content,
     * scene and item state to handle the send result.
     */
    protected void sendTextMessage(final String content, final String scene, final int itemState) {
        TextMessage item = TextMessage.obtain(content);
        if (!TextUtils.isEmpty(scene)) {
            item.setExtra(scene);
        }
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetUserId + "", item,
                null, null, new ChatQaCallback(this, content, scene, itemState), null);


    }

    @Override
    public void onTextChosen(final String t) {
        Logger.d("xxx", "notice    ifififif");
        // Accepts an empty value or a cache key ending with this target's id, so extras cached for
        // other conversations are ignored, then hands it to uiHandler as message 11.
        if (TextUtils.isEmpty(t) || t.endsWith(targetUserId)) {
            uiHandler.obtainMessage(11, t).sendToTarget();
            Logger.d("xxx", "notice   end");
        }
    }


    /**
     * Stores the chosen user as the call target, then follows the same checks as
     * startPaidAudioCall: enough fcoin opens pay dialog 1, a low balance leads to the VIP center,
     * quick pay or pay dialog 2.
     */
    @Override
    public void onUserChosen(final User chosenUser) {
        this.targetUser = chosenUser;
        if (RtmUtil.checkTalkConfig()) {
            if (BaseApplication.currentUser.getFcoin() >= BaseApplication.userDataConfig.getAudio_talk_pay_fcoin()) {
                showVipDialog(1, 1);
            } else {
                MyMobclickAgent.onEventAudioTalkEnterCoinBlock();
                // 再判断会员
                if (!BaseApplication.isVip()) {
                    UserDataConfig config = BaseApplication.userDataConfig;
                    if (config != null) {
                        if (config.getBeforevip_intercept_vip_setting() == 1 && Preferences.getFlag("everAudioCall")
                                || BaseApplication.userDataConfig.getBeforevip_intercept_vip_setting() == 2) {
                            showToast(getString(R.string.guide_vip));
                            jump(VipCenterActivity.class);
                            return;
                        }
                        if (BaseApplication.userDataConfig.getBeforevip_buyfcoin_window() == 1) {
                            jump(QuickPayFcoinActivity.class, "int_jump_class_after_buy_coin_success", 1);
                            return;
                        }
                        showVipDialog(2, 1);
                        return;
                    }
                }
                showVipDialog(2, 1);
            }
        } else {
            showToast(getString(R.string.online_user_not_config));
        }
    }

    /**
     * When RTM is not logged in nothing is sent and no dialog appears; otherwise the call request
     * arrives as 331.
     */
    void requestAudioTalk(int type, int talkType) {
        if (RtmUtil.isRtmLoggedIn()) {
            showMyProgressDialog("requestCallTalk");
            RequestFactory.startTalk(Long.valueOf(targetUserId).longValue(), type, talkType).execute(getThis(), 331, "requestCallTalk");
        }
    }

    /**
     * The result arrives as 502, which sends the chat gift message built from selectedPresent.
     */
    private void sendPresent(long present_receive_user_id, String phone_number, int present_id) {
        showMyProgressDialog("present_send");
        RequestFactory.sendPresent(present_receive_user_id, phone_number, present_id).execute(getThis(), 502, "present_send");
    }

    /**
     * Builds the popup with wrap-content width and full height, fills it with the present list,
     * and registers this activity so a selection reaches onPresentSelected.
     */
    private void showPresentDialog(List<Present> data) {
        PresentPopup.Builder builder = new PresentPopup.Builder(this);
        builder.setContentLayout(R.layout.window_present);
        builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        builder.setAnimationStyle(R.style.PresentAnimation);
        presentDialog = builder.build();
        presentDialog.setPresents(data);
        presentDialog.setSelectListener(this);
    }

    /**
     * The gift travels as an empty text message whose extra is a chat_gift JSON with the present's
     * id, name, image, type and price. A JSONException skips the send entirely.
     */
    private void sendChatGiftMessage(int presentId, String presentName, String presentImgUrl, int presentType, int presentPrice) {
        TextMessage richContentMessage = TextMessage.obtain("");
        Message message = Message.obtain(targetUserId, Conversation.ConversationType.PRIVATE, richContentMessage);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("extratype", "chat_gift");
            jsonObject.put("presentId", presentId);
            jsonObject.put("presentName", presentName);
            jsonObject.put("presentSrc", presentImgUrl);
            jsonObject.put("presentType", presentType);
            jsonObject.put("presentPrice", presentPrice);
            richContentMessage.setExtra(jsonObject.toString());
            message.setContent(richContentMessage);
            RongIM.getInstance().sendMessage(message, null, null, new ChatSendResultCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return true 代表印花已用完
     */
    @Override
    public boolean onResendItemClick2(Message message) {
        // Resending a failed message costs one stamp that is also saved to the stored balance;
        // when stamps do not apply, the resend is never blocked.
        if (StampHelper.isStampAllowed(targetUserId)) {
            return deductStampAndRecord();
        } else {
            return false;
        }
    }

    /**
     * Reads the popup's current selection. With a present chosen it closes the popup and sends the
     * present (502); otherwise it shows the not-selected tip and leaves the popup open.
     */
    @Override
    public void onPresentSelected() {
        selectedPresent = presentDialog.getSelectedPresent();
        if (selectedPresent != null) {
            presentDialog.dismiss();
            if (!TextUtils.isEmpty(targetUserId)) {
                sendPresent(Long.parseLong(targetUserId), null, selectedPresent.getId());
            }
        } else {
            showToast(getString(R.string.gift_not_selected_tip));
        }
    }
}
