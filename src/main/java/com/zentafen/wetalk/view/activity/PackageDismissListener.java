package com.zentafen.wetalk.view.activity;

import android.widget.PopupWindow;

import com.zentafen.wetalk.R;

/**
 * Restores the package-center header when the category popup closes. The arrow is always reset to
 * point down.
 */
class PackageDismissListener implements PopupWindow.OnDismissListener {
    final PackageCenterActivity activity;

    PackageDismissListener(PackageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Any index of 0 or more shows that entry of categoryNames. Exactly -1 shows the "all
        // goods" text. Values below -1 keep the current title.
        if (this.activity.pendingGoodsIndex > -1) {
            this.activity.titleText.setText(this.activity.categoryNames
                    .get(this.activity.pendingGoodsIndex));
        } else if (this.activity.pendingGoodsIndex == -1) {
            this.activity.titleText.setText(this.activity
                    .getString(R.string.goods_type_all));
        }
        this.activity.arrowImage.setBackgroundResource(R.drawable.a_down);
    }
}
