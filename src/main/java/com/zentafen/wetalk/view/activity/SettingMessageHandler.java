/*
 * Handler that receives SettingCacheSizeThread's results on its looper. Messages 0 and 1 both
 * dismiss the dialog. Message 0 clears accountTextView, and message 1 shows the size string from
 * msg.obj.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SettingMessageHandler extends Handler {
    final SettingMainActivity activity;
    SettingMessageHandler(SettingMainActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.dismissDialog();
                activity.accountTextView.setText("");
                break;
            case 1:
                activity.dismissDialog();
                String cacheSize = (String) msg.obj;
                // A null size string clears the text instead of setting null, which gives the same
                // result as a failure.
                if (cacheSize == null) {
                    activity.accountTextView.setText("");
                } else {
                    activity.accountTextView.setText(cacheSize);
                }
                break;
            default:
                break;
        }
    }
}
