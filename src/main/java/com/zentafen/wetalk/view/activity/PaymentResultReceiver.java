/*
 * Handles the two payment broadcasts that QuickPayFcoinActivity registers for. On success it
 * records conversion and analytics events, sets a preference flag and asks for wallet info under
 * request code 120; the activity's handling of that code refreshes the cached balances and
 * finishes. On failure it forwards the error extras to the server for the current order. Both
 * paths clear waitingPayResult, so onResume does not query the result again.
 */
package com.zentafen.wetalk.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.utils.ServiceStarter;

import common.util.Preferences;

import others.analytics.MyMobclickAgent;
import others.analytics.service.MyBackService;

class PaymentResultReceiver extends BroadcastReceiver {

    final QuickPayFcoinActivity activity;

    PaymentResultReceiver(QuickPayFcoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("action_order_payment_success")) {
            ServiceStarter.startBackgroundService(context, new Intent(activity, MyBackService.class).setAction("others.analytics.service.MyBackService.OCPAConversion").putExtra("conversionType", "MOBILEAPP_COST").putExtra("price", activity.selectedTag.getPrice()));
            String price = "";
            // A null price leaves the analytics amount as an empty string; otherwise it is
            // truncated, so "12.99" gives "12".
            if (activity.selectedTag.getPrice() != null) {
                price = activity.toIntegerString(activity.selectedTag.getPrice());
            }
            Preferences.putBoolean("TalkBuyCoinSuccess", true);
            MyMobclickAgent.onEventAudioTalkBuyCoinSuccess();
            MyMobclickAgent.onEventAudioTalkBuyCoinSuccessMoney(price);
            activity.waitingPayResult = false;
            activity.showMyProgressDialog(null);
            RequestFactory.getWalletInfo().execute(activity.getThis(), 120, "refresh_balance");
        } else if (action.equals("action_order_payment_failed")) {
            // Missing extras fall back to -1 for way2pay and false for usewap. The server is
            // notified only when an order id exists.
            int way2pay = intent.getIntExtra("way2pay", -1);
            String errCode = intent.getStringExtra("errCode");
            String failMsg = intent.getStringExtra("errString");
            boolean usewap = intent.getBooleanExtra("usewap", false);
            if (!TextUtils.isEmpty(activity.orderId)) {
                RequestFactory.notifyPayReturn(way2pay, activity.orderId, errCode, failMsg, usewap).execute(activity.getThis(), 0, "returnPayMsg");
            }
            activity.waitingPayResult = false;
        }
    }
}
