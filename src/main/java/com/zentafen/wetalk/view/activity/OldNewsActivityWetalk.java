/*
 * Hosts the IM library's conversation list for private and system conversations, plus a clear-all
 * button. The button, only while the IM client is connected, asks for all conversations with
 * ConversationListCallback; the clearing and its follow-up run through uiHandler on the main
 * looper, with unreadCallback and lastPosition kept on the activity for those helpers.
 * openAppSettings() ends the run with the redPointNews broadcast.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseMessageUnReadCountActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * The older "News" screen: the private and system conversations, and a button that marks them all
 * read (ConversationListCallback, then ConversationUnreadHandler clears each one).
 */
public class OldNewsActivityWetalk extends WetalkBaseMessageUnReadCountActivity {

    /**
     * Bound to the main looper so its messages run on the UI thread whatever thread sends them.
     */
    Handler uiHandler = new ConversationUnreadHandler(this, Looper.getMainLooper());
    /**
     * Not assigned in this class.
     */
    UnreadCallback unreadCallback;
    /** Number of conversations in the last clear-all run. */
    int lastPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oldactivity_news_wetalk);
        initBaseViews();
        findViewById(R.id.news_clear_unread).setOnClickListener(new ClearUnreadListener());

        ConversationListFragment listFragment = new ConversationListFragment();
        // The list fragment's address: the app's package as host, the path conversationlist, and
        // one query flag for each of the two conversation types.
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                .build();
        listFragment.setUri(uri);
        getSupportFragmentManager().beginTransaction().add(R.id.news_conversation_list, listFragment).commit();
    }

    /** After the unread marks are cleared: tells the open screens to refresh their red points. */
    void openAppSettings() {
        // An implicit broadcast carrying only the action redPointNews and no extras.
        sendBroadcast(new Intent("redPointNews"));
    }

    class ClearUnreadListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // While disconnected the tap does nothing, and the user is not told.
            if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                RongIM.getInstance().getConversationList(new ConversationListCallback(OldNewsActivityWetalk.this));
            }
        }
    }

    /** Result of clearing one conversation's unread mark; nothing further to do either way. */
    class UnreadCallback extends RongIMClient.ResultCallback<Boolean> {
        @Override
        public void onSuccess(Boolean result) {
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
        }
    }
}
