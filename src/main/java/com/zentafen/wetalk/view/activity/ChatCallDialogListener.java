/*
 * Handles the two buttons of an AudioTalkPayDialog shown from ChatCallActivity, and closes the
 * dialog in every case.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.custom.AudioTalkPayDialog;

class ChatCallDialogListener implements AudioTalkPayDialog.PayChoiceListener {
    final ChatCallActivity activity;
    final AudioTalkPayDialog dialog;
    final int dialogType;

    ChatCallDialogListener(ChatCallActivity chatcallactivity, AudioTalkPayDialog audiotalkpaydialog, int i)
    {
        activity = chatcallactivity;
        dialog = audiotalkpaydialog;
        dialogType = i;
    }

    @Override
    public void onCancel()
    {
        // Only dialog type 2 sends the cancel button on to RechargeVoiceActivity, passing 1 under
        // the jump-after-buy key; other types just close the dialog.
        if(dialogType == 2)
        {
            activity.jump(RechargeVoiceActivity.class, "int_jump_class_after_buy_coin_success", Integer.valueOf(1));
            dialog.dismiss();
        }
        dialog.dismiss();
    }

    @Override
    public void onConfirm()
    {
        dialog.dismiss();
    }
}
