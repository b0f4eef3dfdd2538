/*
 * Runnable that fails the call with the "not connected" message. It acts only while the activity's
 * channelId still equals the tag captured at creation, so a task left over from an earlier channel
 * does nothing.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.text.TextUtils;

class ChatCallNoticeTask implements Runnable {
    final ChatCallActivity activity;
    final String tag;
    ChatCallNoticeTask(ChatCallActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }
    
    @Override
    public void run() {
        if (TextUtils.equals(tag, activity.channelId)) {
            activity.onCallFailed(activity.getString(R.string.call_not_connected));
        }
    }
}
