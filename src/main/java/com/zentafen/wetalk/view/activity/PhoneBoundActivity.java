/*
 * Binds a phone number to the account through a verification code, and also finishes a
 * login-then-profile-update step. Each server reply reaches successHC by action id: 111 for the
 * code request, 222 for the bind, 333 for a login reply that stores the user and then sends
 * updateUserInfo, whose reply comes back as 444. startCountdown runs a java.util.Timer task every
 * second next to PhoneBoundCountdownHandler. The timer is cancelled when the code request fails,
 * gives no result, or the activity is destroyed. Intent extras decide whether the back key works
 * and where a successful bind leads.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.recevier.Receiver;
import com.zentafen.wetalk.utils.StatusBarUtils;

import core.net.http.ApiResponse;
import common.util.Logger;
import common.util.Preferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONObject;

public class PhoneBoundActivity extends WetalkBaseActivity {
	String phoneNumber;
	EditText phoneEdit, codeEdit;
	Button sendCodeButton;
	LinearLayout sexHintLayout;
	EditText inviteEdit;

	private LinearLayout rootLayout;

	private Button submitButton;

	User editUser;
	int retryCount;
	Timer countdownTimer = null;
	Handler handler = new PhoneBoundCountdownHandler(this);
	private Boolean returnAfterPay;
	private int guideType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setStatusBarStyle(this, true, R.color.transparent);
		setContentView(R.layout.activity_phonebound);
		Intent it = getIntent();
		// returnClassAfterPay picks between jumping to BaseApplication.homeActivityClass and
		// simply finishing after a bind; editUser is the profile later sent with updateUserInfo.
		returnAfterPay = it.getBooleanExtra("returnClassAfterPay", false);
		editUser = (User) it.getSerializableExtra("editUser");
		guideType = it.getIntExtra("mGuideType",0);
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling ends the timer's thread so the countdown task stops once the activity is
		// gone.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// With guideType 2 the back key is consumed by returning true, so it cannot close this
			// screen.
			if (guideType==2)
				return true;
			else
				return super.onKeyDown(keyCode, event);

		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void successHC(ApiResponse response, int actionId) {

		JSONObject json = response.getJson();
		switch (actionId) {
		// 获取验证码返回
		case 111:
			// The server message is shown for both success and failure.
			showToast(response.getString("msg"));
			switch (json.optInt("ret")) {
			case 0:
				break;
			// Any non-zero ret stops the countdown and restores the button, so the user can ask
			// for a new code at once.
			default:
				if (countdownTimer != null) {
					countdownTimer.cancel();
					countdownTimer = null;
				}
				sendCodeButton.setEnabled(true);
				sendCodeButton.setText(R.string.label_give_verification_code);
				sendCodeButton.setBackgroundResource(R.drawable.btn_verification_code);
				break;
			}
			break;
		// 绑定手机号返回
		case 222:
			dismissDialog();
			switch (json.optInt("ret")) {
			case 0:
				showToast(getString(R.string.label_phone_bound_success));
				// The bound number is saved to preferences before the screen is left.
				Preferences.putString("bound_phone_number", phoneNumber);
				// CLEAR_TOP with SINGLE_TOP brings an existing home instance forward and closes
				// the activities above it, this one included, in place of finish.
				// homeActivityClass is cleared after use so a later bind does not jump there
				// again.
				if (returnAfterPay && BaseApplication.homeActivityClass != null) {

					Intent homeIntent = new Intent(getThis(), BaseApplication.homeActivityClass);
					homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					getThis().startActivity(homeIntent);
					BaseApplication.homeActivityClass = null;
				} else {
					finish();
				}

				break;
			// default的错误信息直接显示在界面上
			default:
				showToast(response.getString("msg"));
			}
			break;

		case 333:
			dismissDialog();
			switch (json.optInt("ret")) {
			case 0:
				String token = json.optString("token");
				String rctoken = json.optString("rctoken");
				// The parsed User gets both tokens before it becomes currentUser and is saved, so
				// saveUserData and initRongIM see them.
				User headdImgUrl = ApiJsonParser.parseUser(json);
				headdImgUrl.setToken(token);
				headdImgUrl.setRcToken(rctoken);
				BaseApplication.currentUser = headdImgUrl;
				BaseApplication.saveUserData();
				BaseApplication.initRongIM();

				Intent intent = new Intent(this, Receiver.class);
				intent.setAction("startNewsService"); // 发送广播启动系统消息服务
				sendBroadcast(intent);

				Logger.log("xxx","登录成功开始发送请求运营配置数据广播");
				Intent intent2 = new Intent(this, Receiver.class);
				intent2.setAction("startDataConfigService");
				sendBroadcast(intent2);

				// Kept so the 444 reply can copy this user's id and token onto the newly parsed
				// profile.
				BaseApplication.pendingUser = headdImgUrl;

				Preferences.putString("loginName", phoneNumber);
				Preferences.putBoolean("is_regist_new", true);
				saveRegisterDate();
				showMyProgressDialog(null);
				// The new user id and token authorise the profile update; a progress dialog stays
				// up until its reply arrives as action 444.
				RequestFactory.updateUserInfo(headdImgUrl.getUserId().longValue(), token, editUser).send(
						getThis(), 444);
				break;
			default:
				showToast(response.getString("msg"));
			}
			break;
		// 更新用户信息
		case 444:
			dismissDialog();
			switch (json.optInt("ret")) {
			case 0:
				showToast(getString(R.string.action_succeeded));

				User user = ApiJsonParser.parseUser(json);

				// 更新本地的user
				BaseApplication.currentUser = user;
				// currentUser and user are the same object, so the id and tokens set here land on
				// currentUser before saveUserData runs.
				user.setUserId(BaseApplication.pendingUser.getUserId());
				user.setToken(BaseApplication.pendingUser.getToken());
				user.setRcToken(json.optString("rctoken"));

				BaseApplication.saveUserData();
				BaseApplication.initRongIM();
				// Cleared only after the copy; a 444 reply depends on pendingUser having been set
				// by a preceding 333.
				BaseApplication.pendingUser = null;

				break;
			default:
				showToast(response.getString("msg"));
			}
			// Runs whatever ret was, so a failed update still moves on to
			// WriteInvitationCodeActivity with isFromGirlRegist set to true.
			jumpClearTop(WriteInvitationCodeActivity.class, "isFromGirlRegist", Boolean.valueOf(true));

			break;
		}
	}



	@Override
	public void nullResultHC(int actionId) {
		super.nullResultHC(actionId);
		// A code request that returns no result gets the same button reset and timer cancel as a
		// failed one.
		if (actionId == 111) {
			sendCodeButton.setEnabled(true);
			sendCodeButton.setText(R.string.label_give_verification_code);
			sendCodeButton.setBackgroundResource(R.drawable.btn_verification_code);
			if (countdownTimer != null) {
				countdownTimer.cancel();
				countdownTimer = null;
			}
		}
	}

	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.hide_keyboard_root);
		// clickListener is a field initialised when the instance is created, so it is already set
		// by the time onCreate gets here.
		rootLayout.setOnClickListener(clickListener);
		phoneEdit = (EditText) findViewById(R.id.phone_bound_edit);
		codeEdit = (EditText) findViewById(R.id.verify_code_edit);
		inviteEdit = (EditText) findViewById(R.id.et_invite_code);
		sendCodeButton = (Button) findViewById(R.id.btn_get_verify_code);
		sendCodeButton.setOnClickListener(clickListener);
		submitButton = (Button) findViewById(R.id.btn_submit_bound);
		submitButton.setOnClickListener(clickListener);
		sexHintLayout = (LinearLayout) findViewById(R.id.btn_WriteinviteCodeActivity_info);
		User currentUser = BaseApplication.currentUser;
		// Hidden when the current user's sex value is 1; a null user leaves it visible.
		if (currentUser!=null&&currentUser.getSex().intValue() == 1)
			sexHintLayout.setVisibility(View.GONE);
		// guideType 2 hides the whole root layout.
		if (guideType == 2)
			rootLayout.setVisibility(View.GONE);

	}

	private void saveRegisterDate() {

		// The same year-month-day string is stored as both the register date and the login date.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String date = df.format(new Date());
		Preferences.putString("userRegistDate", date);
		Preferences.putString("userLoginDate", date);

		BaseApplication.submitMicrospot = true;
	}

	View.OnClickListener clickListener = new PhoneBoundClickListener(this);

	public void startCountdown() {
		// Any running timer is cancelled first so only one countdown ticks; the new task runs at
		// once and then every 1000 ms.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdownTimer = new Timer();
		countdownTimer.schedule(new PhoneBoundCountdownTask(this), 0L, 1000L);
	}
}
