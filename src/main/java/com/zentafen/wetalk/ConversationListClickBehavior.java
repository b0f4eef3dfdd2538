package com.zentafen.wetalk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.live.liveBaseManager;
import com.zentafen.wetalk.view.activity.MineHomeInfoActivity;
import com.zentafen.wetalk.view.activity.MovingDetailsActivityWeTalk;

import common.util.Preferences;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

/**
 * Only portrait taps in the conversation list are handled, with the same routing as inside a
 * conversation but different intent flags.
 */
final class ConversationListClickBehavior implements RongIM.ConversationListBehaviorListener {
    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
        // Same rules as in a conversation: live ids lose their first character, and the context
        // must be a WetalkBaseActivity.
        if (liveBaseManager.getInstance().isLiveUser(s)) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", s.substring(1));
            bundle.putInt("type", 2);
            bundle.putBoolean("isFromLive", false);
            liveBaseManager.getInstance().openUserInfoActivityEx((WetalkBaseActivity) context, bundle);
        } else {
            // Ids that do not parse or are at most 10000 return false and open nothing.
            try {
                long id = Long.parseLong(s);
                if (id <= 10000) return false;
            } catch (Exception e) {
                return false;
            }
            Intent intent = new Intent();
            if (Long.parseLong(s) == BaseApplication.currentUser.getUserId()) {
                intent.setClass(context, MineHomeInfoActivity.class);
                intent.setFlags(285212672);
                context.startActivity(intent);
            } else {
                Preferences.put("othersHome_userId", Long.parseLong(s));
                intent.putExtra("user_id", Long.parseLong(s));
                intent.setClass(context, MovingDetailsActivityWeTalk.class);
                intent.setFlags(285212672);
                context.startActivity(intent);
            }
        }
        return true;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }
}
