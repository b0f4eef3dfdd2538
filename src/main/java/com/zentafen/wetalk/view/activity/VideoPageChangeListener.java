/*
 * Plays the video on each newly selected pager page by calling playVideoAt with its index. Scroll
 * progress and scroll state changes are ignored.
 */
package com.zentafen.wetalk.view.activity;

import android.support.v4.view.ViewPager;

class VideoPageChangeListener implements ViewPager.OnPageChangeListener {
    final VideoActivity videoActivity;

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageSelected(int i) {
        videoActivity.playVideoAt(i);
    }

    VideoPageChangeListener(VideoActivity videoactivity) {
        this.videoActivity = videoactivity;
    }
}
