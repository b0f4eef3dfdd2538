/*
 * Shows the VIP center. refreshVipInfo switches between the member panel, which shows name, avatar
 * and days left, and the open-VIP panel; it runs when the views are built and on every resume.
 * onCreate reads the intent extras, builds the views, then sends a request with code 123;
 * successHC turns that response into the coupon, privilege and phone-bill lists and starts a
 * two-second carousel timer, which onDestroy cancels. successHC handles pay responses 114 and 117
 * by opening the returned deeplink, and codes 115 and 116 with a dialog or toast. Non-VIP users
 * who press back get an exit dialog instead of leaving.
 */
package com.zentafen.wetalk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.Vip;
import com.zentafen.wetalk.custom.ImageTipDialog;
import com.zentafen.wetalk.dialog.ConfirmDialog2;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.view.adapter.PhoneBillAdapter;
import com.zentafen.wetalk.view.adapter.PrivilegeAdapter;
import com.zentafen.wetalk.view.adapter.VipTagAdapter;

import core.net.http.ApiResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import org.json.JSONObject;

import others.analytics.MyMobclickAgent;

public class VipCenterActivity extends WetalkBaseActivity {

	private SimpleDraweeView avatarView;
	private TextView nameView;
	private TextView expireView;
	private RelativeLayout vipInfoLayout;
	private LinearLayout openVipLayout;
	private LinearLayout loadingLayout;

	private ListView couponList;
	ListView phoneBillList;
	private ListView privilegeList;

	/**
	 * Defaults to yes, which shows rlPayDesc; readIntentExtras replaces it with any non-empty
	 * is_show_free_desc extra.
	 */
	private String showFreeDesc = "yes";

	VipTagAdapter vipTagAdapter;

	Vip vipInfo;

	/**
	 * Created only when the 123 response has phone-bill names, and cancelled in onDestroy.
	 */
	Timer carouselTimer;

	int maxSlots = 4;

	/**
	 * Main-looper handler passed to all three adapters.
	 */
	Handler uiHandler = new VipPayHandler(VipCenterActivity.this,
			android.os.Looper.getMainLooper());

	boolean fromSayHello;

	View.OnClickListener clickListener = new VipCenterClickListener(this);

	private void refreshVipInfo() {

		// Also called from initView and onResume, so the panel follows BaseApplication.isVip each
		// time the screen comes back; loadingLayout is hidden in both branches.
		if (BaseApplication.isVip()) {
			vipInfoLayout.setVisibility(View.VISIBLE);
			openVipLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			nameView.setText(BaseApplication.currentUser.getName());
            avatarView.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(BaseApplication.currentUser.getHeadUrl())));

