/*
 * After the greeting IM message is sent, stores relation data for fragment.selectedUser through
 * RelationMessageHelper and sets its relation type to 1. It then asks for the latest two messages
 * so that LatestMessagesCallback can drop a conversation holding only the greeting. The next step
 * from the greeting response travels in nextStep.
 */
package com.zentafen.wetalk.dynamic.detail;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import com.zentafen.wetalk.utils.RelationMessageHelper;

import java.util.concurrent.ConcurrentHashMap;

// Records the greeting in the local relation state once it has been sent.
class SayHelloSendCallback extends RongIMClient.SendMessageCallback
{

    final FreshFeelFragment fragment;
    final Integer nextStep;

    SayHelloSendCallback(FreshFeelFragment _fragment, Integer integer)
    {
        fragment = _fragment;
        nextStep = integer;
    }

    /**
     * A send error does nothing, so no relation data is stored and no conversation check runs.
     */
    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorcode)
    {
    }

    @Override
    public void onSuccess(Integer integer)
    {
        ConcurrentHashMap<String, Object> relationmap = RelationMessageHelper.getRelationMap((new StringBuilder()).append("").append(fragment.selectedUser.getUserId()).toString());
        // Fallbacks for missing values: "3" for the online type, "2" for sex and "2" for the next
        // step.
        String defaultOnline = "3";
        Boolean active = Boolean.valueOf(true);
        String defaultSex = "2";
        // Without an existing map a full one is built with contact_state "0" and is_active true;
        // otherwise saveRelationState updates the entry, passing null for contact state and
        // several other arguments.
        if(relationmap == null)
        {
            ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<>();
            map.put("other_user_online", fragment.selectedUser.getOnlineType() != null ? "" + fragment.selectedUser.getOnlineType() : defaultOnline);
            map.put("contact_state", "0");
            map.put("next_step", nextStep == null ? "2" : "" + nextStep);
            map.put("is_active", active);
            map.put("other_user_sex", fragment.selectedUser.getSex() != null ? "" + fragment.selectedUser.getSex() : defaultSex);
            RelationMessageHelper.saveRelationMap((new StringBuilder()).append("").append(fragment.selectedUser.getUserId()).toString(), map);
        } else
        {
            RelationMessageHelper.saveRelationState((new StringBuilder()).append("").append(fragment.selectedUser.getUserId()).toString(), null, nextStep == null ? "2" : "" + nextStep, active, fragment.selectedUser.getOnlineType() != null ? "" + fragment.selectedUser.getOnlineType() : defaultOnline, fragment.selectedUser.getSex() == null ? "2" : "" + fragment.selectedUser.getSex(), null, null, null);
        }
        RelationMessageHelper.setRelationType((new StringBuilder()).append("").append(fragment.selectedUser.getUserId()).toString(), Integer.valueOf(1));
        // Two messages are requested; LatestMessagesCallback removes the conversation when one or
        // none come back.
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + fragment.selectedUser.getUserId(), 2, new LatestMessagesCallback(this));
    }
}
