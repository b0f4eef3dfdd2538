/*
 * When a chat message to the other user sends successfully, this records that user's relation
 * state through RelationMessageHelper and marks the relation type as 1. It then asks RongIM for
 * the two latest private messages with that user and hands them to HistoryMessageCallback. The
 * relation data is held in the activity's sessionCache and keyed by the other user's id as a
 * decimal string. Send errors are ignored.
 */
package com.zentafen.wetalk.view.activity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import com.zentafen.wetalk.utils.RelationMessageHelper;

import java.util.concurrent.ConcurrentHashMap;

class ChatSendCallback extends io.rong.imlib.RongIMClient.SendMessageCallback {

   final OldNearbyActivityWetalk activity;

   /**
    * Saved as "next_step": null becomes "2", otherwise its decimal form is used, so 5 gives "5".
    */
   final Integer nextStep;

   ChatSendCallback(OldNearbyActivityWetalk activity, Integer nextStep) {
       this.activity = activity;
       this.nextStep = nextStep;
   }

   @Override
   public void onSuccess(Integer integer) {
       this.activity.sessionCache = RelationMessageHelper.getRelationMap("" + this.activity.otherUser.getUserId().longValue());
       // If this user has no stored map yet, one is built with defaults and saved. The defaults
       // are online "3" and sex "2" when unknown, contact_state "0" and is_active true. Otherwise
       // only the step, active flag, online type and sex go to saveRelationState, and its
       // remaining arguments are left null.
       if (this.activity.sessionCache == null) {
           this.activity.sessionCache = new ConcurrentHashMap<String, Object>();
           this.activity.sessionCache.put("other_user_online", this.activity.otherUser.getOnlineType() != null ? "" + this.activity.otherUser.getOnlineType().intValue() : "3");
           this.activity.sessionCache.put("contact_state", "0");
           ConcurrentHashMap map = this.activity.sessionCache;
           String valueOf = this.nextStep == null ? "2" : "" + this.nextStep.intValue();
           map.put("next_step", valueOf);
           this.activity.sessionCache.put("is_active", Boolean.valueOf(true));
           this.activity.sessionCache.put("other_user_sex", this.activity.otherUser.getSex() != null ? "" + this.activity.otherUser.getSex().intValue() : "2");
           RelationMessageHelper.saveRelationMap("" + this.activity.otherUser.getUserId().longValue(), this.activity.sessionCache);
       } else {
           String userId = "" + this.activity.otherUser.getUserId().longValue();
           String str = this.nextStep == null ? "2" : "" + this.nextStep.intValue();
           RelationMessageHelper.saveRelationState(userId, null, str, true, this.activity.otherUser.getOnlineType() != null ? "" + this.activity.otherUser.getOnlineType().intValue() : "3", this.activity.otherUser.getSex() != null ? "" + this.activity.otherUser.getSex().intValue() : "2", null, null, null);
       }
       RelationMessageHelper.setRelationType("" + this.activity.otherUser.getUserId().longValue(), Integer.valueOf(1));
       // Fetches at most 2 messages and passes this callback, which holds the activity, to
       // HistoryMessageCallback.
       RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + this.activity.otherUser.getUserId().longValue(), 2, new HistoryMessageCallback(this));
   }

   @Override
   public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
   }
}
