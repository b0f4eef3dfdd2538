/*
 * Pager adapter that reads MatchTabFragment's fragments and tabTitles lists on every call. Both
 * lists must therefore hold one entry per page, in the same order, before the adapter is set on
 * the pager.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.support.v4.app.Fragment;

class DynamicPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final MatchTabFragment tabFragment;
    DynamicPagerAdapter(MatchTabFragment tabFragment, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.tabFragment = tabFragment;
    }

    @Override
    public int getCount() {
        return this.tabFragment.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.tabFragment.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.tabFragment.tabTitles.get(position);
    }
}
