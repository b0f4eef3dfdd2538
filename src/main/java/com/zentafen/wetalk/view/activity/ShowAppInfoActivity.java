/*
 * Developer info screen that shows the channel value, saves a chosen location option as an int
 * under "TestLocationTag", and offers restart and logout behind confirmation dialogs.
 * restoreLocationSelection maps the saved int 0 to 12 onto a radio button, and onCheckedChanged
 * maps each button back to the same int, so both switches must change together when an option is
 * added. The dialogs pass this activity to RestartAppDialogListener and
 * RegistRestartDialogListener, which run when the user confirms.
 */
package com.zentafen.wetalk.view.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zentafen.wetalk.ApiConfig;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;

import common.util.Preferences;

public class ShowAppInfoActivity extends WetalkBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private LinearLayout backButton;
	private TextView versionText;
	private RadioGroup locationGroup;
	private TextView restartView;
	private TextView logoutView;

	private void initView() {
		backButton = (LinearLayout) findViewById(R.id.app_info_back);
		versionText = (TextView) findViewById(R.id.tv_version_1);
		locationGroup = (RadioGroup) findViewById(R.id.location_set_group);
		restartView = (TextView) findViewById(R.id.tv_restart);
		logoutView = (TextView) findViewById(R.id.tv_logout);
		versionText.setText(ApiConfig.umengChannel + "");
		backButton.setOnClickListener(this);
		restartView.setOnClickListener(this);
		logoutView.setOnClickListener(this);

		// The listener is set before onCreate calls restoreLocationSelection, so the check call
		// there fires onCheckedChanged and writes the value back.
		locationGroup.setOnCheckedChangeListener(this);
	}

	private void restoreLocationSelection() {
		// A missing key reads as 0 and selects location_china. An unknown stored value such as 13
		// also selects it, and the resulting check event rewrites the tag to 0.
		int locationTag = Preferences.getInt("TestLocationTag", 0);
		switch (locationTag) {
			case 1:
				locationGroup.check(R.id.location_is_location);
				break;
			case 2:
				locationGroup.check(R.id.location_no);
				break;
			case 3:
				locationGroup.check(R.id.location_xi);
				break;
			case 4:
				locationGroup.check(R.id.location_bei);
				break;
			case 5:
				locationGroup.check(R.id.location_dong);
				break;
			case 6:
				locationGroup.check(R.id.location_zhong);
				break;
			case 7:
				locationGroup.check(R.id.location_nan);
				break;
			case 8:
				locationGroup.check(R.id.location_shang_hai);
				break;
			case 9:
				locationGroup.check(R.id.location_us);
				break;
			case 10:
				locationGroup.check(R.id.location_hongkong);
				break;
			case 11:
				locationGroup.check(R.id.location_tw);
				break;
			case 12:
				locationGroup.check(R.id.location_jp);
				break;
			default:
				locationGroup.check(R.id.location_china);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_info);
		initView();
		restoreLocationSelection();
	}

	@Override
	public void onClick(View v) {
		// Only the three views registered in initView use this listener; any other id does
		// nothing.
		switch (v.getId()) {
			case R.id.app_info_back: {
				finish();
				break;
			}
			case R.id.tv_restart: {
				// The null negative listener just closes the dialog; only the positive button
				// reaches RestartAppDialogListener.
				new AlertDialog.Builder(this)
						.setTitle("重新启动")
						.setMessage("确认重启应用吗？建议在切换定位开关后执行此操作。")
						.setNegativeButton("取消", null)
						.setPositiveButton("确定", new RestartAppDialogListener(this))
						.show();
				break;
			}
			case R.id.tv_logout: {
				new AlertDialog.Builder(this)
						.setTitle("注销当前账号")
						.setMessage("确认注销当前账号吗？执行此操作将清除当前用户信息，并重启应用。建议在切换定位开关后执行此操作。")
						.setNegativeButton("取消", null)
						.setPositiveButton("确定", new RegistRestartDialogListener(this))
						.show();
			}
			default:
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.location_china: {
				Preferences.putInt("TestLocationTag", 0);
				break;
			}
			case R.id.location_is_location: {
				Preferences.putInt("TestLocationTag", 1);
				break;
			}
			case R.id.location_no: {
				Preferences.putInt("TestLocationTag", 2);
				break;
			}
			case R.id.location_xi: {
				Preferences.putInt("TestLocationTag", 3);
				break;
			}
			case R.id.location_bei: {
				Preferences.putInt("TestLocationTag", 4);
				break;
			}
			case R.id.location_dong: {
				Preferences.putInt("TestLocationTag", 5);
				break;
			}
			case R.id.location_zhong: {
				Preferences.putInt("TestLocationTag", 6);
				break;
			}
			case R.id.location_nan: {
				Preferences.putInt("TestLocationTag", 7);
				break;
			}
			case R.id.location_shang_hai: {
				Preferences.putInt("TestLocationTag", 8);
				break;
			}
			case R.id.location_us: {
				Preferences.putInt("TestLocationTag", 9);
				break;
			}
			case R.id.location_hongkong: {
				Preferences.putInt("TestLocationTag", 10);
				break;
			}
			case R.id.location_tw: {
				Preferences.putInt("TestLocationTag", 11);
				break;
			}
			case R.id.location_jp: {
				Preferences.putInt("TestLocationTag", 12);
				break;
			}
			// Any other id, such as the -1 that RadioGroup reports after clearCheck, falls back to
			// 0, the same as location_china.
			default:
				Preferences.putInt("TestLocationTag", 0);
				break;
		}
	}
}
