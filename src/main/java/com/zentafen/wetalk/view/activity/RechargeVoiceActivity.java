/*
 * Lets the signed-in user buy coins for voice talk: it shows the coin balance, a two-column grid
 * of purchase options and, when reached with the matching flag, the per-time-unit call price.
 * onCreate handles the login redirect and view setup, then requests the price list; successHC
 * fills the grid and the complimentary-limit label, or updates the balance after a wallet refresh.
 * onResume triggers that refresh when a purchase flag is set in Preferences. The back key opens a
 * recharge dialog instead of leaving while the formatted coin balance matches the one recorded at
 * creation.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.PayTag;
import com.zentafen.wetalk.custom.ImageTipDialog;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.utils.SpacingItemDecoration;
import com.zentafen.wetalk.utils.rtm.RtmUtil;
import com.zentafen.wetalk.view.adapter.PayTagAdapter3;

import core.net.http.ApiResponse;
import common.util.Preferences;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONObject;

public class RechargeVoiceActivity extends WetalkBaseActivity{

    private static final int REQUEST_CODE_COUNTRY_PRICE_LIST = 111;
    private static final int REQUEST_CODE_REFRESH_BALANCE = 120;
    private static final String HTTP_TAG_REFRESH_BALANCE = "refresh_balance";

    private TextView coinView;
    private TextView limitView;

    private PayTagAdapter3 payTagAdapter;
    /**
     * Reused list: cleared and refilled on each price-list response, then handed to the adapter.
     */
    private ArrayList<PayTag> payTags = new ArrayList();

    String lastBalance;

    /**
     * From the int_jump_class_after_buy_coin_success extra, default 0; only 1 can reveal the talk
     * price row.
     */
    int jumpFlag;

    /**
     * Builds the price unit from audio_talk_pay_timeunit, treated as seconds. Whole minutes give
     * an optional count plus the minute string: 120 gives "2" plus minute_s, while 60 gives only
     * minute_s because 60/60 is not above 1. Other values are shown in seconds and overwrite any
     * minute count: 150 gives "150" plus second_s.
     */
    private String formatTimeUnit() {
        String str = "";

        if (BaseApplication.userDataConfig.getAudio_talk_pay_timeunit() / 60 > 1) {
            str += BaseApplication.userDataConfig.getAudio_talk_pay_timeunit() / 60;
        }

        if (BaseApplication.userDataConfig.getAudio_talk_pay_timeunit() % 60 == 0) {
            str += getString(R.string.minute_s);
        } else {
            str = BaseApplication.userDataConfig.getAudio_talk_pay_timeunit() + "" + getString(R.string.second_s);
        }

        return str;
    }

    final void showRechargeDialog() {
        ImageTipDialog  dialog = new ImageTipDialog(this, 1);
        dialog.setListener(new RechargeDialogListener(this));
        dialog.show();
    }

    /**
     * Consumes the back key and shows the recharge dialog while the #,##0-formatted coin balance
     * equals lastBalance; a changed balance lets the base class handle the key.
     */
    @Override
    public boolean doback(int keyCode, KeyEvent event) {

        String currentBalance = ""+ new DecimalFormat("#,##0").format(BaseApplication.currentUser.getFcoin());
        // balance unchanged: show the dialog instead of leaving
        if(lastBalance.equals(currentBalance)){
            showRechargeDialog();
        }else {
            return super.doback(keyCode, event);
        }

        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Class homeClass = (Class) getIntent().getSerializableExtra("jump_class_after_openvip_success");

        jumpFlag = getIntent().getIntExtra("int_jump_class_after_buy_coin_success", 0);

        lastBalance = ""+ new DecimalFormat("#,##0").format(BaseApplication.currentUser.getFcoin());


        if(homeClass!=null){
            BaseApplication.homeActivityClass = homeClass;
        }

        if (BaseApplication.getUserId() == null) {
            ActivityNavigator.startActivityIfLoggedIn(getThis(), RechargeVoiceActivity.class);
            finish();

        }else {
            setContentView(R.layout.activity_pay_voice2);

            RecyclerView recyclerView = (RecyclerView)findViewById(R.id.pay_tags_recycler);
            LinearLayout payInfoLayout = (LinearLayout)findViewById(R.id.audio_pay_info_layout);
            TextView payFcoinView = (TextView)findViewById(R.id.audio_pay_fcoin);
            coinView = (TextView)findViewById(R.id.fcoin_txt);
            limitView = (TextView)findViewById(R.id.limit_txt);

            // The price row needs both a passing talk-config check and jumpFlag 1; it reads as the
            // fcoin price, the coin label, a slash and the formatted time unit.
            if(RtmUtil.checkTalkConfig() && jumpFlag == 1){
                payInfoLayout.setVisibility(View.VISIBLE);
                payFcoinView.setText(new DecimalFormat("#,##0").format(BaseApplication.userDataConfig.getAudio_talk_pay_fcoin()) + ""+getString(R.string.coin)+"/"+ formatTimeUnit());
            }else {
                payInfoLayout.setVisibility(View.GONE);
            }

            coinView.setText(new DecimalFormat("#,##0").format(BaseApplication.currentUser.getFcoin()) + "");

            ((LinearLayout) findViewById(R.id.return_layout)).setOnClickListener(new RechargeBackListener(this));

            // Two vertical columns, with item spacing from SpacingItemDecoration given 13.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
            RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
            recyclerView.setItemAnimator(animator);
            recyclerView.addItemDecoration(new SpacingItemDecoration(13));

            // The adapter starts without data and is filled by setData once the price list
            // arrives; its listener is a RechargePayCallback bound to this activity.
            payTagAdapter = new PayTagAdapter3(this, R.layout.item_pay_tag2);
            payTagAdapter.setListener(new RechargePayCallback(this));

            recyclerView.setAdapter(payTagAdapter);


            showMyProgressDialog(null);

            RequestFactory.getCountryPriceList().execute(getThis(), REQUEST_CODE_COUNTRY_PRICE_LIST);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Either preference flag triggers a wallet refresh; MineBuyCoinSuccess is set back to
        // false before the request is sent.
        if (Preferences.getBoolean("MineBuyCoinSuccess")
                || Preferences.getBoolean("TalkBuyCoinSuccess")) {
            Preferences.putBoolean("MineBuyCoinSuccess", false);
            showMyProgressDialog(HTTP_TAG_REFRESH_BALANCE);
            RequestFactory.getWalletInfo().execute(getThis(), REQUEST_CODE_REFRESH_BALANCE, HTTP_TAG_REFRESH_BALANCE);
        }
    }

    @Override
    public void successHC(ApiResponse response, int requestCode) {
        dismissDialog();
        JSONObject data = response.getJson();

        int ret = data.optInt("ret");

        if (ret != 0) {
            showToast(data.optString("msg") + "");
        }

        if (ret == 0 && requestCode == REQUEST_CODE_COUNTRY_PRICE_LIST) {
            Vector<PayTag> priceTmpList = ApiJsonParser.parsePayTagList(data);
            // Clearing first keeps a repeated response from duplicating entries.
            payTags.clear();
            payTags.addAll(priceTmpList);

            payTagAdapter.setData(payTags);

            // optDouble yields NaN for a missing key and the int cast turns that into 0, hiding
            // the label; 49.9 would show as 49.
            int limit = (int) data.optDouble("rechargemoney_limit");
            limitView.setVisibility(limit > 0 ? View.VISIBLE : View.GONE);
            limitView.setText(String.format(getString(R.string.complimentary_label), limit));
        }
        if (ret == 0 && requestCode == REQUEST_CODE_REFRESH_BALANCE) {
            dismissDialog();
            // Stores the new balances globally, then redisplays the coin count from currentUser.
            BaseApplication.updateCoinFcoinStamp(null, data.optDouble("fcoin"), data.optDouble("stamp"));
            coinView.setText(new DecimalFormat("#,##0").format(BaseApplication.currentUser.getFcoin()) + "");
        }

    }

    final void checkBuyCoinState() {
        if (BaseApplication.homeActivityClass == null) {
        }
    }



}
