/*
 * Full-screen viewer for one user's photos, with buttons to start an audio call, say hello, chat
 * or open the user's home page. onCreate reads a User from the "showUser" extra, shows that user's
 * head image as the only page, then requests more pictures under code 111. When they arrive they
 * are appended to pics, the page views are rebuilt and the adapter is notified. successHC routes
 * server replies by request code: 111 for pictures, 118 for a greeting (success sends a chat
 * message through sendGreetMessage), 331 for an audio call request that may open ChatCallActivity,
 * and 110 for a state report that is only logged. pics and pageViews stay index-aligned because
 * the adapter reads both at the same position, and each page loads through Fresco with a
 * low-resolution preview and a postprocessor that posts the scaled bitmap to a handler.
 */
package com.zentafen.wetalk.view.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.imagepipeline.image.ImageInfo;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.Agora;
import com.zentafen.wetalk.bean.Greet;
import com.zentafen.wetalk.bean.Pic;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.custom.AudioTalkPayDialog;
import com.zentafen.wetalk.custom.photoview.HackyViewPager;
import com.zentafen.wetalk.custom.photoview.PhotoView;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.rtm.RtmUtil;

import common.image.BitmapDecoder;
import core.net.http.ApiResponse;
import common.util.Logger;
import common.util.Preferences;
import core.widget.ThrottledClickListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import others.analytics.MyMobclickAgent;

/**
 * The activity listens to page changes and most clicks itself, so onPageSelected and onClick act
 * as the pager and button callbacks.
 */
