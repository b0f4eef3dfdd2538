/*
 * Extends the Rong IM conversation fragment so that an outside ConversationEventListener can take
 * over sending text, picking images, resending a message and touching the voice-input toggle, and
 * supplies KefuMessageListAdapter as the message list adapter. Each of the four overrides asks the
 * listener first and runs the base behavior only when a listener is set and it returns false.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.zentafen.wetalk.view.adapter.KefuMessageListAdapter;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Message;

import java.util.LinkedHashMap;

/**
 * 其实就是提供了一个监听事件
 */
public class ChatConversationFragment extends ConversationFragment {

    /**
     * Set through setListener; while it is null, none of the four overridden actions reaches the
     * base class.
     */
    private ConversationEventListener listener;

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        return new KefuMessageListAdapter(context);
    }

    public void setListener(ConversationEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSendToggleClick(View view, String text) {
        if (listener != null && !listener.onSendToggleClick(view, text)) {
            super.onSendToggleClick(view, text);
        }
    }

    @Override
    public void onImageResult(LinkedHashMap<String, Integer> list, boolean isOriginal) {
        if (listener != null && !listener.onImageResult(list, isOriginal)) {
            super.onImageResult(list, isOriginal);
        }
    }

    @Override
    public void onResendItemClick(Message message) {
        if (listener != null && !listener.onResendItemClick2(message)) {
            super.onResendItemClick(message);
        }
    }

    @Override
    public void onVoiceInputToggleTouch(View view, MotionEvent motionEvent) {
        if (listener != null && !listener.onVoiceInputToggleTouch(view, motionEvent)) {
            super.onVoiceInputToggleTouch(view, motionEvent);
        }
    }
    /**
     * Each method returns true when it has handled the event itself and false to let the fragment
     * run the base implementation.
     */
    public static interface ConversationEventListener {
        boolean onSendToggleClick(View view, String text);

        boolean onImageResult(LinkedHashMap<String, Integer> list, boolean isOriginal);

        boolean onResendItemClick2(Message message);

        boolean onVoiceInputToggleTouch(View view, MotionEvent motionEvent);
    }
}
