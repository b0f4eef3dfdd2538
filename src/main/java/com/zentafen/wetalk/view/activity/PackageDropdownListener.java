/*
 * Click listener that builds the filter popup, shows it below filterLayout and switches the arrow
 * image to the up drawable.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.R;

class PackageDropdownListener implements View.OnClickListener {
	final PackageCenterActivity activity;

	PackageDropdownListener(PackageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		//显示筛选窗口
		activity.createFilterPopup().showAsDropDown(activity.filterLayout);
		activity.arrowImage.setBackgroundResource(R.drawable.topic_arrow_up);
	}

}