public class HeadImageDetailActivity extends WetalkBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private HackyViewPager viewPager;
    private TextView pageCounter;
    private RelativeLayout loadingLayout;
    private View loadingIndicator;
    private LinearLayout audioTalkLayout;
    private ImageView audioTalkIcon;
    private LinearLayout sayHelloLayout;
    private ImageView sayHelloIcon;
    private TextView sayHelloText;
    private LinearLayout chatLayout;
    /**
     * Index 0 holds the head image seeded by loadPics, and server results are appended after it.
     */
    private List<Pic> pics;
    /**
     * Holds one inflated page per entry of pics, at the same index. The adapter keeps this same
     * list object, so clearing and refilling it here changes what the adapter serves.
     */
    private List<View> pageViews = new ArrayList();
    /**
     * Zero-based index of the shown page. updatePageCounter adds one when it displays it.
     */
    private int currentPosition;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * Must be set before initView runs, because updateButtons already reads its contact and hello
     * status.
     */
    User user;

    /**
     * Must run after loadPics so that pageViews already holds the head-image page when the adapter
     * is created around it.
     */
    private void setupPager() {
        // An offscreen limit of 1 keeps only one page on each side of the current one attached, so
        // at most three pages are instantiated at once.
        this.viewPager.setOffscreenPageLimit(1);
        this.viewPager.setPageMargin(1);
        this.pagerAdapter = new PhotoPagerAdapter(this.pageViews);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(this.currentPosition);
    }

    /**
     * Seeds pics with a single Pic built from the head image: the small URL serves as the preview
     * and the source URL as the full image. This puts one page on screen before the server list
     * arrives.
     */
    private void loadPics() {
        this.pics = new ArrayList();
        Pic pic = new Pic();
        pic.setSmallUrl(this.user.getHeadUrl());
        pic.setUrl(this.user.getHeadUrlSrc());
        this.pics.add(pic);
        createPageViews();
        // With one pic and position 0, the counter starts at 1/1.
        updatePageCounter();
    }

    /**
     * Code 111 is the one that successHC and nullResultHC match to stop this animation and hide
     * the loading layout.
     */
    private void requestImageList() {
        RequestFactory.getPersonPics(this.user.getUserId(), 0).a(this, 111, "videoAndPhoto");
        this.loadingIndicator.startAnimation(createLoadingAnimation());
    }

    /**
     * Translate type 2 is RELATIVE_TO_PARENT, so the indicator moves from x offset 0 to one full
     * parent width. At the same time the scale grows its width from 0 to full, keeping the height
     * unchanged. The set's 2000 ms duration and AccelerateInterpolator apply to both children, and
     * each child has its repeat count set to infinite.
     */
    private Animation createLoadingAnimation() {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation animation = new TranslateAnimation(2, 0.0f, 2, 1.0f, 2, 0.0f, 2, 0.0f);
        animation.setRepeatCount(-1);
        ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f);
        sa.setRepeatCount(-1);
        set.addAnimation(animation);
        set.addAnimation(sa);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(2000L);
        return set;
    }

    /**
     * Rebuilds every page from scratch, one layout per pic, so that pageViews.size() equals
     * pics.size(). Inflating with a null parent leaves each view detached until instantiateItem
     * adds it to the pager.
     */
    private void createPageViews() {
        this.pageViews.clear();
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < this.pics.size(); i++) {
            View layout = inflater.inflate(R.layout.item_photo_detail_pager, (ViewGroup) null);
            this.pageViews.add(layout);
        }
    }

    /**
     * The call button shows only when talk is enabled and the current user is VIP. A current user
     * with vipLevel above 0 gets the chat button instead of say-hello.
     */
    private void updateButtons() {
        if (RtmUtil.isTalkEnabled() && BaseApplication.isVip()) {
            this.audioTalkLayout.setVisibility(View.VISIBLE);
            this.audioTalkIcon.setVisibility(View.VISIBLE);
        } else {
            this.audioTalkLayout.setVisibility(View.GONE);
            this.audioTalkIcon.setVisibility(View.GONE);
        }
        if (BaseApplication.currentUser.getVipLevel().intValue() > 0) {
            this.chatLayout.setVisibility(View.VISIBLE);
            this.sayHelloLayout.setVisibility(View.GONE);
        } else {
            this.chatLayout.setVisibility(View.GONE);
            // Say-hello is shown greyed, relabelled as sent and disabled when a contact exists or
            // a hello was sent with no contact. For example, contact_status 0 with hello_status 1
            // shows the sent state, while contact_status 0 with hello_status 0 leaves the button
            // enabled.
            if (this.user.getContact_status() > 0 || (this.user.getContact_status() == 0 && this.user.getHello_status() == 1)) {
                this.sayHelloIcon.setVisibility(View.GONE);
                this.sayHelloText.setText(R.string.label_say_hello_sent);
                this.sayHelloText.setTextColor(getResources().getColor(R.color.color_848687));
                this.sayHelloLayout.setEnabled(false);
            } else {
                this.sayHelloIcon.setVisibility(View.VISIBLE);
                this.sayHelloText.setText(R.string.label_say_hello);
                this.sayHelloLayout.setEnabled(true);
            }
        }
    }

    private void initView() {
        this.viewPager = (HackyViewPager) findViewById(R.id.photoview_pager);
        LinearLayout closeLayout = (LinearLayout) findViewById(R.id.photodetail_close_layout);
        this.pageCounter = (TextView) findViewById(R.id.pagerCounter_tv);
        Button homeButton = (Button) findViewById(R.id.btnUserHome);
        this.loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        this.loadingIndicator = findViewById(R.id.loading_download_progress);
        this.audioTalkLayout = (LinearLayout) findViewById(R.id.audio_talk_layout);
        this.audioTalkIcon = (ImageView) findViewById(R.id.audio_talk_icon);
        this.sayHelloLayout = (LinearLayout) findViewById(R.id.say_hello_layout);
        this.sayHelloIcon = (ImageView) findViewById(R.id.say_hello_icon);
        this.chatLayout = (LinearLayout) findViewById(R.id.chat_layout);
        this.sayHelloText = (TextView) findViewById(R.id.say_hello_text);
        this.viewPager.setOnPageChangeListener(this);
        closeLayout.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        this.sayHelloLayout.setOnClickListener(this);
        this.chatLayout.setOnClickListener(this);
        this.audioTalkLayout.setOnClickListener(new ThrottledClickListener(this, 1000));
        // Runs last so that every view field it touches has already been looked up.
        updateButtons();
    }

    private void updatePageCounter() {
        // Displays the one-based position over the total; for example, position 2 with 5 pics
        // reads 3/5.
        this.pageCounter.setText((this.currentPosition + 1) + "/" + this.pics.size());
    }

    @Override
    public void nullResultHC(int reqCode) {
        super.nullResultHC(reqCode);
        // For the picture request, the loading indicator and layout are cleared the same way
        // successHC clears them, which leaves only the head-image page.
        if (reqCode == 111) {
            this.loadingIndicator.clearAnimation();
            this.loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audio_talk_layout:
                // The pay dialog opens in type 1 when the balance is at or above the call price,
                // and in type 2 (after logging the coin-block event) when it is lower. For
                // example, a price of 50 with a balance of 50 gives type 1. Without a usable talk
                // config, only a toast is shown.
                if (RtmUtil.checkTalkConfig()) {
                    if (BaseApplication.currentUser.getFcoin() >= BaseApplication.userDataConfig.getAudio_talk_pay_fcoin()) {
                        showCoinDialog(1, 1);
                        break;
                    }
                    MyMobclickAgent.onEventAudioTalkEnterCoinBlock();
                    showCoinDialog(2, 1);
                    break;
                }
                showToast(getString(R.string.talk_unavailable));
                break;
            case R.id.btnUserHome:
                openUserHome(this.user.getUserId().longValue());
                // Finishing after the jump means that pressing back from the home page does not
                // return to this viewer.
                finish();
                break;
            case R.id.chat_layout:
                if (this.user != null) {
                    // The chat is keyed by the user id as a string, with the user's name as the
                    // title.
                    RongIM.getInstance().startPrivateChat(this, this.user.getUserId().toString(), this.user.getName());
                    break;
                }
                break;
            case R.id.photodetail_close_layout:
                finish();
                break;
            case R.id.say_hello_layout:
                showMyProgressDialog(null);
                // Code 118 is matched in successHC, which dismisses the progress dialog shown
                // here.
                RequestFactory.sayHello("" + this.user.getUserId().longValue(), "" + this.user.getSex().intValue(), 1).a(getThis(), 118, "obtain_sayHello_info");
                break;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        Window dialogWindow = getWindow();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height for the window.
        dialogWindow.setLayout(-1, -2);
        dialogWindow.setWindowAnimations(R.style.CustomDefaultActivityTheme);
        this.user = (User) getIntent().getSerializableExtra("showUser");
        // Order matters here: the views must exist first, then the seed pic and its page, then the
        // adapter that reads pageViews, and finally the request whose reply extends both lists.
        initView();
        loadPics();
        setupPager();
        requestImageList();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
        if (this.viewPager != null) {
            // Redraws the pager on each scroll callback while a page is being dragged.
            this.viewPager.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentPosition in step with swipes so the counter matches the visible page.
        this.currentPosition = position;
        updatePageCounter();
    }

    @Override
    public void successHC(ApiResponse resp, int reqCode) {
        super.successHC(resp, reqCode);
        JSONObject jsonObject = resp.getJson();
        switch (reqCode) {
            case 110:
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    // Only logs the parsed agora state when ret is 0; no UI or field changes here.
                    Logger.log("add", "Service_state=" + ApiJsonParser.parseAgoraState(resp.getJson()).getAgora_state().intValue());
                    return;
                }
                return;
            case 111:
                // Loading UI is cleared before ret is checked, so it stops even when the server
                // reports an error.
                this.loadingIndicator.clearAnimation();
                this.loadingLayout.setVisibility(View.GONE);
                int ret2 = jsonObject.optInt("ret");
                if (ret2 == 0) {
                    List<Pic> data = ApiJsonParser.parsePicList(jsonObject);
                    if (!data.isEmpty()) {
                        // New pictures go after the head image. Every page view is then rebuilt so
                        // that pageViews matches pics before the adapter is notified. An empty
                        // list leaves the single head-image page.
                        this.pics.addAll(data);
                        createPageViews();
                        this.pagerAdapter.notifyDataSetChanged();
                        updatePageCounter();
                        return;
                    }
                    return;
                }
                return;
            case 118:
                dismissDialog();
                int ret3 = jsonObject.optInt("ret");
                if (ret3 == 0) {
                    showToast(getString(R.string.send_success));
                    // hello_status is set to 1 locally so that updateButtons shows the sent state
                    // at once, without waiting for a profile refresh.
                    this.user.setHello_status(1);
                    updateButtons();
                    Greet greet = ApiJsonParser.parseGreet(resp.getJson());
                    sendGreetMessage(greet);
                    MyMobclickAgent.onEventInitiateQA();
                    return;
                }
                // On failure, the server's msg text is shown as is.
                String msg = jsonObject.optString("msg");
                showToast(msg);
                return;
            case 331:
                dismissDialog();
                int ret4 = jsonObject.optInt("ret");
                if (ret4 == 0) {
                    // agora_operation 1 counts as a match. Any other value shows the server's msg,
                    // or the voice_match_fail text when msg is empty.
                    if (jsonObject.optInt("agora_operation") == 1) {
                        MyMobclickAgent.onEventAudioTalkMatchSuccessed();
                        Agora agora = ApiJsonParser.parseAgoraAccount(resp.getJson());
                        // When the two accounts parsed from the reply are equal, only a toast is
                        // shown and the method returns. That early return also skips the fcoin
                        // update below.
                        if (TextUtils.equals(agora.getAgora_user_account(), agora.getAgora_person_account())) {
                            showToast(getString(R.string.label_receiver_is_calling));
                            return;
                        } else {
                            this.user.setVip_call_type(1);
                            // Passes the user, the parsed agora account, a false delay flag and
                            // signalling code 1002 to the call screen.
                            jump(ChatCallActivity.class, "showCallUserInfo", this.user, "showCallAgoraInfo", agora, "bool_audio_talk_delay", false, "key_signaling", 1002);
                        }
                    } else {
                        MyMobclickAgent.onEventAudioTalkMatchFailed();
                        String msg2 = jsonObject.optString("msg");
                        if (TextUtils.isEmpty(msg2)) {
                            msg2 = getString(R.string.voice_match_fail);
                        }
                        showToast(msg2);
                    }
                    // When the reply carries fcoin, it updates the stored balance; the first
                    // argument is passed as null.
                    if (!jsonObject.isNull("fcoin")) {
                        BaseApplication.updateCoinAndFcoin(null, Double.valueOf(jsonObject.optDouble("fcoin")));
                        return;
                    }
                    return;
                }
                // A non-zero ret shows a failure toast and reports call state (2, 4) with zero
                // duration and zero delay; the reply to that report comes back as code 110.
                showToast(getString(R.string.label_receive_call_fail));
                RequestFactory.reportAgoraState(2, 4, System.currentTimeMillis(), 0, 0).a(getThis(), 110, "requestAgoraState");
                return;
            default:
                return;
        }
    }

    private void showCoinDialog(int type, int livetime) {
        AudioTalkPayDialog mShowDialog = new AudioTalkPayDialog(getThis(), type);
        // The listener receives the dialog itself along with type and livetime, so it can act on
        // the same dialog instance.
        mShowDialog.setListener(new HeadImageDialogListener(this, mShowDialog, type, livetime));
        mShowDialog.show();
    }

    final void requestAudioCall(int callType, int video) {
        // Does nothing unless RTM is logged in. Otherwise it shows progress and sends the
        // start-talk request, whose reply successHC handles under code 331.
        if (RtmUtil.isRtmLoggedIn()) {
            String tag = "requestCallTalk";
            showMyProgressDialog("requestCallTalk");
            RequestFactory.startTalk(this.user.getUserId().longValue(), callType, video).a(getThis(), 331, tag);
        }
    }

    private void openUserHome(long userId) {
        if (BaseApplication.currentUser != null) {
            // The viewer's own id opens MineHomeInfoActivity. Any other id is stored in
            // Preferences under othersHome_userId, not put in an intent extra, before
            // OldOthersHomeActivity opens. With no current user, it goes through the
            // start-or-login helper instead.
            if (userId == BaseApplication.getUserId().longValue()) {
                jump(MineHomeInfoActivity.class);
            } else {
                Preferences.putLong("othersHome_userId", userId);
                jump(OldOthersHomeActivity.class);
            }
        } else {
            ActivityNavigator.startActivityOrLoginWithFlag(this, HeadImageDetailActivity.class, "goBackOnlyFinish", true);
        }
        // The exit transition is applied after whichever branch ran.
        overridePendingTransition(R.anim.anim_no_change, R.anim.alpha_out);
    }

    protected void sendGreetMessage(Greet greet) {
        // nextStep is passed to the send callback, which receives it once the send completes.
        Integer nextStep = greet.getNextStep();
        TextMessage messageContent = TextMessage.obtain(greet.getMessageContent());
        messageContent.setExtra(greet.getMessageExtra());
        // The greeting is sent only while RongIM reports CONNECTED. Otherwise a disconnect notice
        // is shown and the greeting returned by the server is not delivered as a chat message.
        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + this.user.getUserId().longValue(), messageContent, null, null, new HeadImageSendCallback(this, nextStep), null);
        } else {
            showToast(getString(R.string.RC_Notice_Disconnect));
        }
    }

    /**
     * Serves the shared pageViews list and fills each page lazily in instantiateItem from the pic
     * at the same index.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        private List<View> views;
        /**
         * The target of the message 100 posts that ScaledBitmapPostprocessor makes with each
         * scaled bitmap and its views.
         */
        private Handler handler = new PhotoLoadHandler(this);

        public PhotoPagerAdapter(List<View> views) {
            // A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
            if (views == null) {
                views = new ArrayList();
            }
            this.views = views;
        }

        @Override
        public int getCount() {
            return this.views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are matched by identity, because instantiateItem returns the layout view
            // itself as the page key.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            System.out.println("pos:" + position);
            // Reads from the outer pageViews rather than this.views; setupPager passes that same
            // list, so both give the same view.
            View layout = (View) HeadImageDetailActivity.this.pageViews.get(position);
            ImageView loadingIndicator = (ImageView) layout.findViewById(R.id.photo_detail_loading);
            PhotoView img = (PhotoView) layout.findViewById(R.id.iv_photo_detail_photo);
            SimpleDraweeView draweeView = (SimpleDraweeView) layout.findViewById(R.id.simpleDraweeView);
            draweeView.setVisibility(View.VISIBLE);
            Uri lowResUri = Uri.parse(CommonUtils.ensureHttpUrl(((Pic) HeadImageDetailActivity.this.pics.get(position)).getSmallUrl()));
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(CommonUtils.ensureHttpUrl(((Pic) HeadImageDetailActivity.this.pics.get(position)).getUrl())));
            // The full image is decoded at half the screen size, for example 540x960 on a
            // 1080x1920 screen.
            builder.setResizeOptions(new ResizeOptions(BaseApplication.phoneInfo.screenW / 2, BaseApplication.phoneInfo.screenH / 2));
            builder.setPostprocessor(new ScaledBitmapPostprocessor(img, draweeView, loadingIndicator));
            ImageRequest request = builder.build();
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            controller.setControllerListener(new ImageLoadListener(loadingIndicator, draweeView, lowResUri, img));
            // The small URL is set as the low-resolution request, so the preview can appear while
            // the full image loads.
            controller.setLowResImageRequest(ImageRequest.fromUri(lowResUri));
            controller.setImageRequest(request);
            // Handing over the previous controller lets Fresco reuse it when this page is
            // instantiated again.
            controller.setOldController(draweeView.getController());
            draweeView.setController(controller.build());
            // The layout must have no parent at this point; destroyItem removes it so it can be
            // added again later.
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        class ImageLoadListener extends BaseControllerListener<ImageInfo> {
            private ImageView imageView;
            private SimpleDraweeView draweeView;
            private Uri uri;
            private PhotoView photoView;
            private AnimationDrawable loadingAnimation;

            public ImageLoadListener(ImageView imageView, SimpleDraweeView draweeView, Uri uri, PhotoView photoView) {
                this.imageView = imageView;
                this.draweeView = draweeView;
                this.uri = uri;
                this.photoView = photoView;
                // The loading view's drawable must be an AnimationDrawable, or this cast throws.
                // It starts only when the view is VISIBLE (0).
                this.loadingAnimation = (AnimationDrawable) imageView.getDrawable();
                if (this.imageView.getVisibility() == 0) {
                    this.loadingAnimation.start();
                }
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // Whichever image ends up set as final, the loading animation stops and its view
                // is hidden.
                this.loadingAnimation.stop();
                this.imageView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                this.loadingAnimation.stop();
                this.imageView.setVisibility(View.GONE);
                // Retry with the low-resolution image
                ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(this.uri);
                // The retry uses the same half-screen resize and postprocessor but sets no
                // low-resolution request and no listener, so a second failure triggers no further
                // retry.
                builder.setResizeOptions(new ResizeOptions(BaseApplication.phoneInfo.screenW / 2, BaseApplication.phoneInfo.screenH / 2));
                builder.setPostprocessor(new ScaledBitmapPostprocessor(this.photoView, this.draweeView, this.imageView));
                ImageRequest request = builder.build();
                PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
                controller.setImageRequest(request);
                controller.setOldController(this.draweeView.getController());
                AbstractDraweeController draweeController = controller.build();
                this.draweeView.setController(draweeController);
            }
        }

        class ScaledBitmapPostprocessor extends BasePostprocessor {
            private PhotoView photoView;
            private SimpleDraweeView draweeView;
            private ImageView imageView;

            public ScaledBitmapPostprocessor(PhotoView photoView, SimpleDraweeView draweeView, ImageView imageView) {
                this.photoView = photoView;
                this.draweeView = draweeView;
                this.imageView = imageView;
            }

            @Override
            public String getName() {
                return "redMeshPostprocessor";
            }

            @Override
            public void process(Bitmap bitmap) {
                // The target is two thirds of the screen, with the division done first: a
                // 1080x1920 screen gives 720x1280.
                int targetWidth = (BaseApplication.phoneInfo.screenW / 3) * 2;
                int targetHeight = (BaseApplication.phoneInfo.screenH / 3) * 2;
                // When either source side exceeds maxTextureSize, the target for the longer side
                // becomes maxTextureSize. For example, a 5000x3000 bitmap with a limit of 4096
                // gets targetWidth 4096 while targetHeight stays at 1280.
                if (bitmap.getWidth() > BaseApplication.phoneInfo.maxTextureSize || bitmap.getHeight() > BaseApplication.phoneInfo.maxTextureSize) {
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        targetWidth = BaseApplication.phoneInfo.maxTextureSize;
                    } else {
                        targetHeight = BaseApplication.phoneInfo.maxTextureSize;
                    }
                }
                // The scaled bitmap is not drawn here. It travels with the three views in a
                // message to the handler under the keys pimg, bitmap, simg and limg.
                Bitmap destBitmap = BitmapDecoder.scaleBitmap(bitmap, targetWidth, targetHeight);
                // ConcurrentHashMap rejects null values, so the scaled bitmap and all three views
                // must be non-null, or put throws.
                ConcurrentHashMap<String, Object> hashMap = new ConcurrentHashMap<>();
                hashMap.put("pimg", this.photoView);
                hashMap.put("bitmap", destBitmap);
                hashMap.put("simg", this.draweeView);
                hashMap.put("limg", this.imageView);
                PhotoPagerAdapter.this.handler.obtainMessage(100, hashMap).sendToTarget();
            }
        }
    }
}
