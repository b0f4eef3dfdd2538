/*
 * Sends message code 115 to the grid adapter's Handler when a delete icon is tapped, with the row
 * position in both arg1 and arg2.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

class PicDeleteClickListener2 implements View.OnClickListener {
	final PicGridAdapter2 adapter;
	final int position;

	PicDeleteClickListener2(PicGridAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.handler.obtainMessage(115, position, position).sendToTarget();
	}
}
