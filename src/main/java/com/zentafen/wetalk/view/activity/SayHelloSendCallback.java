/*
 * Send callback for a greeting sent from OldOthersHomeActivity. On failure it shows a toast. On
 * success it sets the say-hello preference, creates or updates the stored relation record for the
 * other user and sets that user's relation type to 1. It then fetches that user's two latest
 * private messages into a LatestMessagesCallback.
 */
package com.zentafen.wetalk.view.activity;

import common.util.Preferences;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.utils.RelationMessageHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.concurrent.ConcurrentHashMap;

class SayHelloSendCallback extends RongIMClient.SendMessageCallback {
    /**
     * Next-step value written into the relation record; null falls back to "2" in both branches.
     */
    final Integer nextStep;
    final OldOthersHomeActivity activity;

    SayHelloSendCallback(OldOthersHomeActivity oldOthersHomeActivity, Integer num) {
        this.activity = oldOthersHomeActivity;
        this.nextStep = num;
    }

    @Override
    public void onError(Integer num, RongIMClient.ErrorCode errorCode) {
        activity.showToast(this.activity.getString(R.string.dating_sned_failed));
    }

    @Override
    public void onSuccess(Integer num) {
        // Never changed, so the record is always saved with is_active true.
        boolean z = true;
        Preferences.putBoolean("fresh_feel_is_say_hello_op",true);
        activity.paramMap = RelationMessageHelper.getRelationMap("" + activity.otherUser.getUserId().longValue());
        int intValue;
        // No stored map yet, so a fresh one is built. It uses "3" when the online type is null and
        // "2" when the sex is null, with contact_state "0", and is then saved under the user id.
        if (activity.paramMap == null) {
            activity.paramMap = new ConcurrentHashMap();
            activity.paramMap.put("other_user_online", activity.otherUser.getOnlineType() != null ? "" + activity.otherUser.getOnlineType().intValue() : "3");
            activity.paramMap.put("contact_state", "0");
            ConcurrentHashMap concurrentHashMap = activity.paramMap;
            if (this.nextStep == null) {
                intValue = 2;
            } else {
                intValue = this.nextStep.intValue();
            }
            concurrentHashMap.put("next_step", "" + intValue);
            activity.paramMap.put("is_active", z);
            activity.paramMap.put("other_user_sex", activity.otherUser.getSex() != null ? "" + activity.otherUser.getSex().intValue() : "2");
            RelationMessageHelper.saveRelationMap("" + activity.otherUser.getUserId().longValue(), activity.paramMap);
        } else {
            // A record already exists, so saveRelationState is called with the same next-step,
            // active, online-type and sex values as the new-map branch; the remaining arguments
            // are passed as null.
            RelationMessageHelper.saveRelationState("" + activity.otherUser.getUserId().longValue(), null, this.nextStep == null ? "2" : "" + this.nextStep.intValue(), z, activity.otherUser.getOnlineType() != null ? "" + activity.otherUser.getOnlineType().intValue() : "3", activity.otherUser.getSex() == null ? "2" : "" + activity.otherUser.getSex().intValue(), null, null, null);
        }
        RelationMessageHelper.setRelationType("" + activity.otherUser.getUserId().longValue(), Integer.valueOf(1));
        // Requests the two most recent private messages; the callback receives this object so it
        // can reach the activity.
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + activity.otherUser.getUserId().longValue(), 2, new LatestMessagesCallback(this));
    }
}
