/*
 * Charges a non-VIP user for replying to a date, with an optional F coin offset that starts
 * switched on. onCreate and onNewIntent close the screen for VIP users. onResume reads the target
 * date id from Preferences, and refreshUi recomputes the deduction, limit, price and balance texts
 * before updatePriceState sets payAmount and tags the pay button "pay" or "charge". Paying sends
 * updateCoins as request 901, and a successful reply records in Preferences that this date was
 * paid and how, then closes the screen.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.custom.DetailHeaderHolder;
import com.zentafen.wetalk.utils.CommonUtils;

import core.net.http.ApiResponse;
import common.util.Logger;
import common.util.Preferences;

import org.json.JSONObject;

public class PayReplyDateActivity extends WetalkBaseActivity implements View.OnClickListener{


    private DetailHeaderHolder titleBar;

    private TextView closeButton;
    private RelativeLayout vipTipLayout;

    private TextView payAmountText;
    private TextView insufficientHint;

    private TextView deductionText;
    private ImageView  selectIcon;
    private TextView discountText;
    private TextView  limitText;
    private TextView  priceText;
    private TextView       fcoinText;
    private Button payButton;

    /**
     * Unit labels that refreshUi indexes by today's reply limit minus one.
     */
    private String[] unitArray = BaseApplication.getInstance().getResources().getStringArray(R.array.time_units);

    private long totalFcoin ;  //全部要花的F币
    private long maxDeduction = 0 ;  // 最大可以抵扣的F币（十的倍数）
    private long deductionFcoin = 0 ;  //最大可以抵扣多少人民币

    private long payAmount  ;  //支付的人民币数量
    private long dateId ;
    /**
     * F coins used in the last submit, kept so that successHC, which runs after the reply, can
     * record pay type 1 (none) or 2 (F coins used).
     */
    private long deductionUsed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //判断是不是vip，如果是，那么关闭界面
        if(BaseApplication.isVipUser()){
            // finish() does not end onCreate, so the layout and views are still built for the
            // moment before the activity closes.
            this.finish();
        }

        setContentView(R.layout.activity_pay_reply_date);
        initTitleBar();
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        //判断是不是vip，如果是，那么关闭界面
        if(BaseApplication.isVipUser()){
            // Applies the same VIP check when an existing instance receives a new intent.
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The date being replied to; submit sends it, and successHC builds the per-date
        // Preferences keys from it.
        dateId = Preferences.getLong("ReplyDate_dateId");
        refreshUi();
    }

    /**
     * payType comes from onPayClick (1) and goes to updateCoins with dateId, payAmount and the F
     * coins used, all as request 901.
     */
    private void submit(final int payType){

        long deductionUsed = 0;
        String selctIconTag = (String)selectIcon.getTag();

        if(TextUtils.equals(selctIconTag,"selected")){
            deductionUsed = maxDeduction;
        }
        this.deductionUsed = deductionUsed;
        showMyProgressDialog("buy_privilege_for_one");
        RequestFactory.updateCoins(payType,dateId,Double.parseDouble(""+payAmount),Double.parseDouble(""+deductionUsed)).execute(getThis(), 901, "buy_privilege_for_one");
    }

    /**
     * Unlike the create screen, this also sets the icon image and the deduction visibility, so
     * refreshUi alone brings the icon in line with the tag. Example: reply price 8 gives
     * totalFcoin 80; with deductionFcoin 8 selected, payAmount is 0 and the button reads pay for
     * any non-negative balance.
     */
    private void updatePriceState(Object newTag){
        if(TextUtils.equals((String)newTag,"unselected")){
            selectIcon.setImageResource(R.drawable.diamond_select_page_reply_time_unselect_icon);
            payAmount = totalFcoin / 10 ;
            deductionText.setVisibility(View.GONE);

        }else if(TextUtils.equals((String)newTag,"selected")){
            selectIcon.setImageResource(R.drawable.diamond_select_page_reply_time_select_icon);
            payAmount = totalFcoin / 10 - deductionFcoin ;
            deductionText.setVisibility(View.VISIBLE);
        }

        String coinStr = payAmount + getString(R.string.coin_unit);
        payAmountText.setText(coinStr);

        long userCurrentCoin = Long.parseLong(CommonUtils.formatDecimal(BaseApplication.currentUser.getCoin().doubleValue()));

        if(userCurrentCoin >= payAmount){
            //人民币足够
            insufficientHint.setVisibility(View.GONE);
            payButton.setText(getString(R.string.pay));
            payButton.setTag("pay");

        }else{
            insufficientHint.setVisibility(View.VISIBLE);
            payButton.setText(R.string.recharge);
            payButton.setTag("charge");
        }

    }


    private void initViews(){

        vipTipLayout = (RelativeLayout) findViewById(R.id.rl_reply_vip_tip);

        closeButton = (TextView) findViewById(R.id.tv_reply_close);

        payButton = (Button) findViewById(R.id.btn_reply_pay);

        payAmountText = (TextView) findViewById(R.id.tv_reply_pay_amount);
        insufficientHint = (TextView) findViewById(R.id.tv_reply_insufficient_hint);

        deductionText = (TextView) findViewById(R.id.tv_reply_deduction);

        limitText = (TextView) findViewById(R.id.tv_reply_limit);
        priceText = (TextView) findViewById(R.id.tv_reply_price);
        discountText = (TextView) findViewById(R.id.tv_reply_discount);
        fcoinText = (TextView) findViewById(R.id.tv_reply_fcoin);
        selectIcon = (ImageView) findViewById(R.id.iv_reply_select_icon);
        // Deduction starts switched on, so the first price shown already subtracts the F coin
        // offset.
        selectIcon.setTag("selected");


        selectIcon.setOnClickListener(this);
        payButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        refreshUi();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Flips the tag and deduction line, then updatePriceState redraws the icon and
            // recomputes payAmount and the pay/charge state.
            case R.id.iv_reply_select_icon:{
                String tag = (String)selectIcon.getTag();
                if(TextUtils.equals(tag,"unselected")){
                    //被选中
                    selectIcon.setTag(("selected"));
                    deductionText.setVisibility(View.VISIBLE);
                    updatePriceState("selected");

                }else if(TextUtils.equals(tag,"selected")){
                    //被取消
                    selectIcon.setTag(("unselected"));
                    deductionText.setVisibility(View.GONE);
                    updatePriceState("unselected");
                }

            }
            break;
            case R.id.btn_reply_pay:{
                onPayClick();
            }
            break;
            case R.id.tv_reply_close:
                // Hides only the VIP tip banner.
                vipTipLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_title_back:
                finish();
                break;

            default:

                break;
        }
    }

    /**
     * With enough coins the reply is paid; otherwise it opens RechargeVoiceActivity with this
     * class under jump_class_after_openvip_success, and onResume recomputes when the user returns.
     */
    private void onPayClick(){
        String buttonTag = (String)payButton.getTag();
        if(TextUtils.equals(buttonTag,"pay")){
            //钱够
            submit(1);
        }else if(TextUtils.equals(buttonTag,"charge")){
            //跳到充值界面
            jump(RechargeVoiceActivity.class, "jump_class_after_openvip_success",
                    PayReplyDateActivity.class);
        }

    }

    /**
     * Uses the same rule as publishing, but with the reply price: price 8 gives totalFcoin 80; 120
     * F coins cover it all (maxDeduction 80, deductionFcoin 8), while 45 F coins give
     * deductionFcoin 4 and maxDeduction 40.
     */
    private void computeDeduction(){
        Logger.debug("xxx","lllllllllll    "+ BaseApplication.currentUser.getFcoin()) ;

        totalFcoin =  Long.parseLong(CommonUtils.formatDecimal(BaseApplication.userDataConfig.getReplyPrivilegePrice())) * 10 ;
        long userFcoin = Long.parseLong(CommonUtils.formatDecimal(BaseApplication.currentUser.getFcoin()));

        //计算f币可抵扣数量
        if(userFcoin >= totalFcoin){
            //F币足够全抵扣
            maxDeduction = totalFcoin;
            deductionFcoin = totalFcoin / 10 ;
        }else{
            //保证十的倍数
            deductionFcoin = Long.parseLong(CommonUtils.formatDecimal(Math.floor(Double.parseDouble(""+userFcoin / 10))));
            maxDeduction = deductionFcoin * 10;
        }

        //面板上的可抵扣F币
        discountText.setText(CommonUtils.getFormattedString(getThis(),new String[]{""+maxDeduction,""+deductionFcoin},R.string.discount));
        deductionText.setText("-"+deductionFcoin+getString(R.string.coin_unit));
    }

    private void refreshUi(){

        // The VIP tip is re-evaluated on every refresh, not just once in initViews.
        if(BaseApplication.isVipUser()){
            vipTipLayout.setVisibility(View.GONE);
        }
        else {
            vipTipLayout.setVisibility(View.VISIBLE);
        }

        // The limit text below indexes unitArray with getReplyLimitToday() - 1, so that limit must
        // lie between 1 and the array length, or the lookup throws ArrayIndexOutOfBoundsException.
        computeDeduction();

        //显示当天限额

        limitText.setText(CommonUtils.getFormattedString(getThis(),new String[]{unitArray[BaseApplication.userDataConfig.getReplyLimitToday()-1]},R.string.vip_status_today_reply_limit));

        priceText.setText(CommonUtils.formatDecimal(BaseApplication.userDataConfig.getReplyPrivilegePrice())+getString(R.string.coin_unit));

        //现有f币数量
        String fcoinStr = CommonUtils.getFormattedString(getThis(),new String[]{""+ CommonUtils.formatDecimal(BaseApplication.currentUser.getFcoin())},R.string.current_fcoin);
        fcoinText.setText(fcoinStr);

        // Re-applying the current tag keeps the user's choice when the balances change.
        updatePriceState(selectIcon.getTag());
    }

    /**
     * 设置标题栏的样式
     */
    private void initTitleBar(){
        titleBar = new DetailHeaderHolder(getThis(), findViewById(R.id.head));
        titleBar.backButton.setVisibility(View.VISIBLE);
        titleBar.titleText.setVisibility(View.VISIBLE);
        titleBar.rightButton.setVisibility(View.GONE);
        titleBar.backButton.setOnClickListener(this);
        titleBar.titleText.setText(getString(R.string.pay_for_reply_date));
    }


    @Override
    public void successHC(ApiResponse res, int reqCode) {
        final JSONObject response = res.getJson();
        switch (reqCode){
            case 901:{

                dismissDialog();
                // On ret 0 it stores the new balances and marks this date as paid under keys
                // suffixed with dateId; otherwise it shows the server's msg and stays open.
                if(response.optInt("ret") == 0){
                    showToast(getString(R.string.pay_suc));
                    BaseApplication.updateCoinAndFcoin(response.optDouble("coin"), response.optDouble("fcoin"));
                    //标记此约会为已付款
                    Preferences.put("charge_reply_date_success"+dateId,"yes");
                    // Pay type 1 means coins only and 2 means F coins were used, e.g. dateId 42
                    // with a deduction stores "2" under charge_reply_date_pay_type42.
                    Preferences.put("charge_reply_date_pay_type"+dateId,""+(deductionUsed == 0 ? 1 : 2));
                    finish();

                }else{
                    showToast(response.optString("msg"));
                }
            }
            break;
        }
    }
}
