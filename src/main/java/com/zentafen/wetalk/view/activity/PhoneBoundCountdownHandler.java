/*
 * Updates the send-code button on the phone binding screen from handler messages. Message 144
 * refreshes the countdown from retryCount, message 145 re-enables the button and restores the
 * ready look, and other codes do nothing.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.os.Handler;
import android.os.Message;

class PhoneBoundCountdownHandler extends Handler {
    final PhoneBoundActivity phoneBoundActivity;

    @Override
    public void handleMessage(Message message) {
        int i = message.what;
        if(i != 144) {
            if(i == 145) {
                phoneBoundActivity.sendCodeButton.setEnabled(true);
                phoneBoundActivity.sendCodeButton.setText(R.string.code_get);
                phoneBoundActivity.sendCodeButton.setBackgroundResource(R.drawable.bg_send_code_ready);
            }
            return;
        }
        // While retryCount is positive the button shows the countdown text with that number, for
        // example 30. At zero or below it shows the get-code text again. Only message 145
        // re-enables the button.
        if(phoneBoundActivity.retryCount > 0) {
            phoneBoundActivity.sendCodeButton.setText(String.format(phoneBoundActivity.getString(R.string.code_resend_countdown), new Object[] {
                Integer.valueOf(phoneBoundActivity.retryCount)
            }));
            phoneBoundActivity.sendCodeButton.setBackgroundResource(R.drawable.bg_send_code_counting);
            return;
        } else {
            phoneBoundActivity.sendCodeButton.setText(R.string.code_get);
            phoneBoundActivity.sendCodeButton.setBackgroundResource(R.drawable.bg_send_code_ready);
            return;
        }
    }

    PhoneBoundCountdownHandler(PhoneBoundActivity phoneboundactivity) {
        phoneBoundActivity = phoneboundactivity;
    }
}
