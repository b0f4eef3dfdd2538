/*
 * Tap handler for a Special cell. It records a mall jump target on BaseApplication, then opens
 * MallDetailActivity using the adapter's context.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.JumpMall;
import com.zentafen.wetalk.bean.Special;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.view.activity.MallDetailActivity;

class SpecialClickListener implements View.OnClickListener {
        final Special special;
        final SpecialAdapter owner;

        SpecialClickListener(SpecialAdapter owner, Special special) {
            this.owner = owner;
            this.special = special;
        }

        @Override
        public void onClick(View v) {
            // The target is stored globally rather than put in an Intent, and it is set before the
            // navigation call.
            BaseApplication.setJumpMall(new JumpMall(3,"",Long.valueOf(special.id)));
            ActivityNavigator.startActivity(owner.context, MallDetailActivity.class);
        }
    }
