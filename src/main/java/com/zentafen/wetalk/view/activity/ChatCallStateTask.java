/*
 * Runnable that branches on its tag. For "1" it sends the invite, but only when both permissions
 * pass checkPermission with request code 7 and callee and agoraInfo are set. Any other tag, null
 * included, requests a wake-up instead.
 */
package com.zentafen.wetalk.view.activity;

import android.text.TextUtils;

class ChatCallStateTask implements Runnable {
    final ChatCallActivity activity;
    final String tag;
    ChatCallStateTask(ChatCallActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void run() {
        if (TextUtils.equals("1", tag)) {
            // Because && short-circuits, the second permission is checked only after the first
            // passes.
            if (activity.checkPermission(ChatCallActivity.PERMISSIONS[0], 7) &&
                    activity.checkPermission(ChatCallActivity.PERMISSIONS[1], 7)) {
                if (activity.callee != null && activity.agoraInfo != null) {
                    activity.sendInvite(activity.callee, activity.agoraInfo);
                }
            }
        } else {
            activity.requestWakeUp();
        }
    }
}
