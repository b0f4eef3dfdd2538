/*
 * Handles clicks on the bank-card submit button. It reads the four text fields from the row's
 * holder and lets the owning GroupListAdapter validate them. When they pass, it posts a new
 * BankCard to the owner's handler with message code 114.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.BankCard;

/**
 * adapter点击事件
 */
class BankCardClickListener implements View.OnClickListener {

    final GroupListAdapter owner;
    final GroupListAdapter.BankCardHolder holder;

    BankCardClickListener(GroupListAdapter owner, GroupListAdapter.BankCardHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Text is read when the button is clicked, not when the row is bound, so the card carries
        // whatever the user typed last.
        String name = holder.nameEdit.getText().toString();
        String number = holder.numberEdit.getText().toString();
        String phone = holder.phoneEdit.getText().toString();
        String bandCard = holder.cardEdit.getText().toString();
        // When the check fails, validateBankCard has already posted its hint under code 444, so no
        // card message is sent.
        if (owner.validateBankCard(name, number, phone, bandCard)) {
            BankCard card = new BankCard(name, number, phone, bandCard);
            // 添加银行卡
            owner.handler.obtainMessage(114, card).sendToTarget();

        }

    }
}
