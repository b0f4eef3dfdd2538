/*
 * Turns the choices made in an AudioTalkPayDialog into actions on HeadImageDetailActivity, using
 * the type and talkTime fixed when it is created. Confirm only closes the dialog; the cancel
 * button is the one that acts, by type, and every cancel path ends with dismiss.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.custom.AudioTalkPayDialog;

/**
 * 头像对话框监听器
 */
class HeadImageDialogListener implements AudioTalkPayDialog.PayChoiceListener {
    final HeadImageDetailActivity activity;
    final AudioTalkPayDialog dialog;
    final int type;
    final int talkTime;

    HeadImageDialogListener(HeadImageDetailActivity target, AudioTalkPayDialog dialog,
                            int type, int talkTime) {
        this.activity = target;
        this.type = type;
        this.dialog = dialog;
        this.talkTime = talkTime;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        // Type 1 starts an audio call for talkTime, and type 2 opens the recharge page with the
        // after-purchase extra set to 1. Any other type just dismisses.
        if (type == 1) {
            activity.requestAudioCall(talkTime, 0);
            dialog.dismiss();
        } else if (type == 2) {    // 如果要充钱，跳充值页面
            activity.jump(RechargeVoiceActivity.class, "int_jump_class_after_buy_coin_success", 1);
            dialog.dismiss();
        }
        dialog.dismiss();
    }
}
