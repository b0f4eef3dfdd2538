/*
 * Handles a tap on a mall tile by storing a JumpMall built from the item's title and id on
 * BaseApplication, then opening MallDetailActivity with the adapter's context.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.JumpMall;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.view.activity.MallActivity;
import com.zentafen.wetalk.view.activity.MallDetailActivity;

class MallItemClickListener implements View.OnClickListener {
    final MallAdapter adapter;
    final MallActivity.MallItem item;

    MallItemClickListener(MallAdapter adapter, MallActivity.MallItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Concatenating with an empty string always yields a String, so a null title becomes the
        // text "null".
        BaseApplication.setJumpMall(new JumpMall(1, "" + item.title, item.id));
        ActivityNavigator.startActivity(adapter.context, MallDetailActivity.class);
    }
}
