/*
 * When the attached dialog is dismissed, however it was closed, sets the detail screen's
 * selectedGoods to null.
 */
package com.zentafen.wetalk.view.activity;

import android.content.DialogInterface;

class DetailDataDismissListener2 implements DialogInterface.OnDismissListener {
    final DetailDataActivitiy detailDataActivity;

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        detailDataActivity.selectedGoods = null;
    }

    DetailDataDismissListener2(DetailDataActivitiy detaildataactivitiy) {
        this.detailDataActivity = detaildataactivitiy;
    }
}
