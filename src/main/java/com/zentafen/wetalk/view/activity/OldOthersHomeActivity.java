/*
 * Shows another user's profile page and lets the viewer follow them, open the blacklist/report
 * menu, chat or greet, agree to a date, open the gift mall, or start a paid audio call. The user
 * id comes from Preferences. onCreate sends a detail request, and its response (operation 111 in
 * successHC) fills personalHome and otherUser; refreshView then paints every section. Until that
 * response arrives, refreshView does nothing. Each user action sends a RequestFactory request
 * tagged with an operation number, and successHC switches on that number to update state and
 * views. Gifts bought in the mall come back through BaseApplication.lastUser and goodsList and are
 * merged into the gift row in onRestart. Flags set on resultIntent decide whether finish reports
 * RESULT_OK.
 */
package com.zentafen.wetalk.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.Agora;
import com.zentafen.wetalk.bean.Greet;
import com.zentafen.wetalk.bean.PersonalHome;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.custom.AudioTalkPayDialog;
import com.zentafen.wetalk.db.UserInfoDao;
import com.zentafen.wetalk.dialog.PlaceholderDialog;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.DateUtils;
import com.zentafen.wetalk.utils.rtm.RtmUtil;

import common.image.ImageLoadRequest;
import core.widget.ThrottledClickListener;
import core.net.http.ApiResponse;
import common.util.ObjectCache;
import common.util.Preferences;
import common.util.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import others.analytics.MyMobclickAgent;

/**
 * Also acts as the OnClickListener for almost every interactive view. onClick dispatches on the
 * view id, and successHC dispatches on the operation number passed to each request's send call.
 */
public class OldOthersHomeActivity extends WetalkBaseActivity implements View.OnClickListener {
    /**
     * Holds the call account parsed from an operation 331 response, or the service state parsed
     * from an operation 110 response. Each new response overwrites it.
     */
    private Agora                 agoraInfo;
    private Handler                      mHandler;
    /**
     * Starts as an empty object, so the click handlers can call its getters before the detail
     * response arrives. Operation 111 replaces it with the parsed profile.
     */
    PersonalHome                    personalHome = new PersonalHome();
    private ObjectCache<ConcurrentHashMap<String, Object>> resultHolder = new ObjectCache<>();
    ConcurrentHashMap<String, Object> paramMap;
    /**
     * Stays null until operation 111 sets it from personalHome.getUser(). refreshView and the chat
     * button check it before touching any profile data.
     */
    User                        otherUser;
    /**
     * Read from Preferences in onCreate. It is used as the request key for the detail call, the
     * chat target id and the value shown in the id row.
     */
    Long                        otherUserId;
    private boolean shouldRefresh = true;
    private TextView      provinceCityText;
    private TextView      distanceText;
    private LinearLayout  fansLayout;
    private LinearLayout  backLayout;
    private LinearLayout  dynamicLayout;
    private RelativeLayout publishDateLayout;
    private TextView       jobText;
    private RelativeLayout jobLayout;
    private TextView       emotionText;
    private RelativeLayout emotionLayout;
    private TextView       birthdayText;
    private TextView       temperamentText;
    private RelativeLayout temperamentLayout;
    private TextView       hobbyText;
    private RelativeLayout hobbyLayout;
    private TextView       dateAddressText;
    private RelativeLayout dateAddressLayout;
    private LinearLayout             agreeDateLayout;
    private LinearLayout             agreedLayout;
    private LinearLayout             chatButtonLayout;
    private TextView                 sayHelloText;
    private ImageView                sayHelloIcon;
    private LinearLayout             sayHelloLayout;
    private LinearLayout             audioTalkLayout;
    private ImageView                audioTalkIcon;
    private RelativeLayout           agreeDateButtonLayout;
    private TextView userIdText;
    private RelativeLayout userIdLayout;
    private TextView heightWeightText;
    private RelativeLayout heightWeightLayout;
    private TextView locationText;
    private RelativeLayout locationLayout;
    private TextView lastDateThemeText;
    private TextView lastDatePayText;
    private TextView lastDateTimeText;
    private TextView lastDateAddressText;
    private TextView lastDateTypeText;
    private LinearLayout noDateLayout;
    private TextView            onlineTimeText;
    private RelativeLayout blackListLayout;
    private TextView       fansCountText;
    private LinearLayout   followsLayout;
    private TextView       followsCountText;
    private TextView nameText;
    private ImageView vipIcon;
    private TextView ageText;
    private LinearLayout ageLayout;
    private TextView dateCountText;
    private LinearLayout ageLayoutFemale;
    private TextView ageTextFemale;
    private SimpleDraweeView avatarView;
    private ImageView followButton;
    private RelativeLayout appointmentLayout;
    private TextView signatureText;
    private RelativeLayout picPlaceholderLayout;
    private ImageView      pic1View;
    private ImageView      pic2View;
    private ImageView      picThirdView;
    private ImageView      pic1TypeBadge;
    private ImageView      pic2TypeBadge;
    private ImageView      picThirdTypeBadge;
    private LinearLayout   photoLayout;
    private TextView       headimgAuditText;
    private TextView       personalDataAuditText;
    private TextView       dateAddressHintText;

    private RelativeLayout giftLayout;


    /**
     * Copied from otherUser in the operation 111 branch and passed to WantGoToActivity when the
     * theme row is tapped. It stays 0 until that response arrives.
     */
    private int sex;

    private ImageView    dynamicImage;
    private TextView  dynamicContentText;
    private TextView  dynamicTimeText;
    private LinearLayout themeLayout;
    private ImageView themeImage;
    private TextView themeTitleText;
    private TextView themeAddressText;


