/*
 * Part of the in-process IM replacement of RongCloud IMKit: the conversation list's adapter. Each row
 * is made and filled by the conversation template registered for the conversation's type
 * (RongContext.getConversationTemplate).
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIConversation> list = new ArrayList<UIConversation>();

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    public void setConversations(List<UIConversation> conversations) {
        list.clear();
        list.addAll(conversations);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        UIConversation item = getItem(position);
        IContainerItemProvider.ConversationProvider provider = RongContext.getInstance().getConversationTemplate(item.getConversationType().getName());
        View view = convertView;
        if (view == null || view.getTag(R.id.rc_conversation_template) != provider) {
            view = provider.newView(context, parent);
            view.setTag(R.id.rc_conversation_template, provider);
        }
        provider.bindView(view, position, item);
        return view;
    }
}
