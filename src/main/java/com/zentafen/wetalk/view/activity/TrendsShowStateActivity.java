/*
 * Base screen that shows a banner for dynamics being published, read from the static list in
 * PublishStateStore. While the screen is resumed it listens for the "refreshState" broadcast. Each
 * refresh hides the banner when the list is null or empty, shows the pending text when any entry
 * has state 0, and otherwise shows the failed text with its icon. onStateUpdated is then called
 * for subclasses. Subclasses call initStateView after setting their layout, because refreshState
 * uses the views it finds.
 */
package com.zentafen.wetalk.view.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.PublishStateBean;
import com.zentafen.wetalk.utils.PublishStateStore;

/**
 * 显示动态发布状态
 * 
 * 
 */
public class TrendsShowStateActivity extends WetalkBaseActivity {
	

	private LinearLayout stateLayout;
	private ImageView stateIcon;
	private TextView stateText;
	

	/**
	 * Created with this activity; it is registered in onResume and unregistered in onPause, so it
	 * receives broadcasts only while the screen is resumed.
	 */
	private BroadcastReceiver stateReceiver = new TrendsStateRefreshReceiver(this);
	
	/**
	 * Static entry point that lets other classes in the package trigger a refresh.
	 */
	static void access$6200(TrendsShowStateActivity activity) {
		activity.refreshState();
	}
	
	private void refreshState() {
		if(PublishStateStore.publishStates == null || PublishStateStore.publishStates.isEmpty()) {
			hideState();
		} else {
			// One entry with state 0 is enough: states [1, 0] show the pending text, and [1, 1]
			// show the failed text.
			boolean anyPending = false;
			for(PublishStateBean state : PublishStateStore.publishStates) {
				if(state.getState() == 0) {
					anyPending = true;
					break;
				}
			}
			if(anyPending) {
				showPendingState();
			} else {
				showNormalState();
			}
		}
		// Called after every refresh, including the one that hides the banner.
		onStateUpdated();
	}
	
	/**
	 * Empty hook that subclasses override to react to a refresh.
	 */
	protected void onStateUpdated(){}
	
	private void showNormalState() {
		stateLayout.setVisibility(View.VISIBLE);
		stateIcon.setVisibility(View.VISIBLE);
		stateText.setText(R.string.trend_state_failed);
	}
	
	private void showPendingState() {
		stateLayout.setVisibility(View.VISIBLE);
		stateIcon.setVisibility(View.GONE);
		stateText.setText(R.string.trend_state_pending);
	}
	
	protected void hideState() {
		stateLayout.setVisibility(View.GONE);
	}
	
	protected void initStateView() {
		stateLayout = (LinearLayout) findViewById(R.id.view_state_layout);
		stateIcon = (ImageView) findViewById(R.id.state_icon);
		stateText = (TextView) findViewById(R.id.state_text);
		// A tap on the banner goes to a TrendsShowStateUploadListener built with this activity.
		stateLayout.setOnClickListener(new TrendsShowStateUploadListener(this));
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(stateReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intent = new IntentFilter();
		intent.addAction("refreshState");
		// The receiver is registered before refreshState, so broadcasts from here on are caught
		// and the refresh picks up any change made while the screen was paused.
		registerReceiver(stateReceiver, intent);
		refreshState();
	}

}
