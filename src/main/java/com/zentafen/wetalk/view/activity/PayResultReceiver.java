/*
 * Turns payment broadcasts into follow-up work for PayActivity. A success first starts the
 * conversion report with the price, starts the microspot submit service, shows a progress dialog
 * and requests module config. It then branches on payTag's tab. "Recharge" requests wallet info
 * and logs events chosen by jumpAfterBuyType, and "RechargeStamp" logs a stamp purchase. Any other
 * tab is handled as a VIP purchase that sets flags and posts a notice into a customer-service
 * conversation. A failure passes the error extras to notifyPayReturn, but only when the activity
 * has an orderId. Any other action is ignored.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.utils.ServiceStarter;

import common.util.Preferences;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

import others.analytics.LocalMicrospotUtil;
import others.analytics.MyMobclickAgent;
import others.analytics.service.MyBackService;

class PayResultReceiver extends BroadcastReceiver
{
    final PayActivity activity;

    PayResultReceiver(PayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The action is compared with equals, so the intent must carry one.
        String action = intent.getAction();
        boolean isRecharge;
        if(action.equals("action_order_payment_success"))
        {
            ServiceStarter.startBackgroundService(context, (new Intent(activity, MyBackService.class))
                    .setAction("others.analytics.service.MyBackService.OCPAConversion")
                    .putExtra("conversionType","MOBILEAPP_COST")
                    .putExtra("price",activity.payTag.getPrice()));
            LocalMicrospotUtil.startSubmitMicrospotService(BaseApplication.currentUser, BaseApplication.submitMicrospot);
            this.activity.showMyProgressDialog(null);//显示加载等待框
            // The refreshed config comes back through the activity's request callback under the
            // "refresh" tag.
            RequestFactory.getModuleConfig(activity.payTag.getType(), 0)
                    .execute(this.activity.getThis(), 666, "refresh");//刷新配置接口
            // payTag's tab must be non-null; the result only picks the branch below.
            isRecharge = this.activity.payTag.getTab().equals("Recharge");
            // priceText stays empty when payTag has no price, and the analytics events then get an
            // empty string.
            String priceText = "";
            if(isRecharge)
            {
                //只有金币充值才在这里
                RequestFactory.getWalletInfo().execute(this.activity.getThis(), 120, "refresh_balance");//刷新钱包信息
                if(this.activity.payTag.getPrice() != null) {
                    priceText = activity.toIntegerString(activity.payTag.getPrice());
                }
                // jumpAfterBuyType picks what is logged: 1 logs talk events and sets
                // TalkBuyCoinSuccess, 2 logs mine events and sets MineBuyCoinSuccess, and any
                // other value logs nothing.
                int type = this.activity.jumpAfterBuyType;
                if( type == 1) {
                    Preferences.putBoolean("TalkBuyCoinSuccess", true);
                    MyMobclickAgent.onEventAudioTalkBuyCoinSuccess();
                    MyMobclickAgent.onEventAudioTalkBuyCoinSuccessMoney(priceText);
                } else if( type == 2) {
                    Preferences.putBoolean("MineBuyCoinSuccess", true);
                    MyMobclickAgent.onEventMineBuyCoinSuccess();
                    MyMobclickAgent.onEventMineBuyCoinSuccessMoney(priceText);
                }
            } else if(this.activity.payTag.getTab().equals("RechargeStamp")) {//充值邮票成功
                if(this.activity.payTag.getPrice() != null) {
                    priceText = activity.toIntegerString(activity.payTag.getPrice());
                }
                Preferences.putBoolean("BuyStampSuccess", true);
                MyMobclickAgent.onEventBuyStampSuccess();
                MyMobclickAgent.onEventBuyStampSuccessMoney(priceText);
            } else { //购买VIP成功时
                // Each VIP purchase sets needBindEmail to 1 on the activity and three success
                // flags in preferences.
                activity.needBindEmail = 1;
                Preferences.putBoolean("BuyVipSuccess", true);
                Preferences.putBoolean("BuyVipSuccessOfDate", true);
                Preferences.putBoolean("BuyVipSuccessOfNearby", true);
                InformationNotificationMessage notification = InformationNotificationMessage.obtain(this.activity.getString(R.string.vip_purchase_notice));
                // The notice is inserted into the conversation first, then that conversation is
                // pinned to the top of the list.
                RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE, "KEFU149881665023342", "KEFU149881665023342", notification, null);
                RongIM.getInstance().setConversationToTop(Conversation.ConversationType.CUSTOMER_SERVICE, "KEFU149881665023342", true, null);
            }
        } else if(action.equals("action_order_payment_failed")) {
            // Missing extras fall back to -1 and false; errCode and errString may be null.
            int payWay = intent.getIntExtra("way2pay", -1);
            String errCode = intent.getStringExtra("errCode");
            String errString = intent.getStringExtra("errString");
            boolean useWap = intent.getBooleanExtra("usewap", false);
            if(!TextUtils.isEmpty(this.activity.orderId)) {
                RequestFactory.notifyPayReturn(payWay, this.activity.orderId, errCode, errString, useWap)
                        .execute(this.activity.getThis(), 0, "returnPayMsg");
            }
        }
    }
}
