/*
 * Applies sort choice 2 from the price sort popup. The value goes both to sortType and to the
 * price tab's tag, which MallDetailSortClickListener reads on its next tap. The label is reset,
 * the popup closed and the goods fragment rebound.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.view.View;
import android.widget.PopupWindow;

class MallDetailSelectTwoListener implements View.OnClickListener
{
    final MallDetailActivity activity;
    final PopupWindow window;

    MallDetailSelectTwoListener(MallDetailActivity activity, PopupWindow window)
    {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.tabPriceLayout.setTag(Integer.valueOf(2));
        this.activity.priceText.setText(R.string.mall_sort_price_label);
        this.window.dismiss();
        this.activity.sortType = 2;
        this.activity.rebindGoodsFragment();
    }
}
