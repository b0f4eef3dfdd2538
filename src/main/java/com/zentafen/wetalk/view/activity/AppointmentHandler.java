/*
 * Handles message code 36 by reading an Integer list position from msg.obj, storing that item of
 * the activity's dateList as selectedMessage, and passing it to handleDateClick.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Handler;
import android.os.Message;

import com.zentafen.wetalk.bean.AppointmentMessage;

class AppointmentHandler extends Handler
{
    final PublishDateActivity activity;

    AppointmentHandler(PublishDateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 36) {
            activity.selectedMessage = (AppointmentMessage) activity.dateList.getItem((int) msg.obj);
            activity.handleDateClick(activity.selectedMessage);
        }
    }
}
