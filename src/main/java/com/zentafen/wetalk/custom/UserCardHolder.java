/*
 * Holds the views of one user card inflated from a layout and fills them from data. bindUser sets
 * the name, gender icon, VIP mark, location, age and temperament. bindCounts sets the count text
 * and hides the count rows at zero, and bindVideo stores the video url and wires up playback.
 * Video state is shared with the package's listeners: PlayClickListener reads videoUrl and the
 * progress and tip views, and VideoPlaybackListener resets playButton when playback completes. The
 * TextureVideoView created during setup can be null, and bindVideo, toggleVideo and
 * PlayClickListener check for that.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.VideoDownloader2;

public class UserCardHolder {

    //上下文
    public Context context;
    //主页面
    public View itemView;
    public TextView ageText;
    public TextView temperamentText;
    private ImageView sexIcon;
    public ImageView badgeIcon;
    public TextView nameText;
    private TextView locationText;
    public TextView distanceText;
    public ImageView vipIcon;
    public SimpleDraweeView avatarView;
    public ImageView moreIcon;
    private ImageView genderIcon;
    public SimpleDraweeView coverView;
    public TextView titleText;
    private TextView contentText;
    public LinearLayout actionBar;
    public RelativeLayout headerLayout;
    public SimpleDraweeView photoView;
    public LinearLayout likeLayout;
    public LinearLayout commentLayout;
    public TextView timeText;
    public RelativeLayout photoLayout;
    public RelativeLayout videoLayout;
    private View divider;
    public RelativeLayout bottomLayout;
    public SimpleDraweeView thumbView;
    public HorizontalListView photoList;
    public TextView descText;
    private LinearLayout likeCountLayout;
    private LinearLayout commentCountLayout;
    public TextView followText;
    public TextView commentCountText;
    public TextView shareText;
    public ImageView shareIcon;
    //视频播放控件
    public TextView videoTipText;
    public ProgressBar progressBar;
    /**
     * Null when TextureVideoView cannot be constructed. It stays GONE until the first play, which
     * PlayClickListener reads as not yet loaded.
     */
    public TextureVideoView videoView = null;
    public Button playButton;
    public VideoDownloader2 videoHelper;
    /**
     * Set by bindVideo and read by PlayClickListener to build the VideoLoader.
     */
    String videoUrl;

    public UserCardHolder(Context context) {
        // Inflated with no parent, so the root's layout attributes are not resolved against a
        // parent here.
        this.itemView = LayoutInflater.from(context).inflate(
                R.layout.member_detail_userinfo_new333, null);
        this.context = context;
        initViews();
    }

    private void initViews() {
        ageText = (TextView) itemView.findViewById(R.id.age);
        temperamentText = (TextView) itemView.findViewById(R.id.temperament);
        sexIcon = (ImageView) itemView.findViewById(R.id.icon_gender);
        badgeIcon = (ImageView) itemView.findViewById(R.id.icon_badge);

        nameText = (TextView) itemView.findViewById(R.id.tv_name);
        locationText = (TextView) itemView.findViewById(R.id.tv_location);
        distanceText = (TextView) itemView.findViewById(R.id.distance);

        vipIcon = (ImageView) itemView.findViewById(R.id.iv_vip);
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.profile_image);
        moreIcon = (ImageView) itemView.findViewById(R.id.more_icon);
        genderIcon = (ImageView) itemView.findViewById(R.id.gender);
        coverView = (SimpleDraweeView) itemView.findViewById(R.id.cover_pic);
        titleText = (TextView) itemView.findViewById(R.id.title);
        contentText = (TextView) itemView.findViewById(R.id.content);
        actionBar = (LinearLayout) itemView.findViewById(R.id.status_header_bar);

        headerLayout = (RelativeLayout) itemView.findViewById(R.id.layout_header);
        photoView = (SimpleDraweeView) itemView.findViewById(R.id.photo);

        likeLayout = (LinearLayout) itemView.findViewById(R.id.like_layout);
        commentLayout = (LinearLayout) itemView.findViewById(R.id.comment_layout);
        timeText = (TextView) itemView.findViewById(R.id.time);

        photoLayout = (RelativeLayout) itemView.findViewById(R.id.layout_topic_pic_list);
        videoLayout = (RelativeLayout) itemView.findViewById(R.id.layout_topic_video);
        divider = (View) itemView.findViewById(R.id.divider);
        bottomLayout = (RelativeLayout) itemView.findViewById(R.id.bottom_bar2);
        thumbView = (SimpleDraweeView) itemView.findViewById(R.id.thumnail_iv);
        photoList = (HorizontalListView) itemView.findViewById(R.id.lv_topic_pic_list);
        descText = (TextView) itemView.findViewById(R.id.tv_description2);
        // LinkMovementMethod lets clickable spans in these two text views receive taps.
        descText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        likeCountLayout = (LinearLayout) itemView.findViewById(R.id.rl_like);
        commentCountLayout = (LinearLayout) itemView.findViewById(R.id.rl_comment);
        followText = (TextView) itemView.findViewById(R.id.tv_follow);
        commentCountText = (TextView) itemView.findViewById(R.id.tv_dynamic_comment_count);
        shareText = (TextView) itemView.findViewById(R.id.tv_share);
        shareIcon = (ImageView) itemView.findViewById(R.id.iv_share);

        RelativeLayout videoContnet = (RelativeLayout) itemView.findViewById(R.id.video_content);
        // The container is hidden first, then shown inside the try before the video view is built.
        // It therefore stays visible even when construction throws and videoView stays null.
        videoContnet.setVisibility(View.GONE);

        try {

            videoContnet.setVisibility(View.VISIBLE);
            videoView = new TextureVideoView(context);
            videoContnet.addView(videoView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            videoView.setVisibility(View.GONE);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
        playButton = (Button) itemView.findViewById(R.id.btn_play);
        videoTipText = (TextView) itemView.findViewById(R.id.tip_view);
        progressBar = (ProgressBar) itemView.findViewById(R.id.video_progress);
    }

    /**
     * Pauses playback and shows the play button when the video is playing; otherwise hides the
     * button and starts playback. Does nothing when there is no videoView.
     */
    final void toggleVideo() {
        if (this.videoView != null) {
            if (this.videoView.isPlaying()) {
                this.videoView.pause();
                playButton.setVisibility(View.VISIBLE);
            } else {
                playButton.setVisibility(View.GONE);
                this.videoView.start();
            }

        }
    }

    /**
     * BaseApplication.currentUser must be non-null, because its id is read to decide whether to
     * hide the follow text.
     */
    public void bindUser(User user) {
        nameText.setText(user.getName());
        // Sex 0 selects the female icon and any other value selects the male one; genderIcon is
        // hidden in both cases.
        if (user.getSex() == 0) {
            genderIcon.setVisibility(View.GONE);
            sexIcon.setImageResource(R.drawable.icon_female_small);
        } else {
            genderIcon.setVisibility(View.GONE);
            sexIcon.setImageResource(R.drawable.icon_male_small);
        }

        // The ids are compared as doubles; when they match, the follow text is hidden.
        if (user.getUserId().doubleValue() == BaseApplication.currentUser.getUserId().doubleValue()) {
            this.followText.setVisibility(View.GONE);
        }

        // A null or zero VIP level hides the icon; any other level shows the same small VIP
        // background.
        if (user.getVipLevel() == null || user.getVipLevel() == 0) {
            vipIcon.setVisibility(View.GONE);
        } else {
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setBackgroundResource(R.drawable.vip_small_new);
        }

        String city = user.getLocCity();
        String province = user.getLocProvince();
        locationText.setText(CommonUtils.joinWithSpace(province, city));

        ageText.setText(user.getAge() + "");

        if (null == user.getTemperament() || user.getTemperament() == 0) {
            temperamentText.setText("");
            divider.setVisibility(View.GONE);
        } else {
            // The temperament value is used directly as an index into
            // BaseApplication.optionValues, so it must lie within that array; for example, 3 reads
            // optionValues[3].
            temperamentText.setText(BaseApplication.optionValues[user.getTemperament()]);
        }
    }

    /**
     * Formats the count into the dynamic_think string resource and also shows it as plain text.
     * Both count rows are hidden when the count is 0 and shown for any other value, e.g. 5 shows
     * both.
     */
    public void bindCounts(int counts) {
        contentText.setText(String.format(context.getString(R.string.dynamic_think), counts));
        this.commentCountText.setText(counts + "");

        if (counts == 0) {
            commentCountLayout.setVisibility(View.GONE);
            likeCountLayout.setVisibility(View.GONE);
        } else {
            commentCountLayout.setVisibility(View.VISIBLE);
            likeCountLayout.setVisibility(View.VISIBLE);
        }
    }

    public void bindVideo(String url, int position) {
        this.videoUrl = url;
        this.playButton.setVisibility(View.VISIBLE);
        if (this.videoView != null) {
            // The video's height is set to the screen width from BaseApplication.phoneInfo, with
            // the picture anchored to the top.
            this.videoView.getLayoutParams().height = BaseApplication.phoneInfo.screenW;
            this.videoView.setScaleType(TextureVideoView.ScaleType.TOP);
            this.videoView.setListener(new VideoPlaybackListener(this));
        }
        // A new PlayClickListener is attached on each bind, so the position it appends to the
        // VideoLoader's second argument matches this call.
        this.playButton.setOnClickListener(new PlayClickListener(this, position));
        if (this.videoView != null) {
            this.videoView.setOnClickListener(new VideoToggleClickListener(this));
        }
    }
}
