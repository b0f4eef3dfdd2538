/*
 * Pager adapter that reads both the page count and each page from the activity's mFragments list
 * at call time, so the list must be filled before the pager asks for pages.
 */
package com.zentafen.wetalk.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

class FragmentsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

   final OldNearbyActivityWetalk activity;

   FragmentsPagerAdapter(OldNearbyActivityWetalk overrideThis, FragmentManager fragmentManager) {
       super(fragmentManager);
       activity = overrideThis;
   }

   @Override
   public int getCount() {
       return activity.mFragments.size();
   }

   @Override
   public Fragment getItem(int position) {
       // Entries are cast to Fragment, and position must be below getCount.
       return (Fragment) activity.mFragments.get(position);
   }
}
