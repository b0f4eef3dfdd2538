/*
 * A Handler on the Looper the caller supplies; it closes RecallActivity when it receives message
 * code 110 and ignores every other message.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RecallFinishHandler extends Handler {
    final RecallActivity activity;

    RecallFinishHandler(RecallActivity recallactivity, Looper looper)
    {
        super(looper);
        activity = recallactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        if(message.what == 110)
            activity.finish();
    }
}
