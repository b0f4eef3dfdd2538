/*
 * Pauses the shared video player whenever a new page is selected in the video and picture pager.
 */
package com.zentafen.wetalk.view.activity;

import android.support.v4.view.ViewPager;

import com.zentafen.wetalk.custom.TextureVideoView;
import com.zentafen.wetalk.utils.VideoLoader;

class VideoPicPageChangeListener implements ViewPager.OnPageChangeListener {
    final TrendsVideoPicDetailActivity trendsVideoPicDetailActivity;

    VideoPicPageChangeListener(TrendsVideoPicDetailActivity trendsvideopicdetailactivity) {
        this.trendsVideoPicDetailActivity = trendsvideopicdetailactivity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageSelected(int i) {
        // VideoLoader.currentPlayer is a static shared player. It is null-checked and paused only
        // if it is playing. The selected index is not used.
        TextureVideoView texturevideoview = VideoLoader.currentPlayer;
        if(texturevideoview != null && texturevideoview.isPlaying())
            VideoLoader.currentPlayer.pause();
    }
}
