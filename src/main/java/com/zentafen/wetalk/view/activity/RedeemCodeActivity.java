/*
 * Screen for redeeming a code. An empty code is rejected with a toast; otherwise a progress dialog
 * opens and the request is sent with id 110. successHC handles only that id: it closes the dialog,
 * and on ret 0 it updates the user's fcoin, VIP level and VIP end time, saves them, shows a
 * message and finishes. On any other ret it shows the server's msg. Tapping the top layout closes
 * the screen.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.api.RequestFactory;

import core.net.http.ApiResponse;

import org.json.JSONObject;

public class RedeemCodeActivity extends WetalkBaseActivity implements
		View.OnClickListener {

	private EditText codeInput;

	private void initView() {
		LinearLayout topLly = (LinearLayout) findViewById(R.id.layout_top_lly);
		codeInput = (EditText) findViewById(R.id.code_ety);
		Button submitBtn = (Button) findViewById(R.id.submit_btn);
		topLly.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_lly:
			finish();
			break;
		case R.id.submit_btn:
			String code = codeInput.getText().toString();
			if (TextUtils.isEmpty(code)) {
				showToast(getString(R.string.empty_code));
				return;
			}
			// The same svid string goes to both the progress dialog and the request.
			String svid = "subExchangeCode";
			showMyProgressDialog(svid);
			RequestFactory.redeemCode(code).send(this.getThis(), 110,
					svid);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redeemcode);
		initView();
	}

	@Override
	public void successHC(ApiResponse response, int id) {
		JSONObject result = response.getJson();
		if (id == 110) {
			dismissDialog();
			// optInt returns 0 when ret is missing, so a response without ret is handled as
			// success.
			if (result.optInt("ret") == 0) {
				BaseApplication.updateCoinAndFcoin(null,
						Double.valueOf(result.optDouble("fcoin")));
				BaseApplication.currentUser.setVipLevel(result
						.optInt("vip_level"));
				BaseApplication.currentUser.setVip_endtime(result
						.optString("vip_endtime"));
				BaseApplication.saveUserData();
				// An empty msg falls back to the local success string.
				if (!TextUtils.isEmpty(result.optString("msg"))) {
					showToast(result.optString("msg"));
				} else {
					showToast(getString(R.string.success_code));
				}
				finish();
			} else {
				showToast(result.optString("msg"));
			}
		}
	}
}
