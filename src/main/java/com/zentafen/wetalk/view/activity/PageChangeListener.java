/*
 * Keeps the held activity's two tab buttons in step with its ViewPager: page 0 marks the left tab
 * as selected, showing its bar and giving it the first text color, and any other page does the
 * same for the right tab. The scroll callbacks do nothing.
 */
package com.zentafen.wetalk.view.activity;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MovingDetailsActivityWeTalk activity;
    PageChangeListener(MovingDetailsActivityWeTalk activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if(position == 0) {
            this.activity.tabLeftButton.setTextColor(Color.parseColor("#333333"));
            this.activity.tabLeftBar.setVisibility(View.VISIBLE);
            this.activity.tabRightBar.setVisibility(View.GONE);
            this.activity.tabRightButton.setTextColor(Color.parseColor("#666666"));
        } else {
            this.activity.tabLeftButton.setTextColor(Color.parseColor("#666666"));
            this.activity.tabLeftBar.setVisibility(View.GONE);
            this.activity.tabRightBar.setVisibility(View.VISIBLE);
            this.activity.tabRightButton.setTextColor(Color.parseColor("#333333"));
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
