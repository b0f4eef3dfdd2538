/*
 * Shows the cost of publishing a date, lets the user offset part of it with F coins, and then
 * publishes the date built on an earlier screen. onCreate builds the header and views and then
 * reads the cached image file and CreateDate. initViews and onResume both call refreshUi, which
 * recomputes the F coin deduction and then calls updatePriceState to set payAmount and tag the pay
 * button "pay" or "charge". Tapping pay either submits or opens recharge. submit uploads the image
 * first when there is one (request 333), successHC chains that into the publish request (112), and
 * a successful publish updates Preferences and balances and closes the screen.
 */
package com.zentafen.wetalk.view.activity;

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
import com.zentafen.wetalk.bean.CreateDate;
import com.zentafen.wetalk.custom.DetailHeaderHolder;
import com.zentafen.wetalk.utils.CommonUtils;

import core.net.http.ApiResponse;
import common.util.ObjectCache;
import common.util.Preferences;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

import others.analytics.MyMobclickAgent;

public class PayCreateDateActivity extends WetalkBaseActivity implements View.OnClickListener{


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

    private String[] unitArray = BaseApplication.getInstance().getResources().getStringArray(R.array.time_units);

    private long totalFcoin ;  //全部要花的F币
    private long maxDeduction = 0 ;  // 最大可以抵扣的F币（十的倍数）
    private long deductionFcoin = 0 ;  //最大可以抵扣多少人民币

    private long payAmount  ;  //支付的人民币数量
    private long dateId ;