    /**
     * Runs on the main thread because it is created in onCreate. The gift row click posts message
     * 33 to it instead of jumping to the mall directly.
     */
    public class MallJumpHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The mall is opened only once the profile is loaded. Storing otherUser in
                // BaseApplication.lastUser and starting an empty goodsList lets onRestart later
                // recognise purchases made for this user.
                case 33:
                    if (personalHome != null && otherUser != null) {
                        BaseApplication.lastUser = otherUser;
                        BaseApplication.goodsList = new Vector<>();
                        jump(MallActivity.class);
                    } else {
                        showToast(getString(R.string.the_person_data_invalid));
                    }
                    break;
            }
        }
    }

    private ImageView giftImage1;
    private ImageView giftImage2;
    private ImageView giftImage3;
    private TextView     giftNoText;
    private LinearLayout noGiftLayout;


    /**
     * Read by onResume, refreshAgreePay, updateAgreeDialog and the operation 119 branch. Each of
     * them checks it for null or reads its views only while it is showing.
     */
    private PlaceholderDialog agreeDateDialog;
    /**
     * Whole-number pay amounts for the agree-date dialog. fullPayAmount is the full price and
     * discountPayAmount is the usable fcoin discount. currentPayAmount is what the user will pay
     * after the discount toggle, and freePayAmount is the discount portion actually applied.
     */
    private long              discountPayAmount;
    private long              fullPayAmount;
    private long              currentPayAmount;
    private long              freePayAmount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_home);
        // Without a logged-in user there is no own id to compare against and no session for the
        // requests, so the page hands off to the main activity and closes.
        if (BaseApplication.currentUser == null) {
            ActivityNavigator.startActivityIfLoggedIn(getThis(), MainActivityWetalk.class);
            finish();
            return;
        }

        // The target id is passed through a Preferences entry rather than an Intent extra. If it
        // equals the viewer's own id, the viewer is sent to their own home page instead.
        otherUserId = Preferences.getLong("othersHome_userId");
        if (otherUserId != null && BaseApplication.currentUser.getUserId().longValue() == otherUserId.longValue()) {
            jump(MineHomeInfoActivity.class);
            finish();
            return;
        }
        mHandler = new MallJumpHandler();
        initView();

        // The progress dialog stays up until successHC calls dismissDialog. The response is routed
        // to the operation 111 branch, which fills personalHome and otherUser.
        showMyProgressDialog(null);
        RequestFactory.getPersonDetail(otherUserId).send(getThis(), 111,
            "others_home_" + BaseApplication.getUserId());

        // At this point otherUser is still null, so this call paints nothing. The real paint
        // happens when the detail response arrives.
        refreshView();
        MyMobclickAgent.onEventEnterOthersHome();
    }


    /**
     * Collects flags across the session: isQAOver after a successful greeting, and removeBlack
     * after blacklist changes. finish reads them to decide the result code.
     */
    Intent resultIntent = new Intent();

    @Override
    public void finish() {
        // RESULT_OK is set only when one of the flags is true. For example, removing someone from
        // the blacklist (116) and then adding them back (115) leaves removeBlack false, so no OK
        // result is sent unless a greeting also succeeded.
        if (resultIntent.getBooleanExtra("isQAOver", false)
                || resultIntent.getBooleanExtra("removeBlack", false)) {
            setResult(Activity.RESULT_OK, resultIntent);
        }
        super.finish();
    }

    /**
     * Binds every view, wires click handling, and sizes the photo strip. It must run before
     * refreshView or any response handler, because they all use these fields.
     */
    private void initView() {
        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        provinceCityText = (TextView) findViewById(R.id.text_province_city);
        distanceText = (TextView) findViewById(R.id.text_distance);
        onlineTimeText = (TextView) findViewById(R.id.text_online_time);
        blackListLayout = (RelativeLayout) findViewById(R.id.btn_black_list);
        fansCountText = (TextView) findViewById(R.id.text_fans_count);
        followsLayout = (LinearLayout) findViewById(R.id.layout_follows);
        followsCountText = (TextView) findViewById(R.id.text_follows_count);
        fansLayout = (LinearLayout) findViewById(R.id.layout_fans);
        nameText = (TextView) findViewById(R.id.text_name);
        vipIcon = (ImageView) findViewById(R.id.image_vip);
        ageText = (TextView) findViewById(R.id.text_age);
        ageLayout = (LinearLayout) findViewById(R.id.layout_male);
        ageTextFemale = (TextView) findViewById(R.id.text_age_female);
        ageLayoutFemale = (LinearLayout) findViewById(R.id.layout_female);
        temperamentText = (TextView) findViewById(R.id.text_temperament);
        temperamentLayout = (RelativeLayout) findViewById(R.id.layout_temperament);
        birthdayText = (TextView) findViewById(R.id.text_birthday);
        followButton = (ImageView) findViewById(R.id.button_follow);
        signatureText = (TextView) findViewById(R.id.text_signature);
        avatarView = (SimpleDraweeView) findViewById(R.id.image_user_face);
        headimgAuditText = (TextView) findViewById(R.id.text_headimg_audit);
        pic1View = (ImageView) findViewById(R.id.image_pic_one);
        pic1TypeBadge = (ImageView) findViewById(R.id.image_pic_one_type);
        pic2View = (ImageView) findViewById(R.id.image_pic_two);
        pic2TypeBadge = (ImageView) findViewById(R.id.image_pic_two_type);
        picThirdView = (ImageView) findViewById(R.id.image_pic_three);
        picThirdTypeBadge = (ImageView) findViewById(R.id.image_pic_three_type);
        photoLayout = (LinearLayout) findViewById(R.id.layout_photo);
        picPlaceholderLayout = (RelativeLayout) findViewById(R.id.layout_pic_placeholder);
        personalDataAuditText = (TextView) findViewById(R.id.text_personaldata_audit);
        userIdText = (TextView) findViewById(R.id.text_user_id);
        userIdLayout = (RelativeLayout) findViewById(R.id.layout_user_id);
        emotionText = (TextView) findViewById(R.id.text_emotion);
        emotionLayout = (RelativeLayout) findViewById(R.id.layout_emotion);
        heightWeightText = (TextView) findViewById(R.id.text_height_weight);
        heightWeightLayout = (RelativeLayout) findViewById(R.id.layout_height_weight);
        jobText = (TextView) findViewById(R.id.text_job);
        jobLayout = (RelativeLayout) findViewById(R.id.layout_job);
        locationText = (TextView) findViewById(R.id.text_location);
        locationLayout = (RelativeLayout) findViewById(R.id.layout_location);
        hobbyText = (TextView) findViewById(R.id.text_hobby);
        hobbyLayout = (RelativeLayout) findViewById(R.id.layout_hobby);
        dateAddressText = (TextView) findViewById(R.id.text_date_address);
        dateAddressLayout = (RelativeLayout) findViewById(R.id.layout_date_address);
        dateCountText = (TextView) findViewById(R.id.text_date_count);
        lastDateThemeText = (TextView) findViewById(R.id.text_last_date_theme);
        lastDatePayText = (TextView) findViewById(R.id.text_last_date_pay);
        lastDateTimeText = (TextView) findViewById(R.id.text_last_date_time);
        lastDateAddressText = (TextView) findViewById(R.id.text_last_date_address);
        lastDateTypeText = (TextView) findViewById(R.id.text_last_date_type);
        noDateLayout = (LinearLayout) findViewById(R.id.layout_no_date);
        publishDateLayout = (RelativeLayout) findViewById(R.id.layout_publish_date);
        themeImage = (ImageView) findViewById(R.id.image_theme);
        themeTitleText = (TextView) findViewById(R.id.text_theme_title);
        themeAddressText = (TextView) findViewById(R.id.text_theme_address);
        themeLayout = (LinearLayout) findViewById(R.id.layout_theme);
        dynamicImage = (ImageView) findViewById(R.id.image_dynamic);
        dynamicContentText = (TextView) findViewById(R.id.text_dynamic_content);
        dynamicTimeText = (TextView) findViewById(R.id.text_dynamic_time);
        dynamicLayout = (LinearLayout) findViewById(R.id.layout_dynamic);
        giftNoText = (TextView) findViewById(R.id.text_gift_no);
        giftImage1 = (ImageView) findViewById(R.id.image_gift_1);
        giftImage2 = (ImageView) findViewById(R.id.image_gift_2);
        giftImage3 = (ImageView) findViewById(R.id.image_gift_3);
        noGiftLayout = (LinearLayout) findViewById(R.id.layout_no_gift);
        giftLayout = (RelativeLayout) findViewById(R.id.layout_gift);
        dateAddressHintText = (TextView) findViewById(R.id.text_date_address_hint);
        sayHelloLayout = (LinearLayout) findViewById(R.id.layout_say_hello);
        sayHelloIcon = (ImageView) findViewById(R.id.image_say_hello_icon);
        sayHelloText = (TextView) findViewById(R.id.text_say_hello);
        agreeDateLayout = (LinearLayout) findViewById(R.id.layout_agree_date);
        audioTalkIcon = (ImageView) findViewById(R.id.image_audio_talk_icon);
        audioTalkLayout = (LinearLayout) findViewById(R.id.layout_audio_talk);
        chatButtonLayout = (LinearLayout) findViewById(R.id.layout_chat_button);
        agreeDateButtonLayout = (RelativeLayout) findViewById(R.id.layout_agree_date_button);
        appointmentLayout = (RelativeLayout) findViewById(R.id.layout_appointment_button);
        agreedLayout = (LinearLayout) findViewById(R.id.layout_agreed);


        avatarView.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        blackListLayout.setOnClickListener(this);
        followsLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        publishDateLayout.setOnClickListener(this);
        themeLayout.setOnClickListener(this);
        dynamicLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        sayHelloLayout.setOnClickListener(this);
        agreeDateLayout.setOnClickListener(this);
        // Only the audio talk button goes through a ThrottledClickListener wrapping this activity.
        // Repeated taps are filtered there before onClick opens the pay dialog.
        audioTalkLayout.setOnClickListener(new ThrottledClickListener(this, 1000));
        chatButtonLayout.setOnClickListener(this);
        agreeDateButtonLayout.setOnClickListener(this);
        appointmentLayout.setOnClickListener(this);

		// The three photo slots share the screen width minus a 94 dp margin. For example, on a
		// 1080 px wide screen at density 3, the padding is 282 px, the width is 798 px, and each
		// slot is 266 px. The strip height is set to that slot width so the thumbnails come out
		// square.
		int padding = dpToPx(this, 94);
        int width = getWindowManager().getDefaultDisplay().getWidth() - padding;
        int photoWidth = width / 3;

        photoLayout.getLayoutParams().height = photoWidth;
        picPlaceholderLayout.getLayoutParams().height = photoWidth;
		
        // The gift row is hidden whenever BaseApplication.isPresentOpen() returns true.
        // refreshView applies the same rule again after loading.
        giftLayout.setVisibility(BaseApplication.isPresentOpen() ? View.GONE : View.VISIBLE);
    }

    /**
     * A new popup is built on every tap, so its label reflects the current isBlack value. Add and
     * remove are handled by BlockToggleListener, and reporting by ImpeachClickListener.
     */
    private PopupWindow createBlackMenuPopup() {
        View view = LayoutInflater.from(getThis()).inflate(R.layout.popup_others_home_menu, null, false);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout blackMenuLayout = (LinearLayout) view.findViewById(R.id.layout_black_menu);
        LinearLayout reportMenuLayout = (LinearLayout) view.findViewById(R.id.layout_report_menu);
        TextView blackMenuText = (TextView) view.findViewById(R.id.text_black_menu);
        // isBlack 0 offers "add to blacklist". Any other value offers "remove", matching how
        // operations 115 and 116 set the flag to 1 and 0.
        if (personalHome.getIsBlack() == 0) {
            blackMenuText.setText(R.string.action_add_black);
        } else {
            blackMenuText.setText(R.string.action_remove_black);
        }
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new OthersHomeDismissListener(this));
        blackMenuLayout.setOnClickListener(new BlockToggleListener(this, popupWindow));
        reportMenuLayout.setOnClickListener(new ImpeachClickListener(this, popupWindow));
        return popupWindow;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Merges gifts bought in the mall, but only when goods were bought and
        // BaseApplication.lastUser is the user this page shows. Purchases made from another
        // profile are left alone.
        if (personalHome != null && BaseApplication.goodsList != null &&
                BaseApplication.goodsList.size() > 0 && BaseApplication.lastUser != null
                && otherUserId != null
                && otherUserId.longValue() == BaseApplication.lastUser.getUserId().longValue()) {

            // goodsList is read from its end, so the newest purchase comes first. For example,
            // goodsList [A, B] with existing gifts [X] becomes [B, A, X].
            List<String> giftUrls = new ArrayList<>();
            // 添加最新购买的礼物图片地址
            for (int i = 0; i < BaseApplication.goodsList.size(); i++) {
                giftUrls.add(BaseApplication.goodsList.get(BaseApplication.goodsList.size() - 1 - i)
                        .getImgUrl());
            }
            // 再把原来的礼物加在后面
            if (personalHome.getGiftImg() != null && personalHome.getGiftImg().length > 0) {
                for (int i = 0; i < personalHome.getGiftImg().length; i++) {
                    giftUrls.add(personalHome.getGiftImg()[i]);
                }
            }

            // 拼装为新的数组
            String[] tempArray = new String[giftUrls.size()];
            for (int i = 0; i < giftUrls.size(); i++) {
                tempArray[i] = giftUrls.get(i);
            }
            personalHome.setGiftImg(tempArray);
            // The gift count grows by the number of purchases. For example, 1 existing gift plus 2
            // bought gives 3. A null count is treated as 0.
            personalHome.setGiftNo((personalHome.getGiftNo() == null ? 0 : personalHome.getGiftNo())
                    + BaseApplication.goodsList.size());

            // Clearing the shared handoff makes the merge happen once. A later restart without new
            // purchases finds an empty list and skips this block.
            BaseApplication.lastUser = null;
            BaseApplication.goodsList = new Vector<>();
            refreshView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the dialog's amounts when the user comes back, for example after topping up.
        // currentUser's coin balance may have changed, which can switch the button between pay and
        // recharge.
        if (null != agreeDateDialog && agreeDateDialog.isShowing()) {
            refreshAgreePay();
        }
    }

    /**
     * Paints every profile section from personalHome and otherUser. It is called after the detail
     * response, after follow/unfollow and after the gift merge. It ends by requesting the latest
     * chat messages.
     */
    void refreshView() {

        // Both objects are null or empty until operation 111 succeeds, so calls made before then,
        // such as the one in onCreate, leave the views as laid out.
        if (personalHome != null && otherUser != null) {

            avatarView.setImageURI(CommonUtils.ensureHttpUrl(personalHome.getUser().getHeadUrl()));
            headimgAuditText.setVisibility(
                    personalHome.getHeadimg_audit() == 1 ? View.VISIBLE : View.GONE);
            nameText.setText(personalHome.getUser().getName());
            if (personalHome.getUser().getVipLevel() != null
                    && personalHome.getUser().getVipLevel() != 0) {
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageResource(R.drawable.ico_vip);
            } else {
                vipIcon.setVisibility(View.GONE);
            }

            // Sex 0 shows the layout with id layout_male. Every other value shows the layout with
            // id layout_female, and the age is written into whichever one is visible.
            if (personalHome.getUser().getSex() == 0) {
                ageLayout.setVisibility(View.VISIBLE);
                ageLayoutFemale.setVisibility(View.GONE);
                ageText.setText(personalHome.getUser().getAge() + "");
            } else {
                ageLayout.setVisibility(View.GONE);
                ageLayoutFemale.setVisibility(View.VISIBLE);
                ageTextFemale.setText(personalHome.getUser().getAge() + "");
            }
            // 信息栏添加性格条目
            if (personalHome.getUser().getTemperament() != null
                    && personalHome.getUser().getTemperament() != 0) {
                temperamentLayout.setVisibility(View.VISIBLE);
                temperamentLayout.setBackgroundResource(R.drawable.indicator_blue);
                // The temperament value is used directly as an index into
                // BaseApplication.optionValues. A value of 0 or null hides the row instead.
                temperamentText.setText(
                        BaseApplication.optionValues[personalHome.getUser().getTemperament()]);
            } else {
                temperamentLayout.setVisibility(View.GONE);
                temperamentText.setText("");
            }

            if (!TextUtils.isEmpty(personalHome.getUser().getBirthday())) {
                birthdayText.setText(
                        MineHomeInfoActivity.getConstellation(personalHome.getUser().getBirthday()));
            } else {
                birthdayText.setText("");
            }


            // Only isFollow values 0 and 1 change the icon. A null or other value leaves the
            // follow button's image as it was.
            if (personalHome.getIsFollow() != null && 0 == personalHome.getIsFollow()) {
                followButton.setImageResource(R.drawable.button_unfollow);
            } else if (personalHome.getIsFollow() != null && 1 == personalHome.getIsFollow()) {
                followButton.setImageResource(R.drawable.button_following);
            }
            if (!TextUtils.isEmpty(personalHome.getUser().getSignature())) {
                signatureText.setText(personalHome.getUser().getSignature());
            }
            personalDataAuditText.setText("(" + getString(R.string.unauth) + ")");
            personalDataAuditText.setVisibility(
                    personalHome.getPersonaldata_audit() == 1 ? View.VISIBLE : View.GONE);


            // otherUserId is a Long, so string concatenation prints "null" if the Preferences
            // entry was absent.
            userIdText.setText(otherUserId + "");
            userIdLayout.setVisibility(View.VISIBLE);

            // Only emotional states 1 and 2 have labels. Any other value, or null, hides the row.
            if (otherUser.getEmotionalState() != null) {
                emotionLayout.setVisibility(View.VISIBLE);
                switch (otherUser.getEmotionalState()) {
                    case 1:
                        emotionText.setText(R.string.label_emotion_single);
                        break;
                    case 2:
                        emotionText.setText(R.string.label_emotion_divorce);
                        break;
                    default:
                        emotionLayout.setVisibility(View.GONE);
                        break;
                }
            } else {
                emotionLayout.setVisibility(View.GONE);
            }

            // The row appears only when both height and weight are present, and is formatted as
            // the height label plus "cm " followed by the weight label plus "kg".
            if (otherUser.getHeight() != null && otherUser.getWeight() != null) {
                heightWeightLayout.setVisibility(View.VISIBLE);
                heightWeightText.setText(new StringBuilder()
                    .append(getString(R.string.hint_height)).append(otherUser.getHeight())
                    .append("cm ")
                    .append(getString(R.string.hint_weight)).append(otherUser.getWeight())
                    .append("kg").toString());
            } else {
                heightWeightLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(otherUser.getJob())) {
                jobLayout.setVisibility(View.VISIBLE);
                jobText.setText(otherUser.getJob());
            } else {
                jobLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(otherUser.getProvince())
                    && !TextUtils.isEmpty(otherUser.getCity())) {
                locationLayout.setVisibility(View.VISIBLE);
                locationText.setText(otherUser.getProvince() + "-" + otherUser.getCity());
            } else {
                locationLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(otherUser.getHobby())) {
                hobbyLayout.setVisibility(View.VISIBLE);
                hobbyText.setText(otherUser.getHobby());
            } else {
                hobbyLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(otherUser.getDateAddress())) {
                dateAddressLayout.setVisibility(View.VISIBLE);
                dateAddressText.setText(otherUser.getDateAddress());
            } else {
                dateAddressLayout.setVisibility(View.GONE);
            }

            // A null total is shown as "0". The last-date block below also needs a positive count,
            // not just a non-null last date.
            Integer dateCount = personalHome.getDateNoAll();
            dateCountText.setText(dateCount == null ? "0" : "" + dateCount);

            if (personalHome.getLastDate() != null && dateCount != null && dateCount > 0) {

                noDateLayout.setVisibility(View.GONE);
                lastDateThemeText.setText(personalHome.getLastDate().getTheme());
                String lastDateTime = DateUtils.formatDateShort(personalHome.getLastDate().getDateTime());
                // isLimit picks how the last date's time is shown. Values 1 to 5 append or wrap a
                // period label around the short date, and 0 shows the full date and time. Any
                // other value leaves the previous text.
                if(personalHome.getLastDate().getIsLimit() == 1) {
                    lastDateTimeText.setText(lastDateTime+" "+getString(R.string.date_alldata_dateon_morning));
                } else if(personalHome.getLastDate().getIsLimit() == 2) {
                    lastDateTimeText.setText(String.format(getString(R.string.format_date_afterone), lastDateTime));
                } else if(personalHome.getLastDate().getIsLimit() == 3) {
                    lastDateTimeText.setText(lastDateTime+" "+getString(R.string.date_alldata_dateon_evening));
                } else if(personalHome.getLastDate().getIsLimit() == 4) {
                    lastDateTimeText.setText(lastDateTime+" "+getString(R.string.date_alldata_dateon_weekday));
                } else if(personalHome.getLastDate().getIsLimit() == 5) {
                    lastDateTimeText.setText(lastDateTime+" "+getString(R.string.date_alldata_dateon_holiday));
                } else if(personalHome.getLastDate().getIsLimit() == 0) {
                    lastDateTimeText.setText(DateUtils.formatDateAndTime(personalHome.getLastDate().getDateTime()));
                }
                lastDateAddressText.setText(personalHome.getLastDate()
                        .getAddress());
                lastDateTypeText.setText(personalHome.getLastDate().getDateType());
                // Pay types 0, 1 and 2 each map to a label. Other values leave lastDatePayText
                // unchanged.
                switch (personalHome.getLastDate().getPayType()) {
                    case 0:
                        lastDatePayText.setText(R.string.action_pay_all);
                        break;
                    case 1:
                        lastDatePayText.setText(R.string.date_alldata_clearandpay);
                        break;
                    case 2:
                        lastDatePayText.setText(R.string.date_alldata_maler);
                        break;
                }
                // Caps the theme text width at the screen width minus 180 dp, so a long theme
                // cannot push out the other items on that row.
                lastDateThemeText.setMaxWidth(BaseApplication.phoneInfo.screenW - dpToPx(getThis(), 180));

            } else {
                noDateLayout.setVisibility(View.VISIBLE);
            }

            // 礼物展示
            if (personalHome.getGiftNo() != null && personalHome.getGiftNo() != 0) {
                // When there are gifts, the no-gift message is hidden and the count is shown. The
                // three images start hidden and are revealed one by one in the loop below.
                giftLayout.setVisibility(BaseApplication.isPresentOpen() ? View.GONE : View.VISIBLE);
                noGiftLayout.setVisibility(View.GONE);
                giftNoText.setText(personalHome.getGiftNo() + "");
                giftImage1.setVisibility(View.GONE);
                giftImage2.setVisibility(View.GONE);
                giftImage3.setVisibility(View.GONE);
                // Only indices 0 to 2 have a slot, so at most the first three gift URLs are shown.
                // After the onRestart merge these are the newest purchases.
                for (int i = 0; i < personalHome.getGiftImg().length; i++) {
                    switch (i) {
                        case 0:
                            giftImage1.setVisibility(View.VISIBLE);
                            new ImageLoadRequest(personalHome.getGiftImg()[0],
                                    personalHome.getGiftImg()[0] + i, 1000).display(giftImage1, 200);
                            break;
                        case 1:
                            giftImage2.setVisibility(View.VISIBLE);
                            new ImageLoadRequest(personalHome.getGiftImg()[1],
                                    personalHome.getGiftImg()[1] + i, 1000).display(giftImage2, 200);
                            break;
                        case 2:
                            giftImage3.setVisibility(View.VISIBLE);
                            new ImageLoadRequest(personalHome.getGiftImg()[2],
                                    personalHome.getGiftImg()[2] + i, 1000).display(giftImage3, 200);
                            break;
                    }
                }
            } else {
                // With no gifts, both the row and its empty message follow isPresentOpen(): shown
                // when it returns false, hidden when it returns true.
                giftLayout.setVisibility(BaseApplication.isPresentOpen() ? View.GONE : View.VISIBLE);
                noGiftLayout.setVisibility(BaseApplication.isPresentOpen() ? View.GONE : View.VISIBLE);
            }

            if (personalHome.getDynamic() == null) {
                dynamicLayout.setVisibility(View.GONE);
            } else {
                dynamicLayout.setVisibility(View.VISIBLE);
                if (personalHome.getDynamic().getImg() != null) {
                    new ImageLoadRequest(personalHome.getDynamic().getImg(),
                            personalHome.getDynamic().getImg() + "situation", 1000).display(dynamicImage, 450);
                }
                // When content_replace is present, it is inserted in place of the
                // @REPLACE_CONTENT@ marker in the dynamic's content. Otherwise the content is
                // shown as received.
                if (personalHome.getDynamic().getContent_replace() != null) {
                    String content = personalHome.getDynamic().getContent()
                            .replace("@REPLACE_CONTENT@", personalHome.getDynamic().getContent_replace());
                    dynamicContentText.setText(content);
                } else {
                    dynamicContentText.setText(personalHome.getDynamic().getContent());
                }
                dynamicTimeText.setText(personalHome.getDynamic().getCreateTime());
            }

            if (personalHome.getTheme() != null) {
                themeLayout.setVisibility(View.VISIBLE);
                themeAddressText.setText(personalHome.getTheme().getTheme_address());
                themeTitleText.setText(personalHome.getTheme().getTheme_title());
                // The theme image request is built with a different constructor than the gift and
                // pic requests: it takes only the URL and the value 200, with no separate key
                // string.
                new ImageLoadRequest(personalHome.getTheme().getImg_url(), Integer.valueOf(200)).display(themeImage
                    , 450);
            } else {
                themeLayout.setVisibility(View.GONE);
            }

            if (otherUser != null && !TextUtils.isEmpty(otherUser.getDateAddress())) {
                dateAddressHintText.setText(getString(R.string.said_content_about_drinf)
                        + otherUser.getDateAddress());
            } else {
                dateAddressHintText.setText("");
            }


            pic1TypeBadge.setVisibility(View.GONE);
            pic2TypeBadge.setVisibility(View.GONE);
            picThirdTypeBadge.setVisibility(View.GONE);

            pic1View.setBackgroundResource(R.drawable.shape_corners_btn_bg);
            pic2View.setBackgroundResource(R.drawable.shape_corners_btn_bg);
            picThirdView.setBackgroundResource(R.drawable.shape_corners_btn_bg);
            // With at least one picture, the placeholder is hidden and all three slots are made
            // visible. Each slot whose index exists gets its image, so with two pictures the third
            // slot shows only its background shape.
            if (personalHome.getPics() != null && personalHome.getPics().size() > 0) {
                
                // Pictures past the third match no case and are not shown. A picture of type 1
                // also gets its badge.
                for (int i = 0; i < personalHome.getPics().size(); i++) {
                    picPlaceholderLayout.setVisibility(View.GONE);
                    pic1View.setVisibility(View.VISIBLE);
                    pic2View.setVisibility(View.VISIBLE);
                    picThirdView.setVisibility(View.VISIBLE);
                    switch (i) {
                        case 0:
                            new ImageLoadRequest(personalHome.getPics().get(0).getImgUrl(),
                                    personalHome.getPics().get(i)
                                    .getImgUrl() + "0").displayWithPlaceholder(pic1View, R.drawable.shape_corners_btn_bg, 200);
                            if (personalHome.getPics().get(0).getType() == 1) {
                                pic1TypeBadge.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 1:
                            new ImageLoadRequest(personalHome.getPics().get(1).getImgUrl(),
                                    personalHome.getPics().get(i)
                                    .getImgUrl() + "1").displayWithPlaceholder(pic2View, R.drawable.shape_corners_btn_bg, 200);
                            if (personalHome.getPics().get(1).getType() == 1) {
                                pic2TypeBadge.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 2:
                            new ImageLoadRequest(personalHome.getPics().get(2).getImgUrl(),
                                    personalHome.getPics().get(i)
                                    .getImgUrl() + "2").displayWithPlaceholder(picThirdView, R.drawable.shape_corners_btn_bg, 200);
                            if (personalHome.getPics().get(2).getType() == 1) {
                                picThirdTypeBadge.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
            } else {
                picPlaceholderLayout.setVisibility(View.VISIBLE);
                pic1View.setVisibility(View.GONE);
                pic2View.setVisibility(View.GONE);
                picThirdView.setVisibility(View.GONE);
            }

            if (null != otherUser) {
                fansCountText.setText("" + otherUser.getFansNo());
                followsCountText.setText("" + otherUser.getFollowsNo());

                String city = otherUser.getLocCity();
                String province = otherUser.getLocProvince();
                provinceCityText.setText(CommonUtils.joinWithSpace(province, city));

            }

            if (otherUser != null && !TextUtils.isEmpty(otherUser.getOnlineTime())) {
                onlineTimeText.setText(otherUser.getOnlineTime());
            }
            if (otherUser != null && otherUser.getDistance() != null) {
                distanceText.setVisibility(View.VISIBLE);
                // The distance is divided by 1000 before formatting, so 2500 becomes 2.5 and is
                // shown with a "km" suffix. A null distance leaves the text view as laid out.
                distanceText.setText(
                    CommonUtils.formatDecimal(otherUser.getDistance() / 1000D) + "km");
            }


            // Requests the two most recent private messages with this user.
            // LatestMessagesCallback2 is given this activity, and the access$7200 bridge forwards
            // a canChat flag to updateSayHelloState.
            loadLatestMessages();
        }


    }

    // 供外部回调类调用
    static void access$7200(OldOthersHomeActivity activity, boolean canChat) {
        // Forwards to the private updateSayHelloState so classes outside this file can update the
        // greeting button without it being exposed directly.
        activity.updateSayHelloState(canChat);
    }

    /**
     * Forwards to the private requestCallTalk. OldOthersHomeDialogListener, created in
     * showCallTalkDialog, receives this activity.
     */
    static void access$7300(OldOthersHomeActivity activity, int targetUserId, int matchMode) {
        activity.requestCallTalk(targetUserId, matchMode);
    }


    @Override
    public void onClick(View v) {

        // Each case checks what its action needs from personalHome. Actions that require a loaded
        // profile show an "invalid data" toast instead of sending a request.
        switch (v.getId()) {

            case R.id.layout_back:
                finish();
                break;

            case R.id.image_user_face:
                if (personalHome.getUser() != null) {
                    Intent intent = new Intent(getThis(), ImageDetailActivity.class);
                    intent.putExtra("photoUri", Uri.parse(CommonUtils.ensureHttpUrl(personalHome
                            .getUser().getHeadUrlSrc())));
                    intent.putExtra("thumbUri", Uri.parse(CommonUtils.ensureHttpUrl(personalHome
                            .getUser().getHeadUrl())));
                    intent.putExtra("textMark", personalHome.getHeadimg_audit() == 1 ? getString
                            (R.string.unauth) : null);
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.toast_face_null));
                }
                break;

            case R.id.layout_photo:
                // The photo page is opened only when pictures exist. The target id goes through
                // the videoAndPhoto_userId Preferences entry.
                if (personalHome != null && personalHome.getPics() != null && personalHome.getPics().size() > 0) {
                    Preferences.putLong("videoAndPhoto_userId", otherUserId.longValue());
                    jump(VideoAndPhotoActivity.class);
                }
                break;

            case R.id.button_follow:
                // Tapping while not following sends the request answered under operation 113,
                // whose success sets isFollow to 1 and adds one fan. Tapping while already
                // following only disables the button.
                if (personalHome != null && personalHome.getIsFollow() != null && 0 == personalHome
                        .getIsFollow()) {
                    followButton.setClickable(true);
                    showMyProgressDialog("follow");
                    RequestFactory.getPersonVideos(otherUserId.longValue()).send(getThis(),
                        113, "follow");
                } else if (personalHome != null && personalHome.getIsFollow() != null && 1 == personalHome
                        .getIsFollow()) {
                    followButton.setClickable(false);
                } else {
                    showToast(getString(R.string.the_person_data_invalid));
                }
                break;

            case R.id.btn_black_list:
                // isBlack must be known, because the popup's label depends on it. Before the
                // profile loads it is null, and a toast is shown instead.
                if (personalHome != null && personalHome.getIsBlack() != null) {
                    PopupWindow mPopupWindow = createBlackMenuPopup();
                    mPopupWindow.showAsDropDown(blackListLayout);
                } else {
                    showToast(getString(R.string.the_person_data_invalid));
                }
                break;

            case R.id.layout_appointment_button:
                // The date id and the viewer's own id are passed to DetailDataActivitiy through
                // Preferences, with pageTag marking this page as the source.
                Preferences.putLong("appointmentID", personalHome.getDateId());
                Preferences.putLong("issueID", BaseApplication
                        .currentUser.getUserId().longValue());
                Preferences.putString("pageTag", "OthersHome");
                jump(DetailDataActivitiy.class);
                break;

            case R.id.layout_publish_date:
                // The date list opens only when a last date exists and the total count is above 0.
                if (personalHome != null && null != personalHome.getLastDate()
                        && personalHome.getDateNoAll() > 0) {
                    Preferences.putLong("PublishDate_userid", otherUserId.longValue());
                    jump(PublishDateActivity.class);
                }
                break;

            case R.id.layout_audio_talk:
                // A talk config check must pass first. Then, if the viewer's fcoin covers
                // audio_talk_pay_fcoin, the pay dialog (type 1) opens; otherwise the recharge
                // dialog (type 2) opens. Both use talk mode 1.
                if (RtmUtil.checkTalkConfig()) {
                    if (BaseApplication.currentUser.getFcoin() >= BaseApplication.userDataConfig
                            .getAudio_talk_pay_fcoin()) {
                        showCallTalkDialog(1, 1); // 支付对话框
                    } else {
                        MyMobclickAgent.onEventAudioTalkEnterCoinBlock();
                        showCallTalkDialog(2, 1); // 充值对话框
                    }
                } else {
                    showToast(getString(R.string.audio_talk_button_disabled));
                }

                break;

            case R.id.layout_theme:
                jump(WantGoToActivity.class, "wantgo_person_id", otherUserId, "wantgo_sex",
                    Integer.valueOf(sex));
                break;

            case R.id.layout_gift:
                // The mall jump goes through MallJumpHandler, which also prepares the
                // lastUser/goodsList handoff that onRestart reads.
                mHandler.sendEmptyMessage(33);
                break;

            case R.id.layout_dynamic:
                Preferences.putLong("DynamicMyself_userid", otherUserId.longValue());
                jump(TrendsMyselfActivity.class);
                break;

            case R.id.layout_chat_button:
                // The chat target is saved as IM user info first, so the conversation can show a
                // name and avatar. The button's tag, set by updateSayHelloState, decides the
                // action, and the already_say_hello tag matches neither branch, so the tap does
                // nothing.
                if (personalHome != null && otherUser != null) {
                    UserInfoDao.saveUserInfo(new UserInfo("" + otherUserId, otherUser.getName(),
                        Uri.parse(otherUser.getHeadUrl())));
                    if ("private_chat".equals(chatButtonLayout.getTag())) {
                        // 显示对方聊天界面
                        RongIM.getInstance().startPrivateChat(this, otherUserId + "", otherUser
                            .getName());
                    } else if ("say_hello".equals(chatButtonLayout.getTag())) {
                        // 发送打招呼请求
                        sendSayHelloRequest();
                    }
                    break;
                } else {
                    showToast(getString(R.string.toast_user_data_invalid));
                    break;
                }
            case R.id.layout_agree_date_button:

                // A daily limit of -1 means agreeing is unlimited. Otherwise, once the used count
                // reaches the limit, the user is sent to the VIP center. For example, with a limit
                // of 3 and 3 used, the VIP center opens; with 2 used, the request is sent.
                if (BaseApplication.userDataConfig.getFreeToAgreeLimitToday() == -1) {
                    // 同意约会请求
                    requestAgreeDate(personalHome.getDateReplyId() + "",
                            personalHome.getDateId(), null, null, 119);
                } else if (BaseApplication.userDataConfig.getFreeToAgreeNumToday()
                        >= BaseApplication.userDataConfig.getFreeToAgreeLimitToday()) {
                    // 跳转开通会员
                    jump(VipCenterActivity.class, "jump_class_after_openvip_success", OldOthersHomeActivity.class);
                } else {
                    // 同意约会请求
                    requestAgreeDate(personalHome.getDateReplyId() + "",
                            personalHome.getDateId(), null, null, 119);
                }
                break;
        }
    }

    /**
     * Sends the greeting step currently stored on otherUser. The response comes back under
     * operation 118, which sends the actual greeting message through updateGreet.
     */
    protected void sendSayHelloRequest() {
        showMyProgressDialog(null);
        RequestFactory.sayHello(otherUser.getUserId().longValue() + "", otherUser.getSex().intValue() + "",
            otherUser.getSayHelloStep().intValue())
                .send(getThis(), 118, "obtain_sayHello_info");
    }

    /**
     * Sent after a date is agreed (operation 119). The JSON extra lets the receiving side
     * recognise the message as a date agreement for this date id.
     */
    protected void sendSayHelloMessage() {
        TextMessage txtMessage = TextMessage.obtain(getString(R.string.qa_you_have_agree));
        txtMessage.setExtra(buildAgreeDateExtra());
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
            otherUser.getUserId().longValue() + "", txtMessage, null, null,
            new FreshFeelAgreeCallback(this), null);
    }


    /**
     * Builds {"extratype":"agree_date","date_id":"<id>"}, with the id as a string. If a put fails,
     * the exception is printed and the keys added so far are returned.
     */
    private String buildAgreeDateExtra() {
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.put("extratype", "agree_date");
            extraJson.put("date_id", personalHome.getDateId() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extraJson.toString();
    }

    /**
     * The progress dialog is dismissed before the switch, so every operation's response ends the
     * spinner, whether or not ret is 0.
     */
    @Override
    public void successHC(ApiResponse ar, int operation) {
        super.successHC(ar, operation);
        dismissDialog();
        JSONObject response = ar.getJson();
        // A ret of 0 means success for each operation. Failures show the server's msg, except 331,
        // which shows a fixed disconnect message and reports the state.
        int ret = response.optInt("ret");
        JSONObject json = null;
        switch (operation) {
            case 118:
                // On success, the greeting step is reset to 0 and isQAOver is recorded so finish
                // returns RESULT_OK. The parsed Greet supplies the message that updateGreet sends.
                if (ret == 0) {
                    resultIntent.putExtra("isQAOver", true);
                    otherUser.setSayHelloStep(0);
                    updateGreet(ApiJsonParser.parseGreet(ar.getJson()));
                    MyMobclickAgent.onEventInitiateQA();
                } else {
                    showToast(ar.getJson().optString("msg"));
                }
                break;
            case 119:
                // After an agree, the reply id, date id and pay amount are zeroed, and
                // updateDateLayouts(0) shows the agree and chat buttons again.
                json = ar.getJson();
                if (json.optInt("ret") == 0) {
                    showToast(getString(R.string.str_apply_appointment_success));
                    // 刷新约会部分的界面
                    personalHome.setDateReplyId(0L);
                    personalHome.setDateId(0L);
                    personalHome.setAgreePay(0d);
                    updateDateLayouts(0L);
                    if (null != agreeDateDialog && agreeDateDialog.isShowing()) {
                        agreeDateDialog.dismiss();
                    }
                    // 同意约会成功后免费同意次数已用+1
                    if (BaseApplication.userDataConfig.getFreeToAgreeLimitToday() != -1) {
                        // The free-use counter is only tracked when a daily limit exists. With -1
                        // it stays untouched, matching the unlimited branch in onClick.
                        BaseApplication.userDataConfig.setFreeToAgreeNumToday(BaseApplication.userDataConfig.getFreeToAgreeNumToday() + 1);
                    }
                    BaseApplication.updateCoinAndFcoin(Double.valueOf(json.optDouble("coin")),
                            Double.valueOf(json.optDouble("fcoin")));
                    // The balances come from the response's coin and fcoin fields before the
                    // agreement message is sent in the chat.
                    sendSayHelloMessage();

                } else {
                    showToast(json.optString("msg"));
                }
                break;
            case 113:
                if (ret == 0) {
                    // The follow state and fan count are updated locally and repainted, with no
                    // new detail request. Operation 114 does the reverse, setting isFollow to 0
                    // and subtracting one fan.
                    personalHome.setIsFollow(1);
                    otherUser.setFansNo(otherUser.getFansNo() + 1);
                    refreshView();
                    showToast(getString(R.string.follow_success));
                    followButton.setImageResource(R.drawable.button_following);
                } else {
                    showToast(ar.getJson().optString("msg"));
                }
                break;
            case 114:
                if (ret == 0) {
                    personalHome.setIsFollow(0);
                    otherUser.setFansNo(otherUser.getFansNo() - 1);
                    refreshView();
                    showToast(getString(R.string.unfollow_success));
                    followButton.setImageResource(R.drawable.button_unfollow);
                } else {
                    showToast(ar.getJson().optString("msg"));
                }
                break;
            case 115:
                if (ret == 0) {
                    // isBlack is updated here so the next popup shows the opposite action. The
                    // removeBlack flag is set false here and true on a successful 116, and finish
                    // reads it.
                    personalHome.setIsBlack(1);
                    resultIntent.putExtra("removeBlack", false);
                    showToast(getString(R.string.add_black_success));
                } else {
                    showToast(ar.getJson().optString("msg"));
                }
                break;
            case 116:
                if (ret == 0) {
                    personalHome.setIsBlack(0);
                    resultIntent.putExtra("removeBlack", true);
                    showToast(getString(R.string.unfollow_success));
                } else {
                    showToast(ar.getJson().optString("msg"));
                }
                break;
            case 117:
                if (ret == 0) {
                    showToast(getString(R.string.report_accoster_success));
                } else {
                    showToast(ar.getJson().optString("msg"));
                }
                break;
            case 112:
                if (ret == 0) {
                    showToast(getString(R.string.toast_operation_success));
                } else {
                    showToast(ar.getJson().optString("msg"));
                }
                break;
            case 111:

                // Replaces the placeholder profile with the parsed one. Everything else on the
                // page reads personalHome and otherUser after this point.
                if (ret == 0) {
                    json = ar.getJson();
                    personalHome = ApiJsonParser.parsePersonalHome(json);
                    otherUser = personalHome.getUser();
                    // When both the viewer and the target have sex 1, a toast is shown and the
                    // page closes without painting the profile.
                    if(BaseApplication.currentUser.getSex() == 1 && otherUser.getSex() == 1){
                        showToast(getString(R.string.label_simile_male));
                        finish();
                    }else{
                    UserInfoDao.saveUserInfo(new UserInfo("" + otherUserId, otherUser.getName(),
                            Uri.parse(otherUser.getHeadUrl())));
                    updateDateLayouts(personalHome.getDateReplyId());
                    sex = otherUser.getSex();
					
                    // The audit flags are read from the raw "user" object and override what was
                    // parsed, so refreshView shows the unaudited marks from these values.
                    JSONObject userJSON = json.optJSONObject("user");
                    if (userJSON != null) {// 头像、个人信息的审核状态
                        personalHome.setHeadimg_audit(userJSON.optInt("headimg_audit"));
                        personalHome.setPersonaldata_audit(userJSON.optInt("personaldata_audit"));
                    }
                    refreshView();
                    }
                } else {
                    showToast(ar.getJson().optString("msg"));
                }

                break;
            case 331:
                dismissDialog();
                JSONObject jsonObject = ar.getJson();
                if (jsonObject.optInt("ret") == 0) {
                    // The balance update below still runs whether agora_operation is 1 or not. The
                    // equal-accounts check returns early and skips it.
                    if (jsonObject.optInt("agora_operation") == 1) {
                        MyMobclickAgent.onEventAudioTalkMatchSuccessed();
                        agoraInfo = ApiJsonParser.parseAgoraAccount(ar.getJson());
                        // A call whose own and target accounts match is refused with a toast, and
                        // ChatCallActivity is not opened.
                        if (TextUtils.equals(agoraInfo.getAgora_user_account(), agoraInfo.getAgora_person_account())) {
                            showToast(getString(R.string.audio_talk_target_is_not_oneself));
                            return;
                        }
                        // otherUser is passed to ChatCallActivity with vip_call_type set to 1 on
                        // it, along with the parsed account, a false delay flag and signaling key
                        // 1002.
                        otherUser.setVip_call_type(1);
                        jump(ChatCallActivity.class,
                            "showCallUserInfo", otherUser,
                            "showCallAgoraInfo", agoraInfo,
                            "bool_audio_talk_delay", Boolean.valueOf(false),
                            "key_signaling", Integer.valueOf(1002));
                    } else {
                        MyMobclickAgent.onEventAudioTalkMatchFailed();
                        String msg = jsonObject.optString("msg");
                        showToast(TextUtils.isEmpty(msg) ? getString(R.string
                            .audio_talk_error_finding_failed) : msg);
                    }
                    if (!jsonObject.isNull("fcoin")) {
                        BaseApplication.updateCoinAndFcoin(null, Double.valueOf(jsonObject.optDouble("fcoin")));
                    }
                } else {
                    // A failed call request is reported with reportAgoraState. The reply comes
                    // back as operation 110 and is only logged.
                    showToast(getString(R.string.audio_talk_error_connecting_disconnected));
                    RequestFactory.reportAgoraState(2, 4, System.currentTimeMillis(), 0, 0)
                            .send(getThis(), 110, "requestAgoraState");
                }
                break;
            case 110:
                if (ar.getJson().optInt("ret") == 0) {
                    agoraInfo = ApiJsonParser.parseAgoraState(ar.getJson());
                    Logger.debug("add", "Service_state=" + agoraInfo.getAgora_state().intValue());
                }
                break;
        }
    }

    /**
     * Sends the greeting text and extra supplied by the server as a private message.
     * SayHelloSendCallback receives the next step so it can continue after the send.
     */
    protected void updateGreet(Greet greet) {
        greet.getCurrentStep();
        Integer nextStep = greet.getNextStep();
        TextMessage txtMessage = TextMessage.obtain(greet.getMessageContent());
        txtMessage.setExtra(greet.getMessageExtra());
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
            otherUser.getUserId().longValue() + "", txtMessage, null, null,
            new SayHelloSendCallback(this, nextStep), null);
    }


    /**
     * Recomputes the agree-date dialog from personalHome.getAgreePay(). The usable fcoin discount
     * and the whole-number full price are derived first, then updateAgreeDialog applies the
     * discount toggle stored in the icon's tag.
     */
    private void refreshAgreePay() {
        // The hint shows the discount amount times 10 next to the discount itself. For example, a
        // discount of 5 produces the values "50" and "5" in the formatted string.
        discountPayAmount = CommonUtils.computeUsableFcoin(Double.valueOf(personalHome.getAgreePay()));
        fullPayAmount = Long.parseLong(CommonUtils.formatDecimal(personalHome.getAgreePay()));
        agreeDateDialog.hintView.setText(CommonUtils.getFormattedString(getThis(),
                new String[] { "" + discountPayAmount * 10, "" + discountPayAmount },
                R.string.toast_score_discount_freecharge));
        // Resetting to the full price means a tag that is neither "selected" nor "unselected"
        // still ends with the full price in the title.
        currentPayAmount = fullPayAmount;
        agreeDateDialog.footerView
                .setText(CommonUtils.getFormattedString(getThis(), new String[] { "" + fullPayAmount },
                        R.string.toast_charge_normal));
        updateAgreeDialog(agreeDateDialog.iconView.getTag());
    }

    /**
     * "unselected" charges the full price. "selected" subtracts the fcoin discount, so a full
     * price of 50 with a discount of 10 gives 40 to pay and 10 free.
     */
    private void updateAgreeDialog(Object stateTag) {
        String tag = (String) stateTag;
        if (TextUtils.equals(tag, "unselected")) {
            currentPayAmount = fullPayAmount;
            freePayAmount = 0;
            agreeDateDialog.iconView.setImageResource(R.drawable.slot_sponsor_decr_money_state_unselected_bg);
            agreeDateDialog.titleView.setText(currentPayAmount + getString(R.string.label_agree_pay_title));
        } else if (TextUtils.equals(tag, "selected")) {
            currentPayAmount = fullPayAmount - discountPayAmount;
            freePayAmount = discountPayAmount;
            agreeDateDialog.iconView.setImageResource(R.drawable.slot_sponsor_decr_money_state_selected_bg);
            agreeDateDialog.titleView.setText(currentPayAmount + getString(R.string.label_agree_pay_title));
        }
        agreeDateDialog.titleView.setText(currentPayAmount + getString(R.string.label_agree_pay_title));
        // The coin balance is rounded to a whole number before comparing. If it covers the amount,
        // the button is tagged "pay"; otherwise the recharge subtitle is shown and the button is
        // tagged "charge".
        if (Long.parseLong(CommonUtils.formatDecimal(BaseApplication.currentUser.getCoin().doubleValue()))
                >= currentPayAmount) {
            agreeDateDialog.subtitleView.setVisibility(View.GONE);
            agreeDateDialog.actionButton.setText(R.string.button_checkout);
            agreeDateDialog.actionButton.setTag("pay");
        } else {
            agreeDateDialog.subtitleView.setVisibility(View.VISIBLE);
            agreeDateDialog.actionButton.setText(R.string.button_recharge);
            agreeDateDialog.actionButton.setTag("charge");
        }
    }

    /**
     * Shows the agree_am progress dialog and sends the date reply payment. The onClick callers
     * pass null for both amounts and operation 119, so the response lands in the agree-success
     * branch.
     */
    protected void requestAgreeDate(String replyId, long dateId, Double payAmount, Double
            fcoinAmount, int operation) {
        showMyProgressDialog("agree_am");
        RequestFactory.payDateReply(replyId, dateId, payAmount, fcoinAmount).send(getThis(), operation, "agree_am");
    }

    private void updateDateLayouts(long dateReplyId) {
        // A positive reply id means this date has already been agreed, so the agreed state
        // replaces the agree button. Zero, as set after operation 119, shows the agree and chat
        // buttons again.
        if (dateReplyId > 0) {
            agreeDateLayout.setVisibility(View.GONE);
            agreedLayout.setVisibility(View.VISIBLE);
        } else {
            agreeDateLayout.setVisibility(View.VISIBLE);
            chatButtonLayout.setVisibility(View.VISIBLE);
            // The audio call button and its icon appear only when talking is enabled and the
            // viewer is a VIP.
            if (RtmUtil.isTalkEnabled() && BaseApplication.isVip()) {
                audioTalkLayout.setVisibility(View.VISIBLE);
                audioTalkIcon.setVisibility(View.VISIBLE);
            } else {
                audioTalkLayout.setVisibility(View.GONE);
                audioTalkIcon.setVisibility(View.GONE);
            }
            agreedLayout.setVisibility(View.GONE);
        }
    }

    private void updateSayHelloState(boolean canChat) {
        // A greeting step of 0 means the greeting exchange is over. canChat then picks between
        // opening the chat and a greyed "already greeted" state. Any other step, or null, offers a
        // new greeting.
        if (otherUser != null && otherUser.getSayHelloStep() != null && otherUser.getSayHelloStep() == 0) {
            if (canChat) {
                sayHelloText.setText(R.string.button_text_send_msg);
                sayHelloIcon.setImageResource(R.drawable.ico_say_checked);
                chatButtonLayout.setTag("private_chat");
            } else {
                sayHelloText.setText(R.string.say_hello_label);
                sayHelloText.setTextColor(getResources().getColor(R.color.light_gray_dark));
                sayHelloIcon.setImageDrawable(null);
                chatButtonLayout.setTag("already_say_hello");
            }
        } else {
            sayHelloText.setText(R.string.say_hello_label_2);
            sayHelloIcon.setImageResource(R.drawable.icon_say_hello);
            chatButtonLayout.setTag("say_hello");
        }
    }


    /**
     * @param type     对话框的情况,1:支付对话框,2:充值对话框
     * @param talkMode 通话匹配模式
     */
    private void showCallTalkDialog(int type, int talkMode) {
        // type 1 is the pay dialog and type 2 the recharge dialog. The listener gets the dialog,
        // the type and the match mode, and can start the call through access$7300.
        AudioTalkPayDialog dialog = new AudioTalkPayDialog(getThis(), type);
        // 打电话页面的对话框监听
        dialog.setListener(new OldOthersHomeDialogListener(this, dialog, type, talkMode));
        dialog.show();
    }

    private void requestCallTalk(int targetUserId, int matchMode) {
        // When RTM is not logged in, nothing is sent and no progress dialog appears. Otherwise the
        // response is handled as operation 331.
        if (RtmUtil.isRtmLoggedIn()) {
            showMyProgressDialog("requestCallTalk");
            RequestFactory.startTalk(otherUser.getUserId().longValue(), targetUserId, matchMode)
                .send(getThis(), 331, "requestCallTalk");
        }
    }

    /**
     * Asks the IM client for the last two private messages with this user. The callback decides
     * whether chatting is already possible.
     */
    private void loadLatestMessages() {
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, otherUser
            .getUserId().longValue() + "", 2, new LatestMessagesCallback2(this));
    }
    
    /**
     * Converts density-independent pixels to pixels for the given context. The added 0.5 rounds to
     * the nearest pixel, so 94 dp at density 2 gives 188.5, truncated to 188.
     */
    public int dpToPx(Context context, float dp)  
    { 
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dp * scale + 0.5f);  
    }
}
