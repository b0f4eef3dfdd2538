/*
 * Stand-in for RongCloud IMKit's PrivateConversationProvider: the in-process IM replacement's
 * conversation-list template for private conversations (also used for types without a template of
 * their own). A row shows the partner's portrait and name (from the user-info cache/provider), the
 * latest message's summary (from its message template), the time, the unread count and, for the
 * user's own latest message, its sent status.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

@ConversationProviderTag(conversationType = "private", portraitPosition = 1)
public class PrivateConversationProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.rc_item_conversation, group, false);
    }

    @Override
    public void bindView(View v, int position, final UIConversation data) {
        Context context = v.getContext();
        AsyncImageView portrait = (AsyncImageView) v.findViewById(R.id.rc_conversation_portrait);
        TextView title = (TextView) v.findViewById(R.id.rc_conversation_title);
        TextView time = (TextView) v.findViewById(R.id.rc_conversation_time);
        TextView content = (TextView) v.findViewById(R.id.rc_conversation_content);
        TextView unread = (TextView) v.findViewById(R.id.rc_unread_count);
        TextView status = (TextView) v.findViewById(R.id.rc_conversation_status);

        UserInfo userInfo = RongContext.getInstance().getUserInfo(data.getConversationTargetId());
        title.setText(userInfo != null && !TextUtils.isEmpty(userInfo.getName()) ? userInfo.getName() : data.getConversationTargetId());
        portrait.setResource(userInfo != null && userInfo.getPortraitUri() != null ? userInfo.getPortraitUri().toString() : null, R.drawable.rc_default_portrait);
        portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
                if (listener != null) {
                    listener.onConversationPortraitClick(view.getContext(), data.getConversationType(), data.getConversationTargetId());
                }
            }
        });

        MessageContent latest = data.getMessageContent();
        CharSequence summary = latest != null ? RongContext.getInstance().getMessageTemplate(latest.getClass()).getContentSummary(context, latest) : null;
        content.setText(summary != null ? summary : "");
        time.setText(data.getUIConversationTime() > 0 ? DateFormat.format("MM-dd HH:mm", data.getUIConversationTime()) : "");
        unread.setVisibility(data.getUnReadMessageCount() > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(data.getUnReadMessageCount()));

        int statusText = 0;
        if (latest != null && data.getConversationSenderId().equals(RongIM.getInstance().getCurrentUserId())) {
            if (data.getSentStatus() == Message.SentStatus.FAILED) {
                statusText = R.string.rc_sent_status_failed;
            } else if (data.getSentStatus() == Message.SentStatus.READ) {
                statusText = R.string.rc_sent_status_read;
            }
        }
        status.setVisibility(statusText != 0 ? View.VISIBLE : View.GONE);
        if (statusText != 0) {
            status.setText(statusText);
        }
    }
}
