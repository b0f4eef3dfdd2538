/*
 * Reports a tap on a grid image to the adapter's Handler as message 114, with the file path in obj
 * and the position in arg1.
 */
package com.zentafen.wetalk.view.adapter;

import android.os.Message;
import android.view.View;

class PicPathClickListener implements View.OnClickListener {
	final PicGridAdapter2 adapter;
	final String path;
	final int position;

	PicPathClickListener(PicGridAdapter2 adapter, String path, int position) {
		this.adapter = adapter;
		this.path = path;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 114;
		msg.obj = path;
		msg.arg1 = position;
		adapter.handler.sendMessage(msg);
	}
}
