/*
 * Reacts to the two buttons of an ImageTipDialog on the chat screen. The left button does nothing;
 * the right one logs an analytics event and opens RechargeStampActivity.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.custom.ImageTipDialog;
import com.zentafen.wetalk.live.liveBaseManager;

import others.analytics.MyMobclickAgent;

class ChatRechargeCallback implements ImageTipDialog.ImageTipListener {
    final ChatActivity activity;

    ChatRechargeCallback(ChatActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        MyMobclickAgent.onEventBlockRechargeStamp();
        // When liveBaseManager counts the chat partner as a live user, an empty targetId is passed
        // in place of that user's id.
        if (liveBaseManager.getInstance().isLiveUser(activity.targetUserId)){
            activity.jump(RechargeStampActivity.class,"targetId","");
        }else {
            activity.jump(RechargeStampActivity.class, "targetId", activity.targetUserId);
        }
    }
}
