package com.zentafen.wetalk;

import android.content.Intent;
import android.text.TextUtils;

import com.zentafen.wetalk.utils.PushMessageHandler;
import com.zentafen.wetalk.utils.MessageHelper;
import com.zentafen.wetalk.utils.RelationMessageHelper;

import common.util.Logger;
import common.util.Preferences;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;

/**
 * Installed by ConnectResultCallback.onSuccess, so incoming messages are only handled here after a
 * successful connect.
 */
class ReceivedMessageListener implements RongIMClient.OnReceiveMessageListener {
    final ConnectResultCallback owner;

    ReceivedMessageListener(ConnectResultCallback connectResultCallback) {
        this.owner = connectResultCallback;
    }

    @Override
    public boolean onReceived(Message message, int i) {
        Logger.log("message>>>>",message.getObjectName()+ "+++++" + message.getSenderUserId());
        // Command messages go to the push handler and stop here, so they never set the
        // float-window flag or send the red-point broadcast.
        if(TextUtils.equals(message.getObjectName(), "RC:CmdMsg")){
            CommandMessage commandMessage = (CommandMessage) message.getContent();  //消息实体。
            PushMessageHandler.handleCommandMessage(message,commandMessage);
            return false;
        }
        // Only messages from other users are processed; the current user's id is compared as its
        // decimal string.
        if(!TextUtils.equals(message.getSenderUserId(),BaseApplication.currentUser.getUserId().longValue()+"")){
            Logger.log("xxx","text   "+message.getSenderUserId());
            // A true result means the message was consumed, which also skips the red-point
            // broadcast below.
            if(MessageHelper.dispatchExtraMessage(message, i)){
                return true;
            }
            Preferences.put("isShowFloatWindow",true);
            RelationMessageHelper.handleIncomingMessage(message);
        }
        // Every non-command message that is not consumed, including the user's own, triggers this
        // broadcast.
        Intent intents = new Intent("redPointNews");
        BaseApplication.getInstance().sendBroadcast(intents);
        return false;
    }
}
