/*
 * Handles the two buttons of the audio-talk pay dialog for OldNearbyActivityWetalk. onConfirm only
 * closes the dialog. onCancel carries out the action given at construction: 1 requests the call
 * with coinAmount, 2 opens the recharge screen, and any other value just closes the dialog.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.custom.AudioTalkPayDialog;

/**
 * 语音聊天支付对话框操作监听器
 * 处理用户在支付确认对话框中的选择操作
 */
class DialogActionListener implements AudioTalkPayDialog.PayChoiceListener {
    final OldNearbyActivityWetalk activity;
    final AudioTalkPayDialog dialog;
    final int actionType;
    final int coinAmount;
    
    DialogActionListener(OldNearbyActivityWetalk hostActivity, AudioTalkPayDialog payDialog, 
                               int action, int amount) {
        this.activity = hostActivity;
        this.dialog = payDialog;
        this.actionType = action;
        this.coinAmount = amount;
    }
    
    @Override
    public void onConfirm() {
        dialog.dismiss();
    }
    
    @Override
    public void onCancel() {
        if (actionType == 1) {
            // This listener always passes 0 as the second argument.
            activity.requestCallTalk(coinAmount, 0);
            dialog.dismiss();
        } else if (actionType == 2) {
            activity.jump(RechargeVoiceActivity.class, "int_jump_class_after_buy_coin_success", 
                         Integer.valueOf(1));
            dialog.dismiss();
        }
        // Every path through onCancel ends here, so the dialog is closed whatever actionType
        // holds.
        dialog.dismiss();
    }
}
