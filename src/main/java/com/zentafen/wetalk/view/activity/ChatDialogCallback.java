/*
 * Reacts to the two buttons of an audio-talk pay dialog opened from the chat screen. Confirm only
 * closes the dialog, while cancel acts on the stored type and then closes it.
 */
package com.zentafen.wetalk.view.activity;

class ChatDialogCallback implements com.zentafen.wetalk.custom.AudioTalkPayDialog.PayChoiceListener {
    final int type;
    final int position;
    final ChatActivity chatActivity;
    final com.zentafen.wetalk.custom.AudioTalkPayDialog dialog;

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        int type = this.type;
        // Type 1 starts an audio talk for the stored position, with 0 as the second argument. Type
        // 2 opens the voice recharge screen and passes 1 under
        // int_jump_class_after_buy_coin_success. Any other type only closes the dialog.
        if (type != 1) {
            if (type == 2) {
                chatActivity.jump(RechargeVoiceActivity.class, "int_jump_class_after_buy_coin_success", Integer.valueOf(1));
                dialog.dismiss();
            }
        } else {
            chatActivity.requestAudioTalk(position, 0);
            dialog.dismiss();
        }
        dialog.dismiss();
    }

    ChatDialogCallback(ChatActivity chatactivity, com.zentafen.wetalk.custom.AudioTalkPayDialog audiotalkpaydialog, int i, int j) {
        chatActivity = chatactivity;
        dialog = audiotalkpaydialog;
        type = i;
        position = j;
    }
}
