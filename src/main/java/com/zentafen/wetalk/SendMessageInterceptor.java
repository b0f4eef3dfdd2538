package com.zentafen.wetalk;

import com.zentafen.wetalk.utils.RelationMessageHelper;
import com.zentafen.wetalk.utils.StampHelper;
import com.zentafen.wetalk.utils.FreeChatUtil;

import common.util.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

final class SendMessageInterceptor implements RongIM.OnSendMessageListener {
    @Override
    public Message onSend(Message message) {
        Message callbackMessage = null;   //调用回调方法的message
        // Stamp handling takes priority when allowed for the target; otherwise free-chat handling
        // runs. If either returns null, the original message is sent unchanged.
        if (StampHelper.isStampAllowed(message.getTargetId())) {
            callbackMessage = StampHelper.attachStamp(message);
        } else {
            callbackMessage = FreeChatUtil.applyFreeChat(message);
        }
        if (callbackMessage != null) {
            return callbackMessage;
        }
        return message;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        Logger.log("xxx", "onSent");
        // Called for every send result, whatever error code is passed.
        RelationMessageHelper.loadLatestMessages(message);
        return true;
    }
}
