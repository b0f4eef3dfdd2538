package com.zentafen.wetalk.dynamic.detail;

import com.zentafen.wetalk.R;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentafen.wetalk.base.BaseFragment;
import com.zentafen.wetalk.utils.FloatWindowHelper;
import com.zentafen.wetalk.utils.StatusBarUtils;
import com.zentafen.wetalk.view.activity.MainActivityWetalk;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.fragment.UriFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ChatListFragment extends BaseFragment {
    Activity activity;
    ReadStatusCallback readStatusCallback;
    private TextView unreadView;
    Handler handler = new ChatListHandler(this, Looper.getMainLooper());

    final void requestConversations() {
        if(RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            RongIM.getInstance().getConversationList(new ConversationListCallback(this));
        }

    }

    @Override
    protected void onFragmentHidden() {
        super.onFragmentHidden();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.unreadView.setOnClickListener(new ChatListRefreshListener(this));
        UriFragment listFragment = new ConversationListFragment();
        Uri uri = Uri.parse("rong://" + this.activity.getApplicationInfo().packageName).buildUpon().appendPath("conversationlist").appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false").appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true").appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false").appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false").appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false").appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true").appendQueryParameter(Conversation.ConversationType.CUSTOMER_SERVICE.getName(), "false").build();
        listFragment.setUri(uri);
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.add(R.id.chat_list_container, listFragment);
        transaction.commit();
    }

    @Override
    public void onAttach(Context context) {
        this.activity = (Activity)context;
        StatusBarUtils.setStatusBarStyle(this.activity, true, R.color.status_bar_white);
        Activity host = this.activity;
        if(host != null && ((MainActivityWetalk)host).mCurrentFloatWindow != null) {
            FloatWindowHelper.dismiss(((MainActivityWetalk)host).mCurrentFloatWindow);
        }

        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chat_list, container, false);
        ImageView backView = (ImageView)root.findViewById(R.id.chat_list_back);
        this.unreadView = (TextView)root.findViewById(R.id.chat_list_refresh);
        TextView titleView = (TextView)root.findViewById(R.id.chat_list_title);
        backView.setVisibility(View.GONE);
        this.unreadView.setVisibility(View.VISIBLE);
        this.unreadView.setText(R.string.chat_list_refresh_text);
        this.unreadView.setTextSize(12.0F);
        titleView.setText(R.string.chat_list_title_text);
        return root;
    }

    @Override
    protected void loadData() {
        Activity host = this.activity;
        if(host != null) {
            StatusBarUtils.setStatusBarStyle(host, true, R.color.status_bar_white);
            ((MainActivityWetalk)this.activity).refreshUnreadCount();
            Activity current = this.activity;
            if(current != null && ((MainActivityWetalk)current).mCurrentFloatWindow != null) {
                FloatWindowHelper.dismiss(((MainActivityWetalk)current).mCurrentFloatWindow);
            }
        }

    }

    class ReadStatusCallback extends RongIMClient.ResultCallback<Boolean> {
        @Override
        public void onSuccess(Boolean result) {
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
        }
    }
}
