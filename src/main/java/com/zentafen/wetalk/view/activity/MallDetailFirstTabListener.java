/*
 * Selects list mode 0 from the first mall tab: the tabs are reset, tabAllText is darkened and the
 * goods fragment is rebound for the new mode.
 */
package com.zentafen.wetalk.view.activity;

import android.graphics.Color;
import android.view.View;

class MallDetailFirstTabListener implements View.OnClickListener
{
    final MallDetailActivity activity;

    MallDetailFirstTabListener(MallDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.resetTabs();
        this.activity.tabAllText.setTextColor(Color.parseColor("#3c3c3c"));
        this.activity.listMode = 0;
        this.activity.rebindGoodsFragment();
    }
}
