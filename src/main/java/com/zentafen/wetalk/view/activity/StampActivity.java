/*
 * Shows the signed-in user's stamp balance and offers a recharge button. When no one is signed in,
 * onCreate starts the login path and closes. Otherwise it builds the view and requests wallet info
 * with operation type 111. successHC stores the returned balances in the application and redraws
 * the label. onResume redraws from the cached currentUser, so the last known balance shows until
 * the reply arrives.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.utils.ActivityNavigator;

import core.net.http.ApiResponse;

import java.text.DecimalFormat;

import org.json.JSONObject;

import others.analytics.MyMobclickAgent;

/**
 * 吐槽币
 * 
 */
public class StampActivity extends WetalkBaseActivity implements
		View.OnClickListener {
	/**
	 * Balance label; found in initView and written by both onResume and successHC.
	 */
	private TextView stampText;

	private void initView() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.stamp_back_layout);
		stampText = (TextView) findViewById(R.id.stamp_add_text);
		Button rechargeButton = (Button) findViewById(R.id.stamp_recharge_button);
		backLayout.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stamp_back_layout:
			finish();
			break;

		case R.id.stamp_recharge_button:
			//友盟点击统计
			MyMobclickAgent.onEventMineRechargeStamp();
			jump(RechargeStampActivity.class);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a user id the layout is never set; startActivityIfLoggedIn receives this class,
		// and this instance finishes at once.
		if(BaseApplication.getUserId() == null){
			//请求登录
			ActivityNavigator.startActivityIfLoggedIn(getThis(), StampActivity.class);
			finish();
			return ;
		}
		setContentView(R.layout.activity_of_stamp_layout);

		initView();
		
		// 刷新余额
		RequestFactory.getWalletInfo().execute(getThis(), 111, "refreshMoney");
	}

	@Override
	protected void onResume() {
		// The "#,##0" pattern groups thousands and shows no decimals, so 12345.6 is shown as
		// "12,346".
		super.onResume();
		// 显示吐槽币
		stampText
				.setText(new DecimalFormat("#,##0").format(BaseApplication.currentUser.getStamp())
						+ "");
	}

	@Override
	public void successHC(ApiResponse response, int operateType) {
		JSONObject object = response.getJson();
		switch (operateType) {
		case 111: {
			// The dialog is closed whatever the reply's ret value is.
			dismissDialog();
			// Only ret 0 stores the new balances; null goes in the first slot, and fcoin and stamp
			// come from the reply, where optDouble gives NaN for a missing key.
			if (object.optInt("ret") == 0) {
				BaseApplication.updateCoinFcoinStamp(null, object.optDouble("fcoin"), object.optDouble("stamp"));
				// 显示吐槽币
				stampText
						.setText(new DecimalFormat("#,##0").format(BaseApplication.currentUser.getStamp())
								+ "");
			}
			break;
		}
		}
	}
}
