/*
 * Password reset screen. The login name and verification code are read from preferences under
 * find_loginName and find_yzm, and the submit button gets a ResetPassClickListener. successHC
 * dismisses the progress dialog for every reply and handles request code 200. On ret 0 it shows a
 * confirmation and passes MainActivityWetalk to ActivityNavigator.startActivityOrLoginClearTask;
 * otherwise it shows the server message.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.custom.EmptyStateView;
import com.zentafen.wetalk.utils.ActivityNavigator;

import core.net.http.ApiResponse;
import common.util.Preferences;

public class ResetPassActivity extends WetalkBaseActivity {

	EditText newPassEdit, confirmPassEdit;
	String loginName;
	String verifyCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pass_word);
		newPassEdit = (EditText) findViewById(R.id.reetpass_new);
		confirmPassEdit = (EditText) findViewById(R.id.reetpass_confirm);
		Button submit = (Button) findViewById(R.id.reetpass_submit);
		// Read once in onCreate, so values written to these keys later are not seen by this
		// instance.
		loginName = Preferences.getString("find_loginName");
		verifyCode = Preferences.getString("find_yzm");

		EmptyStateView emptyStateView = new EmptyStateView(getThis(), findViewById(R.id.reset_pass_top_layout));
		emptyStateView.setLeftIconAndTitle(R.drawable.back_detail,
				getString(R.string.find_pass_word));
		emptyStateView.leftView.setOnClickListener(new BackClickListener(this));

		submit.setOnClickListener(new ResetPassClickListener(this));
	}

	@Override
	public void successHC(ApiResponse response, int requestCode) {
		dismissDialog();
		switch (requestCode) {
		case 200:
			int code = response.getJson().optInt("ret");
			if (code == 0) {
				showToast(getString(R.string.set_pswd_submit_tip));
				ActivityNavigator.startActivityOrLoginClearTask(getThis(), MainActivityWetalk.class);
			} else {
				showToast(response.getString("msg"));
			}
			break;
		}
	}

}
