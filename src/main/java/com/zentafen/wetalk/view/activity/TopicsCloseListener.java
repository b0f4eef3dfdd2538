/*
 * Click listener that finishes the given TopicsActivity from whichever view it is set on.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class TopicsCloseListener implements View.OnClickListener {
	
	final TopicsActivity topicsActivity;
	
	TopicsCloseListener(final TopicsActivity topicsActivity){
		this.topicsActivity = topicsActivity;
	}
	
	@Override
	public void onClick(View v) {
		this.topicsActivity.finish();
	}
}
