/*
 * Click handler for a popup option. It tags the price tab with 1, sets the price label, closes the
 * popup, sets sortType to 1 and rebinds the goods fragment.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.view.View;
import android.widget.PopupWindow;

class MallPopupClickListener implements View.OnClickListener {
    final MallDetailActivity activity;
    final PopupWindow window;

    MallPopupClickListener(MallDetailActivity activity1, PopupWindow popupwindow) {
        activity = activity1;
        window = popupwindow;
    }

    @Override
    public void onClick(View view) {
        activity.tabPriceLayout.setTag(Integer.valueOf(1));
        activity.priceText.setText(R.string.gender_male);
        window.dismiss();
        // sortType is set before rebindGoodsFragment is called, so the new value is already in
        // place when the rebind runs.
        activity.sortType = 1;
        activity.rebindGoodsFragment();
    }
}
