/*
 * RongIMClient result callback that inspects a conversation's latest messages and passes a boolean
 * to OldOthersHomeActivity through access$7200. An error passes true, and success passes the flag
 * computed below.
 */
package com.zentafen.wetalk.view.activity;

import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class LatestMessagesCallback2 extends RongIMClient.ResultCallback<List<Message>> {
    final OldOthersHomeActivity activity;

    LatestMessagesCallback2(OldOthersHomeActivity oldOthersHomeActivity) {
        this.activity = oldOthersHomeActivity;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        OldOthersHomeActivity.access$7200(activity, true);
    }

    @Override
    public void onSuccess(List<Message> list) {
        // Starts true, so a null list, a list of any size other than one, an incoming message or
        // non-text content all pass true.
        boolean z = true;
        // disabled only when the single latest message is our own "sayhello" text
        if (!(list == null || list.size() != 1 || list.get(0).getMessageDirection() != Message.MessageDirection.SEND || !(list.get(0).getContent() instanceof TextMessage))) {
            String extra = ((TextMessage) list.get(0).getContent()).getExtra();
            try {
                // XOR with true negates the equality test, so an extratype of "sayhello" gives
                // false. If parsing throws JSONException or NullPointerException, z keeps its
                // default true.
                z = true ^ TextUtils.equals(new JSONObject(extra).optString("extratype"),"sayhello");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            }
        }
        OldOthersHomeActivity.access$7200(activity, z);
    }
}
