/*
 * Runs the purchase screen for a single PayTag product: a coin recharge, a stamp, or a VIP item
 * that may be a subscription. onCreate reads the intent extras, builds the header and footer,
 * registers the two receivers, starts Google billing and requests the channel list (87) and, for
 * VIP tabs, an app notice (110). The channel response fills the expandable list. Tapping a channel
 * creates an order, and every server reply comes back through successHC under a request code. The
 * adapter's expanded flag works as a click lock: sending an order request clears it, and
 * restoreAdapterState sets it again when a 100–102 or 800–802 reply or null result arrives.
 */
package com.zentafen.wetalk.view.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zentafen.wetalk.ApiConfig;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.GroupParam;
import com.zentafen.wetalk.bean.PayTag;
import com.zentafen.wetalk.bean.UserCashCoupon;
import com.zentafen.wetalk.count.ClickLogger;
import com.zentafen.wetalk.count.LogSDKEvent;
import com.zentafen.wetalk.custom.AnimatedExpandableListView;
import com.zentafen.wetalk.custom.ImageTipDialog;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.ServiceStarter;
import com.zentafen.wetalk.utils.channel.CodaPay;
import com.zentafen.wetalk.utils.channel.GoogleBillingManager;
import com.zentafen.wetalk.utils.channel.PaymentLauncher;
import com.zentafen.wetalk.view.adapter.GroupListAdapter;

import core.net.http.ApiResponse;
import common.util.Preferences;
import lib.util.SwitchChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import others.analytics.MyMobclickAgent;
import others.analytics.service.MyBackService;

