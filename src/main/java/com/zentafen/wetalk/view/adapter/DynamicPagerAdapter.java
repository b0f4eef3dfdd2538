/*
 * Pages through a list of dynamics with one DynamicDetailFragment per page, and the state-saving
 * pager base creates and drops fragments as the user swipes. Each fragment records its list index
 * and dynamic id when it is created. After notifyDataSetChanged, getItemPosition checks those
 * against the current list to decide which pages to rebuild. The page on screen is tracked so
 * refreshCurrent can update only that one.
 */
package com.zentafen.wetalk.view.adapter;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.dynamic.detail.DynamicDetailFragment;

import java.util.ArrayList;

public class DynamicPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    private Handler handler;
    private ArrayList<Dynamic> dynamics;
    private DynamicDetailFragment currentFragment;

    public DynamicPagerAdapter(FragmentActivity activity, ArrayList<Dynamic> dynamics,
            Handler handler) {
        super(activity.getSupportFragmentManager());
        // A null list becomes empty, so getCount returns 0 instead of throwing.
        if (dynamics == null) {
            dynamics = new ArrayList<Dynamic>();
        }
        this.dynamics = dynamics;
        this.handler = handler;
    }

    /**
     * 刷新当前页面Fragment
     */
    public void refreshCurrent() {
        // currentFragment is the page on screen, as reported by setPrimaryItem.
        if (currentFragment != null) {
            currentFragment.showSayHelloSent();
       }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Every page object is cast to DynamicDetailFragment, the only type getItem creates.
        currentFragment = (DynamicDetailFragment) object;
    }

    @Override
    public int getCount() {
        return dynamics.size();
    }

    @Override
    public Fragment getItem(int position) {
        DynamicDetailFragment fragment = new DynamicDetailFragment(dynamics.get(position),
                handler);
        // The position is stored as the fragment's type, and getItemPosition reads it back as the
        // list index.
        fragment.setType(position);
        fragment.setDynamicId("" + dynamics.get(position).getDynamicId());
        return fragment;
    }

    // 位置越界或动态已变化时返回-2（需重建），否则返回-1（不变）
    @Override
    public int getItemPosition(Object object) {
        DynamicDetailFragment f = (DynamicDetailFragment) object;
        int type = f.getType(); // 获得类型
        // E.g. with 3 dynamics left, a fragment made at index 3 is rebuilt. One made at index 1
        // stays only if dynamics.get(1) still has the same id as text.
        if (type > dynamics.size() - 1) {
            return -2;
        }
        if (("" + dynamics.get(type).getDynamicId()).equals(f.getDynamicId())) {
            return -1;
        } else {
            return -2;
        }

    }
}
