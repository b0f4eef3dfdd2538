/*
 * Handles a tap on a brand tile by converting brand.id to a long, storing it in a JumpMall on
 * BaseApplication, and then opening MallDetailActivity with the adapter's context.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.Brand;
import com.zentafen.wetalk.bean.JumpMall;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.view.activity.MallDetailActivity;

class BrandClickListener implements View.OnClickListener {
    final BrandAdapter adapter;
    final Brand brand;

    BrandClickListener(BrandAdapter adapter, Brand brand) {
        this.adapter = adapter;
        this.brand = brand;
    }

    @Override
    public void onClick(View v) {
        // This runs before startActivity, so the JumpMall is already stored when navigation
        // begins.
        BaseApplication.setJumpMall(new JumpMall(2, "", Long.valueOf(brand.id).longValue()));
        ActivityNavigator.startActivity(adapter.context, MallDetailActivity.class);
    }
}
