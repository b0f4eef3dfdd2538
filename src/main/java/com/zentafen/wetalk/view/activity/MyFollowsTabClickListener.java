/*
 * Click listener shared by the back view and the two tab layouts. Back finishes the activity, the
 * follows layout shows pager page 0, and the fans layout shows page 1. Any other view id is
 * ignored.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.R;

class MyFollowsTabClickListener implements View.OnClickListener {
    final MyFollowsAndFansActivity activity;

    MyFollowsTabClickListener(MyFollowsAndFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBack:
                activity.finish();
                break;
            case R.id.layout_my_follows:
                activity.viewPager.setCurrentItem(0);
                break;
            case R.id.layout_my_fans:
                activity.viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
