/*
 * Stand-in for RongCloud IMKit's MessageListAdapter: the in-process IM replacement's message list of a
 * conversation. Each row shows the sender's portrait and name and a body drawn by the message template
 * registered for the body's type (RongContext.getMessageTemplate), then the sent status of the user's
 * own messages (a failed one resends on tap). Taps go to the ConversationBehaviorListener first and,
 * when it does not handle them, to the template.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    /**
     * Told when the user taps the status of a message that failed to send.
     */
    public interface OnResendListener {
        void onResend(Message message);
    }

    private final Context context;
    private final List<UIMessage> list = new ArrayList<UIMessage>();
    private OnResendListener resendListener;

    private static class Holder {
        AsyncImageView leftPortrait;
        AsyncImageView rightPortrait;
        LinearLayout body;
        TextView name;
        FrameLayout content;
        TextView status;
        IContainerItemProvider.MessageProvider provider;
        View contentView;
    }

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void setOnResendListener(OnResendListener listener) {
        this.resendListener = listener;
    }

    public void add(UIMessage uiMessage) {
        list.add(uiMessage);
    }

    public void clear() {
        list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getMessage().getMessageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(context, position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_message, group, false);
        Holder holder = new Holder();
        holder.leftPortrait = (AsyncImageView) view.findViewById(R.id.rc_left_portrait);
        holder.rightPortrait = (AsyncImageView) view.findViewById(R.id.rc_right_portrait);
        holder.body = (LinearLayout) view.findViewById(R.id.rc_message_body);
        holder.name = (TextView) view.findViewById(R.id.rc_sender_name);
        holder.content = (FrameLayout) view.findViewById(R.id.rc_message_content);
        holder.status = (TextView) view.findViewById(R.id.rc_sent_status);
        view.setTag(holder);
        return view;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(View v, final int position, final UIMessage data) {
        final Holder holder = (Holder) v.getTag();
        final Message message = data.getMessage();
        final IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(data.getContent().getClass());
        if (holder.provider != provider) {
            holder.content.removeAllViews();
            holder.contentView = provider.newView(v.getContext(), holder.content);
            holder.content.addView(holder.contentView);
            holder.provider = provider;
        }

        boolean send = data.getMessageDirection() == Message.MessageDirection.SEND;
        // This stub centers the row and hides the portrait and name only for
        // InformationNotificationMessage. RongCloud's adapter takes these from the template's
        // ProviderTag, through centerInHorizontal and showPortrait.
        boolean notice = data.getContent() instanceof InformationNotificationMessage;
        final UserInfo userInfo = RongContext.getInstance().getUserInfo(data.getSenderUserId());
        String portraitUri = userInfo != null && userInfo.getPortraitUri() != null ? userInfo.getPortraitUri().toString() : null;
        AsyncImageView portrait = send ? holder.rightPortrait : holder.leftPortrait;
        holder.leftPortrait.setVisibility(!notice && !send ? View.VISIBLE : View.GONE);
        holder.rightPortrait.setVisibility(!notice && send ? View.VISIBLE : View.GONE);
        portrait.setResource(portraitUri, R.drawable.rc_default_portrait);
        portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                if (listener != null) {
                    UserInfo info = userInfo != null ? userInfo : new UserInfo(data.getSenderUserId(), null, null);
                    listener.onUserPortraitClick(view.getContext(), data.getConversationType(), info);
                }
            }
        });
        holder.name.setVisibility(!notice && !send ? View.VISIBLE : View.GONE);
        holder.name.setText(userInfo != null && !TextUtils.isEmpty(userInfo.getName()) ? userInfo.getName() : data.getSenderUserId());
        holder.body.setGravity(notice ? Gravity.CENTER_HORIZONTAL : (send ? Gravity.END : Gravity.START));

        provider.bindView(holder.contentView, position, data.getContent(), data);
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                if (listener == null || !listener.onMessageClick(view.getContext(), view, message)) {
                    provider.onItemClick(view, position, data.getContent(), data);
                }
            }
        });
        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                return listener != null && listener.onMessageLongClick(view.getContext(), view, message);
            }
        });

        // Drawn after the template, which may have changed the row's status for display.
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        int statusText = 0;
        if (send && data.getSentStatus() == Message.SentStatus.FAILED) {
            statusText = R.string.rc_sent_status_failed;
        } else if (send && data.getSentStatus() == Message.SentStatus.SENDING) {
            statusText = R.string.rc_sent_status_sending;
        } else if (send && data.getSentStatus() == Message.SentStatus.READ && tag != null && tag.showReadState()) {
            statusText = R.string.rc_sent_status_read;
        }
        holder.status.setVisibility(statusText != 0 ? View.VISIBLE : View.GONE);
        if (statusText != 0) {
            holder.status.setText(statusText);
        }
        holder.status.setOnClickListener(data.getSentStatus() != Message.SentStatus.FAILED ? null : new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resendListener != null) {
                    resendListener.onResend(message);
                }
            }
        });
    }
}
