/*
 * Stand-in for RongCloud IMKit's IContainerItemProvider: the template contracts of the in-process IM
 * replacement's lists. A MessageProvider (registered with RongIM.registerMessageTemplate, keyed by its
 * ProviderTag) makes and fills the body view of a message row and gives the one-line summary the
 * conversation list and notifications show; a ConversationProvider (registered with
 * RongContext.registerConversationTemplate, keyed by its ConversationProviderTag) makes and fills a
 * conversation row.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {

    View newView(Context context, ViewGroup group);

    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {

        public abstract void bindView(View v, int position, T content, UIMessage message);

        public abstract Spannable getContentSummary(T data);

        public Spannable getContentSummary(Context context, T data) {
            return getContentSummary(data);
        }

        public abstract void onItemClick(View view, int position, T content, UIMessage message);
    }

    interface ConversationProvider<T> extends IContainerItemProvider {
        void bindView(View v, int position, T data);
    }
}
