package com.zentafen.wetalk.dynamic.detail;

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
        transaction.add(2131231434, listFragment);
        transaction.commit();
    }

    @Override
    public void onAttach(Context context) {
        this.activity = (Activity)context;
        StatusBarUtils.setStatusBarStyle(this.activity, true, 2131034353);
        Activity host = this.activity;
        if(host != null && ((MainActivityWetalk)host).mCurrentFloatWindow != null) {
            FloatWindowHelper.dismiss(((MainActivityWetalk)host).mCurrentFloatWindow);
        }

        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(2131361852, container, false);
        ImageView backView = (ImageView)root.findViewById(2131231586);
        this.unreadView = (TextView)root.findViewById(2131232687);
        TextView titleView = (TextView)root.findViewById(2131232742);
        backView.setVisibility(View.GONE);
        this.unreadView.setVisibility(View.VISIBLE);
        this.unreadView.setText(2131493402);
        this.unreadView.setTextSize(12.0F);
        titleView.setText(2131493382);
        return root;
    }

    @Override
    protected void loadData() {
        Activity host = this.activity;
        if(host != null) {
            StatusBarUtils.setStatusBarStyle(host, true, 2131034353);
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
