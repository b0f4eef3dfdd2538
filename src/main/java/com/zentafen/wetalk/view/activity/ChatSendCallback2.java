/*
 * Handles the result of sending a gift message in chat. On success it shows a toast, hides the
 * gift stub, marks the relation and feeds the cached message extra text back into the chat. Errors
 * are ignored.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.BaseApplication;

import common.util.Preferences;

import io.rong.imlib.RongIMClient;

class ChatSendCallback2 extends RongIMClient.SendMessageCallback {
    final ChatActivity chatActivity;

    @Override
    public void onSuccess(Integer integer) {
        ChatActivity chatactivity = chatActivity;
        chatactivity.showToast(chatactivity.getString(R.string.gift_sent_ok));
        chatActivity.giftStub.setVisibility(View.GONE);
        // Only the fourth relation field is set, to true, and every other field is passed as null.
        com.zentafen.wetalk.utils.RelationMessageHelper.saveRelationState(chatActivity.targetUserId, null, null, Boolean.valueOf(true), null, null, null, null, null);
        // Reads the cached extra under jm_message_extra_cache_ followed by the current and target
        // user ids, so user 5 and target 9 give jm_message_extra_cache_59.
        chatActivity.onTextChosen(Preferences.getString((new StringBuilder()).append("jm_message_extra_cache_").append(BaseApplication.getUserId().longValue()).append(chatActivity.targetUserId).toString()));
    }

    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorcode) {
    }

    ChatSendCallback2(ChatActivity chatactivity) {
        this.chatActivity = chatactivity;
    }
}
