/*
 * Binds rows of the private conversation list and adjusts the shown sent status before the default
 * provider draws them. It applies only when read receipts are enabled in the resources and the
 * row's latest message is a private one sent by the current user more than 30 seconds ago. Such a
 * sent status is then shown as read.
 */
package com.zentafen.wetalk.utils.chat;

import android.view.View;

import com.boblive.host.utils.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

@ConversationProviderTag(
        conversationType = "private",
        portraitPosition = 1
)
public class PrivateConversationItemProvider extends PrivateConversationProvider {

    @Override
    public void bindView(View v, int position, UIConversation data) {
        boolean isConversationShowReadReceipt =
                RongContext.getInstance().getResources().getBoolean(R.bool.rc_read_receipt);

        // Age of the conversation's latest time in milliseconds. For example, 31000 passes the
        // 30000 check and 29000 does not.
        long time = System.currentTimeMillis() - data.getUIConversationTime();

        // Own private messages older than 30 seconds are shown as read
        if (isConversationShowReadReceipt && data.getSentStatus() == Message.SentStatus.SENT
                && data.getConversationType().getName().equals(Conversation.ConversationType.PRIVATE.getName())
                && data.getConversationSenderId().equals(RongIM.getInstance().getCurrentUserId())
                && time > 30000l) {

            data.setSentStatus(Message.SentStatus.READ);
        }

        super.bindView(v, position, data);
    }

}
