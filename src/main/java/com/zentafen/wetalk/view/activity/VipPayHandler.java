/*
 * Turns a chosen VIP option into a payment. Message 123 carries the option's index in obj, and the
 * matching VipTag is copied into a new PayTag with any coupon taken off its price. PayActivity is
 * then started with that PayTag, the isFromSayHello flag and the current coupon.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zentafen.wetalk.bean.PayTag;
import com.zentafen.wetalk.bean.VipTag;

class VipPayHandler extends Handler {

   final VipCenterActivity activity;

   VipPayHandler(VipCenterActivity overrideThis, Looper loop) {
       super(loop);
       this.activity = overrideThis;
   }

   @Override
   public void handleMessage(Message msg) {
       if (msg.what == 123) {
           Integer choosePos = (Integer) msg.obj;
           // A null index means nothing was chosen, so no payment screen starts.
           if (choosePos == null) {
               return;
           } else {
               // The index must lie within the vipInfo tag list.
               VipTag tag = (VipTag) this.activity.vipInfo.getVipTag().get(choosePos.intValue());
               PayTag payTag = new PayTag();
               payTag.setId(tag.getId());
               payTag.setType(tag.getType());
               payTag.setAft_tax_price(tag.getText3());
               payTag.setCompany(tag.getText4());
               if (this.activity.vipTagAdapter.getCoupon() != null) {
                   double price = tag.getPrice_rmb() - this.activity.vipTagAdapter.getCoupon().getCouponValue();
                   // The price is clamped at zero, and the negated test also turns NaN into 0.0.
                   // For example, a price of 30 with coupon 10 gives "20.0", while coupon 40 gives
                   // "0.0".
                   if (!(price > 0.0)) {
                       price = 0.0;
                   }
                   payTag.setPrice(price + "");
               } else {
                   payTag.setPrice("" + tag.getPrice_rmb());
               }
               payTag.setText(tag.getText());
               payTag.setTab("Vip");
               payTag.setVipDetailDesc(tag.getVipDetailDesc());
               payTag.setIsSubscribe(tag.getIsSubscribe());
               // Any nonzero value becomes true.
               payTag.setReturn_phone_bill(tag.getReturn_phone_bill() != 0);
               payTag.setMoneySymbol(tag.getMoneySymbol());
               Intent it = new Intent();
               it.setClass(this.activity, PayActivity.class);
               Bundle bundle = new Bundle();
               bundle.putSerializable("PayTag", payTag);
               bundle.putBoolean("isFromSayHello", this.activity.fromSayHello ? true : false);
               // The coupon is passed as is and may be null, as checked above.
               bundle.putSerializable("cashCoupon", this.activity.vipTagAdapter.getCoupon());
               it.putExtras(bundle);
               this.activity.startActivity(it);
           }
       }
   }
}
