/*
 * Updates the get-code button from countdown messages. Message 144 shows the countdown formatted
 * into code_resend_countdown while it is above 0, or the plain get-code label at 0 or below.
 * Message 145 re-enables the button and restores that label. Other codes are ignored.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.os.Handler;
import android.os.Message;

class RegistCountdownHandler extends Handler
{
    final RegistActivity activity;

    RegistCountdownHandler(RegistActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what) {
            case 144:
                if(this.activity.countdown > 0) {
                    this.activity.getCodeButton.setText(String.format(this.activity
                            .getString(R.string.code_resend_countdown), new Object[]{Integer.valueOf(this.activity.countdown)}));
                } else {
                    this.activity.getCodeButton.setText(R.string.code_get);
                }
                break;
            case 145:
                this.activity.getCodeButton.setEnabled(true);
                this.activity.getCodeButton.setText(R.string.code_get);
        }

    }
}
