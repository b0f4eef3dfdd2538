/*
 * Follows up on sending a QA reply message through the RongIM client. Success and failure both run
 * the same follow-up, which picks a chat state from the reply type and VIP status and updates the
 * cached message extra. Failure also writes the content, extra, reply type and the error
 * callback's Integer to preferences.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.BaseApplication;

import common.util.Logger;
import common.util.ObjectCache;
import common.util.Preferences;

import io.rong.imlib.RongIMClient;

class ChatQaCallback extends RongIMClient.SendMessageCallback {
    final ChatActivity chatActivity;
    final String content;
    final String extra;
    final int replyType;

    /**
     * Type 1 records the relation, requests contact and picks a chat state. Type 2 picks AUTO or
     * VIP and removes the cached extra. Any other type changes nothing.
     */
    private void handleQaReply() {
        int replyType = this.replyType;
        if(replyType != 1) {
            if(replyType == 2) {
                if(BaseApplication.isVipUser()) {
                    ChatActivity chatactivity1 = chatActivity;
                    chatactivity1.switchState(chatactivity1.STATE_AUTO, null);
                } else {
                    ChatActivity chatactivity = chatActivity;
                    chatactivity.switchState(chatactivity.STATE_VIP, BaseApplication.userDataConfig.getHelloVipText());
                }
                ObjectCache.remove(chatActivity.giftExtraJson);
            }
        } else {
            // Saves relation state "1" for the target user with every other field null or false,
            // then requests contact with the arguments 1, 200, null and true.
            com.zentafen.wetalk.utils.RelationMessageHelper.saveRelationState(chatActivity.targetUserId, "1", null, Boolean.valueOf(false), null, null, null, null, null);
            chatActivity.requestContact(1, 200, null, true);
            // VIP users go to AUTO. For everyone else the new-strategy flag decides: when it is
            // set they go to NORMAL with the wait-reply flag on, otherwise to VIP with the
            // configured hello text.
            if(BaseApplication.isVipUser()) {
                ChatActivity chatactivity3 = chatActivity;
                chatactivity3.switchState(chatactivity3.STATE_AUTO, null);
            } else
            if(BaseApplication.userDataConfig.isOpenNewStrategy()) {
                com.zentafen.wetalk.utils.RelationMessageHelper.setWaitReply(chatActivity.targetUserId, Boolean.valueOf(true));
                ChatActivity chatactivity2 = chatActivity;
                chatactivity2.switchState(chatactivity2.STATE_NORMAL, null);
            } else {
                ChatActivity chatactivity4 = chatActivity;
                chatactivity4.switchState(chatactivity4.STATE_VIP, BaseApplication.userDataConfig.getHelloVipText());
            }
            // Clears the reply content before saving the extra back under the giftExtraJson key,
            // so the cached copy holds no reply.
            chatActivity.messageExtra.setReplayContent(null);
            ObjectCache.save(chatActivity.giftExtraJson, chatActivity.messageExtra);
        }
    }

    @Override
    public void onSuccess(Integer integer) {
        handleQaReply();
        Logger.debug("xxx", "QA\u56de\u590d\u6210\u529f");
    }

    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorcode) {
        handleQaReply();
        Logger.debug("xxx", "QA\u56de\u590d\u5931\u8d25");
        // BaseApplication.currentUser must be non-null here. The key joins jm_QA_error_content
        // with the current and target user ids, so user 5 and target 9 give jm_QA_error_content59.
        // The value joins content, extra, reply type and the Integer passed to onError with |.
        Preferences.put((new StringBuilder()).append("jm_QA_error_content").append(BaseApplication.currentUser.getUserId().longValue()).append(chatActivity.targetUserId).toString(), (new StringBuilder()).append(content).append("|").append(extra).append("|").append(replyType).append("|").append(integer).toString());
    }

    ChatQaCallback(ChatActivity chatactivity, String s, String s1, int i) {
        chatActivity = chatactivity;
        content = s;
        extra = s1;
        replyType = i;
    }
}
