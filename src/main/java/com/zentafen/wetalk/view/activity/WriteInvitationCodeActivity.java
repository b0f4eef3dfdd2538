/*
 * Screen for entering an invitation code. When opened with isFromGirlRegist true, it hides the
 * back button, blocks the back key and offers skip to the main screen; otherwise skip is hidden
 * and back closes the screen. Submit sends a non-empty code with tag 333. When the reply has ret
 * 0, successHC stores the code on the current user, saves user data, and then goes to the main
 * screen or closes.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;

import core.net.http.ApiResponse;

import org.json.JSONObject;

/**
 * 填写邀请码界面
 *
 */
public class WriteInvitationCodeActivity extends WetalkBaseActivity implements View.OnClickListener {

	private boolean fromGirlRegist = false; // 女生注册后强制填写时为true

	private EditText codeInput;
	private String invitationCode; // 邀请码

	private void initView() {
		LinearLayout backButton = (LinearLayout) findViewById(R.id.ll_back);
		TextView skipButton = (TextView) findViewById(R.id.tv_skip);
		codeInput = (EditText) findViewById(R.id.et_code);
		Button submitButton = (Button) findViewById(R.id.bt_submit);


		backButton.setOnClickListener(this);
		skipButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		if (fromGirlRegist) {
			backButton.setVisibility(View.GONE);
		} else {
			skipButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			// Only an empty field is rejected; the text is sent exactly as typed, including
			// spaces.
			invitationCode = codeInput.getText().toString();
			if (TextUtils.isEmpty(invitationCode)) {
				showToast(getString(R.string.invitation_toa));
				return;
			}
			showMyProgressDialog(null);
			RequestFactory.submitInvitationCode(invitationCode).execute(getThis(), 333);
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_skip:
			jump(MainActivityWetalk.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView, which uses the flag to choose whether the back or the skip button
		// is hidden.
		fromGirlRegist = getIntent().getBooleanExtra("isFromGirlRegist", false);
		setContentView(R.layout.activity_write_code);
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && fromGirlRegist) {
			// 从女生注册页面强制跳转过来的直接禁止后退键
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 请求成功回调
	@Override
	public void successHC(ApiResponse msgHc, int tag) {
		JSONObject returnJson = msgHc.getJson();
		if (tag == 333) { // 发送邀请码
			dismissDialog();
			// optInt yields 0 when ret is missing, so a reply without it also counts as success;
			// any other value shows the server's msg.
			if (returnJson.optInt("ret") == 0) { // 发送成功
				// invitationCode is the field captured at submit time, so it holds the code that
				// was sent.
				BaseApplication.currentUser.setInvitationCode(invitationCode);
				BaseApplication.saveUserData();
				if (fromGirlRegist) {
					// 强制跳转过来的，跳转到主页面
					jump(MainActivityWetalk.class);
				} else {
					finish();
				}
			} else { // 发送失败
				showToast(msgHc.getString("msg"));
			}
		}
	}

}
