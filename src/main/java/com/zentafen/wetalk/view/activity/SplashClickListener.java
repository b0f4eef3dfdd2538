/*
 * Click handler for the splash screen that picks an action by view ID: login, registration as
 * male, choosing a sex followed by a country code check, or one-key registration from the picked
 * age.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.R;

class SplashClickListener implements View.OnClickListener {

	final SplashActivity activity;

	SplashClickListener(SplashActivity splashactivity) {
		activity = splashactivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			return;

		case R.id.button:
			activity.jump(com.zentafen.wetalk.view.activity.LoginActivity.class);
			return;

		case R.id.button_one:
			activity.jump(com.zentafen.wetalk.view.activity.RegistActivity.class, "sex", Integer.valueOf(1));
			return;

		// Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. So a wheel value of 25
		// moves the year back 25 and sets January 1. A non-numeric item makes Integer.valueOf
		// throw.
		case R.id.regist:
			String s = activity.wheelView.getAdapter()
					.getItem(activity.wheelView.getCurrentItem());
			activity.calendar.add(1, -Integer.valueOf(s).intValue());
			activity.calendar.set(2, 0);
			activity.calendar.set(5, 1);
			activity.oneKeyRegist();
			activity.dialog.dismiss();
			return;

		case R.id.image_bg:
			activity.sexType = 1;
			activity.checkCountryCode();
			return;

		case R.id.image_content:
			activity.sexType = 0;
			activity.checkCountryCode();
			return;

		case R.id.text_policy:
			activity.jump(com.zentafen.wetalk.view.activity.LoginActivity.class);
			return;
		}
	}
}
