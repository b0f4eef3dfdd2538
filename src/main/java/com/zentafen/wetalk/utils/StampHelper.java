/*
 * Decides whether a chat message may be paid for with a stamp, and tags outgoing text, voice or
 * image messages with a use-stamp extra, charging one stamp from the cached user balance.
 */
package com.zentafen.wetalk.utils;

import android.text.TextUtils;

import com.zentafen.wetalk.BaseApplication;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class StampHelper {
    public static boolean canSendStamp(String targetId) {
        return BaseApplication.userDataConfig.isStampToChat()
                && !FreeChatUtil.isSystemUser(targetId)
                && BaseApplication.isVip();
    }

    public static boolean isStampAllowed(String targetId) {
        // Stamp use is offered only when sending is allowed and the target has no free chat quota
        // left.
        return canSendStamp(targetId) && !FreeChatUtil.hasFreeQuota(targetId);
    }

    public static Message attachStamp(Message message) {
        // A message that already carries an extra is refused with null, so its extra is never
        // overwritten and no stamp is charged.
        if (!TextUtils.isEmpty(RelationMessageHelper.extractExtra(message))) {
            return null;
        }
        MessageContent content = message.getContent();
        String stampExtra = MessageExtraJson.buildUseStampJson("1");
        if (content instanceof TextMessage) {
            ((TextMessage) content).setExtra(stampExtra);
        } else if (content instanceof VoiceMessage) {
            ((VoiceMessage) content).setExtra(stampExtra);
        } else if (content instanceof ImageMessage) {
            ((ImageMessage) content).setExtra(stampExtra);
        }
        message.setContent(content);
        // The deduction is local and by one: a balance of 5.0 becomes 4.0.
        BaseApplication.updateStamp(Double.valueOf(BaseApplication.currentUser.getStamp().doubleValue() - 1.0d));
        return message;
    }
}
