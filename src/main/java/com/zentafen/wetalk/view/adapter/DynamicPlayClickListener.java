/*
 * Chooses the one item in the dynamic list whose video plays: the playVideo flag is cleared on
 * every loaded item and then set on the tapped one, so at most one flag is set. Signed-out users
 * are sent to login with the "goBackOnlyFinish" flag instead.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.view.activity.MainActivityWetalk;

/**
 * 显示视频的监听事件
 */
class DynamicPlayClickListener implements View.OnClickListener{
    final DynamicAdapter owner;
    final int position;

    DynamicPlayClickListener(DynamicAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!(BaseApplication.currentUser!= null)) {
            ActivityNavigator.startActivityOrLoginWithFlag(owner.context, MainActivityWetalk.class,
                            "goBackOnlyFinish",true);
        } else {
            // Example: with three items and position 1, items 0 and 2 end with playVideo false and
            // item 1 ends true; the redraw below then shows that state.
            for (int i = 0; i < owner.pageList.size(); i++) {
                owner.getItemAt(i).playVideo = false;
            }
            owner.getItemAt(position).playVideo = true;
            owner.notifyDataSetChanged();

        }
    }

}
