/*
 * Restyles MatchTabFragment and its activity when the pager lands on a page. Page 0 gets a plain
 * background, a white status bar, a visible bottom navigation and dark and grey titles. Every
 * other page gets the image background, a transparent status bar, a hidden navigation and white
 * titles.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.utils.StatusBarUtils;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final MatchTabFragment tabFragment;
    TabPageChangeListener(MatchTabFragment tabFragment) {
        this.tabFragment = tabFragment;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int selectedPage) {
        // Only title views 0 and 1 are touched, so the strip must hold at least two tabs.
        if (selectedPage == 0) {
            this.tabFragment.container.setBackground(null);
            StatusBarUtils.setStatusBarStyle(this.tabFragment.activity, true, R.color.white);
            this.tabFragment.activity.bottomNavigationView.setBottomVisibility(View.VISIBLE);
            this.tabFragment.tabLayout.getTitleView(0).setTextColor(tabFragment.getResources().getColor(R.color.light_black));
            this.tabFragment.tabLayout.getTitleView(1).setTextColor(tabFragment.getResources().getColor(R.color.textGreyColor));
            // The activity's chatTabActive flag tracks whether a page other than the first is
            // showing: false here, true in the other branch.
            this.tabFragment.activity.chatTabActive = false;
        } else {
            this.tabFragment.container.setBackgroundResource(R.drawable.bg_top_images);
            StatusBarUtils.setStatusBarStyle(this.tabFragment.activity, true, R.color.transparent);
            this.tabFragment.activity.bottomNavigationView.setBottomVisibility(View.GONE);
            this.tabFragment.tabLayout.getTitleView(0).setTextColor(tabFragment.getResources().getColor(R.color.white));
            this.tabFragment.tabLayout.getTitleView(1).setTextColor(tabFragment.getResources().getColor(R.color.white));
            this.tabFragment.activity.chatTabActive = true;
        }
    }
}
