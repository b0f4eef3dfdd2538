/*
 * Finishes a say-hello send on the user details screen once the message history query returns. On
 * success it may remove the private conversation, disables and restyles the hello button, marks
 * the shown user as greeted and posts the user id on the EventBus. On error it shows a toast and
 * turns sayHelloEnabled back on.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.graphics.Color;

import com.zentafen.wetalk.model.LongValue;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

class HelloResultCallback extends RongIMClient.ResultCallback<List<Message>> {
    final MovingDetailsSendCallback wrapper;

    @Override
    public void onSuccess(List<Message> list) {
        // A null list, or one with at most one message, removes the private conversation with this
        // user on the UI thread. Two or more messages keep it.
        if(list == null || list.size() <= 1)
            wrapper.activity.runOnUiThread(new RemoveConversationRunnable2(this));
        wrapper.activity.sayHelloButton.setText(wrapper.activity.getResources().getText(R.string.hello_already_sent));
        wrapper.activity.sayHelloButton.setTextColor(Color.parseColor("#666666"));
        wrapper.activity.sayHelloButton.setCompoundDrawablesWithIntrinsicBounds(wrapper.activity.getResources().getDrawable(R.drawable.ic_hello_sent_done), null, null, null);
        wrapper.activity.sayHelloButton.setClickable(false);
        MovingDetailsActivityWeTalk movingdetailsactivitywetalk = wrapper.activity;
        movingdetailsactivitywetalk.showToast(movingdetailsactivitywetalk.getString(R.string.hello_sent_ok));
        // homeInfo may be null, so the hello status (1) and step (0) are updated only when it is
        // loaded.
        if(wrapper.activity.homeInfo != null) {
            wrapper.activity.homeInfo.getUser().setHello_status(1);
            wrapper.activity.homeInfo.getUser().setSayHelloStep(0);
        }
        // Posts a LongValue holding the greeted user's id to the default EventBus for its
        // subscribers.
        EventBus.getDefault().post(new LongValue(wrapper.activity.userId));
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorcode) {
        MovingDetailsActivityWeTalk movingdetailsactivitywetalk = wrapper.activity;
        movingdetailsactivitywetalk.showToast(movingdetailsactivitywetalk.getString(R.string.hello_send_failed));
        wrapper.activity.sayHelloEnabled = true;
    }

    HelloResultCallback(MovingDetailsSendCallback movingdetailssendcallback) {
        wrapper = movingdetailssendcallback;
    }
}
