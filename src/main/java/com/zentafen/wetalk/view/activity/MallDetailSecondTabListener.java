/*
 * Selects list mode 1 from the second mall tab: the tabs are reset, tabHotText is darkened and the
 * goods fragment rebinds using the new mode.
 */
package com.zentafen.wetalk.view.activity;

import android.graphics.Color;
import android.view.View;

class MallDetailSecondTabListener implements View.OnClickListener
{
    final MallDetailActivity activity;

    MallDetailSecondTabListener(MallDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.resetTabs();
        this.activity.tabHotText.setTextColor(Color.parseColor("#3c3c3c"));
        this.activity.listMode = 1;
        this.activity.rebindGoodsFragment();
    }
}
