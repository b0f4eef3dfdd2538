/*
 * Shows one person's videos as pages of a vertical pager, with that person's profile and chat,
 * call and menu actions laid over them. onCreate sets things up in a fixed order: views first,
 * then the "video_data" extra, then the profile text, the pager adapter and finally the player. A
 * single VideoView is created once and moved into whichever page playVideoAt is given, so only one
 * page plays at a time. The first play is posted to the pager so its page views exist by then. The
 * lifecycle callbacks pause, resume and finally release that same player.
 */
package com.zentafen.wetalk.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.harbour.video.player.VideoView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.VideoList;
import com.zentafen.wetalk.custom.VerticalViewPager;
import com.zentafen.wetalk.utils.VideoController;
import com.zentafen.wetalk.view.adapter.VideoPagerAdapter;

import io.rong.imkit.RongIM;

import java.util.List;

public class VideoActivity extends WetalkBaseActivity implements View.OnClickListener {

    private VerticalViewPager pager;

    /**
     * Main-looper handler used only to post the delayed "not open yet" toast from the more menu.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The one player instance shared by every page; playVideoAt detaches it from the old page and
     * attaches it to the new one.
     */
    private VideoView videoView;
    private VideoController videoController;

    private VideoList.PersonsBean person;
    private List<String> videoUrls;

    private SimpleDraweeView avatarView;
    private TextView nicknameView;
    private TextView ageView;
    private TextView signatureView;

    /**
     * Picks the VIP prompt text by source: 0 is chat (text), 1 is call or audio (phone), and any
     * other value falls through to the video text.
     */
    private void showVipDialog(int fromWhere) {
        String desc;
        switch (fromWhere) {
            case 0:
                desc = getString(R.string.user_vip_desc_text);
                break;
            case 1:
                desc = getString(R.string.user_vip_desc_phone);
                break;
            default:
                desc = getString(R.string.user_vip_desc_video);
                break;
        }

        // 显示VIP对话框
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setMessage(desc);
        fragment.setIcon(R.mipmap.user_vip_dialog);
        fragment.setRightButton(getString(R.string.want_vip),
                (dialog, view) ->
                        jump(VipCenterActivity.class, "is_show_free_desc", "no")
        );
        fragment.setLeftButton(getString(R.string.hiden), (dialog, view) -> {
        });

        fragment.show(getSupportFragmentManager(), "uservip");
    }

    /**
     * Scans only the page views the pager currently holds as children, matching each by the
     * position stored in its PageHolder tag, so a position with no live child plays nothing. Every
     * child must carry a PageHolder tag or the cast fails.
     */
    final void playVideoAt(int position) {
        int parent = pager.getChildCount();
        for (int i = 0; i < parent; i++) {
            View child = pager.getChildAt(i);
            VideoPagerAdapter.PageHolder tag = (VideoPagerAdapter.PageHolder) child.getTag();
            if (tag.position == position) {
                // 停止播放
                videoView.release();

                // A view can have only one parent, so the player is removed from its previous
                // FrameLayout before addView, which would otherwise throw IllegalStateException.
                ViewParent parent1 = videoView.getParent();
                if (parent1 instanceof FrameLayout) {
                    FrameLayout view = (FrameLayout) parent1;
                    view.removeView(videoView);
                }

                String videoUrl = videoUrls.get(position);
                videoView.setUrl(videoUrl);

                videoController.addControlView(tag.coverImage, true);
                // Index 0 puts the player beneath the container's other children, so views added
                // later in that container are drawn on top of it.
                tag.container.addView(videoView, 0);

                // 开始播放
                videoView.start();
            }
        }
    }

    /**
     * Requires the "video_data" extra; if it is missing, person is null and getVideoUrls throws
     * here.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        person = (VideoList.PersonsBean) intent.getSerializableExtra("video_data");
        videoUrls = person.getVideoUrls();
    }

    /**
     * Looping makes each page's clip restart until the user swipes away.
     */
    private void initPlayer() {
        videoView = new VideoView<>(this);
        videoView.setLooping(true);
        videoView.setBackgroundResource(R.color.text_black);
        videoView.setScreenScaleType(5);
        videoController = new VideoController(this);
        videoView.setVideoController(videoController);
    }