			// days comes from daysUntil on the VIP end time and is formatted into vip_due_time.
			long days = daysUntil(BaseApplication.currentUser.getVip_endtime());
			expireView.setText(String.format(getString(R.string.vip_due_time),
					days));
		} else {
			loadingLayout.setVisibility(View.GONE);
			vipInfoLayout.setVisibility(View.GONE);
			openVipLayout.setVisibility(View.VISIBLE);
		}
	}

	final void showExitDialog() {
		// ImageTipDialog of type 1, with VipCenterCallback receiving its button clicks.
		ImageTipDialog dialog = new ImageTipDialog(this, 1);
		dialog.setListener(new VipCenterCallback(VipCenterActivity.this));
		dialog.show();
	}

	@Override
	public boolean doback(int keyCode, KeyEvent event) {
		// Non-VIP users: back is consumed and the exit dialog opens. VIP users get the base
		// behaviour.
		if (!BaseApplication.isVip()) {
			showExitDialog();
			return true;
		} else {
			return super.doback(keyCode, event);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before initView, because initView picks the description layout from
		// showFreeDesc.
		this.readIntentExtras();
		setContentView(R.layout.activity_payvip);
		initView();

		// The progress dialog stays up until successHC calls dismissDialog; the response to
		// RequestFactory.setPrivacyLevel(1) comes back as code 123 and is parsed as Vip data.
		showMyProgressDialog("");
		core.net.http.HttpRequest setPrivacyLevel = RequestFactory.setPrivacyLevel(1);
		setPrivacyLevel.send(getThis(), 123);
		MyMobclickAgent.onEventEnterVip();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.carouselTimer != null) {
			this.carouselTimer.cancel();
			this.carouselTimer = null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent for later getIntent calls; readIntentExtras does not run again, so
		// its field and the globals keep the first intent's values.
		this.setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshVipInfo();
	}

	@Override
	public void successHC(ApiResponse resobj, int reqcode) {
		// The dialog is dismissed for every request code, including codes not handled below.
		dismissDialog();

		JSONObject res = resobj.getJson();

		switch (reqcode) {
		case 123:

			// Code 123 checks ret, while the other codes check code.
			if (res.optInt("ret") == 0) {
				vipInfo = ApiJsonParser.parseVip(res);
				vipTagAdapter = new VipTagAdapter(getThis(),
						vipInfo.getVipTag(), uiHandler);
				vipTagAdapter.setCoupon(vipInfo.getUserCashCoupon());
				couponList.setAdapter(vipTagAdapter);

				PrivilegeAdapter privilegeAdapter = new PrivilegeAdapter(
						getThis(), vipInfo.getPrivileges(), uiHandler);
				privilegeList.setAdapter(privilegeAdapter);

				// The phone-bill list and its timer are set up only when names are present; the
				// timer's first tick is immediate, then one follows every 2000 ms.
				if (vipInfo.getPhoneBillName() != null
						&& vipInfo.getPhoneBillName().size() > 0) {
					PhoneBillAdapter phoneBillAdaper = new PhoneBillAdapter(
							getThis(), vipInfo.getPhoneBillName(), uiHandler);
					phoneBillList.setAdapter(phoneBillAdaper);
					carouselTimer = new Timer();

					carouselTimer.schedule(
							new VipCenterTimerTask(VipCenterActivity.this), 0,
							2000);
				}

			} else {
				showToast(resobj.getString("msg"));
			}
			break;
		case 114:

			// Opens payData.deeplink with ACTION_VIEW. A missing payData, or a link no app can
			// handle, throws into the catch, which shows open_share_failed.
			if (res.optInt("code") == 0) {
				try {
					JSONObject dataJson = res.optJSONObject("payData");
					String payUrl = dataJson.optString("deeplink");

					Uri uri = Uri.parse(payUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					this.startActivity(intent);
				} catch (Exception e) {
					this.showToast(getString(R.string.open_share_failed));
				}
			} else {
				// On failure, 114 shows the status field while 117 shows msg.
				this.showToast(resobj.getString("status"));
			}

			break;
		// Same flow as 114; only the key for the failure message differs.
		case 117:
			if (res.optInt("code") == 0) {
				try {
					JSONObject dataJson = res.optJSONObject("payData");
					String payUrl = dataJson.optString("deeplink");

                    Uri uri = Uri.parse(payUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    this.startActivity(intent);
				} catch (Exception e) {
					this.showToast(getString(R.string.open_share_failed));
				}
			} else {
				this.showToast(resobj.getString("msg"));
			}

			break;

		case 115:
			if (res.optInt("code") == 0) {
				// On success, shows a dialog with only a confirm button, titled with the status
				// text plus charge_success.
				ConfirmDialog2 confirm = new ConfirmDialog2(this,
						R.style.Theme2_Dialog);
				confirm.setTitleText(resobj.getString("status")
						+ getString(R.string.charge_success));
				confirm.cancelButton.setVisibility(View.GONE);
				confirm.confirmButton.setText(getString(R.string.confirm));
				confirm.show();
			} else {
				showToast(resobj.getString("status"));
			}

			break;

		case 116:

			if (res.optInt("code") == 0) {
				showToast(getString(R.string.set_privacy_ok));
			} else {
				// A failed 116 shows the info field.
				showToast(resobj.getString("info"));
			}

			break;

		}

	}

	private long daysUntil(String expire) {
		// Whole days between now and expire, parsed as yyyy-MM-dd HH:mm:ss; integer division
		// truncates toward zero, so 2.5 days ahead gives 2 and 1.5 days past gives -1. A null or
		// unparsable value is logged and yields 0.
		long daysUntil = 0;

		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			Date today = new Date(System.currentTimeMillis());
			Date expiresOn = format.parse(expire);
			daysUntil = (expiresOn.getTime() - today.getTime())
					/ (1000 * 60 * 60 * 24);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return daysUntil;
	}

	private void initView() {
		LinearLayout llFreeDesc = (LinearLayout) this
				.findViewById(R.id.llPayDesc);
		loadingLayout = (LinearLayout) this.findViewById(R.id.loadingLayout);
		RelativeLayout rlPayDesc = (RelativeLayout) this
				.findViewById(R.id.rlFreeDesc);
		vipInfoLayout = (RelativeLayout) this.findViewById(R.id.vipNameLayout);
		openVipLayout = (LinearLayout) this.findViewById(R.id.openVipLayout);
		couponList = (ListView) this.findViewById(R.id.couponList);
		phoneBillList = (ListView) this.findViewById(R.id.phoneBillList);
		privilegeList = (ListView) this.findViewById(R.id.privilegeList);
		avatarView = (SimpleDraweeView) this.findViewById(R.id.avatar);
		nameView = (TextView) this.findViewById(R.id.vipName);
		ImageView backView = (ImageView) this.findViewById(R.id.backButton);
		backView.setOnClickListener(clickListener);
		expireView = (TextView) this.findViewById(R.id.vipDueTime);
		LinearLayout buyVipBtn = (LinearLayout) this
				.findViewById(R.id.buyVipButton);
		buyVipBtn.setOnClickListener(clickListener);
		this.refreshVipInfo();

		// Only the exact value yes shows rlPayDesc (id rlFreeDesc); any other value shows
		// llFreeDesc (id llPayDesc).
		if (TextUtils.equals(showFreeDesc, "yes")) {
			rlPayDesc.setVisibility(View.VISIBLE);
			llFreeDesc.setVisibility(View.GONE);
		} else {
			rlPayDesc.setVisibility(View.GONE);
			llFreeDesc.setVisibility(View.VISIBLE);
		}
	}

	private void readIntentExtras() {

		@SuppressWarnings("unchecked")
		Class<Activity> jump_class_after_buy_vip_jump_success = (Class<Activity>) getIntent()
				.getSerializableExtra("jump_class_after_openvip_success");
		String becauseUserId = getIntent().getStringExtra("because_who_user_id");
		String showFreeDesc = getIntent().getStringExtra("is_show_free_desc");
		this.fromSayHello = getIntent().getBooleanExtra("isFromSayHello",false);

		if (!TextUtils.isEmpty(showFreeDesc)) {
			this.showFreeDesc = showFreeDesc;
		}

		// Each BaseApplication global is overwritten only when its extra is present, so a missing
		// extra leaves whatever an earlier screen stored.
		if (!TextUtils.isEmpty(becauseUserId)) {
			BaseApplication.becauseWhoUserId = becauseUserId;
		}
		if (jump_class_after_buy_vip_jump_success != null) {
			BaseApplication.homeActivityClass = jump_class_after_buy_vip_jump_success;
		}
	}

}
