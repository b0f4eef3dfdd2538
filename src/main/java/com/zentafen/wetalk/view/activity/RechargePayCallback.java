/*
 * Item-click callback for the recharge list: it tags the clicked PayTag as "Recharge" and calls
 * checkBuyCoinState. It then opens the pay screen, putting the tag and the activity's jumpFlag in
 * the extras.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zentafen.wetalk.bean.PayTag;
import com.zentafen.wetalk.custom.adapter.ItemClickListener;

class RechargePayCallback implements ItemClickListener<PayTag> {

	final RechargeVoiceActivity activity;

	RechargePayCallback(RechargeVoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(PayTag payTag, int position) {
		//点击商品，去购买
        payTag.setTab("Recharge");
		activity.checkBuyCoinState();
        Intent intent = new Intent();
        intent.setClass(activity, PayActivity.class);
        Bundle bundle = new Bundle();
        // The PayTag put here already carries the "Recharge" tab set at the start of the method.
        bundle.putSerializable("PayTag", payTag);
        bundle.putInt("int_jump_class_after_buy_coin_success", activity.jumpFlag);
        intent.putExtras(bundle);
        activity.startActivity(intent);

	}

}