    /**
     * The adapter gets the same URL list that playVideoAt indexes by page position, so page N
     * plays videoUrls.get(N).
     */
    private void initPager() {
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        VideoPagerAdapter adapter = new VideoPagerAdapter(videoUrls);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new VideoPageChangeListener(VideoActivity.this));
    }

    /**
     * Nickname and signature keep their layout defaults when empty; age is always written, turned
     * into text by string concatenation.
     */
    private void bindPersonInfo() {
        if (person != null) {
            if (!TextUtils.isEmpty(person.getNickname())) {
                nicknameView.setText(person.getNickname());
            }
            ageView.setText(person.getAge() + "");
            avatarView.setImageURI(person.getHeadImg());
            if (!TextUtils.isEmpty(person.getSignature())) {
                signatureView.setText(person.getSignature() + "");
            }
        }
    }

    /**
     * 初始化 界面
     */
    private void initView() {
        avatarView = (SimpleDraweeView) findViewById(R.id.avatar_view);
        nicknameView = (TextView) findViewById(R.id.nickname_view);
        ageView = (TextView) findViewById(R.id.age_view);
        signatureView = (TextView) findViewById(R.id.signature_view);
        ImageView backView = (ImageView) findViewById(R.id.back_view);
        ImageView moreView = (ImageView) findViewById(R.id.more_view);
        ImageView chatView = (ImageView) findViewById(R.id.chat_view);
        ImageView callView = (ImageView) findViewById(R.id.call_view);
        ImageView audioView = (ImageView) findViewById(R.id.audio_view);

        chatView.setOnClickListener(this);
        callView.setOnClickListener(this);
        audioView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        backView.setOnClickListener(this);
        moreView.setOnClickListener(this);

        pager = (VerticalViewPager) findViewById(R.id.pager);
    }

    /**
     * 显示 更多 菜单
     */
    private void showMoreMenu() {
        final Dialog dialog = new Dialog(this, R.style.register_mediaDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.video_more_menu, null, false);
        dialog.setContentView(contentView);
        // The params are read after setContentView because a view inflated with a null root has no
        // layout params until it is attached.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.pickphotodialog_anim_style);
        dialog.show();

        LinearLayout containerView = (LinearLayout) contentView.findViewById(R.id.container);
        int childCount = containerView.getChildCount();
        // Holds the item count for the click lambdas: the last item (childIndex + 1 == count)
        // shows no toast. With 3 items, indexes 0 and 1 toast and index 2 does not.
        int mchildCount = childCount;
        for (int i = 0; i < childCount; i++) {
            final int childIndex = i;
            View childView = containerView.getChildAt(i);
            childView.setOnClickListener(v -> {
                // Toast Delay
                mHandler.postDelayed(() -> {
                    if (mchildCount != childIndex + 1) {
                        Toast.makeText(BaseApplication.getInstance(),
                                R.string.function_not_open_yet, Toast.LENGTH_SHORT).show();
                    }
                }, 1000);
                dialog.dismiss();
            });
        }
    }

    /**
     * Must run before setContentView in onCreate. Below Lollipop it does nothing.
     */
    protected void setupTransparentStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        View decorView = getWindow().getDecorView();
        // Keeps the default insets but zeroes the top inset, so content draws under the status bar
        // while left, right and bottom padding stay as the system set them.
        decorView.setOnApplyWindowInsetsListener((v, insets) -> {
            WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
            return defaultInsets.replaceSystemWindowInsets(
                    defaultInsets.getSystemWindowInsetLeft(),
                    0,
                    defaultInsets.getSystemWindowInsetRight(),
                    defaultInsets.getSystemWindowInsetBottom());
        });
        // Asks the decor view to dispatch insets again so the listener applies right away.
        android.support.v4.view.ViewCompat.requestApplyInsets(decorView);

        getWindow().setStatusBarColor(
                ContextCompat.getColor(this, android.R.color.transparent));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_view:
                // Chat needs VIP status; non-VIP users get the text prompt and the chat is never
                // opened.
                if (!BaseApplication.isVip()) {
                    showVipDialog(0);
                    return;
                }
                // 开始聊天
                if (person != null && person.getUserId() != 0) {
                    // Starts a private chat with the user id sent as a string and the nickname as
                    // its title; an id of 0 is skipped.
                    RongIM.getInstance().startPrivateChat(this, person.getUserId() + "", person.getNickname());
                }
                break;
            case R.id.call_view:
                showVipDialog(1);
                break;
            case R.id.audio_view:
                showVipDialog(1);
                break;
            case R.id.back_view:
                finish();
                break;
            case R.id.more_view:
                showMoreMenu();
                break;
            case R.id.avatar_view:
                Intent intent = new Intent(VideoActivity.this, MovingDetailsActivityWeTalk.class);
                // Sends the profile user id as a long extra "user_id"; here person must be
                // non-null.
                intent.putExtra("user_id", Long.parseLong(person.getUserId() + ""));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 透明状态栏
        setupTransparentStatusBar();

        // Layout must be set before initView looks up its views.
        setContentView(R.layout.activity_video);

        // UI控件初始化
        initView();
        // 加载Intent 传过来的数据
        loadIntentData();
        // bind Person info
        bindPersonInfo();
        // Pager adapter
        initPager();
        // 视频播放控件
        initPlayer();

        pager.setCurrentItem(0);
        // Posting delays the first play until the pager has laid out its page views; called
        // directly, playVideoAt would find no child tagged with position 0.
        pager.post(() -> playVideoAt(0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }
    }
}
