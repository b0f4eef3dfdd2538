/*
 * On each click, posts an empty message with code 33 to the photo grid adapter's handler, with no
 * position or data.
 */
package com.zentafen.wetalk.view.adapter;

import android.os.Message;
import android.view.View;

class MessageClickListener2 implements View.OnClickListener {

    final PhotoGridAdapter holder;

    MessageClickListener2(PhotoGridAdapter photogridadapter) {
        this.holder = photogridadapter;
    }

    @Override
    public void onClick(View arg0) {
        Message params = new Message();
        params.what = 33;
        holder.handler.sendMessage(params);
    }
}
