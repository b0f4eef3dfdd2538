/*
 * Keeps the two tabs in step with the ViewPager. Selecting page 0 checks the follows tab and page
 * 1 checks the fans tab. Other positions and all scroll callbacks are ignored.
 */
package com.zentafen.wetalk.view.activity;

import android.support.v4.view.ViewPager;

class MyFollowsPageChangeListener implements ViewPager.OnPageChangeListener {
    final MyFollowsAndFansActivity activity;
    MyFollowsPageChangeListener(MyFollowsAndFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // nothing
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // nothing
    }

    @Override
    public void onPageSelected(int arg0) {
        // Together with MyFollowsTabClickListener, which moves the pager when a tab is clicked,
        // this keeps tab and page in sync in both directions.
        switch (arg0) {
            case 0:
                activity.followsTab.setChecked(true);
                break;
            case 1:
                activity.fansTab.setChecked(true);
                break;
            default:
                break;
        }
    }
}
