/*
 * Runnable that reports a call state with arguments 2 and 4, the current time, 0 and the
 * activity's delayFlag. It acts only while the activity's channelId still equals the captured tag.
 */
package com.zentafen.wetalk.view.activity;

import android.text.TextUtils;

class ChatCallReportTask implements Runnable {
    final ChatCallActivity activity;
    final String tag;
    ChatCallReportTask(ChatCallActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void run() {
        if (TextUtils.equals(tag, activity.channelId)) {
            activity.reportCallState(2, 4, System.currentTimeMillis(), 0, activity.delayFlag);
        }
    }
}
