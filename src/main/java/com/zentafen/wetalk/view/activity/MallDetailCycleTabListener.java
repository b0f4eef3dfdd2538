/*
 * Cycles the third mall tab between two list modes, keeping the state for the next tap as an
 * Integer tag on tabNewText. A missing tag is taken as 1 and written back. State 1 sets listMode 2
 * and stores 2; state 2 sets listMode 3 and stores 1. Successive taps therefore give modes 2, 3,
 * 2, and each one rebinds the goods fragment.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.graphics.Color;
import android.view.View;

class MallDetailCycleTabListener implements View.OnClickListener
{
    final MallDetailActivity activity;

    MallDetailCycleTabListener(MallDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        int state;
        if(this.activity.tabNewText.getTag() == null) {
            this.activity.tabNewText.setTag(Integer.valueOf(1));
            state = 1;
        } else {
            state = ((Integer)this.activity.tabNewText.getTag()).intValue();
        }

        this.activity.resetTabs();
        this.activity.tabNewText.setTextColor(Color.parseColor("#3c3c3c"));
        // A tag other than 1 or 2 still resets and recolors the tabs but changes no mode.
        if(state == 1) {
            this.activity.tabBackground.setBackgroundResource(R.drawable.bg_mall_tab_new_first);
            this.activity.tabNewText.setTag(Integer.valueOf(2));
            this.activity.listMode = 2;
            this.activity.rebindGoodsFragment();
        } else if(state == 2) {
            this.activity.tabBackground.setBackgroundResource(R.drawable.bg_mall_tab_new_last);
            this.activity.tabNewText.setTag(Integer.valueOf(1));
            this.activity.listMode = 3;
            this.activity.rebindGoodsFragment();
        }

    }
}
