/*
 * On click, resets the mall price sort: the price tab tag and sortType become 0, the price text is
 * set to the gender_female string, the popup is dismissed and the goods fragment rebound.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.view.View;
import android.widget.PopupWindow;

class ResetPopupClickListener implements View.OnClickListener {
    final MallDetailActivity activity;
    final PopupWindow popupWindow;
    ResetPopupClickListener(MallDetailActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        this.activity.tabPriceLayout.setTag(0);
        this.activity.priceText.setText(R.string.gender_female);
        this.popupWindow.dismiss();
        this.activity.sortType = 0;
        this.activity.rebindGoodsFragment();
    }
}
