/*
 * Opens the sort popup under the price tab, built for the current choice kept as an Integer tag on
 * tabPriceLayout. With no tag yet, 2 is used and stored, so the first tap and later ones agree.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class MallDetailSortClickListener implements View.OnClickListener
{
    final MallDetailActivity activity;

    MallDetailSortClickListener(MallDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        int sortType;
        if(this.activity.tabPriceLayout.getTag() == null) {
            this.activity.tabPriceLayout.setTag(Integer.valueOf(2));
            sortType = 2;
        } else {
            sortType = ((Integer)this.activity.tabPriceLayout.getTag()).intValue();
        }

        this.activity.buildSortPopup(sortType).showAsDropDown(this.activity.tabPriceLayout);
    }
}
