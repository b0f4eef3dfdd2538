/*
 * Handles message 123 on the looper given at construction. It turns the VipTag picked by index
 * into a PayTag, opens PayActivity with that PayTag in its extras, and finishes the VIP screen.
 * Other codes and a null index are ignored.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zentafen.wetalk.bean.PayTag;
import com.zentafen.wetalk.bean.VipTag;

//循环VIp消息
class RepeatVipHandler extends Handler {
    final RepeatVipActivityWeTalk activity;

    RepeatVipHandler(RepeatVipActivityWeTalk repeatvipactivity, Looper looper) {
        super(looper);
        activity = repeatvipactivity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 123) {
            // obj is the index into vipInfo's tag list; an index outside that list throws.
            Integer integer = (Integer) message.obj;
            if (integer != null) {
                VipTag viptag = (VipTag) activity.vipInfo.getVipTag().get(integer.intValue());
                PayTag paytag = new PayTag();
                paytag.setId(viptag.getId());
                paytag.setType(viptag.getType());
                // Price and text are turned into strings by appending them to an empty builder, so
                // a null value becomes the text "null".
                paytag.setPrice((new StringBuilder()).append(viptag.getPrice_rmb()).toString());
                paytag.setText((new StringBuilder()).append(viptag.getText()).toString());
                paytag.setTab("Vip");
                paytag.setMoneySymbol(viptag.getMoneySymbol());
                paytag.setIsSubscribe(viptag.getIsSubscribe());
                // Any nonzero return_phone_bill gives true, for example 5 gives true, while 0
                // gives false.
                boolean isHasRetureCallBill = false;
                if (viptag.getReturn_phone_bill()!= 0){
                    isHasRetureCallBill = true;
                }
                paytag.setReturn_phone_bill(isHasRetureCallBill);
                Intent intent = new Intent();
                intent.setClass(activity, PayActivity.class);
                Bundle bundle = new Bundle();
                // The PayTag travels as a Serializable extra under the key "PayTag".
                bundle.putSerializable("PayTag", paytag);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                // finish follows startActivity, so the VIP screen closes once the pay screen has
                // been launched.
                activity.finish();
            }
        }
    }
}
