/*
 * Click listener that only closes the follow-choice activity it was built with, setting no result.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class ChoiceFollowCloseListener implements View.OnClickListener {
	final ChoiceFollowActivity activity;

	ChoiceFollowCloseListener(ChoiceFollowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
