/*
 * Shows the logged-in user's own profile page. onCreate seeds personalHome with the cached
 * BaseApplication.currentUser, looks up and sizes the views, binds clicks and draws once through
 * refreshHomeData. Each onResume requests the person detail; successHC replaces personalHome with
 * the parsed response, copies the session fields from the cached user onto it, stores it as
 * currentUser and redraws. Results from the photo screen and the gift screen patch personalHome
 * and redraw. initView must run before bindClickListeners and refreshHomeData, because both
 * dereference the view fields it fills.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.PersonalHome;
import com.zentafen.wetalk.bean.Pic;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.StatusBarUtils;

import core.net.http.ApiResponse;
import common.image.ImageLoadRequest;
import common.util.Logger;
import common.util.Preferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 我的主页
 */

public class MineHomeInfoActivity extends WetalkBaseActivity implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult for the photo/video screen and matched in
     * onActivityResult.
     */
    private static final int REQUEST_PHOTO = 1;
    /**
     * Request code matched in onActivityResult for a result carrying "gifts" and "giftsNo" extras.
     */
    private static final int REQUEST_GIFT = 2;
    private TextView heightWeightText;
    private RelativeLayout heightWeightLayout;

    private TextView auditText, userIdText;

    private TextView constellationText;

    private TextView addressText;
    private TextView ageText;
    private ImageView sexIcon, vipIcon;

    private TextView followsCountText;
    private TextView fansCountText;
    private TextView nameText;
    private SimpleDraweeView avatarImage;
    private ImageView picImage1, picImage2, picImage3;
    private ImageView videoBadge1, videoBadge2, videoBadge3;


    private LinearLayout backLayout;
    private LinearLayout photoLayout;
    private LinearLayout picsLayout;
    private RelativeLayout noPicsLayout;
    private RelativeLayout emotionalLayout;
    private TextView emotionalStateText;
    private RelativeLayout emotionalStateLayout;
    private RelativeLayout locationLayout;
    private TextView locationText;
    private RelativeLayout hobbyLayout;

    private RelativeLayout jobLayout;
    private TextView jobText;
    private TextView hobbyText;
    private RelativeLayout dateAddressLayout;
    private TextView dateAddressText;

    private LinearLayout themeLayout;
    private ImageView themeImage;
    private TextView themeTitleText, themeAddressText;

    private LinearLayout dynamicLayout;
    private SimpleDraweeView dynamicImage;
    private TextView dynamicContentText;
    private TextView dynamicTimeText;
    private LinearLayout giftLayout;
    private RelativeLayout giftArea;
    private TextView giftCountText;
    private TextView editDetailsText;
    private RelativeLayout trendsLayout;
    private ImageView giftImage1, giftImage2, giftImage3;

    /**
     * Model that refreshHomeData draws from. It starts empty and gets the cached user in onCreate
     * and onRestart. successHC replaces the whole object, so changes made to the old instance are
     * lost.
     */
    public PersonalHome personalHome = new PersonalHome();


    /**
     * Fills the detail rows from u, except age and the sex icon, which are read from
     * BaseApplication.currentUser. A present field makes its row visible and sets its text. An
     * absent field only writes "-" and leaves the row visibility as it was.
     */
    private void fillUserInfo(User u) {
        // 身高体重&位置&职业&爱好&约会地点
        ageText.setText(BaseApplication.currentUser.getAge() + "");
        // Sex 0 selects the male icon and any other value the female one; intValue() requires sex
        // to be non-null.
        if (BaseApplication.currentUser.getSex().intValue() == 0) {
            sexIcon.setImageResource(R.mipmap.male);
        } else {
            sexIcon.setImageResource(R.mipmap.female);
        }
        // The label text is always set, but the label is shown only when personaldata_audit equals
        // 1, a flag that successHC copies from the response's user object.
        auditText.setText("(" + getString(R.string.audited_less) + ")");
        if (personalHome.getPersonaldata_audit() == 1) {
            auditText.setVisibility(View.VISIBLE);
        } else {
            auditText.setVisibility(View.GONE);
        }


        emotionalLayout.setVisibility(View.VISIBLE);
        // 情感状态
        if (u.getEmotionalState() != null) {
            emotionalStateLayout.setVisibility(View.VISIBLE);
            // Only codes 1 and 2 have labels; any other code shows "-".
            switch (u.getEmotionalState().intValue()) {
                case 1:
                    emotionalStateText.setText(R.string.Being_in_love);
                    break;
                case 2:
                    emotionalStateText.setText(R.string.ready_to_fall_in_love);
                    break;
                default:
                    emotionalStateText.setText("-");
            }
        } else {
            emotionalStateText.setText("-");
        }
        // 身高/体重
        if (u.getHeight() != null && u.getWeight() != null) {
            heightWeightLayout.setVisibility(View.VISIBLE);
            heightWeightText.setText(new StringBuilder().append(getString(R.string.height)).append(u.getHeight()).append("cm ").append(getString(R.string.weight)).append(u.getWeight()).append("kg").toString());
        } else {
            heightWeightText.setText("-");
        }
        // 职业
        if (!TextUtils.isEmpty(u.getJob())) {
            jobLayout.setVisibility(View.VISIBLE);
            jobText.setText(u.getJob());
        } else {
            jobText.setText("-");
        }

        // 位置
        if (!TextUtils.isEmpty(u.getProvince()) && !TextUtils.isEmpty(u.getCity())) {
            locationLayout.setVisibility(View.GONE);
            locationText.setText(new StringBuilder().append(u.getProvince()).append("-").append(u.getCity()));
        } else {
            locationLayout.setVisibility(View.GONE);
            locationText.setText("-");
        }
        // 兴趣爱好
        if (!TextUtils.isEmpty(u.getHobby())) {
            hobbyLayout.setVisibility(View.VISIBLE);
            hobbyText.setText(u.getHobby());
        } else {
            hobbyText.setText("-");
        }

        // 约会地点
        if (!TextUtils.isEmpty(u.getDateAddress())) {
            dateAddressLayout.setVisibility(View.VISIBLE);

            dateAddressText.setText(u.getDateAddress());
        } else {
            dateAddressText.setText("-");

        }

    }

    /**
     * For each month index 0–11, the day of the month from which a date takes the next entry of
     * the constellation array instead of entry m-1.
     */
    private static final int[] constellationDays = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * Parses birthday as yyyy-MM-dd and reads month m (1–12) and day d. It returns entry m-1 when
     * d is below constellationDays[m-1], otherwise entry m. For example, "1990-03-15" gives m=3
     * and d=15; 15<21, so index 2. "1990-03-25" gives index 3. December days from the 22nd on read
     * index 12. Unparseable input prints the stack trace and returns "".
     */
    public static String getConstellation(String birthday) {
        String[] constellationArr = BaseApplication.getInstance().getResources().getStringArray(R.array.constellation_array);
        SimpleDateFormat format1 = new SimpleDateFormat("M");
        SimpleDateFormat format2 = new SimpleDateFormat("d");
        SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = format3.parse(birthday);
            int m = Integer.valueOf(format1.format(date));
            int d = Integer.valueOf(format2.format(date));
            return d < constellationDays[m - 1] ? constellationArr[m - 1] : constellationArr[m];
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Routes clicks on these views to onClick, which switches on the view id; calling this before
     * initView would dereference null fields.
     */
    private void bindClickListeners() {
        this.avatarImage.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
        this.editDetailsText.setOnClickListener(this);
        this.photoLayout.setOnClickListener(this);
        this.themeLayout.setOnClickListener(this);
        this.dynamicLayout.setOnClickListener(this);
        this.giftArea.setOnClickListener(this);
        this.picsLayout.setOnClickListener(this);
        this.trendsLayout.setOnClickListener(this);
    }

    /**
     * Binds every view field from fragment_mine_2, so it must follow setContentView. It also sizes
     * the photo tiles from the screen width and applies the initial gift-area visibility.
     */
    private void initView() {
        this.backLayout = (LinearLayout) findViewById(R.id.layout_back);  //返回
        this.ageText = (TextView) findViewById(R.id.me_user_age);  //年龄
        this.sexIcon = (ImageView) findViewById(R.id.me_user_sex);  //性别
        this.fansCountText = (TextView) findViewById(R.id.me_fans_number);  //被喜欢数
        this.followsCountText = (TextView) findViewById(R.id.me_follow_number);  //喜欢数
        this.nameText = (TextView) findViewById(R.id.me_name);  //用户名
        this.vipIcon = (ImageView) findViewById(R.id.me_isvip);  //是否vip
        this.constellationText = (TextView) findViewById(R.id.me_constellation);  //星座
        this.editDetailsText = (TextView) findViewById(R.id.me_information);  //编辑资料
        this.avatarImage = (SimpleDraweeView) findViewById(R.id.me_img);  //头像
        this.trendsLayout = (RelativeLayout) findViewById(R.id.so_much_trends);  //更多动态
        this.picImage1 = (ImageView) findViewById(R.id.picture_image1);  //图片1
        this.picImage2 = (ImageView) findViewById(R.id.picture_image2);
        this.picImage3 = (ImageView) findViewById(R.id.picture_image3);
        this.videoBadge1 = (ImageView) findViewById(R.id.picture_video_mark1);  //视频小标志1
        this.videoBadge2 = (ImageView) findViewById(R.id.picture_video_mark2);
        this.videoBadge3 = (ImageView) findViewById(R.id.picture_video_mark3);
        this.photoLayout = (LinearLayout) findViewById(R.id.me_take_pictures);  //拍摄
        this.noPicsLayout = (RelativeLayout) findViewById(R.id.me_picture_layout);  //当无图片时
        this.auditText = (TextView) findViewById(R.id.me_audit);  ///审核中

        this.userIdText = (TextView) findViewById(R.id.me_user_id);  //user_id

        this.emotionalLayout = (RelativeLayout) findViewById(R.id.me_emotional_layout);  //情感状态项
        this.emotionalStateText = (TextView) findViewById(R.id.me_emotional_state);  //情感状态

        this.emotionalStateLayout = (RelativeLayout) findViewById(R.id.me_emotional_state_layout);  //有情感状态
        this.heightWeightText = (TextView) findViewById(R.id.me_height_weight);  //身高/体重
        this.heightWeightLayout = (RelativeLayout) findViewById(R.id.me_height_weight_layout);  ///有身高/体重
        this.jobText = (TextView) findViewById(R.id.job_neme);  //工作
        this.jobLayout = (RelativeLayout) findViewById(R.id.me_job);  //有工作
        this.locationText = (TextView) findViewById(R.id.me_location_name);  //位置
        this.locationLayout = (RelativeLayout) findViewById(R.id.me_location);  //有位置
        this.hobbyText = (TextView) findViewById(R.id.me_hobbytext);  //兴趣爱好
        this.hobbyLayout = (RelativeLayout) findViewById(R.id.me_hobby_layout);  //有兴趣爱好
        this.dateAddressText = (TextView) findViewById(R.id.date_address_text);  //约会地址
        this.dateAddressLayout = (RelativeLayout) findViewById(R.id.date_address_layout);  //有约会地址

        this.themeImage = (ImageView) findViewById(R.id.theme_img);  //主题图片
        this.themeTitleText = (TextView) findViewById(R.id.theme_title);  //主题名称
        this.themeAddressText = (TextView) findViewById(R.id.where_to_go_address);  //去哪
        this.themeLayout = (LinearLayout) findViewById(R.id.where_to_go);  //去哪

        this.dynamicImage = (SimpleDraweeView) findViewById(R.id.meets_img);  //动态图片
        this.dynamicContentText = (TextView) findViewById(R.id.meets_content);  //动态文字
        this.dynamicTimeText = (TextView) findViewById(R.id.meets_time);  //动态时间
        this.dynamicLayout = (LinearLayout) findViewById(R.id.meets_maomao);  //动态

        this.giftCountText = (TextView) findViewById(R.id.me_our_gift_number);  //礼物数量

        this.giftImage1 = (ImageView) findViewById(R.id.me_our_gifts_image1);  //礼物图片1
        this.giftImage2 = (ImageView) findViewById(R.id.me_our_gifts_image2);
        this.giftImage3 = (ImageView) findViewById(R.id.me_our_gifts_image3);
        this.giftLayout = (LinearLayout) findViewById(R.id.me_their_gifts);
        this.giftArea = (RelativeLayout) findViewById(R.id.layout_we_gift);  //礼物区域

        this.addressText = (TextView) findViewById(R.id.me_town_name);  //城镇名
        this.picsLayout = (LinearLayout) findViewById(R.id.me_photo_layout);
        // Tile height is the screen width minus 94dp, split three ways. Example: a 1080px screen
        // at density 3 gives 94dp = 282px, and (1080-282)/3 = 266px for both the capture button
        // and the empty-photos block.
        int my_width = dpToPx(this, 94);
        int item_width = (getWindowManager().getDefaultDisplay().getWidth() - my_width) / 3;
        this.photoLayout.getLayoutParams().height = item_width;
        this.noPicsLayout.getLayoutParams().height = item_width;

        // The gift area is hidden whenever BaseApplication.isPresentOpen() returns true and shown
        // otherwise; refreshHomeData reapplies the same rule.
        giftArea.setVisibility(BaseApplication.isPresentOpen()?View.GONE: View.VISIBLE);
    }

    /**
     * Converts dp to pixels, rounding to nearest by adding 0.5 before the int cast. Example: 94dp
     * at density 2.75 gives 258.5+0.5 = 259.
     */
    public int dpToPx(Context context, float f) {
        return (int) (f * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Redraws the whole page from personalHome and does nothing when the model or its user is
     * null. It runs after creation, restart, activity results and every server response, so it
     * resets each visibility it depends on. Any exception in the gift, dynamic, theme or picture
     * sections is caught and printed, and that section is left partly drawn.
     */
    void refreshHomeData() {
        if (personalHome == null || personalHome.getUser() == null)
            return;

        fillUserInfo(personalHome.getUser());
        // The avatar is loaded by the drawee view from the user's head URL after passing it
        // through CommonUtils.ensureHttpUrl.
        avatarImage.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(personalHome.getUser().getHeadUrl())));  //头像
        nameText.setText(personalHome.getUser().getName());  //用户名
        // The VIP badge shows for any non-null, nonzero level.
        if (personalHome.getUser().getVipLevel() != null && personalHome.getUser().getVipLevel() != 0) {
            vipIcon.setVisibility(View.VISIBLE);  //是否显示vip
            vipIcon.setImageResource(R.mipmap.vip_icon1);
        } else {
            vipIcon.setVisibility(View.GONE);

        }

        if (!TextUtils.isEmpty(personalHome.getUser().getBirthday())) {
            constellationText.setText(getConstellation(personalHome.getUser().getBirthday()));   //星座
        } else {
            constellationText.setText("");

        }

        fansCountText.setText(personalHome.getUser().getFansNo() + "");  //被喜欢数
        followsCountText.setText(personalHome.getUser().getFollowsNo() + "");  //喜欢数
        try {

            personalHome.getDateNoAll();

            // With no gift count, or a count of 0, the empty gifts layout follows the
            // isPresentOpen rule. Otherwise the count is shown and the three gift images are
            // hidden before being refilled.
            if (personalHome.getGiftNo() == null || personalHome.getGiftNo() == 0) {
                giftArea.setVisibility(BaseApplication.isPresentOpen()?View.GONE: View.VISIBLE);
                giftLayout.setVisibility(BaseApplication.isPresentOpen()?View.GONE: View.VISIBLE);
            } else {
                giftArea.setVisibility(BaseApplication.isPresentOpen()?View.GONE: View.VISIBLE);
                giftLayout.setVisibility(View.GONE);
                giftCountText.setText(personalHome.getGiftNo() + ""); //礼物数
                giftImage1.setVisibility(View.GONE);
                giftImage2.setVisibility(View.GONE);
                giftImage3.setVisibility(View.GONE);
                // Only the first three gift URLs are drawn. Each one's second argument is the URL
                // with the loop index appended, for example the URL followed by "1" for the second
                // gift.
                for (int i = 0; i < personalHome.getGiftImg().length; i++) {
                    int id = i;
                    if (id == 0) {
                        giftImage1.setVisibility(View.VISIBLE);  //礼物图片1
                        new ImageLoadRequest(personalHome.getGiftImg()[0], personalHome.getGiftImg()[0] + i, 1000).display(giftImage1, 200);
                    } else if (id == 1) {
                        giftImage2.setVisibility(View.VISIBLE);
                        new ImageLoadRequest(personalHome.getGiftImg()[1], personalHome.getGiftImg()[1] + i, 1000).display(giftImage2, 200);
                    } else if (id == 2) {
                        giftImage3.setVisibility(View.VISIBLE);
                        new ImageLoadRequest(personalHome.getGiftImg()[2], personalHome.getGiftImg()[2] + i, 1000).display(giftImage3, 200);
                    }
                }
            }


            if (personalHome.getDynamic() == null) {
                dynamicLayout.setVisibility(View.GONE);  //无动态
            } else {
                dynamicLayout.setVisibility(View.VISIBLE);  //有动态
                if (personalHome.getDynamic().getImg() != null) {
                    // The dynamic image is loaded only when present; when it is absent,
                    // dynamicImage keeps whatever it showed before.
                    new ImageLoadRequest(personalHome.getDynamic().getImg(), personalHome.getDynamic().getImg() + "situation", 1000).display(dynamicImage, 450);

                }
                // The content text may contain the token "@REPLACE_CONTENT@", which is replaced by
                // content_replace when that is non-null. For example, "liked @REPLACE_CONTENT@"
                // with "Tom" gives "liked Tom".
                if (personalHome.getDynamic().getContent_replace() != null) {
                    dynamicContentText.setText(personalHome.getDynamic().getContent().replace("@REPLACE_CONTENT@", personalHome.getDynamic().getContent_replace()));
                } else {
                    dynamicContentText.setText(personalHome.getDynamic().getContent());
                }
                dynamicTimeText.setText(personalHome.getDynamic().getCreateTime());

            }

            if (personalHome.getTheme() != null) {
                themeLayout.setVisibility(View.VISIBLE);
                themeAddressText.setText(personalHome.getTheme().getTheme_address());  //去哪
                themeTitleText.setText(personalHome.getTheme().getTheme_title());
                new ImageLoadRequest(personalHome.getTheme().getImg_url(), Integer.valueOf(200)).display(themeImage, 450);

            } else {
                themeLayout.setVisibility(View.GONE);  //没去哪
            }

            // getUser() is already known non-null from the early return. The date address is shown
            // after the dating-places label, or blanked.
            if (personalHome.getUser() != null && !TextUtils.isEmpty(personalHome.getUser().getDateAddress())) {
                addressText.setText(getString(R.string.my_dating_places) + personalHome.getUser().getDateAddress());
            } else {
                addressText.setText("");
            }

            // Badges and thumbnails are reset before filling, so a redraw with fewer pictures does
            // not keep badges or images from the previous one.
            videoBadge1.setVisibility(View.GONE);

            videoBadge2.setVisibility(View.GONE);
            videoBadge3.setVisibility(View.GONE);  //小标志都隐藏

            picImage1.setImageResource(R.mipmap.placeholder_avatar);
            picImage2.setImageResource(R.mipmap.placeholder_avatar);
            picImage3.setImageResource(R.mipmap.placeholder_avatar);

            // The first picture shows tiles 1 and 2, the second fills tile 2 and shows tile 3, and
            // the third fills tile 3. With n pictures, min(n+1, 3) tiles are visible, and a tile
            // after the last picture keeps the placeholder. One picture leaves tile 3 hidden, two
            // leave tile 3 as a placeholder, and pictures after the third are ignored.
            if (personalHome.getPics() != null && personalHome.getPics().size() > 0) {
                this.noPicsLayout.setVisibility(View.GONE);
                for (int i = 0; i < personalHome.getPics().size(); i++) {
                    int id = i;
                    if (id == 0) {
                        new ImageLoadRequest(personalHome.getPics().get(0).getImgUrl(), personalHome.getPics().get(i).getImgUrl() + "0").displayWithPlaceholder(picImage1, R.mipmap.placeholder_avatar, 200);
                        picImage1.setVisibility(View.VISIBLE);
                        picImage2.setVisibility(View.VISIBLE);
                        picImage3.setVisibility(View.GONE);
                        // Type 1 marks a video and turns on that tile's badge.
                        if (personalHome.getPics().get(0).getType() == 1) {
                            this.videoBadge1.setVisibility(View.VISIBLE);  //第一张是视频
                            this.videoBadge2.setVisibility(View.GONE);
                            this.videoBadge3.setVisibility(View.GONE);

                        }
                    } else if (id == 1) {
                        picImage3.setVisibility(View.VISIBLE);
                        new ImageLoadRequest(personalHome.getPics().get(1).getImgUrl(), personalHome.getPics().get(i).getImgUrl() + "1").displayWithPlaceholder(picImage2, R.mipmap.placeholder_avatar, 200);
                        if (personalHome.getPics().get(1).getType() == 1) {
                            this.videoBadge2.setVisibility(View.VISIBLE);  //第二张是视频

                        }
                    } else if (id == 2) {
                        new ImageLoadRequest(personalHome.getPics().get(2).getImgUrl(), personalHome.getPics().get(i).getImgUrl() + "2").displayWithPlaceholder(picImage3, R.mipmap.placeholder_avatar, 200);
                        if (personalHome.getPics().get(2).getType() == 1) {
                            this.videoBadge3.setVisibility(View.VISIBLE);//第三张是视频
                        }

                    }
                }
            } else {
                // With no pictures, the empty-photos block replaces all three tiles.
                this.noPicsLayout.setVisibility(View.VISIBLE);
                picImage1.setVisibility(View.GONE);
                picImage2.setVisibility(View.GONE);
                picImage3.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Non-OK results are ignored. For a photo result, the list holds every video (type 1) first
     * and then images (type 0) until the list reaches three. For example, 1 video and 4 images
     * give the video plus 2 images. Missing extras leave both arrays null, so the list is empty
     * and the no-pictures block shows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_PHOTO:
                List<Pic> pics = new ArrayList<>();
                String[] videos = null;
                String[] imgs = null;
                try {

                    videos = data.getExtras().getStringArray("videos");
                    imgs = data.getExtras().getStringArray("pics");
                } catch (Exception e) {
                }

                if (videos != null && videos.length > 0) {
                    for (int i = 0; i < videos.length; i++) {
                        Pic p = new Pic();
                        p.setType(1);
                        p.setImgUrl(videos[i]);
                        pics.add(p);
                    }
                }

                if (imgs != null && imgs.length > 0) {
                    for (int i = 0; i < imgs.length; i++) {
                        Pic p = new Pic();
                        p.setType(0);
                        p.setImgUrl(imgs[i]);
                        // The size check comes before the add and counts the videos too, so 3 or
                        // more videos leave no room for any image.
                        if (pics.size() >= 3) {
                            break;
                        }
                        pics.add(p);
                    }
                }
                personalHome.setPics(pics);
                refreshHomeData();
                break;
            case REQUEST_GIFT:
                // Unlike the photo case, this path has no try, so data and its extras must be
                // non-null. personalHome changes only when the gifts array is non-null.
                String[] gifts = data.getExtras().getStringArray("gifts");
                int giftNo = data.getExtras().getInt("giftsNo");
                if (gifts != null && personalHome != null) {
                    personalHome.setGiftImg(gifts);
                    personalHome.setGiftNo(giftNo);
                    refreshHomeData();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.so_much_trends:  //更多
                // Both trends entries write "DynamicMyself_userid". This one takes the id from
                // BaseApplication.getUserId(), and meets_maomao takes it from
                // currentUser.getUserId().
                Preferences.putLong("DynamicMyself_userid", BaseApplication.getUserId().longValue());
                jump(TrendsMyselfActivity.class);
                break;
            case R.id.me_information:
                //编辑个人资料
                jump(EditorPersonalDetailsActivity.class);
                break;
            case R.id.me_take_pictures:
                Preferences.putLong("videoAndPhoto_userId", BaseApplication.getUserId().longValue());
                // Opened for a result; its "videos" and "pics" extras are handled in the
                // REQUEST_PHOTO case of onActivityResult.
                startActivityForResult(new Intent(this, PhoneActivity.class), REQUEST_PHOTO);
                break;
            case R.id.meets_maomao:
                //遇见猫猫
                Preferences.putLong("DynamicMyself_userid", BaseApplication.currentUser.getUserId().longValue());
                jump(TrendsMyselfActivity.class);
                break;
            case R.id.me_img:
                //头像
                jump(EditorPersonalDetailsActivity.class);
                break;
            case R.id.where_to_go:
                //去哪
                jump(WantGoToActivity.class);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarStyle(this, true, R.color.windowBackground);
        setContentView(R.layout.fragment_mine_2);
        BaseApplication.lastUser = null;
        BaseApplication.goodsList = new Vector<>();
        if (BaseApplication.currentUser == null) {
            ActivityNavigator.startActivityIfLoggedIn(getThis(), MineHomeInfoActivity.class);
            finish();
            return;
        }
        this.personalHome.setUser(BaseApplication.currentUser);
        initView();
        bindClickListeners();
        refreshHomeData();
        userIdText.setText(BaseApplication.getUserId() + "");
        showMyProgressDialog(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (personalHome != null) {
            personalHome.setUser(BaseApplication.currentUser);
        }

        refreshHomeData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume with tag 111, which successHC matches. The third argument is
        // "me_home_" plus the user id, for example "me_home_42".
        RequestFactory.getPersonDetail(BaseApplication.getUserId()).execute(getThis(), 111, "me_home_" + BaseApplication.getUserId());

    }

    @Override
    public void successHC(ApiResponse json, int requestType) {
        if (requestType == 111) {
            dismissDialog();
            int ret = json.getJson().optInt("ret");
            if (ret == 0) {
                JSONObject dataObj = json.getJson();
                // The parsed model replaces the current one, including any pictures or gifts set
                // from activity results.
                personalHome = ApiJsonParser.parsePersonalHome(dataObj);
                if (personalHome != null && personalHome.getUser() != null) {
                    // Token, coins, rcToken, VIP end time and invitation code are copied from the
                    // cached user before it is overwritten, so these values survive the swap and
                    // are saved with the new user.
                    personalHome.getUser().setToken(BaseApplication.currentUser.getToken());
                    personalHome.getUser().setCoin(BaseApplication.currentUser.getCoin());
                    personalHome.getUser().setFcoin(BaseApplication.currentUser.getFcoin());
                    personalHome.getUser().setRcToken(BaseApplication.currentUser.getRcToken());
                    personalHome.getUser().setVip_endtime(BaseApplication.currentUser.getVip_endtime());
                    personalHome.getUser().setInvitationCode(BaseApplication.currentUser.getInvitationCode());
                    Logger.debug("xxx", "到期时间        " + BaseApplication.currentUser.getVip_endtime());
                    BaseApplication.currentUser = personalHome.getUser();
                    BaseApplication.saveUserData();
                    JSONObject u = dataObj.optJSONObject("user");
                    if (u != null) {
                        // Audit flags are read from the raw user object with optInt, which yields
                        // 0 when a key is absent, so the audit label stays hidden.
                        personalHome.setHeadimg_audit(u.optInt("headimg_audit"));
                        personalHome.setPersonaldata_audit(u.optInt("personaldata_audit"));
                    }

                }
                // If parsing returned null, refreshHomeData returns at once and the page keeps its
                // previous content.
                refreshHomeData();
            } else {
                showToast(json.getJson().optString("msg"));
            }
        }
    }
}
