/*
 * Pages through one UserCardFragment per matched person. setPersons swaps in a new set of
 * fragments. The old fragments are removed from the FragmentManager and the removal runs at once,
 * and getItemPosition reports every page as gone. After the caller's notifyDataSetChanged, the
 * pager therefore asks getItem for the new fragments instead of reattaching the old ones it finds
 * by tag.
 */
package com.zentafen.wetalk.view.adapter;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zentafen.wetalk.bean.MatchBean;
import com.zentafen.wetalk.dynamic.detail.UserCardFragment;

import java.util.ArrayList;
import java.util.List;

public class PersonsPagerAdapter extends FragmentPagerAdapter {

    /**
     * 管理ViewPage的FragmentList
     */
    private ArrayList<Fragment> fragments;

    private FragmentManager fragmentManager;

    public PersonsPagerAdapter(FragmentManager fm, List<MatchBean.PersonsBean> personList) {
        super(fm);
        this.fragmentManager = fm;
        fragments = new ArrayList<Fragment>();
        // A null or empty list gives an adapter with no pages.
        if (personList != null && personList.size() > 0) {
            int length = personList.size();
            for (int i = 0; i < length; i++) {
                fragments.add(UserCardFragment.newInstance(personList.get(i)));
            }
        }
    }

    /**
     * Unlike the constructor, this calls size() directly, so the list must not be null. It also
     * does not call notifyDataSetChanged itself; the caller has to.
     */
    public void setPersons(List<MatchBean.PersonsBean> personList) {
        ArrayList<Fragment> newFragments =new ArrayList<>() ;
        int length = personList.size();
        for (int i = 0; i < length; i++) {
            newFragments.add(UserCardFragment.newInstance(personList.get(i)));
        }
        replaceFragments(newFragments);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    private void replaceFragments(ArrayList<Fragment> newFragments) {
        if (fragments != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : fragments) {
                ft.remove(f);
            }
            ft.commit();
            // Runs the removal now rather than later, so the old fragments are out of the manager
            // before the pager rebuilds its pages.
            fragmentManager.executePendingTransactions();
        }
        fragments = newFragments;
    }

    /**
     * -2 is PagerAdapter.POSITION_NONE, so every existing page counts as removed on each data
     * change; this is what forces the rebuild after setPersons.
     */
    @Override
    public int getItemPosition(Object object) {
        //刷新使用 (POSITION_NONE)
        return -2;
    }
}
