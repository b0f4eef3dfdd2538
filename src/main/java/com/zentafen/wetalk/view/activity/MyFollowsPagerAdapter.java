/*
 * Fragment pager adapter backed directly by the activity's mFragments list, so the page count is
 * the list size and position i returns mFragments.get(i).
 */
package com.zentafen.wetalk.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

class MyFollowsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final MyFollowsAndFansActivity activity;
    MyFollowsPagerAdapter(MyFollowsAndFansActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return activity.mFragments.get(position);
    }
}
