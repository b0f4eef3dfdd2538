package com.zentafen.wetalk.view.activity;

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
        // A null list or at most one message removes the conversation; the removal is posted to
        // the UI thread.
        if(list == null || list.size() <= 1)
            wrapper.activity.runOnUiThread(new RemoveConversationRunnable2(this));
        wrapper.activity.sayHelloButton.setText(wrapper.activity.getResources().getText(2131493171));
        wrapper.activity.sayHelloButton.setTextColor(Color.parseColor("#666666"));
        wrapper.activity.sayHelloButton.setCompoundDrawablesWithIntrinsicBounds(wrapper.activity.getResources().getDrawable(2131165507), null, null, null);
        // The button is left unclickable, and the cached profile, if loaded, is set to
        // hello_status 1, step 0.
        wrapper.activity.sayHelloButton.setClickable(false);
        MovingDetailsActivityWeTalk movingdetailsactivitywetalk = wrapper.activity;
        movingdetailsactivitywetalk.showToast(movingdetailsactivitywetalk.getString(2131494267));
        if(wrapper.activity.homeInfo != null) {
            wrapper.activity.homeInfo.getUser().setHello_status(1);
            wrapper.activity.homeInfo.getUser().setSayHelloStep(0);
        }
        EventBus.getDefault().post(new LongValue(wrapper.activity.userId));
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorcode) {
        MovingDetailsActivityWeTalk movingdetailsactivitywetalk = wrapper.activity;
        movingdetailsactivitywetalk.showToast(movingdetailsactivitywetalk.getString(2131494283));
        // Only the flag is reset on error; the button's look is left unchanged.
        wrapper.activity.sayHelloEnabled = true;
    }

    HelloResultCallback(MovingDetailsSendCallback movingdetailssendcallback) {
        wrapper = movingdetailssendcallback;
    }
}
