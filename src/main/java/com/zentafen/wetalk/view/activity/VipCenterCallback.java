/*
 * Dialog callback for the VIP center: the left button closes the activity, and the right button
 * does nothing.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.custom.ImageTipDialog;

/**
 * 展示带图片的对话框回调
 */
class VipCenterCallback implements ImageTipDialog.ImageTipListener{

    private final VipCenterActivity activity;

    VipCenterCallback(VipCenterActivity activity){
        this.activity = activity ;
    }
    @Override
    public void onLeftClick() {

        activity.finish();
    }

    @Override
    public void onRightClick() {

    }
}
