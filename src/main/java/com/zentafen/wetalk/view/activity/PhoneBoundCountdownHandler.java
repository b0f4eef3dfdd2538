package com.zentafen.wetalk.view.activity;

import android.os.Handler;
import android.os.Message;

class PhoneBoundCountdownHandler extends Handler {
    final PhoneBoundActivity phoneBoundActivity;

    @Override
    public void handleMessage(Message message) {
        int i = message.what;
        // Only 145 re-enables the button; 144 at zero restores text and background but not the
        // enabled state.
        if(i != 144) {
            if(i == 145) {
                phoneBoundActivity.sendCodeButton.setEnabled(true);
                phoneBoundActivity.sendCodeButton.setText(2131494371);
                phoneBoundActivity.sendCodeButton.setBackgroundResource(2131166450);
            }
            return;
        }
        if(phoneBoundActivity.retryCount > 0) {
            phoneBoundActivity.sendCodeButton.setText(String.format(phoneBoundActivity.getString(2131494370), new Object[] {
                Integer.valueOf(phoneBoundActivity.retryCount)
            }));
            phoneBoundActivity.sendCodeButton.setBackgroundResource(2131166449);
            return;
        } else {
            phoneBoundActivity.sendCodeButton.setText(2131494371);
            phoneBoundActivity.sendCodeButton.setBackgroundResource(2131166450);
            return;
        }
    }

    /**
     * The no-argument Handler binds to the creating thread's looper, so it has to be built on a
     * looper thread.
     */
    PhoneBoundCountdownHandler(PhoneBoundActivity phoneboundactivity) {
        phoneBoundActivity = phoneboundactivity;
    }
}
