/*
 * Click listener that closes the package center activity without setting a result.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class PackageFinishListener implements View.OnClickListener {
	final PackageCenterActivity activity;

	PackageFinishListener(PackageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
