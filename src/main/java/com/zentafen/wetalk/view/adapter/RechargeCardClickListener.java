/*
 * Handles clicks on the recharge form's submit button. It reads the card number and password from
 * the row's holder and lets GroupListAdapter.validateRecharge check them. When they pass, it posts
 * a new RechangeCard to the owner's handler under code 115.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.RechangeCard;

/**
 * adapter点击事件
 */
class RechargeCardClickListener implements View.OnClickListener {

    final GroupListAdapter owner;
    final GroupListAdapter.RechargeHolder holder;

    RechargeCardClickListener(GroupListAdapter owner, GroupListAdapter.RechargeHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        String number = holder.numberEdit.getText().toString();
        String pwd = holder.passwordEdit.getText().toString();
        // When the check fails, a hint has already been posted under code 444, so no card message
        // is sent.
        if (owner.validateRecharge(number, pwd)) {
            RechangeCard card = new RechangeCard(number, pwd);
            // 充值卡充值
            owner.handler.obtainMessage(115, card).sendToTarget();
        }
    }
}
