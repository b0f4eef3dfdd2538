/*
 * Page-change listener for the trends detail pager: selecting any page pauses the shared
 * VideoLoader.currentPlayer if it is playing, so video does not keep running on a page left
 * behind. The scroll callbacks do nothing.
 */
package com.zentafen.wetalk.view.activity;

import android.support.v4.view.ViewPager;

import com.zentafen.wetalk.custom.TextureVideoView;
import com.zentafen.wetalk.utils.VideoLoader;

class TrendsPageChangeListener implements ViewPager.OnPageChangeListener {

	final TrendsDetailActivity activity;

	TrendsPageChangeListener (TrendsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		TextureVideoView currentPlayer = VideoLoader.currentPlayer;
		if (currentPlayer != null) {
			if (currentPlayer.isPlaying()) {
				VideoLoader.currentPlayer.pause();
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

}
