/*
 * Finishes a "say hello" send. A failure only closes the dialog and shows a toast. Success sets a
 * preference flag, creates or updates the stored relation data for the user, sets relation type 1,
 * and fetches the latest private messages into HelloResultCallback.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import common.util.Preferences;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import com.zentafen.wetalk.utils.RelationMessageHelper;

import java.util.concurrent.ConcurrentHashMap;

class MovingDetailsSendCallback extends RongIMClient.SendMessageCallback {
    final MovingDetailsActivityWeTalk activity;
    final Integer nextStep;


    MovingDetailsSendCallback(MovingDetailsActivityWeTalk activity, Integer nextStep) {

        this.activity = activity;
        this.nextStep = nextStep;
    }

    public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {

        this.activity.dismissDialog();
        this.activity.showToast(this.activity.getString(R.string.hello_send_failed));
    }

    public void onSuccess(Integer messageId) {

        this.activity.dismissDialog();
        // Set only on success, so an error leaves this preference untouched.
        Preferences.putBoolean("fresh_feel_is_say_hello_op", true);

        // The key is the user id as a string, so id 42 becomes "42". A null result takes the
        // branch that builds a fresh map.
        this.activity.extraCache = RelationMessageHelper.getRelationMap(this.activity.user.getUserId() + "");

        if (this.activity.extraCache == null) {
            this.activity.extraCache = new ConcurrentHashMap<>();
            // Every value put here is non-null, because ConcurrentHashMap rejects nulls. A missing
            // online type falls back to "3" and a missing sex to "2". A null nextStep becomes "2",
            // while nextStep 5 becomes "5".
            this.activity.extraCache.put("other_user_online", this.activity.user.getOnlineType() != null ? String.valueOf(this.activity.user.getOnlineType()) : "3");
            this.activity.extraCache.put("contact_state", "0");
            this.activity.extraCache.put("next_step", this.nextStep == null ? "2" : String.valueOf(this.nextStep));
            this.activity.extraCache.put("is_active", Boolean.valueOf(true));
            this.activity.extraCache.put("other_user_sex", this.activity.user.getSex() != null ? String.valueOf(this.activity.user.getSex()) : "2");
            RelationMessageHelper.saveRelationMap(this.activity.user.getUserId() + "", this.activity.extraCache);
        } else {
            // An existing map is updated through saveRelationState with the same fallbacks,
            // passing null for the fields this send does not set.
            RelationMessageHelper.saveRelationState(this.activity.user.getUserId() + "", null, this.nextStep == null ? "2" : String.valueOf(this.nextStep), Boolean.valueOf(true), this.activity.user.getOnlineType() != null ? String.valueOf(this.activity.user.getOnlineType()) : "3", this.activity.user.getSex() == null ? "2" : String.valueOf(this.activity.user.getSex()), null, null, null);
        }

        RelationMessageHelper.setRelationType(this.activity.user.getUserId() + "", Integer.valueOf(1));

        // Requests at most 2 recent messages of the private conversation; this callback is handed
        // to HelloResultCallback.
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, String.valueOf(this.activity.user.getUserId()), 2, new HelloResultCallback(this));
    }
}