public class PayActivity extends WetalkBaseActivity implements View.OnClickListener,
        ExpandableListView.OnGroupClickListener {
    PayTag payTag;
    private TextView titleText, descText, priceText;
    private EditText phoneInput;
    private AnimatedExpandableListView expandableList;
    private GroupListAdapter groupAdapter;
    String productKey;
    int jumpAfterBuyType;
    String orderId;
    /**
     * Minimum gap between two accepted order clicks, compared with lastClickTime in both
     * order-creating methods.
     */
    private final int clickIntervalMs = 1500;
    private long lastClickTime = 0;
    private List<GroupParam> groupParams = new ArrayList<>();

    /**
     * The Google billing manager that initPayChannels sets up; queryPayResult later uses it to
     * start the purchase of productKey.
     */
    GoogleBillingManager channelPayManager;
    private String targetUserId;
    /**
     * Holds the tags of the offered channels, each prefixed with "&", for example
     * "&coda_pt&google_in_app"; onGroupClick logs it.
     */
    private String channelTags = "";
    /**
     * Read only in the 666 branch of successHC: when it is 1 and no email has been saved, the user
     * is sent to BindEmailActivity after payment.
     */
    int needBindEmail = 0;
    /**
     * Only inflates the header and footer here; updateGroups sets the adapter later, so both views
     * are already added when it does.
     */
    private void initView() {
        LinearLayout backLayout = findViewById(R.id.layout_back);
        expandableList = findViewById(R.id.extlistview_pay_method);

        View headerView = getLayoutInflater().inflate(R.layout.item_extlistview_pay_header, null);
        phoneInput = headerView.findViewById(R.id.extlistview_pay_method_header_vip_phone);
        TextView btnScan = headerView.findViewById(R.id.extlistview_pay_method_header_scan_coupon);
        titleText = headerView.findViewById(R.id.extlistview_pay_method_header_title);
        descText = headerView.findViewById(R.id.extlistview_pay_method_header_desc);
        priceText = headerView.findViewById(R.id.extlistview_pay_method_header_price);

        View footerView = getLayoutInflater().inflate(R.layout.item_extlistview_pay_footer, null);
        TextView termsLabel = footerView.findViewById(R.id.extlistview_pay_method_footer_terms);

        expandableList.addHeaderView(headerView);
        expandableList.addFooterView(footerView);

        backLayout.setOnClickListener(this);
        btnScan.setOnClickListener(this);
        termsLabel.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_new);
        // The extras must load first because initView's callers, updateTitleAndPrice and
        // initPayChannels all dereference payTag.
        loadIntentExtras();

        initView();
        updateTitleAndPrice();
        registerOrderReceiver();

        MyMobclickAgent.onEventEnterPay();
        initPayChannels();
        registerSuccessReceiver();
    }

    private void initPayChannels() {
        // init google
        GoogleBillingManager googleManager = GoogleBillingManager.create();
        // Subscriptions are bought as "subs" products, and loadIntentExtras gives them a matching
        // "_s" product key.
        googleManager.setProductType(payTag.getIsSubscribe() == 1 ? "subs" : "inapp");
        googleManager.init(this, new PayChannelListener(this));
        channelPayManager = googleManager;

        // The reply comes back to successHC as code 87 and builds the payment channel groups.
        RequestFactory.getFriendList().execute(getThis(), 87);
        // Recharge and RechargeStamp tabs skip the notice request, so their channel order is never
        // reversed by the 110 branch.
        if (!payTag.getTab().equals("Recharge") && !payTag.getTab().equals("RechargeStamp")) {
            RequestFactory.getModuleConfig(10, 6).execute(getThis(), 110, "appNotice");
        }
    }

    private void loadIntentExtras() {
        payTag = (PayTag) getIntent().getSerializableExtra("PayTag");
        jumpAfterBuyType = getIntent().getIntExtra("int_jump_class_after_buy_coin_success", 0);
        getIntent().getBooleanExtra("isFromSayHello", false);
        targetUserId = getIntent().getStringExtra("targetId");
        // For example, id 42 gives key "42_s" when isSubscribe is 1, and "42" otherwise.
        if (payTag.getIsSubscribe() == 1) {
            productKey = payTag.getId() + "_s";
        } else {
            productKey = payTag.getId() + "";
        }
    }

    /**
     * Drops the fraction by casting toward zero: "19.99" gives "19". An unparsable string such as
     * "abc" gives "". The only caller passes null as "" before calling.
     */
    String toIntegerString(String price) {
        String result;
        try {
            result = String.valueOf((int) Double.parseDouble(price));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    private void updateTitleAndPrice() {
        if (payTag.getTab().equals("Recharge")) {
            titleText.setText(R.string.vip_deal_tag_chat);
        } else if (payTag.getTab().equals("RechargeStamp")) {
            titleText.setText(getString(R.string.stamp));
        } else {
            titleText.setText(R.string.vip_deal_tag_vip);
        }
        descText.setText(payTag.getText());

        // A null symbol shows as the price followed by a space, for example "9.99 ".
        String currency = payTag.getMoneySymbol() == null ? "" : payTag.getMoneySymbol();
        priceText.setText(payTag.getPrice() + " " + currency);
    }

    private void showExitDialog() {
        ImageTipDialog dialog = new ImageTipDialog(this, 2);
        dialog.setListener(new PayDialogCallback(this));
        dialog.show();
    }

    private void registerSuccessReceiver() {
        // Listens on the local broadcast bus, while registerOrderReceiver listens on the system
        // bus; onDestroy unregisters both.
        LocalBroadcastManager.getInstance(this).registerReceiver(paySuccessReceiver, new IntentFilter("pay_success_notification"));
    }

    private void registerOrderReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_order_payment_success");
        filter.addAction("action_order_payment_failed");
        registerReceiver(orderPaymentReceiver, filter);
    }

    private BroadcastReceiver paySuccessReceiver = new PaySuccessReceiver(this);

    @Override
    public boolean doback(int code, KeyEvent event) {
        showExitDialog();
        return true;
    }

    @Override
    public void nullResultHC(int what) {
        super.nullResultHC(what);
        // A request that returns no result must still unlock channel clicks, or the list would
        // stay locked after a failed order call.
        restoreAdapterState(what);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                showExitDialog();
                break;
            case R.id.extlistview_pay_method_footer_terms:
                WebActivity.start(this, getString(R.string.settings_others_terms), ApiConfig.baseUrl + "/app/terms.html");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the Coda launch from onGroupClick, which returns the order id. Code 2
        // is PaymentLauncher from the 102 reply, where orderId was already stored. Both schedule
        // the order query 3 s later, and removing the pending task first stops two queries from
        // queueing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        orderId = data.getStringExtra("orderId");
                        handler.removeCallbacks(queryOrderTask);
                        handler.postDelayed(queryOrderTask, 3000L);
                    }
                    break;
                case 2:
                    handler.removeCallbacks(queryOrderTask);
                    handler.postDelayed(queryOrderTask, 3000L);
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(paySuccessReceiver);
        unregisterReceiver(orderPaymentReceiver);
        // Removing every callback and message drops a queued queryOrderTask and any pending
        // 800–802 messages, so none of them run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private BroadcastReceiver orderPaymentReceiver = new PayResultReceiver(this);

    Handler handler = new PayResultHandler(this, Looper.getMainLooper());
    /**
     * Not read or written anywhere in this class.
     */
    AtomicBoolean pendingFlag = new AtomicBoolean(false);
    Runnable queryOrderTask = new PayActivityRefreshRunnable(this);


    /**
     * The verification reply comes back as code 800, and successHC forwards it to handler.
     */
    final void requestOrderWithDetails(String signedData, String signature, String orderIdParam) {
        showMyProgressDialog(null);
        RequestFactory.verifyGooglePay("1", signedData, signature, orderIdParam).execute(getThis(), 800);
    }

    /**
     * An empty order id does nothing and opens no progress dialog. Otherwise "coda_pt" replies
     * come back as 801, "doky_pt" as 802, and any other type as 0, which successHC ignores.
     */
    void requestCodaPay(String payType, String orderId) {
        if (!TextUtils.isEmpty(orderId)) {
            showMyProgressDialog(null);
            int s = 0;
            if ("coda_pt".equals(payType)) {
                s = 801;
            } else if ("doky_pt".equals(payType)) {
                s = 802;
            }
            RequestFactory.queryPayResult("coda_pt", orderId).execute(getThis(), s);
        }
    }

    /**
     * Looks up the after-tax revenue in a JSON object keyed by channel code. For example, with
     * aft_tax_price {"17":"4.99"} and msg.what 801, the key is 17, so 4.99 is logged in the
     * payTag's company currency. A missing key logs nothing, and any parse error is swallowed.
     */
    void reportConversion(Message msg) {
        try {
            String aftTaxPrice = payTag.getAft_tax_price();
            String currency = payTag.getCompany();
            int what = codeForRequestWhat(msg.what);
            Map<String, String> priceMap = new Gson().fromJson(aftTaxPrice, Map.class);
            String revenue = priceMap.get(what + "");
            if (revenue != null) {
                LogSDKEvent.logPurchase(payTag.getTab(), payTag.getId() + "",
                        Double.parseDouble(revenue), currency);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps verification reply codes to the keys used in aft_tax_price: 800→16, 801→17, 802→18, and
     * any other code →-1, which matches no key.
     */
    private int codeForRequestWhat(int msgWhat) {
        if (msgWhat == 800) {
            return 16;
        } else if (msgWhat == 801) {
            return 17;
        } else if (msgWhat == 802) {
            return 18;
        }
        return -1;
    }

    @Override
    public void successHC(ApiResponse response, int what) {
        // Dismisses the progress dialog first, whatever the request code, because every order and
        // verify call opens one.
        dismissDialog();
        JSONObject obj = response.getJsonObject();
        int ret = obj.optInt("ret");
        switch (what) {
            case 87:
                if (ret == 0) {
                    updateGroups(obj);
                }
                break;
            case 102:
                if (ret == 0) {
                    JSONObject data = obj.optJSONObject("data");
                    // The stored trade number is the order id that the later result query after
                    // PaymentLauncher's request code 2 depends on.
                    orderId = data.optString("outTradeNo");
                    PaymentLauncher.launch(this, 2, data);
                }
                break;
            case 110:
                if (ret == 0 && !TextUtils.isEmpty(ApiJsonParser.parseAppNotice(obj).getContent())) {
                    // Flips the order of the channel groups when the notice has content.
                    Collections.reverse(groupParams);
                }
                break;
            case 120:
                if (ret == 0) {
                    BaseApplication.updateCoinAndFcoin(Double.valueOf(obj.optDouble("coin")),
                            Double.valueOf(obj.optDouble("fcoin")));
                }
                break;
            case 666:
                if (ret == 0) {
                    ApiJsonParser.parseUserInfo(obj, false);
                    // A user without a VIP level is marked level 1 at once, and a service runnable
                    // is posted 5 s later on a new main-thread Handler.
                    if (BaseApplication.currentUser.getVipLevel() == null
                            || BaseApplication.currentUser.getVipLevel().intValue() == 0) {
                        BaseApplication.currentUser.setVipLevel(1);
                        new Handler().postDelayed(new PayConfigServiceRunnable(this), 5000L);
                    }
                    // returnToJumpClass may already call finish; finish is then called again
                    // below, after the optional jump to the email binding screen.
                    returnToJumpClass();
                    if (needBindEmail == 1 && Preferences.getInt(BindEmailActivity.saveEmailKey, 0) == 0) {
                        jump(BindEmailActivity.class);
                    }
                    finish();
                }
                break;
            case 800:
            case 801:
            case 802:
                // Verification results go through handler as a Message with what set to the
                // request code, so PayResultHandler can tell the three channels apart.
                Message msg = Message.obtain();
                msg.what = what;
                msg.obj = obj;
                handler.sendMessage(msg);
                break;

            case 100:
                if (ret == 0) {
                    orderId = obj.optString("out_trade_no");
                    // The Google order was created on the server, so the in-app purchase can now
                    // start for productKey.
                    queryPayResult();
                }
                break;

            default:
                break;
        }
        // Runs for every code, but only order and verify codes re-enable the channel list.
        restoreAdapterState(what);
    }

    // Brings the activity stored for after-payment back to the front, or closes this screen.
    private void returnToJumpClass() {
        // The stored class is cleared after use, so a later payment does not jump to it again.
        if (BaseApplication.afterPayJumpClass != null) {
            Intent intent = new Intent(getThis(), BaseApplication.afterPayJumpClass);
            // CLEAR_TOP with SINGLE_TOP brings back an existing instance of the target and closes
            // the activities above it, instead of starting a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getThis().startActivity(intent);
            BaseApplication.afterPayJumpClass = null;
        } else {
            finish();
        }
    }

    private void queryPayResult() {
        GoogleBillingManager manager = channelPayManager;
        // The purchase is started before the result callback is attached.
        manager.purchase(productKey);
        manager.setPurchaseCallback(new PayResultListener(this));
    }

    /**
     * Sets the adapter's expanded flag back to true. The order methods check this flag, so without
     * it no further channel taps would be accepted.
     */
    private void restoreAdapterState(int what) {
        switch (what) {
            case 100:
            case 101:
            case 102:
            case 800:
            case 801:
            case 802:
                groupAdapter.setExpanded(true);
                break;
        }
    }

    private void updateGroups(JSONObject autoGroupObj) {
        // Rebuilt from scratch on every call, but channelTags is not reset here, so each call adds
        // to what earlier calls appended.
        groupParams.clear();
        if (autoGroupObj != null) {
            // Coda and doky channels are offered only for login type 2 with the switch off; the
            // Google channel depends only on its own flag.
            if (BaseApplication.loginType == 2 && !SwitchChecker.isSwitchOn()) {
                if (autoGroupObj.has("coda_pay")) {
                    JSONArray array = autoGroupObj.optJSONArray("coda_pay");
                    int channelCode;
                    // Iteration stops at the first code that differs from PT_W. Each PT_W entry
                    // before it adds one coda_pt group, so [PT_W, PT_W] adds two. An entry that is
                    // not an Integer throws a ClassCastException, which the JSONException catch
                    // does not handle.
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            channelCode = (int) array.get(i);
                            if (CodaPay.Channel.PT_W.getCode() != channelCode) {
                                break;
                            }
                            channelTags += "&coda_pt";
                            groupParams.add(new GroupParam(1,
                                    autoGroupObj.optString("channel_doky_pt"), autoGroupObj.optString("icon_pt"), "coda_pt"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (autoGroupObj.has("doky_pt") && autoGroupObj.optBoolean("doky_pt")) {
                    channelTags += "&doky_pt";
                    groupParams.add(new GroupParam(1,
                            autoGroupObj.optString("channel_doky_pt"), autoGroupObj.optString("icon_pt"), "doky_pt"));
                }
            }
            if (autoGroupObj.has("google_in_app") && autoGroupObj.optBoolean("google_in_app")) {
                groupParams.add(new GroupParam(1,
                        autoGroupObj.optString("channel_google_in_app"), autoGroupObj.optString("icon_google_in_app"), "google_in_app"));
                channelTags += "&google_in_app";
            }
        }
        // The adapter is created once and shares groupParams and handler. Later calls only notify
        // it, and its expanded flag starts as true so the first tap is accepted.
        if (groupAdapter == null) {
            groupAdapter = new GroupListAdapter(getThis(), groupParams, handler);
            expandableList.setAdapter(groupAdapter);
            expandableList.setOnGroupClickListener(this);
            groupAdapter.setExpanded(true);
        } else {
            groupAdapter.notifyDataSetChanged();
        }
    }

    private void createSimpleOrder(int channel, int requestCode) {
        long now = System.currentTimeMillis();
        // Accepts a click only when the list is unlocked and at least 1500 ms have passed. For
        // example, taps at t=1000 and t=2000 leave a gap of 1000, so the second is ignored.
        // Math.abs also lets a backward clock change through.
        if (groupAdapter.isExpanded() && Math.abs(now - lastClickTime) >= clickIntervalMs) {
            lastClickTime = now;
            // Before the order request is sent, an add-to-cart conversion carrying the product
            // price is sent to the background analytics service.
            Intent intent = new Intent(this, MyBackService.class).setAction("others.analytics.service.MyBackService.OCPAConversion")
                    .putExtra("conversionType", "MOBILEAPP_ADDTOCART").putExtra("price", payTag.getPrice());
            ServiceStarter.startBackgroundService(this, intent);

            showMyProgressDialog(null);
            RequestFactory.createSubscribePayOrder(payTag.getId(), channel, payTag.getIsSubscribe()).execute(getThis(), requestCode);
            // Locks the list until the 102 reply or null result reaches restoreAdapterState.
            groupAdapter.setExpanded(false);
        }
    }

    private void createOrderWithExtras(int channel, Object extras, int type, int requestCode) {
        long now = System.currentTimeMillis();
        if (groupAdapter.isExpanded() && Math.abs(now - lastClickTime) >= clickIntervalMs) {
            lastClickTime = now;
            Intent intent = new Intent(this, MyBackService.class).setAction("others.analytics.service.MyBackService.OCPAConversion")
                    .putExtra("conversionType", "MOBILEAPP_ADDTOCART").putExtra("price", payTag.getPrice());
            ServiceStarter.startBackgroundService(this, intent);

            // The tab decides the order request. Recharge makes a coin order and logs an event
            // only for jump types 1 and 2. RechargeStamp makes a stamp order for targetUserId. Any
            // other tab makes a coupon order that can include a phone number.
            if (payTag.getTab().equals("Recharge")) {
                if(jumpAfterBuyType==1){
                    MyMobclickAgent.onEventAudioTalkCreateCoinOrder();
                } else if(jumpAfterBuyType==2){
                    MyMobclickAgent.onEventMineCreateCoinOrder();
                }
                showMyProgressDialog(null);
                RequestFactory.createPayOrder(payTag.getId(), channel, extras, type).execute(getThis(), requestCode);
                groupAdapter.setExpanded(false);
            } else if (payTag.getTab().equals("RechargeStamp")) {
                MyMobclickAgent.onEventCreateStampOrder(payTag.getPrice() != null ? toIntegerString(payTag.getPrice()) : "");
                showMyProgressDialog(null);
                RequestFactory.createStampPayOrder(targetUserId, payTag.getId(), channel, extras, type).execute(getThis(), requestCode);
                groupAdapter.setExpanded(false);
            } else {
                String phone = getText(phoneInput);
                // An empty phone is allowed. A non-empty invalid one shows a toast and leaves the
                // list unlocked, but lastClickTime is already updated, so a retry within 1.5 s is
                // ignored.
                if (TextUtils.isEmpty(phone) || CommonUtils.isValidPhoneNumber(phone)) {
                    showMyProgressDialog(null);
                    UserCashCoupon coupon = (UserCashCoupon) getIntent().getSerializableExtra("cashCoupon");
                    // The cashCoupon extra is optional; without it the coupon id is sent as null.
                    RequestFactory.createCouponPayOrder(payTag.getId(), coupon != null ? Long.valueOf(coupon.getId()) : null, channel,
                            extras, type, phone, payTag.getIsSubscribe()).execute(getThis(), requestCode);
                    groupAdapter.setExpanded(false);
                    if (!TextUtils.isEmpty(phone)) {
                        // 记录电话号码
                        Preferences.putString("vip_phone_bill" + BaseApplication.currentUser.getUserId(), phone);
                    }
                } else {
                    showToast(getString(R.string.fill_in_your_correct_phone));
                }
            }
        }
    }

    /**
     * Channel code of the last tapped group: 16 for coda, 17 for Google, 18 for doky.
     */
    int channelType = -1;

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Groups of type 0 are payment channels and start a payment. Other groups only expand or
        // collapse with animation.
        if (groupAdapter.getGroupType(groupPosition) == 0) {
            String tag = ((GroupParam) groupAdapter.getGroup(groupPosition)).groupTag;
            if (!TextUtils.isEmpty(tag)) {
                switch (tag) {
                    case "doky_pt":
                        channelType = 18;
                        if (TextUtils.equals(payTag.getTab(), "Vip")) {
                            // A VIP doky order uses the simple subscribe order. Every other tab
                            // uses createOrderWithExtras. Both reply as 102, which opens
                            // PaymentLauncher with request code 2.
                            createSimpleOrder(channelType, 102);
                        } else {
                            createOrderWithExtras(channelType, null, -1, 102);
                        }
                        break;
                    case "coda_pt":
                        channelType = 16;
                        UserCashCoupon coupon = (UserCashCoupon) getIntent().getSerializableExtra("cashCoupon");
                        // Coda does not create a server order here. It opens the Coda flow with
                        // request code 1, and onActivityResult takes the order id from its result.
                        CodaPay.launchCodaPay(this, 1,
                                payTag.getId() + "", channelType + "", coupon != null ? coupon.getId() + "" : null);
                        break;
                    case "google_in_app":
                        channelType = 17;
                        createOrderWithExtras(channelType, null, -1, 100);
                        break;
                }
                ClickLogger.log(tag, channelTags + ":toggle(" + BaseApplication.loginType + ")");
            }
        } else {
            if (expandableList.isGroupExpanded(groupPosition)) {
                expandableList.collapseGroupWithAnimation(groupPosition);
            } else {
                expandableList.expandGroupWithAnimation(groupPosition);
            }
        }
        // Returning true consumes the click, so the list does not also run its own expand or
        // collapse.
        return true;
    }

    public static int mapTypeCode(int type) {
        // Type 2 maps to 2, and every other value, including 0 and negatives, maps to 1.
        return type != 2 ? 1 : 2;
    }

    final void showPayDialog() {
        // The dialog is built only once and then reused. It cannot be dismissed by back or outside
        // touches, so the user must use one of its two buttons, labeled Google and doky.
        if (payDialog == null) {
            payDialog = new Dialog(this, R.style.TransparentDialogStyle);
            payDialog.setCanceledOnTouchOutside(false);
            payDialog.setCancelable(false);
            View view = View.inflate(this, R.layout.dialog_pay, null);
            payDialog.setContentView(view);
            payDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView title = view.findViewById(R.id.dialog_title);
            Button givenBtn = view.findViewById(R.id.dialog_pay_given);
            Button cancelBtn = view.findViewById(R.id.dialog_pay_cancel);
            title.setText(getString(R.string.pay_method));
            givenBtn.setText(R.string.pay_method_google);
            cancelBtn.setText(R.string.pay_method_doky);

            givenBtn.setOnClickListener(new PayDismissListener(this));
            cancelBtn.setOnClickListener(new PayPopupClickListener(this));
        }
        if (!payDialog.isShowing()) {
            payDialog.show();
        }
    }

    Dialog payDialog;
}
