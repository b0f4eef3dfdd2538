/*
 * Handles the choice from the pay dialog that FreshFeelFragment.showCoinDialog opens for a voice
 * call, built with type 1 when the user's fcoin covers the call price and 2 when it does not.
 */
package com.zentafen.wetalk.dynamic.detail;

import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.custom.AudioTalkPayDialog;
import com.zentafen.wetalk.view.activity.RechargeVoiceActivity;

// Type 1 starts the call, type 2 opens the recharge screen.
class FeeDialogCallback
    implements AudioTalkPayDialog.PayChoiceListener
{

    final FreshFeelFragment fragment;
    final AudioTalkPayDialog dialog;
    final int type;
    final User user;

    FeeDialogCallback(FreshFeelFragment _fragment, AudioTalkPayDialog audiotalkpaydialog, int i, User user1)
    {
        fragment = _fragment;
        dialog = audiotalkpaydialog;
        type = i;
        user = user1;
    }

    @Override
    public void onCancel()
    {
        dialog.dismiss();
    }

    @Override
    public void onConfirm()
    {
        // Any type other than 1 or 2 does nothing but close the dialog; the final dismiss runs for
        // every type, after the branch-specific one.
        if(type != 1)
        {
            if(type == 2)
            {
                fragment.startActivityWithExtra(RechargeVoiceActivity.class, "int_jump_class_after_buy_coin_success", Integer.valueOf(1));
                dialog.dismiss();
            }
        } else
        {
            fragment.requestCallTalk(user);
            dialog.dismiss();
        }
        dialog.dismiss();
    }
}
