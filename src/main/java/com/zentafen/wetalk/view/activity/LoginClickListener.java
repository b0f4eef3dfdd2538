/*
 * Handles clicks on the login button. It trims both inputs and rejects an empty name or password
 * with a toast. When the network is available, it shows a progress dialog and sends the login
 * request with tag 22 and key "login".
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.NetworkChecker;
import com.zentafen.wetalk.api.RequestFactory;

class LoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Clicks from any other view are ignored.
		if (view.getId() == activity.loginButton.getId()) {
			String loginName = activity.loginNameInput.getText().toString().trim();
			String password = activity.passwordInput.getText().toString().trim();

			if (loginName.equals("")) {
				activity.showToast(activity.getString(R.string.wrong_username));
				return;
			}

			if (password.equals("")) {
				activity.showToast(activity.getString(R.string.input_password));
				return;
			}

			// With no network, any open dialog is dismissed and only a toast is shown; no request
			// is sent.
			if (NetworkChecker.isNetworkAvailable(activity.getThis())) {

				activity.showDialog(activity.getString(R.string.login_text));
				RequestFactory.login(loginName, password).execute(activity.getThis(), 22, "login");
			} else {
				activity.dismissDialog();
				activity.showToast(activity.getString(R.string.wetalk_network_invalid));
			}

		}
	}

}