    /**
     * Image to send with the date, read from ObjectCache in loadArguments; when it is null, submit
     * publishes at once with no upload.
     */
    private File imageFile;
    /**
     * Date data from ObjectCache; submit writes the paid amounts onto it and successHC adds
     * img_url, so it must be non-null before pay is tapped.
     */
    private CreateDate createDate;
    private String imgUrl ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_cteate_date);
        // initViews ends with refreshUi, so the header and views must exist first; loadArguments
        // runs last because only submit and successHC read imageFile and createDate.
        initTitleBar();
        initViews();
        loadArguments();
    }

    @Override
    protected void onResume() {
        // Prices and the pay/charge state are recomputed from the current BaseApplication balances
        // each time the screen comes back, for example after the recharge screen.
        dateId = Preferences.getLong("ReplyDate_dateId");
        refreshUi();
        super.onResume();
    }

    /**
     * Uses the full maxDeduction only while the icon tag is "selected", records the coin and F
     * coin amounts on createDate, then either uploads the image (333) or publishes directly (112);
     * both replies arrive in successHC.
     */
    private void submit(final int payType){

        long deductionUsed = TextUtils.equals((String)selectIcon.getTag(),"selected") ? maxDeduction : 0;
        showDialog(getString(R.string.dite_publish_date_submit_tip));
        // Concatenating with "" and parsing turns the long into a double, e.g. a payAmount of 2
        // becomes 2.0.
        createDate.actualCoin = Double.parseDouble("" + payAmount);
        createDate.deductionFcoin = Double.parseDouble("" + deductionUsed);
        if(imageFile != null){
            try {
                RequestFactory.uploadImage(imageFile).execute(getThis(), 333, "upload_img");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }else {
            RequestFactory.publishDate(this.createDate).execute(getThis(), 112 ,"createdate");
        }
    }

    /**
     * Tag "unselected" charges the full price totalFcoin / 10; "selected" subtracts
     * deductionFcoin. For example, price 5 gives totalFcoin 50, and with deductionFcoin 3
     * payAmount is 2. Any other tag leaves payAmount unchanged.
     */
    private void updatePriceState(Object newTag){
        if(TextUtils.equals((String)newTag,"unselected")){
            payAmount = totalFcoin / 10 ;
        }else if(TextUtils.equals((String)newTag,"selected")){
            payAmount = totalFcoin / 10 - deductionFcoin ;
        }

        String coinStr = payAmount + getString(R.string.coin_unit);
        payAmountText.setText(coinStr);

        // Long.parseLong throws NumberFormatException unless formatDecimal yields a plain
        // whole-number string, so the coin balance must format that way.
        long userCurrentCoin = Long.parseLong(CommonUtils.formatDecimal(BaseApplication.currentUser.getCoin().doubleValue()));

        // The tag set here is what onPayClick reads, so the button's label and action follow the
        // last computed price.
        if(userCurrentCoin >= payAmount){
            //人民币足够
            insufficientHint.setVisibility(View.GONE);
            payButton.setText(R.string.pay);
            payButton.setTag("pay");

        }else{
            insufficientHint.setVisibility(View.VISIBLE);
            payButton.setText(R.string.recharge);
            payButton.setTag("charge");
        }

    }


    private void initViews(){

        vipTipLayout = (RelativeLayout) findViewById(R.id.rl_vip_tip);
        closeButton = (TextView) findViewById(R.id.tv_close);

        payButton = (Button) findViewById(R.id.btn_pay);

        payAmountText = (TextView) findViewById(R.id.tv_pay_amount);
        insufficientHint = (TextView) findViewById(R.id.tv_insufficient_hint);

        deductionText = (TextView) findViewById(R.id.tv_deduction);

        limitText = (TextView) findViewById(R.id.tv_limit);
        priceText = (TextView) findViewById(R.id.tv_price);
        discountText = (TextView) findViewById(R.id.tv_discount);
        fcoinText = (TextView) findViewById(R.id.tv_fcoin);
        selectIcon = (ImageView) findViewById(R.id.iv_select_icon);
        // Deduction starts switched off, so the first refreshUi shows the full price.
        selectIcon.setTag("unselected");




        selectIcon.setOnClickListener(this);
        payButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);


        // The VIP tip banner is shown only to non-VIP users.
        if(BaseApplication.isVipUser()){
            vipTipLayout.setVisibility(View.GONE);
        }
        else {
            vipTipLayout.setVisibility(View.VISIBLE);
        }


        refreshUi();

    }

    /**
     * 读取传过来的参数
     */
    private void loadArguments() {
        // Both objects come from ObjectCache under fixed keys; when the image lookup yields null,
        // submit skips the upload.
        ObjectCache<File> fileCacheHelper = new ObjectCache<>();
        imageFile =  fileCacheHelper.get("jm_create_date_uploadimg_file");

        ObjectCache<CreateDate> createDateCacheHelper = new ObjectCache<>();
        createDate = createDateCacheHelper.get("jm_create_date_common_data");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The icon's tag holds the deduction choice. A click flips the tag, the icon and the
            // deduction line together, then updatePriceState recomputes payAmount and the
            // pay/charge state.
            case R.id.iv_select_icon:{
                String tag = (String)selectIcon.getTag();
                if(TextUtils.equals(tag,"unselected")){
                    //被选中
                    selectIcon.setImageResource(R.drawable.diamond_select_page_reply_time_select_icon);
                    selectIcon.setTag(("selected"));

                    deductionText.setVisibility(View.VISIBLE);
                    updatePriceState("selected");

                }else if(TextUtils.equals(tag,"selected")){
                    //被取消
                    selectIcon.setImageResource(R.drawable.diamond_select_page_reply_time_unselect_icon);
                    selectIcon.setTag(("unselected"));

                    deductionText.setVisibility(View.GONE);
                    updatePriceState("unselected");
                }

            }
            break;
            case R.id.btn_pay:{
                onPayClick();
            }
            break;
            // Hides only the VIP tip banner; the payment state is untouched.
            case R.id.tv_close:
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
     * With enough coins the tag is "pay" and the date is submitted. Otherwise it opens
     * RechargeVoiceActivity, passing this class under the key jump_class_after_openvip_success,
     * and onResume recomputes prices when the user returns.
     */
    private void onPayClick(){
        String buttonTag = (String)payButton.getTag();
        if(TextUtils.equals(buttonTag,"pay")){
            //钱够
            submit(1);
        }else if(TextUtils.equals(buttonTag,"charge")){
            //跳到充值界面
            jump(RechargeVoiceActivity.class, "jump_class_after_openvip_success",
                    PayCreateDateActivity.class);
        }

    }

    /**
     * Prices are in coins, and ten F coins offset one coin. totalFcoin is the publish price times
     * ten. If the user holds at least that many F coins, the whole price is offset; otherwise only
     * whole tens count. For example, price 5 gives totalFcoin 50, and 37 F coins give
     * deductionFcoin 3 and maxDeduction 30.
     */
    private void computeDeduction(){

        totalFcoin =  Long.parseLong(CommonUtils.formatDecimal(BaseApplication.userDataConfig.getPublishPrivilegePrice())) * 10 ;
        long userFcoin = Long.parseLong(CommonUtils.formatDecimal(BaseApplication.currentUser.getFcoin()));

        //计算f币可抵扣数量
        if(userFcoin >= totalFcoin){
            //F币足够全抵扣
            maxDeduction = totalFcoin;
            // Full cover: maxDeduction 50 F coins becomes deductionFcoin 5, so a selected
            // deduction brings payAmount to 0.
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

        // computeDeduction must run first because updatePriceState at the end reads totalFcoin and
        // deductionFcoin; re-applying the current icon tag keeps the user's choice while prices or
        // balances change.
        computeDeduction();
        //显示当天限额
        String limitStr =null;
        int limitStrResId=0;
        if(BaseApplication.isVipUser()){

            limitStrResId = R.string.vip_status_today_publish_limit;
        }
        else{

            limitStrResId = R.string.non_vip_status_today_publish_limit;

        }
        // VIP and non-VIP users see different limit wording, both filled with today's publish
        // limit from userDataConfig.
        limitStr = CommonUtils.getFormattedString(getThis(),new String[]{""+BaseApplication.userDataConfig.getPublishLimitToday()},limitStrResId);
        limitText.setText(limitStr);

        priceText.setText(CommonUtils.formatDecimal(BaseApplication.userDataConfig.getPublishPrivilegePrice())+getString(R.string.coin_unit));
        //现有f币数量
        String fcoinStr = CommonUtils.getFormattedString(getThis(),new String[]{""+ CommonUtils.formatDecimal(BaseApplication.currentUser.getFcoin())},R.string.current_fcoin);
        fcoinText.setText(fcoinStr);

        updatePriceState(selectIcon.getTag());
    }

    /**
     * 设置标题栏的样式
     */
    private void initTitleBar(){
        titleBar = new DetailHeaderHolder(getThis(), findViewById(R.id.header));
        titleBar.backButton.setVisibility(View.VISIBLE);
        titleBar.titleText.setVisibility(View.VISIBLE);
        titleBar.rightButton.setVisibility(View.GONE);
        // The back button shares this activity's onClick.
        titleBar.backButton.setOnClickListener(this);
        titleBar.titleText.setText(R.string.pay_for_publish_date);

    }

    @Override
    public void successHC(ApiResponse res, int reqCode) {
        final JSONObject response = res.getJson();
        switch (reqCode){
            // Upload reply: on ret 0 the returned file_name becomes createDate.img_url and the
            // publish request follows while the progress dialog stays up; on failure the dialog
            // closes and the server's msg is shown.
            case 333:  {
                if (response.optInt("ret") == 0) {
                    imgUrl = res.getJson().optString("file_name");
                    createDate.img_url = imgUrl;
                    RequestFactory.publishDate(this.createDate).execute(getThis(), 112 ,"createdate");
                } else {
                    dismissDialog();
                    showToast(res.getJson().optString("msg"));
                }
            }
            break;
            case 112:{
                dismissDialog();
                // Publish reply: on ret 0 it saves the contact phone, the new date_id, the
                // publisher's user id and a page tag to Preferences, clears the stored date-theme
                // location and image, counts one more publish today, stores the coin and F coin
                // balances returned by the server and closes the screen.
                if (response.optInt("ret") == 0) {
                    showToast(getString(R.string.date_publish_suc));
                    Preferences.put("create_date_phone", "" + this.createDate.phone_no);
                    long dateId = res.getJson().optLong("date_id");
                    Preferences.put("appointmentID", dateId);
                    long issueId = BaseApplication.getUserId();
                    Preferences.put("issueID", issueId);
                    Preferences.put("pageTag", "CreateDate");
                    Preferences.put("date_theme_adress", null);
                    Preferences.put("date_theme_latitude", null);
                    Preferences.put("date_theme_longitude", null);
                    Preferences.put("date_theme_id", null);
                    Preferences.put("date_theme_img_url", null);
                    // 更新当天约会数量
                    BaseApplication.userDataConfig.setPublishedNumToday(BaseApplication.userDataConfig.getPublishedNumToday() + 1);
                    BaseApplication.updateCoinAndFcoin(response.optDouble("coin"), response.optDouble("fcoin"));

                    MyMobclickAgent.onEventCreateDate();
                    finish();

                }else {
                    showToast(res.getJson().optString("msg"));
                }

            }
            break;
            case 901:{

                dismissDialog();
                // Reply to code 901: on ret 0 it stores the returned balances, lowers today's
                // reply count by one, saves user data and closes; otherwise it shows the server's
                // msg.
                if(response.optInt("ret") == 0){
                    BaseApplication.updateCoinAndFcoin(response.optDouble("coin"), response.optDouble("fcoin"));
                    BaseApplication.userDataConfig.setReplyNumToday(BaseApplication.userDataConfig.getReplyNumToday() - 1);
                    BaseApplication.saveUserData();
                    finish();

                }else{
                    showToast(response.optString("msg"));
                }
            }
            break;
        }
    }
}
