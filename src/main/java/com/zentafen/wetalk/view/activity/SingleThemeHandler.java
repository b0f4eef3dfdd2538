/*
 * Handler on the given looper that serves SingleThemeActivity messages. Message 14 toggles the
 * user's interest in a HotPlace: it flips isGo, replaces the list entry at msg.arg1 with the
 * result of updateInterests, refreshes the adapter and sends the add or remove request. Message 12
 * stores a theme id string in a field.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.HotPlace;
import com.zentafen.wetalk.utils.ActivityNavigator;

import common.util.Logger;

class SingleThemeHandler extends Handler {
    final SingleThemeActivity activity;

    SingleThemeHandler(SingleThemeActivity value, Looper looper) {
        super(looper);
        activity = value;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 14://点击兴趣
                // Without a logged-in user nothing is toggled; the navigation helper is called
                // with the goBackOnlyFinish flag set to true.
                if (BaseApplication.currentUser == null) {
                    ActivityNavigator.startActivityOrLoginWithFlag(activity.getThis(), SingleThemeActivity.class, "goBackOnlyFinish", true);
                } else {
                    String action;
                    // msg.arg1 carries the list position and msg.obj the tapped HotPlace.
                    int aPosition = msg.arg1;
                    HotPlace hotPlace = (HotPlace) msg.obj;
                    if (hotPlace.isGo()) {
                        hotPlace.setGo(false);
                        action = "remove";
                    } else {
                        hotPlace.setGo(true);
                        action = "add";
                    }
                    Logger.debug("xxx", "ddd");
                    // Removing and then inserting at the same index keeps the updated item in its
                    // place, e.g. an item at position 3 stays at 3.
                    activity.hotPlaces.removeItem(aPosition);
                    activity.hotPlaces.getItems().add(aPosition, activity.updateInterests(hotPlace, action));
                    activity.themeAdapter.setPageList(activity.hotPlaces);
                    activity.themeAdapter.notifyDataSetChanged();
                    activity.sendInterestRequest(action, hotPlace.getThemeid());
                }
                break;

            case 12:
                themeId = (String) msg.obj;
                break;
        }
    }

    private String themeId;
}
