/*
 * Handles the audio-talk pay dialog on the user details screen. Confirm closes it. Cancel starts
 * an audio talk for type 1, or opens voice recharge with 1 under
 * int_jump_class_after_buy_coin_success for type 2.
 */
package com.zentafen.wetalk.view.activity;

class MovingDetailsDialogCallback implements com.zentafen.wetalk.custom.AudioTalkPayDialog.PayChoiceListener {
    final int type;
    final MovingDetailsActivityWeTalk movingDetailsActivity;
    final com.zentafen.wetalk.custom.AudioTalkPayDialog dialog;

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        int type = this.type;
        // Any type other than 1 or 2 only closes the dialog.
        if (type != 1) {
            if (type == 2) {
                movingDetailsActivity.jump(RechargeVoiceActivity.class, "int_jump_class_after_buy_coin_success", Integer.valueOf(1));
                dialog.dismiss();
            }
        } else {
            movingDetailsActivity.requestAudioTalk();
            dialog.dismiss();
        }
        dialog.dismiss();
    }

    MovingDetailsDialogCallback(MovingDetailsActivityWeTalk movingdetailsactivitywetalk, com.zentafen.wetalk.custom.AudioTalkPayDialog audiotalkpaydialog, int i) {
        movingDetailsActivity = movingdetailsactivitywetalk;
        dialog = audiotalkpaydialog;
        type = i;
    }
}
