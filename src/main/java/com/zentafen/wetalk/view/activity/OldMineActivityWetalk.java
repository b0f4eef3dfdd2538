/*
 * Shows the signed-in user's own page: avatar, ID, coin balance, badges and entry rows whose
 * visibility depends on BaseApplication.userDataConfig, VIP status and login type. onCreate either
 * finishes when there is no user, or inflates the layout and binds the views in openAppSettings.
 * onResume then fills in the user data, refreshes the badges through onRedPointNews and requests
 * the wallet balance with request code 111. That reply arrives in successHC, which updates the
 * shared BaseApplication balances and redraws the coin text. Every row click goes to one
 * OldMineClickListener.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseMessageUnReadCountActivity;
import com.zentafen.wetalk.bean.UserDataConfig;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.utils.ActivityNavigator;

import core.net.http.ApiResponse;
import common.image.AvatarLoader;
import common.util.Logger;
import common.util.Preferences;
import lib.util.SwitchChecker;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class OldMineActivityWetalk extends WetalkBaseMessageUnReadCountActivity {

    private TextView signupBadge;
    private TextView fansBadge;
    private TextView replyBadge;
    private TextView giftBadge;
    private ImageView avatarView;
    private TextView coinText;
    private ImageView signIcon;
    /**
     * Set to 1 when onCreate finished early for lack of a user and to 0 when the layout was built;
     * onDestroy clears the first-launch flag only for 0.
     */
    private int launchStatus;
    private TextView idText;
    private RelativeLayout stampLayout;

    /**
     * Groups thousands and drops the fraction, e.g. 12345.6 is shown as "12,346".
     */
    Format numberFormat = new DecimalFormat("#,##0");

    /**
     * One listener instance serves every clickable row and the sign icon bound in openAppSettings.
     */
    View.OnClickListener clickListener = new OldMineClickListener(this);


    @Override
    public void onRefreshDataSuccess() {

    }

    @Override
    public void nullResultHC(int requestId) {

    }


    //今天是否可以签到
    private Boolean isSignPending(){
        // Builds today's yyyy-MM-dd date followed by the user id and compares it with the stored
        // sign_day. Any other stored value means the user has not signed in today. Because the id
        // is part of the key, each account on the device is checked separately. With no current
        // user it returns false.
        if(BaseApplication.currentUser != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String todayStr = simpleDateFormat.format(new Date()) + BaseApplication.currentUser.getUserId();
            String lastday = Preferences.getString("sign_day");
            return !todayStr.equals(lastday);
        }
        else return false;
    }

    @Override
    public void onRedPointNews() {

        // 粉丝
        if (BaseApplication.redPointNews.getNewFansNum() > 0) {
            fansBadge.setVisibility(View.VISIBLE);
            fansBadge.setText(BaseApplication.redPointNews.getNewFansNum() + "");
        } else {
            fansBadge.setVisibility(View.GONE);
        }

        // 互动
        if ((BaseApplication.redPointNews.getNewReplyNum() + BaseApplication.redPointNews.getAgreedNum()) > 0) {
            // Replies and agreements share one badge that shows no count; it appears when their
            // sum is positive.
            replyBadge.setVisibility(View.VISIBLE);
        } else {
            replyBadge.setVisibility(View.GONE);
        }

        // 礼物
        if (BaseApplication.redPointNews.getHasNewGift()) {
            giftBadge.setVisibility(View.VISIBLE);
        } else {
            giftBadge.setVisibility(View.GONE);
        }

        // 签到领代币
        if (BaseApplication.redPointNews.getIsSignup()) {
            // The signup badge works the other way round: it is visible while getIsSignup() is
            // false and hidden once it is true.
            signupBadge.setVisibility(View.GONE);
        } else {
            signupBadge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears the new-visit count on the shared red-point state before the user check, so this
        // happens even when the activity finishes at once.
        BaseApplication.redPointNews.setNewVisitedNum(0);
        Logger.debug("onCreate","onCreate");
        if (BaseApplication.currentUser == null) {
            // With no user, the activity hands off to startActivityIfLoggedIn and finishes.
            // Calling finish() inside onCreate sends the activity straight to onDestroy, so
            // onResume never reads the views that stay unbound.
            ActivityNavigator.startActivityIfLoggedIn(getThis(), OldMineActivityWetalk.class);
            launchStatus = 1;
            finish();
        } else {
            setContentView(R.layout.oldactivity_main_mine_wetalk);
            launchStatus = 0;
            // Must follow setContentView, because it binds every view that onResume,
            // onRedPointNews and successHC later use.
            openAppSettings();
        }
    }

    @Override
    protected void onDestroy() {
        Logger.debug("onDestroy","onDestroy");
        // The first-launch flag is cleared only after a run that got past the user check in
        // onCreate.
        if (Preferences.getBoolean("mine_isFirstLaunch", true)) {
            if (launchStatus == 0)
                Preferences.putBoolean("mine_isFirstLaunch", false);
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        Logger.debug("onResume","onResume");
        super.onResume();
        // The stamp row is shown when stamp-to-chat is on and stamp_enter is 0 or 2, or when it is
        // 1 and the user is a VIP. This block only makes the row visible and never hides it.
        if (BaseApplication.userDataConfig != null && BaseApplication.userDataConfig.isStampToChat()){
                if(BaseApplication.userDataConfig.getStamp_enter() == 0|| ( BaseApplication.userDataConfig.getStamp_enter() == 1  && BaseApplication.isVip()) || BaseApplication.userDataConfig.getStamp_enter() == 2){
                    stampLayout.setVisibility(View.VISIBLE);
            }
            }
        if (BaseApplication.currentUser != null) {

            Logger.debug("xxx",BaseApplication.currentUser.getHeadUrl());
            // The avatar reloads on each resume, with default_avatar as the placeholder.
            new AvatarLoader(BaseApplication.currentUser.getHeadUrl(), "photo").load(avatarView, R.drawable.default_avatar, 200);
            idText.setText("ID:"+BaseApplication.currentUser.getUserId());
            // Balances above one million are shown as "1,000,000+"; exactly 1e6 or less is shown
            // formatted, e.g. 2500 becomes "2,500".
            if (BaseApplication.currentUser.getFcoin() > 1e6){
                coinText.setText(numberFormat.format(1000000) + "+");
            }else {
                coinText.setText("" + numberFormat.format(BaseApplication.currentUser.getFcoin()));
            }
            //每日签到红点/装换显示
            signIcon.setImageResource(isSignPending()?R.drawable.sign:R.drawable.signed);


        }

        // Badges are redrawn on every resume from BaseApplication.redPointNews.
        onRedPointNews();

        // 钱包余额
        RequestFactory.getWalletInfo().execute(getThis(), 111, "refreshMoney");
    }

    @Override
    protected void onStart() {
        Logger.debug("onStart","onStart");
        super.onStart();
    }

    /**
     * Binds the views and sets row visibility in an order where later steps win. First, the
     * hide-VIP flag hides five rows. Next, the gold certification and share rows are hidden in
     * every case. The stamp rule may then show the stamp row again. Last, loginType 1 or an active
     * SwitchChecker hides the tgjx, stamp and shop rows.
     */
    void openAppSettings() {
        giftBadge = (TextView) findViewById(R.id.id_gift_badge);
        fansBadge = (TextView) findViewById(R.id.id_fans_badge);
        replyBadge = (TextView) findViewById(R.id.id_reply_badge);
        signupBadge = (TextView) findViewById(R.id.id_signup_badge);
        coinText = (TextView) findViewById(R.id.id_coin_text);
        RelativeLayout shopLayout = (RelativeLayout) findViewById(R.id.id_shop_rl);
        shopLayout.setOnClickListener(clickListener);
        RelativeLayout activityCenterLayout = (RelativeLayout) findViewById(R.id.id_activitycenter_rl);
        activityCenterLayout.setOnClickListener(clickListener);
        RelativeLayout sayHiLayout = (RelativeLayout) findViewById(R.id.id_sayhi_rl);
        sayHiLayout.setOnClickListener(clickListener);
        RelativeLayout mineFansLayout = (RelativeLayout) findViewById(R.id.id_minefans_rl);
        mineFansLayout.setOnClickListener(clickListener);
        idText=(TextView)findViewById(R.id.id_et);
        avatarView = (ImageView) findViewById(R.id.id_mine_avatar_iv);
        RelativeLayout newbieGiftLayout = (RelativeLayout) findViewById(R.id.id_one_yuan);
        newbieGiftLayout.setOnClickListener(clickListener);
        stampLayout = (RelativeLayout) findViewById(R.id.id_stamp_rl);
        stampLayout.setOnClickListener(clickListener);
        RelativeLayout personalCertificationLayout = (RelativeLayout) findViewById(R.id.id_personalcAuthentication_rl);
        personalCertificationLayout.setOnClickListener(clickListener);
        RelativeLayout goldcertifcationRL = (RelativeLayout) findViewById(R.id.id_goldcertification_rl);
        goldcertifcationRL.setOnClickListener(clickListener);
        RelativeLayout tgjxcertifcationRL= (RelativeLayout) findViewById(R.id.id_tgjxcertification_rl);
        tgjxcertifcationRL.setOnClickListener(clickListener);
        signIcon=(ImageView) findViewById(R.id.id_member_icon);
        signIcon.setOnClickListener(clickListener);
        RelativeLayout shareAppLayout = (RelativeLayout) findViewById(R.id.id_share_rl);
        shareAppLayout.setOnClickListener(clickListener);
        //是否显示vip相关
        UserDataConfig userData =BaseApplication.userDataConfig;
        if (userData != null ){
            if(userData.isHideVipServiceEntrance()){
                tgjxcertifcationRL.setVisibility(View.GONE);
                shareAppLayout.setVisibility(View.GONE);
                goldcertifcationRL.setVisibility(View.GONE);
                shopLayout.setVisibility(View.GONE);
                stampLayout.setVisibility(View.GONE);
            }
        }
        goldcertifcationRL.setVisibility(View.GONE);
        shareAppLayout.setVisibility(View.GONE);
        //书城兑换码入口
        RelativeLayout bookstoreL = (RelativeLayout) findViewById(R.id.id_bookstore_rl);
        bookstoreL.setOnClickListener(clickListener);
        // The bookstore redeem-code row needs a non-null userDataConfig with
        // bookstore_redeemcode_switch equal to 1; otherwise it is hidden.
        if (BaseApplication.userDataConfig != null && BaseApplication.userDataConfig.getBookstore_redeemcode_switch() == 1) {
            bookstoreL.setVisibility(View.VISIBLE);
        } else {
            bookstoreL.setVisibility(View.GONE);
        }
        //是否隐藏新人礼物
        if(BaseApplication.isPresentOpen()){
            newbieGiftLayout.setVisibility(View.GONE);
        }else{
            newbieGiftLayout.setVisibility(View.VISIBLE);

        }
        if(BaseApplication.userDataConfig != null && BaseApplication.userDataConfig.isStampToChat()){
            if(BaseApplication.userDataConfig.getStamp_enter() == 0|| ( BaseApplication.userDataConfig.getStamp_enter() == 1  && BaseApplication.isVip()) || BaseApplication.userDataConfig.getStamp_enter() == 2){
                    stampLayout.setVisibility(View.VISIBLE);
            }
        }
        if(BaseApplication.loginType==1||SwitchChecker.isActive()){
            tgjxcertifcationRL.setVisibility(View.GONE);
            stampLayout.setVisibility(View.GONE);
            shopLayout.setVisibility(View.GONE);

        }
    }

    @Override
    public boolean doback(int code, KeyEvent event) {
        // The back key closes the app instead of leaving only this screen; returning true marks
        // the key event as handled.
        closeApp();
        return true;
    }


    @Override
    public void successHC(ApiResponse response, int requestCode) {
        super.successHC(response, requestCode);

        JSONObject obj = response.getJsonObject();
        switch (requestCode) {

            case 222: {
                int ret = obj.optInt("ret");
            }
            break;

            case 111: {
                // 钱包余额
                int ret = obj.optInt("ret");

                // Only ret 0 updates the balances; any other code leaves the coin text as onResume
                // set it.
                if (ret == 0) {
                    Double coin = obj.optDouble("coin");
                    Double fcoin = obj.optDouble("fcoin");
                    Double stamp = obj.optDouble("stamp");
                    if (fcoin != null && BaseApplication.currentUser != null) {
                        // Writes the fresh fcoin and stamp into the shared BaseApplication state,
                        // then formats currentUser's fcoin with the same one-million cap that
                        // onResume uses.
                        BaseApplication.updateCoinFcoinStamp(null, fcoin, stamp);
                        if (BaseApplication.currentUser.getFcoin() > 1e6){
                            coinText.setText(numberFormat.format(1000000) + "+");
                        }else {
                            coinText.setText("" + numberFormat.format(BaseApplication.currentUser.getFcoin()));
                        }
                    }

                }

            }
            break;
        }
    }
}
