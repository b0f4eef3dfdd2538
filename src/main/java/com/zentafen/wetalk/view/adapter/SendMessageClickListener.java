/*
 * Sends a bare message 35 to the video adapter's handler on each tap.
 */
package com.zentafen.wetalk.view.adapter;

import android.os.Message;
import android.view.View;

class SendMessageClickListener implements View.OnClickListener {
    final VideoAdapter owner;

    SendMessageClickListener(VideoAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Only what is set; arg1, arg2 and obj keep their default values.
        Message message = new Message();
        message.what = 35;
        owner.handler.sendMessage(message);

    }
}
