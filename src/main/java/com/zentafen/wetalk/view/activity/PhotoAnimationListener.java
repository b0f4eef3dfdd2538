/*
 * Hides the album container of PhotosSelectorActivity once an animation finishes; start and repeat
 * events are ignored.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * 照片选择动画监听器
 * 用于处理动画结束后的操作
 */
class PhotoAnimationListener implements Animation.AnimationListener {
    final PhotosSelectorActivity activity;
    
    PhotoAnimationListener(PhotosSelectorActivity activityInstance) {
        this.activity = activityInstance;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
    }
    
    /**
     * Hiding at the end, not the start, lets the animation play on a still-visible view.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // 动画结束后将相册容器设为GONE
        activity.albumContainer.setVisibility(View.GONE);
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
