/*
 * Pages through a list of Dynamic entries, building one TrendsDetailFragment per position. Each
 * fragment is tagged with its position and an id string: the dynamic id when that is positive,
 * otherwise the linked id. getItemPosition later compares that tag with the entry now at the same
 * position, so the pager keeps fragments whose entry is unchanged and recreates the rest.
 */
package com.zentafen.wetalk.view.adapter;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.dynamic.detail.TrendsDetailFragment;

import common.util.Logger;

import java.util.ArrayList;

/**
 * 类功能描述
 * 动态详情内部adapter
 */

public class DynamicPagerAdapter2 extends FragmentStatePagerAdapter {

    private ArrayList<Dynamic> dynamics;
    private FragmentActivity activity;

    public DynamicPagerAdapter2(FragmentActivity activity, ArrayList<Dynamic> dynamics) {
        super(activity.getSupportFragmentManager());
        // A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
        if (dynamics == null) {
            dynamics = new ArrayList<>();

        }
        this.activity = activity;
        this.dynamics = dynamics;
    }

    @Override
    public int getCount() {
        return dynamics.size();
    }

    @Override
    public Fragment getItem(int position) {
        TrendsDetailFragment fragment = new TrendsDetailFragment(dynamics.get(position));
        fragment.setPosition(position);
        // Example: dynamic id 42 gives the tag "42"; a null or zero dynamic id with linked id 7
        // gives "7".
        if (dynamics.get(position).getDynamicId() != null && dynamics.get(position).getDynamicId() > 0) {

            fragment.setVoidPicId("" + dynamics.get(position).getDynamicId());
        } else {
            fragment.setVoidPicId("" + dynamics.get(position).getLinkedId());
        }
        return fragment;

    }

    @Override
    public int getItemPosition(Object object) {
        TrendsDetailFragment f = ((TrendsDetailFragment) object);
        int position = f.getPosition();
        // A fragment whose stored position lies past the end, such as position 5 after the list
        // shrank to 3 entries, is reported as gone.
        if (position > (dynamics.size() - 1)) {
            // POSITION_NONE
            return -2;
        }
        Dynamic dynamic = dynamics.get(position);
        // b is true when the entry has a positive dynamic id that equals the fragment's tag.
        boolean b = dynamic.getDynamicId() != null && dynamic.getDynamicId() > 0 && ("" + dynamic.getDynamicId()).equals(f.getVoidPicId());
        // The same rule as getItem applies: the tag is matched against the dynamic id when it is
        // positive, otherwise against the linked id. A mismatch means a different entry now sits
        // at this position.
        if (b || !(dynamic.getDynamicId() != null && dynamic.getDynamicId() > 0) && ("" + dynamic.getLinkedId()).equals(f.getVoidPicId())) {
            Logger.log("相同", "getItemPosition相同");
            // POSITION_UNCHANGED
            return -1;
        } else {
            Logger.log("不同", "getItemPosition不同");
            // POSITION_NONE
            return -2;
        }
    }


}
