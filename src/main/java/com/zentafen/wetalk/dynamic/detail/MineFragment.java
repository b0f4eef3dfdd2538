/*
 * Profile summary for the logged-in user, with entries to VIP, coins, stamps, sign-in and
 * settings. onCreateView finds the views. onActivityCreated then sets visibility, registers with
 * EventBus, binds clicks and fills the data from BaseApplication.currentUser. loadData restyles
 * the status bar, refreshes the float window and reloads the data once the activity is known.
 * initData requests wallet info under request code 5, and successHC uses the reply to update the
 * stored coin and stamp values and the shown coin count. EventBus events refresh the follows
 * count, all the data, or the coin and sign-in text.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.BaseFragment;
import com.zentafen.wetalk.model.DoubleValue;
import com.zentafen.wetalk.model.EmptyModelA;
import com.zentafen.wetalk.model.EmptyModelB;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.utils.FloatWindowHelper;
import com.zentafen.wetalk.utils.StatusBarUtils;
import com.zentafen.wetalk.utils.rtm.RtmUtil;
import com.zentafen.wetalk.view.activity.CoinPayActivity;
import com.zentafen.wetalk.view.activity.EditorPersonalDetailsActivity;
import com.zentafen.wetalk.view.activity.MainActivityWetalk;
import com.zentafen.wetalk.view.activity.MineHomeInfoActivity;
import com.zentafen.wetalk.view.activity.MyFollowsAndFansActivity;
import com.zentafen.wetalk.view.activity.OldMineActivityWetalk;
import com.zentafen.wetalk.view.activity.SettingMainActivity;
import com.zentafen.wetalk.view.activity.SignActivity;
import com.zentafen.wetalk.view.activity.StampActivity;
import com.zentafen.wetalk.view.activity.VipCenterActivity;

import common.image.AvatarLoader;
import core.net.http.ApiResponse;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.Format;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import others.analytics.MyMobclickAgent;

/**
 * 我的主页：个人简洁资料信息
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private ImageView editImage;

    private ImageView avatarImage;
    private ImageView signImage;
    private TextView nameText;
    private TextView userIdText;
    private TextView fansText;
    private TextView followsText;

    /**
     * followsEntry and fansEntry are the labels; followsText and fansText hold the counts. A label
     * and its count open the same screen.
     */
    private TextView followsEntry;
    private TextView fansEntry;
    private TextView vipLevelText;

    private ConstraintLayout vipLayout;
    private View signDivider;
    private TextView signText;
    private ConstraintLayout coinLayout;
    private TextView fcoinText;
    private TextView stampText;
    private TextView settingsText;

    /**
     * Set in onAttach from getActivity. It is used for status bar styling and intents, and is cast
     * to MainActivityWetalk.
     */
    Activity activity;
    /**
     * Becomes true once loadData has run; after that, onAttach also reapplies the status bar
     * style.
     */
    private boolean bindClickListeners = false;
    private ConstraintLayout homeInfoLayout;
    /**
     * Groups thousands with commas and shows no decimals; for example, 1234567.8 is formatted as
     * 1,234,568.
     */
    Format numberFormat = new DecimalFormat("#,##0");

    /**
     * The rules run in order, and later ones override earlier ones. The hide flag sets the VIP and
     * coin blocks first. For a VIP user, the VIP block then follows RtmUtil.isTalkEnabled.
     * Finally, isPresentOpen decides the coin block and the sign-in controls, whatever the first
     * rule set.
     */
    private void updateVisibility() {

        if (BaseApplication.userDataConfig.isHideVipServiceEntrance()) {

            vipLayout.setVisibility(View.GONE);
            coinLayout.setVisibility(View.GONE);
        } else {
            vipLayout.setVisibility(View.VISIBLE);
            coinLayout.setVisibility(View.VISIBLE);
        }

        // The stamp entry is only ever made visible here. That happens when stamp chat is on and
        // stamp_enter is 0, 1 for a VIP user, or 2; otherwise the entry keeps its layout
        // visibility.
        if (BaseApplication.userDataConfig != null && BaseApplication.userDataConfig.isStampToChat()
                && (BaseApplication.userDataConfig.getStamp_enter() == 0
                || ( BaseApplication.userDataConfig.getStamp_enter() == 1 && BaseApplication.isVip() )
                || BaseApplication.userDataConfig.getStamp_enter() == 2)) {
            stampText.setVisibility(View.VISIBLE);
        }
        if (BaseApplication.isVip()) {
            if (RtmUtil.isTalkEnabled()) {
                vipLayout.setVisibility(View.VISIBLE);
            } else {
                vipLayout.setVisibility(View.GONE);
            }
        }
        if ((BaseApplication.isPresentOpen() )) {
            coinLayout.setVisibility(View.VISIBLE);
            signDivider.setVisibility(View.VISIBLE);
            signText.setVisibility(View.VISIBLE);
            signImage.setVisibility(View.VISIBLE);
        } else {
            coinLayout.setVisibility(View.GONE);
            signDivider.setVisibility(View.GONE);
            signText.setVisibility(View.GONE);
            signImage.setVisibility(View.GONE);
        }
    }

    /**
     * Every clickable view routes to onClick, which switches on the view id.
     */
    private void bindListeners() {
        editImage.setOnClickListener(this);
        signImage.setOnClickListener(this);
        settingsText.setOnClickListener(this);
        fansEntry.setOnClickListener(this);
        followsText.setOnClickListener(this);
        followsEntry.setOnClickListener(this);
        signText.setOnClickListener(this);
        fansText.setOnClickListener(this);
        stampText.setOnClickListener(this);
        coinLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        homeInfoLayout.setOnClickListener(this);
        vipLevelText.setOnClickListener(this);
    }

    private void initData() {
        new AvatarLoader(BaseApplication.currentUser.getHeadUrl(), "photo").load(avatarImage, R.drawable.default_avatar, 200);
        nameText.setText(BaseApplication.currentUser.getName() + "");
        userIdText.setText(BaseApplication.currentUser.getUserId() + "");
        // Coin counts above 1,000,000 are shown as "1,000,000+"; exactly 1,000,000 is shown
        // without the plus.
        if(BaseApplication.currentUser.getFcoin() > 1000000){
            fcoinText.setText(numberFormat.format(1000000) + "+");
        }else{
            fcoinText.setText(numberFormat.format(BaseApplication.currentUser.getFcoin()));
        }

        if (!BaseApplication.redPointNews.getIsSignup()) {
            signText.setText(R.string.un_signed_text);
        } else {
            signText.setText(R.string.signed_text);
        }

        followsText.setText(BaseApplication.currentUser.getFollowsNo() + "");
        fansText.setText(BaseApplication.currentUser.getFansNo() + "");
        // The wallet request uses request code 5, which successHC handles.
        RequestFactory.getWalletInfo().execute(this, 5, "refreshMoney");
    }

    @Override
    protected void loadData() {
        // Marks the fragment as loaded, so later onAttach calls restyle the status bar.
        bindClickListeners = true;
        if (activity != null) {
            // The host activity is assumed to be MainActivityWetalk; any other host makes these
            // casts throw ClassCastException.
            StatusBarUtils.setStatusBarStyle(activity, true, R.color.color_white);
            ((MainActivityWetalk) activity).refreshUnreadCount();
            if (activity != null && ((MainActivityWetalk) activity).mCurrentFloatWindow != null) {
                // The activity's current float window, when present, is shared through
                // FloatWindowHelper and refreshed.
                FloatWindowHelper.floatWindow = ((MainActivityWetalk) activity).mCurrentFloatWindow;
                FloatWindowHelper.refresh(((MainActivityWetalk) activity).mCurrentFloatWindow);
            }
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelFollowNumber(EmptyModelA emptyModelA) {
        // Only the follows count is refreshed for this event.
        followsText.setText(BaseApplication.currentUser.getFollowsNo() + "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCallPhone(EmptyModelB emptyModelB) {
        // Every EmptyModelB event reloads all profile data, including another wallet request.
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCoinNumber(DoubleValue doubleValue) {
        // The coin text changes only when the event carries a value and a user exists. The shown
        // number comes from currentUser, not from the event value. The sign-in text below is
        // refreshed in every case.
        if(doubleValue.getValue() != null && BaseApplication.currentUser != null){
            if(BaseApplication.currentUser.getFcoin() > 1000000){
                fcoinText.setText(numberFormat.format(1000000) + "+");
            }else{
                fcoinText.setText(numberFormat.format(BaseApplication.currentUser.getFcoin()) + "");
            }

        }
        if (!BaseApplication.redPointNews.getIsSignup()) {
            signText.setText(R.string.un_signed_text);
        } else {
            signText.setText(R.string.signed_text);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a logged-in user, this opens a login-gated screen and returns before setting
        // visibility, registering with EventBus or binding clicks.
        if (BaseApplication.currentUser == null) {
            ActivityNavigator.startActivityIfLoggedIn(activity, OldMineActivityWetalk.class);
            return;
        }
        updateVisibility();
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        bindListeners();
        initData();
    }

    @Override
    public void onAttach(Context context) {
        activity = getActivity();
        if (bindClickListeners) {
            StatusBarUtils.setStatusBarStyle(activity, true, R.color.color_white);
        }
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {

        // Fans entries open MyFollowsAndFansActivity at page 1, and follows entries open it at
        // page 0.
        switch (v.getId()) {
            case R.id.personal_details://编辑主页
                startActivityOf(EditorPersonalDetailsActivity.class);
                break;
            case R.id.sign_image://签到
                startActivityOf(SignActivity.class);
                break;
            case R.id.sign_text://签到
                startActivityOf(SignActivity.class);
                break;
            case R.id.my_fans://我的粉丝
            case R.id.fans_number://粉丝数量
                startActivityWithExtra2(MyFollowsAndFansActivity.class, "page", 1);
                break;
            case R.id.follows_number://关注的人数量
                startActivityWithExtra2(MyFollowsAndFansActivity.class, "page", 0);
                break;
            case R.id.my_follows_text://关注的人
                startActivityWithExtra2(MyFollowsAndFansActivity.class, "page", 0);
                break;
            case R.id.my_stamp://我的邮票
                MyMobclickAgent.onEventMineToMyStamp();
                startActivityClearTop(StampActivity.class);
                break;
            case R.id.set_of_main://设置 页面
                startActivityClearTop(SettingMainActivity.class);
                break;
            case R.id.pintobi_layout://pintobi_layout
                startActivityWithExtra2(CoinPayActivity.class, "page_tag", "mine");
                break;
            case R.id.main_home_layout://vip layout
                if (TextUtils.equals("wetalk", "youyuan")) {
                    startActivityWithTwoExtras(VipCenterActivity.class, "jump_class_after_openvip_success", OldMineActivityWetalk.class,
                            "is_show_free_desc", "no");
                } else {
                    BaseApplication.homeActivityClass = null;
                    startActivityWithExtra(VipCenterActivity.class, "is_show_free_desc", "no");
                }
                break;
            case R.id.vip_level_text:
                // Sets the user's VIP level to 1 and posts EmptyModelB, which makes
                // changeCallPhone reload the profile.
                BaseApplication.currentUser.setVipLevel(1);
                EventBus.getDefault().post(new EmptyModelB());
                break;
            case R.id.main_home_info_layout:
                startActivityClearTop(MineHomeInfoActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine_layout, container, false);
        avatarImage = rootView.findViewById(R.id.avatar_image);
        editImage = rootView.findViewById(R.id.personal_details);

        coinLayout = rootView.findViewById(R.id.pintobi_layout);
        homeInfoLayout = rootView.findViewById(R.id.main_home_info_layout);
        vipLayout = rootView.findViewById(R.id.main_home_layout);

        signImage = rootView.findViewById(R.id.sign_image);
        nameText = rootView.findViewById(R.id.name);
        userIdText = rootView.findViewById(R.id.user_id);

        fansText = rootView.findViewById(R.id.fans_number);
        followsText = rootView.findViewById(R.id.follows_number);
        followsEntry = rootView.findViewById(R.id.my_follows_text);
        signText = rootView.findViewById(R.id.sign_text);
        fansEntry = rootView.findViewById(R.id.my_fans);
        vipLevelText = rootView.findViewById(R.id.vip_level_text);

        settingsText = rootView.findViewById(R.id.set_of_main);
        fcoinText = rootView.findViewById(R.id.fcoin_text);
        stampText = rootView.findViewById(R.id.my_stamp);
        signDivider = rootView.findViewById(R.id.top_line);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void successHC(ApiResponse response, int requestCode) {
        super.successHC(response, requestCode);
        JSONObject data = response.getJson();
        switch (requestCode) {
            case 5:
                // Only ret 0 is applied. optDouble gives NaN for a missing key.
                if (data.optInt("ret") == 0) {
                    Double fcoin = data.optDouble("fcoin");
                    Double stamp = data.optDouble("stamp");

                    if (BaseApplication.currentUser != null) {
                        // Passes null as the first value along with the parsed coin and stamp
                        // amounts. The display then reads the updated currentUser.
                        BaseApplication.updateCoinFcoinStamp(null, fcoin, stamp);
                        if(BaseApplication.currentUser.getFcoin() > 1000000){
                            fcoinText.setText(numberFormat.format(1000000) + "+");
                        }else{
                            fcoinText.setText(numberFormat.format(BaseApplication.currentUser.getFcoin()) + "");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Starts clazz with one Serializable extra and FLAG_ACTIVITY_CLEAR_TOP; for example, page 0 or
     * 1 for the follows and fans screen.
     */
    public void startActivityWithExtra2(Class clazz, String name, Serializable extra) {
        Intent intent = new Intent(activity, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(name, extra);
        getThis().startActivity(intent);
    }
}
