/*
 * Reacts to the result of an IM message send made for OldOthersHomeActivity: a successful send
 * sets a preference flag and rewrites the stored relation state for the other user shown by that
 * activity, and a failed send does nothing.
 */
package com.zentafen.wetalk.view.activity;

import android.text.TextUtils;

import com.zentafen.wetalk.utils.RelationMessageHelper;

import common.util.Preferences;

import io.rong.imlib.RongIMClient;

class FreshFeelAgreeCallback extends RongIMClient.SendMessageCallback {

    final OldOthersHomeActivity activity;

    FreshFeelAgreeCallback(OldOthersHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Integer integer) {
        Preferences.putBoolean("fresh_feel_click_agree_date_op", true);
        // Reloads the relation map into the activity, so the contact_state check below reads the
        // value currently stored for this user.
        activity.paramMap = RelationMessageHelper.getRelationMap("" + activity.otherUser.getUserId().longValue());
        String status = (String) activity.paramMap.get("contact_state");
        // When contact_state is already "1" or "2", null is passed as the second argument;
        // otherwise "1" is passed. A missing state (null) takes the else branch.
        if (TextUtils.equals(status, "1") || TextUtils.equals(status, "2")) {
            RelationMessageHelper.saveRelationState("" + activity.otherUser.getUserId().longValue(), null, null, null, null, "" + activity.otherUser.getSex().intValue(), false, true, null);
        } else {
            RelationMessageHelper.saveRelationState("" + activity.otherUser.getUserId().longValue(), "1", null, null, null, "" + activity.otherUser.getSex().intValue(), false, true, null);
        }
    }

    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

    }
}
