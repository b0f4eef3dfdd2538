/*
 * Handles the result of inserting a RecallTimerTask2's message. On success it updates the
 * message's received status, resets the target's wait-reply state and notifies. Under the newplan
 * recall strategy, a text message opens the recall page with its text instead of a notification.
 * When the task's retryCount is above 0, MessageHelper.handleRecall runs with the new message and
 * the task's flag, extra and count.
 */
package com.zentafen.wetalk.utils;

import com.zentafen.wetalk.BaseApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.notification.MessageNotificationManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/*package*/ class SendResultCallback extends RongIMClient.ResultCallback<Message> {

    final RecallTimerTask2 task;

    SendResultCallback(RecallTimerTask2 task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Message message) {
        MessageHelper.updateReceivedStatus(message);
        RelationMessageHelper.resetWaitReply(task.targetId);
        if (BaseApplication.userDataConfig != null && BaseApplication.userDataConfig.isNewplanRecallStrategy()) {
            if (task.content instanceof TextMessage) {
                String content = ((TextMessage) task.content).getContent();
                PushMessageHandler.showRecallActivity(task.targetId, content);
            } else {
                MessageNotificationManager.getInstance().notifyIfNeed(RongContext.getInstance(), message, task.flag);
            }
        } else {
            MessageNotificationManager.getInstance().notifyIfNeed(RongContext.getInstance(), message, task.flag);
        }
        if (task.retryCount > 0)
            MessageHelper.handleRecall(message, task.flag, task.extra, task.retryCount);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }
}
