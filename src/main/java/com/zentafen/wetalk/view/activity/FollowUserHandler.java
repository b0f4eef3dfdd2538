/*
 * Handler on the given looper that reacts only to message code 111, whose obj is a User. It
 * refuses the pick with a toast when that user's worth level exceeds the goods level. Otherwise it
 * returns a user as an OK result and closes the activity.
 */
package com.zentafen.wetalk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.User;

/**
 * 处理选中用户的消息，等级满足时返回所选用户
 *
 */
class FollowUserHandler extends Handler {

    final ChoiceFollowActivity of;

    FollowUserHandler(ChoiceFollowActivity of, Looper myLooper) {
        super(myLooper);
        this.of = of;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 111) {
            User userTemp = (User) message.obj;
            // A null goods or null worth level skips the check; worth 5 against goods level 3 is
            // refused, while 3 against 3 passes.
            if (of.goods != null && userTemp.getWorthLevel() != null && userTemp.getWorthLevel() > of.goods.getLevel()) {
                //等级不够
                of.showToast(of.getString(R.string.follow_gift_level_high));
                return;
            }
            Intent intent = new Intent();
            // The result carries the adapter's selectedUser, not the User from the message.
            intent.putExtra("user", of.adapter.selectedUser);
            of.setResult(Activity.RESULT_OK, intent);
            of.finish();
        }
    }
}
