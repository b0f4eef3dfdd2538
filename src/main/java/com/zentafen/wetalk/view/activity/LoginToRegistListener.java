/*
 * Click listener that opens the registration screen, passing the login activity's jumpClass on
 * under the "jumpClass" key.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class LoginToRegistListener implements View.OnClickListener {
	
	final LoginActivity activity;

	LoginToRegistListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.jump(RegistActivity.class, "jumpClass", activity.jumpClass);
	}

}
