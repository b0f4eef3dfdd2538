/*
 * Routes item events from the blacklist screen. Message 1111 stores the user and opens the options
 * dialog. Message 110 stores the user and opens either the user's own profile or another user's
 * details. Both expect message.obj to be a User.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.User;

import common.util.Preferences;

class UserBlackListHandler extends Handler {
    final UserBlackListActivity blackListActivity;

    @Override
    public void handleMessage(Message message) {
        int i = message.what;
        if(i != 110) {
            if(i == 1111) {
                blackListActivity.selectedUser = (User)message.obj;
                blackListActivity.showOptionsDialog();
            }
            return;
        }
        blackListActivity.selectedUser = (User)message.obj;
        // With no logged-in user, message 110 only stores the selection and opens nothing.
        if(BaseApplication.currentUser != null)
            if(blackListActivity.selectedUser.getUserId().longValue() == BaseApplication.currentUser.getUserId().longValue()) {
                blackListActivity.jump(MineHomeInfoActivity.class);
                return;
            } else {
                // For another user, the id is saved under othersHome_userId and passed as user_id,
                // and the details screen starts with request code 114.
                Preferences.put("othersHome_userId", blackListActivity.selectedUser.getUserId().longValue());
                Intent intent = new Intent(blackListActivity, MovingDetailsActivityWeTalk.class);
                intent.putExtra("user_id", blackListActivity.selectedUser.getUserId());
                blackListActivity.startActivityForResult(intent, 114);
                return;
            }
    }

    UserBlackListHandler(UserBlackListActivity userblacklistactivity, Looper looper) {
        super(looper);
        this.blackListActivity = userblacklistactivity;
    }
}
