/*
 * Settings screen that shows rows for account, privacy, cache, feedback and updates, along with
 * the phone-binding state and the result of a version check. onCreate sends a user with no
 * currentUser to ActivityNavigator and stops before any view is built. initView attaches the
 * shared clickListener to the rows, starts versionCheckThread and shows the last stored
 * "versionInfo" text. successHC for request 113 replaces that text after comparing the server
 * version with the installed version code. onResume rereads "bound_phone_number" every time the
 * screen returns.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentafen.wetalk.ApiConfig;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.UpdateInfo;
import com.zentafen.wetalk.dialog.TwoButtonDialog;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.utils.StatusBarUtils;

import core.net.http.ApiResponse;
import common.util.Logger;
import common.util.Preferences;

import java.io.File;

import org.json.JSONObject;

public class SettingMainActivity extends WetalkBaseActivity {
	private TextView versionTextView;
	TextView accountTextView;
	private Boolean isPhoneBound = false;// 标记是否绑定了手机
	private TextView versionRedDot;
	private TextView phoneStatusView;
	private ImageView phoneStatusIcon;

	@Override
	public boolean deleteFile(String filePath) {
		File dir = new File(filePath);
		if (!dir.exists()) {
			return true;
		}
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (String child : children) {
				new File(dir, child).delete();
			}
		}
		dir.delete();
		return true;
	}

	UpdateInfo updateInfo;
	Handler mHandler = new SettingMessageHandler(this, Looper.getMainLooper());
	TwoButtonDialog updateDialog;
	int retryCount;
	long lastCheckTime;
	/**
	 * Created together with the activity and started once in initView; a Thread object can only be
	 * started once.
	 */
	Thread versionCheckThread = new SettingCacheSizeThread(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in user the screen hands off to the navigator and finishes. The return
		// skips setContentView and initView, so none of the view fields are set.
		if (BaseApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getThis(), SettingMainActivity.class);
			this.finish();
			return;
		}
		StatusBarUtils.setStatusBarStyle(this, true, R.color.new_setting);
		setContentView(R.layout.activity_settings_main);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so coming back from a binding screen updates the label and icon;
		// an empty or missing value counts as unbound.
		if (!TextUtils.isEmpty(Preferences.get("bound_phone_number"))) {
			isPhoneBound = true;
			phoneStatusView.setText(R.string.wetalk_bound_phone);
			phoneStatusIcon.setImageResource(R.mipmap.phone_number_bind);
		} else {
			phoneStatusView.setText(R.string.unbound_phone_number);
			phoneStatusIcon.setImageResource(R.mipmap.phone_number_rebind);
			isPhoneBound = false;
		}
	}

	@Override
	public void successHC(ApiResponse response, int requestType)
	{
		JSONObject jsonObject = response.getJson();
		switch (requestType)
		{
			case 113: { //获取版本信息
				dismissDialog();
				if (jsonObject.optInt("ret") == 0) {
					updateInfo = ApiJsonParser.parseUpdateInfo(response.getJson());
					Logger.log("xxx", updateInfo.getVersion() + "   当前" + BaseApplication.getInstance().getVersionCode());
					// The server version string is parsed as an int and compared with the
					// installed version code. Server "120" against code 118 stores new_version and
					// opens the dialog; 118 or lower stores new_version_no.
					if (Integer.valueOf(updateInfo.getVersion()) > BaseApplication.getInstance()
							.getVersionCode()) {
						Preferences.putString("versionInfo", getString(R.string.new_version));
						showUpdateDialog();
					} else {
						Preferences.putString("versionInfo", getString(R.string.new_version_no));
					}
					// Reads back the value just stored so the text and red dot follow the same
					// rule as in initView: the dot shows only when the text equals new_version.
					String version = Preferences.getString("versionInfo", "");
					versionTextView.setText(version);
					if (version.equals(getString(R.string.new_version))) {
						versionRedDot.setVisibility(View.VISIBLE);
					} else {
						versionRedDot.setVisibility(View.GONE);
					}
				} else {
					showToast(jsonObject.optString("msg"));
				}
			}

			default:
				break;
		}
	}

	/**
	 * One listener instance serves every row wired in initView.
	 */
	View.OnClickListener clickListener = new SettingClickListener(this);

	void initView() {
		phoneStatusView = (TextView) findViewById(R.id.tv_phone_status);
		phoneStatusIcon = (ImageView) findViewById(R.id.iv_phone_status);
		accountTextView = (TextView) findViewById(R.id.tv_setting_account_id);
		versionRedDot = (TextView) findViewById(R.id.btn_setting_help_point);

		RelativeLayout permissionRelativeLayout = (RelativeLayout) findViewById(R.id.rl_setting_power);
		TextView titleBar = (TextView)findViewById(io.rong.imkit.R.id.title);
		permissionRelativeLayout.setOnClickListener(clickListener);
		findViewById(R.id.rl_exit).setOnClickListener(clickListener);
		findViewById(R.id.rl_user_policy).setOnClickListener(clickListener);
		findViewById(R.id.rl_blacklist_setting).setOnClickListener(clickListener);
		findViewById(R.id.rl_privacy_policy).setOnClickListener(clickListener);
		findViewById(R.id.setting_layout_feedback).setOnClickListener(clickListener);
		findViewById(R.id.setting_onclick_report).setOnClickListener(clickListener);

		TextView deleteAccount = (TextView) findViewById(R.id.btn_delete_account);
		TextView versionTextView2 = (TextView) findViewById(R.id.tv_version);
		findViewById(R.id.rl_clear_cashe).setOnClickListener(clickListener);

		versionCheckThread.start();
		versionTextView2.setText(BaseApplication.getInstance().getVersionName() + "");

		versionTextView = (TextView) findViewById(R.id.btn_setting_help_img_right);
		findViewById(R.id.rl_check_update).setOnClickListener(clickListener);

		// Shows the status saved by the last check until a new 113 response replaces it; an empty
		// string hides the red dot.
		String version = Preferences.getString("versionInfo", "");
		versionTextView.setText(version);
		if (version.equals(getString(R.string.new_version))) {
			versionRedDot.setVisibility(View.VISIBLE);
		} else {
			versionRedDot.setVisibility(View.GONE);
		}

		if (!BaseApplication.isVip()) {
			String channelNum = null;
			try {
				// 按渠道号区间显示不同的联系号码
				int channelID = Integer.parseInt(ApiConfig.umengChannel);
				if (channelID >= 3061051 && channelID <= 3061070 || channelID >= 3061121 && channelID <= 3061140) {
					channelNum = getString(R.string.phone_num) + "555000111";
				} else if (channelID >= 3061031 && channelID <= 3061050 || channelID >= 3061081 && channelID <= 3061100) {
					channelNum = getString(R.string.phone_num) + "5550001112";
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(channelNum)) {
				TextView phoneNum = findViewById(R.id.tv_contact_phone);
				phoneNum.setVisibility(View.VISIBLE);
				phoneNum.setText(channelNum);
			}
		}

		titleBar.setOnClickListener(new DebugTapListener(this));
	}

	void showUpdateDialog()
	{

		// Reads the description from updateInfo, so this must follow a successful 113 parse.
		updateDialog = new TwoButtonDialog(getThis(), R.style.dialog);
		updateDialog.messageView.setText(updateInfo.getDescription());
		updateDialog.titleView.setText(getString(R.string.hint_title));
		updateDialog.leftButton.setOnClickListener(new SettingDialogClickListener(this));

		updateDialog.rightButton.setOnClickListener(new ClearCacheClickListener(this));
		updateDialog.setOnKeyListener(new SettingKeyListener(this));
		updateDialog.show();
	}

}
