/*
 * Click listener that deliberately does nothing, so clicks on the view it is attached to have no
 * effect.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class LoginNoopListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginNoopListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {//不处理该事件
	}

}
