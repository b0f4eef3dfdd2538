/*
 * Stand-in for RongCloud IMKit's ConversationListFragment: the in-process IM replacement's
 * conversation list for the URI rong://<package>/conversationlist?<type name>=..&..: the stored
 * conversations of the types named in the query (all types when none is named), pinned first, then
 * newest first, each drawn by its conversation template. It follows the store while resumed. A tap
 * goes to the ConversationListBehaviorListener and, when it does not handle it, opens the conversation.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends UriFragment {
    private ConversationListAdapter adapter;

    public ConversationListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fr_conversationlist, container, false);
        ListView listView = (ListView) view.findViewById(R.id.rc_list);
        listView.setEmptyView(view.findViewById(R.id.rc_empty));
        adapter = new ConversationListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                UIConversation item = adapter.getItem(position);
                RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
                if (listener == null || !listener.onConversationClick(v.getContext(), v, item)) {
                    UserInfo userInfo = RongContext.getInstance().getUserInfo(item.getConversationTargetId());
                    String title = userInfo != null && !TextUtils.isEmpty(userInfo.getName()) ? userInfo.getName() : item.getConversationTargetId();
                    RongIM.getInstance().startConversation(v.getContext(), item.getConversationType(), item.getConversationTargetId(), title);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
                return listener != null && listener.onConversationLongClick(v.getContext(), v, adapter.getItem(position));
            }
        });
        return view;
    }

    @Override
    protected void onUriChanged() {
        if (resumed) {
            load();
        }
    }

    private boolean isShown(Conversation.ConversationType type) {
        Uri uri = getUri();
        if (uri == null || uri.getQueryParameterNames().isEmpty()) {
            return true;
        }
        // Only whether the type's parameter is present counts here, and its value is ignored. In
        // RongCloud IMKit the value also matters: "true" folds that type's conversations into one
        // aggregated row, which this stub never builds.
        return uri.getQueryParameter(type.getName()) != null;
    }

    private void load() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (adapter == null) {
                    return;
                }
                List<UIConversation> shown = new ArrayList<UIConversation>();
                for (Conversation conversation : conversations) {
                    if (isShown(conversation.getConversationType())) {
                        shown.add(UIConversation.obtain(conversation));
                    }
                }
                adapter.setConversations(shown);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @Override
    public void onStoreChanged(Conversation.ConversationType type, String targetId) {
        load();
    }

    /**
     * A user's info arrived: the rows redraw with it.
     */
    @Override
    public void run() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
