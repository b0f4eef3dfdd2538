/*
 * A single shared instance forwards chat events to one ItemActionListener. A later setListener
 * replaces the earlier listener. Every call is dropped silently while no listener is set, so
 * callers need no null check of their own.
 */
package com.zentafen.wetalk.api;

import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.custom.ItemActionListener;

/**
 * Reaches the open chat screen from IM callbacks: it registers itself as the listener while it is
 * in front, and refreshes, status texts and user taps are passed on to it.
 */
public class ChatRefresher {
    private static final ChatRefresher instance = new ChatRefresher();
    private ItemActionListener listener;

    public static ChatRefresher getInstance() {
        return instance;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /** Reloads the chat's cached state under the key (null: the current one). */
    public void refresh(String key) {
        if (listener != null) {
            // The key, which may be null, reaches onTextChosen unchanged; this class keeps no
            // other state.
            listener.onTextChosen(key);
        }
    }

    public void refresh() {
        // The same as refresh(null), so the listener receives a null key.
        refresh(null);
    }

    /** Shows text in the chat's title, e.g. "typing". */
    public void setStatusText(String text) {
        if (listener != null) {
            listener.onTextChanged(text);
        }
    }

    public void openUser(User user) {
        if (listener != null) {
            listener.onUserChosen(user);
        }
    }
}
