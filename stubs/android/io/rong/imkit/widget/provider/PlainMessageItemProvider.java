/*
 * Part of the in-process IM replacement of RongCloud IMKit (no vendor counterpart of this name): the
 * kit's template for every message body type that has no template of its own (pictures, voice clips,
 * rich cards, notices, the app's own types). It shows the body as one line of text: its summary.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class PlainMessageItemProvider extends IContainerItemProvider.MessageProvider<MessageContent> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView view = new TextView(context);
        view.setTextSize(16);
        return view;
    }

    @Override
    public void bindView(View v, int position, MessageContent content, UIMessage message) {
        TextView view = (TextView) v;
        boolean notice = content instanceof InformationNotificationMessage;
        view.setGravity(notice ? Gravity.CENTER : Gravity.START);
        view.setTextColor(notice ? Color.GRAY : Color.BLACK);
        view.setTextSize(notice ? 12 : 16);
        view.setText(getContentSummary(v.getContext(), content));
    }

    @Override
    public Spannable getContentSummary(MessageContent data) {
        return getContentSummary(RongContext.getInstance(), data);
    }

    @Override
    public Spannable getContentSummary(Context context, MessageContent data) {
        String text;
        if (data instanceof TextMessage) {
            text = ((TextMessage) data).getContent();
        } else if (data instanceof InformationNotificationMessage) {
            text = ((InformationNotificationMessage) data).getMessage();
        } else if (data instanceof RichContentMessage) {
            text = ((RichContentMessage) data).getTitle();
        } else if (data instanceof ImageMessage) {
            text = context.getString(R.string.rc_message_content_image);
        } else if (data instanceof VoiceMessage) {
            text = context.getString(R.string.rc_message_content_voice, ((VoiceMessage) data).getDuration());
        } else {
            text = context.getString(R.string.rc_message_content_unknown);
        }
        return new SpannableString(text == null ? "" : text);
    }

    @Override
    public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
    }
}
