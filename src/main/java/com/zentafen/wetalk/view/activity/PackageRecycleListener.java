/*
 * Recycle-button listener: with at least one goods item selected, it shows a progress dialog and
 * requests account info under tag 601 and key "recycle". With nothing selected, it only shows a
 * toast.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;

class PackageRecycleListener implements View.OnClickListener {
    final PackageCenterActivity activity;

    PackageRecycleListener(PackageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.goodsAdapter.getSelection().getCount() > 0) {
            activity.showMyProgressDialog(null);
            RequestFactory.getAccountInfo().execute(activity.getThis(), 601, "recycle");
        } else {
            activity.showToast(activity.getString(R.string.my_goods_recycle_occur));
        }
    }
}
