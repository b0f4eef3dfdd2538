/*
 * Back-button listener for login: if the launching intent set the "back" extra to true, it
 * restarts the app at the splash screen; otherwise it only closes the login screen.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;

class LoginBackListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginBackListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.getIntent().getBooleanExtra("back", false)) {
			BaseApplication.restartToSplash(activity.getThis());
		} else {
			activity.finish();
		}
	}
}
