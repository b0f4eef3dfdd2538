/*
 * Runs after a message to the viewed user of HeadImageDetailActivity has been sent. It marks that
 * a hello was sent and writes that user's relation record, keyed by the user id as a decimal
 * string. If a record already exists, it is updated through saveRelationState; otherwise a new map
 * is built and stored. It then asks RongIM for the latest two private messages in that
 * conversation and passes them to HistoryCheckCallback. Send errors are ignored, so nothing
 * changes when sending fails.
 */
package com.zentafen.wetalk.view.activity;

import common.util.Preferences;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import com.zentafen.wetalk.utils.RelationMessageHelper;

import java.util.concurrent.ConcurrentHashMap;

class HeadImageSendCallback extends RongIMClient.SendMessageCallback {
    final HeadImageDetailActivity activity;
    /**
     * Next-step value written to the relation record; when it is null, 2 is used.
     */
    final Integer nextStep;

    HeadImageSendCallback(HeadImageDetailActivity headimagedetailactivity, Integer integer)
    {
        activity = headimagedetailactivity;
        nextStep = integer;
    }

    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorcode)
    {
    }

    @Override
    public void onSuccess(Integer integer)
    {
        // This key holds no user id, so the flag is global rather than per user, and it is set
        // before any relation work.
        Preferences.putBoolean((new StringBuilder()).append("fresh_feel_is_say_hello_op").toString(), Boolean.valueOf(true));
        ConcurrentHashMap<String, Object> concurrenthashmap = RelationMessageHelper.getRelationMap((new StringBuilder()).append(activity.user.getUserId().longValue()).append("").toString());
        // An existing record gets only the listed fields, and the nulls are passed as they are; a
        // missing online type falls back to 3 and a missing sex to 2, the same defaults as the
        // new-map branch below.
        if(concurrenthashmap != null)
            RelationMessageHelper.saveRelationState((new StringBuilder()).append(activity.user.getUserId().longValue()).append("").toString(), null, (new StringBuilder()).append(nextStep != null ? nextStep.intValue() : 2).append("").toString(), Boolean.valueOf(true), (new StringBuilder()).append(activity.user.getOnlineType() != null ? activity.user.getOnlineType().intValue() : 3).append("").toString(), (new StringBuilder()).append(activity.user.getSex() != null ? activity.user.getSex().intValue() : 2).append("").toString(), null, null, null);
        else
        {
            // In a new record every value is a string except is_active, which is a Boolean, and
            // contact_state starts at "0".
            ConcurrentHashMap concurrenthashmap1 = new ConcurrentHashMap();
            String s1;
            if(activity.user.getOnlineType() != null)
                s1 = (new StringBuilder()).append("").append(activity.user.getOnlineType().intValue()).toString();
            else
                s1 = (new StringBuilder()).append("").append(3).toString();
            concurrenthashmap1.put("other_user_online", s1);
            concurrenthashmap1.put("contact_state", "0");
            String s2;
            if(nextStep == null)
                s2 = "2";
            else
                s2 = (new StringBuilder()).append("").append(nextStep.intValue()).toString();
            concurrenthashmap1.put("next_step", s2);
            concurrenthashmap1.put("is_active", Boolean.valueOf(true));
            String s3;
            if(activity.user.getSex() == null)
                s3 = (new StringBuilder()).append("").append(2).toString();
            else
                s3 = (new StringBuilder()).append("").append(activity.user.getSex().intValue()).toString();
            concurrenthashmap1.put("other_user_sex", s3);
            RelationMessageHelper.saveRelationMap((new StringBuilder()).append(activity.user.getUserId().longValue()).append("").toString(), concurrenthashmap1);
        }
        // Runs after both branches and sets the relation type to 1 for this user id.
        RelationMessageHelper.setRelationType((new StringBuilder()).append(activity.user.getUserId().longValue()).append("").toString(), Integer.valueOf(1));
        io.rong.imkit.RongIM rongim = RongIM.getInstance();
        Conversation.ConversationType conversationtype = Conversation.ConversationType.PRIVATE;
        String s4 = (new StringBuilder()).append(activity.user.getUserId().longValue()).append("").toString();
        HistoryCheckCallback historycheckcallback = new HistoryCheckCallback(this);
        // Fetches at most two of the latest messages; the HistoryCheckCallback is built with this
        // callback as its argument.
        rongim.getLatestMessages(conversationtype, s4, 2, historycheckcallback);
    }
}
