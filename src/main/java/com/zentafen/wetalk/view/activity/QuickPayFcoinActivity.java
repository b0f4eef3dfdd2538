/*
 * Shows a full-width coin purchase window. It loads the purchasable pay tags, lets the user pick
 * one in a grid, creates wallet orders and finishes once the balance has been refreshed. Network
 * answers arrive in successHC or nullResultHC, keyed by request code, and the pay buttons stay
 * unclickable while the tag list or an order request is outstanding. Payment outcomes come back as
 * broadcasts to PaymentResultReceiver, which shares orderId, selectedTag and waitingPayResult with
 * this class.
 */
package com.zentafen.wetalk.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.PayTag;
import com.zentafen.wetalk.bean.UserDataConfig;
import com.zentafen.wetalk.custom.ImageTipDialog;
import com.zentafen.wetalk.custom.MessageDialog;
import com.zentafen.wetalk.utils.ServiceStarter;
import com.zentafen.wetalk.utils.rtm.RtmUtil;
import com.zentafen.wetalk.view.adapter.PayTagAdapter;

import core.net.http.ApiResponse;
import core.widget.ThrottledClickListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import others.analytics.MyMobclickAgent;
import others.analytics.service.MyBackService;

public class QuickPayFcoinActivity extends WetalkBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView payGrid;

    private FrameLayout payLayoutFirst;

    private FrameLayout payLayoutSecond;

    private PayTagAdapter payTagAdapter;

    /**
     * Filled by parsePayTags; grid positions index straight into this list.
     */
    private List<PayTag> payTags;

    /**
     * Read by PaymentResultReceiver for failure reports and by onResume for the result query.
     */
    String orderId;

    /**
     * Tag the next order is created for. It defaults to the first loaded tag and changes on grid
     * taps.
     */
    PayTag selectedTag = null;

    // 是否在等待支付结果
    boolean waitingPayResult = false;

    private Handler handler = new QuickPayHandler(this, Looper.getMainLooper());

    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
     * because unregistering a receiver that was never registered throws.
     */
    private BroadcastReceiver paymentReceiver = new PaymentResultReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_pay);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.WetalkActivityAnimation);
        initView();
        // Pay buttons are disabled inside loadPayTags until successHC gets a non-empty tag list,
        // so no order is started before selectedTag is set.
        loadPayTags();
        registerPaymentReceiver();
        MyMobclickAgent.onEventEnterPay();
        // A successful answer to 87 hides both pay layouts in successHC.
        RequestFactory.getFriendList().execute(getThis(), 87);
    }

    private void loadPayTags() {
        showMyProgressDialog(null);
        RequestFactory.checkVipStatus(true).execute(getThis(), 110);
        setPayLayoutsClickable(false);
    }

    /**
     * Builds the unit label from the configured unit in seconds, and the count is only prepended
     * above one minute. 60 gives just the minute word, 120 gives "2" plus the minute word, and 90,
     * not a whole minute, gives "90" plus the second word.
     */
    private String buildTimeUnitText() {
        String minute = "";
        if ((BaseApplication.userDataConfig.getAudio_talk_pay_timeunit() / 60) > 1) {
            minute += (BaseApplication.userDataConfig.getAudio_talk_pay_timeunit() / 60);
        }
        return BaseApplication.userDataConfig.getAudio_talk_pay_timeunit() % 60 == 0 ? minute + getString(R.string.minute) : BaseApplication.userDataConfig.getAudio_talk_pay_timeunit() + getString(R.string.second);
    }

    private void registerPaymentReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_order_payment_success");
        filter.addAction("action_order_payment_failed");
        // From Android 13 the receiver is registered as not exported, so it takes no broadcasts
        // from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(paymentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(paymentReceiver, filter);
        }
    }

    private void showExitConfirmDialog() {
        ImageTipDialog dialog = new ImageTipDialog(this, 1);
        dialog.setListener(new QuickPayCloseListener(this));
        dialog.show();
    }

    // -----------------------------------
    // 初始化各控件的属性
    // -----------------------------------
    private void initView() {
        payGrid = (GridView) findViewById(R.id.talk_gridView);
        TextView priceText = (TextView) findViewById(R.id.time_text);
        payLayoutFirst = (FrameLayout) findViewById(R.id.pay_layout_first);
        payLayoutSecond = (FrameLayout) findViewById(R.id.pay_layout_second);
        ImageView closeBtn = (ImageView) findViewById(R.id.close_pay_btn);
        if (RtmUtil.checkTalkConfig()) {
            priceText.setVisibility(View.VISIBLE);
            // Price per unit with thousands separators and no decimals: 1200 coins per 60 s reads
            // "1,200", the coin word, "/" and the minute word.
            priceText.setText(new DecimalFormat("#,##0").format(BaseApplication.userDataConfig.getAudio_talk_pay_fcoin()) + getString(R.string.wetalk_coin) + "/" + buildTimeUnitText());
        } else {
            priceText.setVisibility(View.GONE);
        }
        payGrid.setOnItemClickListener(this);
        priceText.setOnClickListener(this);
        // Both pay layouts share one ThrottledClickListener built with this activity and 1500,
        // instead of registering this directly.
        ThrottledClickListener clicker1 = new ThrottledClickListener(this, 1500);
        payLayoutFirst.setOnClickListener(clicker1);
        payLayoutSecond.setOnClickListener(clicker1);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public boolean doback(int keycode, KeyEvent event) {
        // Back is consumed and replaced by the exit confirmation dialog.
        showExitConfirmDialog();
        return true;
    }

    @Override
    public void nullResultHC(int requestCode) {
        super.nullResultHC(requestCode);
        // An empty order answer re-enables the pay buttons, and an empty wallet answer still
        // closes the screen, matching successHC.
        if (requestCode == 111 || requestCode == 112) {
            setPayLayoutsClickable(true);
        } else if (requestCode == 120) {
            finish();
        }
    }

    final String toIntegerString(String priceStr) {
        String price = "";
        try {
            // Truncates toward zero, so "12.99" becomes "12"; unparseable text returns the empty
            // string.
            price = String.valueOf((int) Double.parseDouble(priceStr));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return price;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_layout_first:
                // The two pay buttons differ only in the message code posted to the handler.
                handler.obtainMessage(111).sendToTarget();
                break;
            case R.id.pay_layout_second:
                handler.obtainMessage(112).sendToTarget();
                break;
            case R.id.close_pay_btn:
                showExitConfirmDialog();
                break;
        }
    }

    @Override
    public void successHC(ApiResponse response, int requestCode) {
        // The progress dialog is dismissed first for every request code, including codes not
        // handled below.
        dismissDialog();
        JSONObject jsonObject = response.getJson();
        int ret = jsonObject.optInt("ret");
        switch (requestCode) {
            case 110:
                if (ret == 0) {
                    payTags = parsePayTags(jsonObject);
                    if (payTags != null && !payTags.isEmpty()) {
                        payTagAdapter = new PayTagAdapter(this, payTags);
                        payGrid.setAdapter(payTagAdapter);
                        // More than two tags get a fixed grid height of density 100.
                        if (payTags.size() > 2) {
                            payGrid.getLayoutParams().height = BaseApplication.phoneInfo.getDensityInt(100);
                        }
                        // The first tag is preselected so an order can be made without a tap.
                        selectedTag = payTags.get(0);
                        setPayLayoutsClickable(true);
                    } else {
                        this.showToast(this.getString(R.string.no_available_product));
                    }
                } else {
                    showToast(jsonObject.optString("msg"));
                }
                break;

            case 87:
                if (ret == 0) {
                    payLayoutFirst.setVisibility(View.GONE);
                    payLayoutSecond.setVisibility(View.GONE);
                }
                break;

            case 111:
            case 112:
                // A ret of -1 opens the authorization page when userPayAuthorizeUrl is present, or
                // else shows a non-empty msg in a dialog. Other non-zero codes toast msg, and the
                // buttons are re-enabled in every case.
                if (ret != 0) {
                    if (ret == -1) {
                        if (!TextUtils.isEmpty(jsonObject.optString("userPayAuthorizeUrl"))) {
                            openPayAuthorizeUrl(jsonObject.optString("userPayAuthorizeUrl"));
                        } else if (!TextUtils.isEmpty(jsonObject.optString("msg"))) {
                            showPayMessageDialog(jsonObject.optString("msg"));
                        }
                    } else {
                        showToast(jsonObject.optString("msg"));
                    }
                }
                setPayLayoutsClickable(true);
                break;

            case 212:
            case 311:
            case 312:
                if (ret == 0) {
                    String stat = jsonObject.optString("stat");
                    // A stat of SUCCESS, in any case, becomes the success broadcast. Anything else
                    // becomes a failure broadcast with errCode "-2", where usewap is false only
                    // for the 212 query from onResume. Both actions are the ones
                    // registerPaymentReceiver filters for.
                    if (!TextUtils.isEmpty(stat) && stat.equalsIgnoreCase("SUCCESS")) {
                        showToast(getString(R.string.pay_request_pay_authorize));
                        sendBroadcast(new Intent("action_order_payment_success"));
                    } else {
                        showToast(getString(R.string.pay_authorize_failed));
                        sendBroadcast(new Intent("action_order_payment_failed").putExtra("errCode", "-2").putExtra("errString", getString(R.string.paycanceled)).putExtra("usewap", requestCode != 212));
                    }
                } else {
                    showToast(jsonObject.optString("msg"));
                }
                break;

            case 120:
                if (ret == 0) {
                    // Caches the new fcoin and stamp balances; the screen finishes whether or not
                    // ret is 0.
                    BaseApplication.updateCoinFcoinStamp(null, jsonObject.optDouble("fcoin"), jsonObject.optDouble("stamp"));
                }
                finish();
                break;
        }
    }

    private void openPayAuthorizeUrl(String payAuthorizeUrl) {
        jump(WebHtmlActivity.class, "html", payAuthorizeUrl, "title", getString(R.string.request_pay_authorize));
    }

    private void showPayMessageDialog(String message) {
        MessageDialog dialog = new MessageDialog(getThis());
        dialog.setMessage(message);
        dialog.show();
        // Touching outside the dialog does not cancel it.
        dialog.setCanceledOnTouchOutside(false);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes payTags directly, which holds because the adapter was built from this
        // list.
        selectedTag = payTags.get(position);
        payTagAdapter.setSelectedIndex(position);
    }

    private void setPayLayoutsClickable(boolean clickable) {
        payLayoutFirst.setClickable(clickable);
        payLayoutSecond.setClickable(clickable);
    }

    /**
     * Logs an add-to-cart conversion and an analytics event, then creates a wallet order for
     * selectedTag, which must already be set. requestCode chooses the successHC branch that
     * handles the answer, and the buttons stay off until that answer arrives.
     */
    final void createCoinOrder(int way2pay, int requestCode) {
        ServiceStarter.startBackgroundService(this, new Intent(this, MyBackService.class).setAction("others.analytics.service.MyBackService.OCPAConversion").putExtra("conversionType", "MOBILEAPP_ADDTOCART").putExtra("price", selectedTag.getPrice()));
        MyMobclickAgent.onEventAudioTalkCreateCoinOrder();
        showMyProgressDialog(null);
        RequestFactory.createWalletPayOrder(selectedTag.getId(), way2pay, null, -1).execute(getThis(), requestCode);
        setPayLayoutsClickable(false);
    }

    private List<PayTag> parsePayTags(JSONObject jsonObject) {
        List<PayTag> tags = new ArrayList<>();
        JSONArray tagArray = jsonObject.optJSONArray("pay_tag");
        if (tagArray != null) {
            List<PayTag> beforevipTagList = new ArrayList<>();
            List<PayTag> otherTags = new ArrayList<>();
            for (int i = 0; i < tagArray.length(); i++) {
                JSONObject object = tagArray.optJSONObject(i);
                PayTag tag = new PayTag();
                tag.setId(object.optLong("id"));
                tag.setText(object.optString("text2"));
                tag.setPrice(object.optString("price"));
                tag.setMsg(object.optString("msg"));
                // Tags flagged is_before_vip go to a separate list, so the config can choose which
                // of them a non-VIP user sees.
                if (object.optInt("is_before_vip") == 1) {
                    beforevipTagList.add(tag);
                } else {
                    otherTags.add(tag);
                }
            }
            UserDataConfig config = BaseApplication.userDataConfig;
            // A missing config counts as setting 0.
            int beforevipSetting = config == null ? 0 : config.getBeforevip_buyfcoin_setting();
            // For non-VIP users with a non-zero setting, 1 shows all before-VIP tags, 2 shows only
            // the first, 3 only the second, and any other value shows the before-VIP tags followed
            // by the others. VIP users, or a setting of 0, see only the other tags. For example,
            // setting 3 with one before-VIP tag yields an empty list, which successHC reports as
            // no product.
            if (!BaseApplication.isVip() && beforevipSetting != 0) {
                if (beforevipSetting == 1) {
                    tags.addAll(beforevipTagList);
                } else if (beforevipSetting == 2) {
                    if (beforevipTagList.size() > 0) {
                        tags.add(beforevipTagList.get(0));
                    }
                } else if (beforevipSetting == 3) {
                    if (beforevipTagList.size() > 1) {
                        tags.add(beforevipTagList.get(1));
                    }
                } else {
                    tags.addAll(beforevipTagList);
                    tags.addAll(otherTags);
                }
            } else {
                tags.addAll(otherTags);
            }
        }
        // Returns an empty list, never null, when pay_tag is absent.
        return tags;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the latest launch intent.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(paymentReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在等待支付结果时，重新进入Activity则查询下支付结果
        if (waitingPayResult) {
            showMyProgressDialog(null);
            RequestFactory.queryPayResult("weixin", orderId).execute(getThis(), 212);
            waitingPayResult = false;
        }
    }
}
