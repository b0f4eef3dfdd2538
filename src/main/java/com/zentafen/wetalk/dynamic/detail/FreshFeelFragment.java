/*
 * Shows recommended users in a three-column staggered grid with pull-to-refresh, paging on scroll,
 * greetings, private chat and paid voice calls. onCreateView binds the views, then
 * onActivityCreated registers for EventBus events, wires listeners in setupViews and loads the
 * first page through initData; onDestroy unregisters. Every network result comes back through
 * successHC, keyed by request code: 1 for a page of users, 33 for a call start, 34 for a greeting
 * and 35 for a call-state report. The item action listener stores selectedUser and
 * selectedPosition, which the code-33 and code-34 results and the greeting callbacks read later,
 * so they refer to the last user acted on.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.BaseFragment;
import com.zentafen.wetalk.bean.Agora;
import com.zentafen.wetalk.bean.Greet;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.custom.AudioTalkPayDialog;
import com.zentafen.wetalk.model.EmptyModelB;
import com.zentafen.wetalk.model.LongValue;
import com.zentafen.wetalk.utils.FloatWindowHelper;
import com.zentafen.wetalk.utils.RelationMessageHelper;
import com.zentafen.wetalk.utils.SpacingItemDecoration;
import com.zentafen.wetalk.utils.StatusBarUtils;
import com.zentafen.wetalk.utils.rtm.RtmUtil;
import com.zentafen.wetalk.view.activity.ChatCallActivity;
import com.zentafen.wetalk.view.activity.MainActivityWetalk;
import com.zentafen.wetalk.view.activity.MovingDetailsActivityWeTalk;
import com.zentafen.wetalk.view.adapter.UserAdapter;

import core.net.http.ApiResponse;
import core.net.http.HttpRequest;

import common.util.Logger;
import common.util.Preferences;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import others.analytics.MyMobclickAgent;

public class FreshFeelFragment extends BaseFragment
{

    /**
     * Set in onAttach from the context; loadData casts it to MainActivityWetalk.
     */
    Activity activity;
    private UserAdapter adapter;
    private ImageView emptyIcon;
    private TextView emptyText;
    User selectedUser;
    /**
     * Zero-based page requested by loadPage; reset to 0 by initData and pull-to-refresh, raised by
     * one by LoadMoreScrollListener2.
     */
    int pageIndex = 0;
    /**
     * True when the pending page should replace the grid, as after pull-to-refresh, rather than be
     * appended.
     */
    boolean refreshing = false;
    /**
     * Reused buffer for the last page received; cleared and refilled on each code-1 result before
     * it is handed to the adapter.
     */
    private ArrayList<User> users = new ArrayList();
    private RecyclerView recyclerView;
    /**
     * Becomes true once a page has been appended; until then reaching the end of the list does not
     * request more pages.
     */
    boolean loaded;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Grid position of the last item acted on; -1 until an action occurs, and used to index
     * adapter data when a greeting succeeds.
     */
    private int selectedPosition = -1;
    /**
     * Whether the last scroll moved down; set by LoadMoreScrollListener2.onScrolled.
     */
    boolean scrollingDown;

    public FreshFeelFragment()
    {
        loaded = false;
        scrollingDown = false;
    }

    /**
     * Returns the largest value in the array, e.g. {27, 29, 28} gives 29; the array must hold at
     * least one element because ai[0] is read first.
     */
    int findMax(int ai[])
    {
        int i = ai[0];
        int j = ai.length;
        for(int k = 0; k < j; k++)
        {
            int l = ai[k];
            if(l > i)
                i = l;
        }

        return i;
    }

    private void setupViews()
    {
        emptyIcon.setVisibility(View.GONE);
        emptyText.setText(R.string.fresh_feel_empty);
        // LoadMoreScrollListener2 casts the layout manager to StaggeredGridLayoutManager, so the
        // grid must keep this type.
        StaggeredGridLayoutManager staggeredgridlayoutmanager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredgridlayoutmanager);
        // With a null item animator, cells redrawn through notifyItemChanged change without
        // animation.
        recyclerView.setItemAnimator(null);
        SpacingItemDecoration spacingitemdecoration = new SpacingItemDecoration(30);
        recyclerView.addItemDecoration(spacingitemdecoration);
        adapter = new UserAdapter(activity, R.layout.item_fresh_feel_user);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh asks again for page 0 with refreshing set, so successHC replaces the
        // grid instead of appending.
        refreshLayout.setOnRefreshListener(() -> {

            refreshing = true;
            pageIndex = 0;
            loadPage();
        });
        recyclerView.addOnScrollListener(new LoadMoreScrollListener2(this));
        // Tapping a user opens the detail screen with the user's id as the user_id extra.
        adapter.setOnItemClickListener((user, position) -> {

            Intent commentDetailIntent = new Intent(activity, MovingDetailsActivityWeTalk.class);
            commentDetailIntent.putExtra("user_id", user.getUserId());
            activity.startActivity(commentDetailIntent);
        });
        adapter.setOnActionListener((user, position, action) -> {

            // The position and user are stored before dispatch because later results and callbacks
            // read them instead of taking them as arguments.
            selectedPosition = position;
            selectedUser = null;
            selectedUser = user;
            switch(action)
            {
            // sayHelloSelect greets or chats depending on contact state, vipCall goes through the
            // pay checks, and sayHelloUnSelect only reports that the user was already greeted.
            case "sayHelloSelect":
                startChatOrGreet(user);
                break;
            case "vipCall":
                startAudioTalk(user);
                break;
            case "sayHelloUnSelect":
                showToast(getString(R.string.hello_already_greeted));
                break;
            case "privateChat":
                // Private chat opens only while the IM connection is CONNECTED; in any other state
                // a network toast is shown instead.
                if(RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED))
                {
                    RongIM rongim = RongIM.getInstance();
                    Activity activity1 = activity;
                    StringBuilder stringbuilder = new StringBuilder();
                    stringbuilder.append("");
                    stringbuilder.append(user.getUserId());
                    rongim.startPrivateChat(activity1, stringbuilder.toString(), user.getName());
                } else
                {
                    showToast(getString(R.string.network_unavailable_check));
                }
                break;
            default:
                break;
            }
        });
    }

    final void loadPage()
    {
        // Later pages show a loading dialog, while page 0 relies on the refresh spinner that
        // initData or the pull gesture starts.
        if(pageIndex > 0)
        {
            showLoadingDialog(null);
        }
        // The response arrives in successHC under request code 1.
        RequestFactory.getRecommendUsers(pageIndex, 2, 0, -1, 0, 0).execute(getThis(), 1);
    }

    private void initData()
    {
        // Resetting loaded blocks load-more until this first page is appended; refreshing false
        // makes successHC append rather than replace.
        pageIndex = 0;
        refreshing = false;
        loaded = false;
        refreshLayout.setRefreshing(true);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.accent_pink_n));
        loadPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCallPhone(EmptyModelB emptymodelb)
    {
        // Any EmptyModelB event reloads the grid from page 0.
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeSayHelloStatus(LongValue longvalue)
    {
        // Every cell whose user id equals the event value is marked greeted (hello_status 1, step
        // 0) and redrawn, not only the first match.
        for(int i = 0; i < adapter.getData().size(); i++)
            if(((User)adapter.getData().get(i)).getUserId().longValue() == longvalue.getValue())
            {
                ((User)adapter.getData().get(i)).setHello_status(1);
                ((User)adapter.getData().get(i)).setSayHelloStep(0);
                adapter.notifyItemChanged(i);
            }

    }

    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        EventBus.getDefault().register(this);
        setupViews();
        initData();
    }

    @Override
    public void onAttach(Context context)
    {
        activity = (Activity)context;
        StatusBarUtils.setStatusBarStyle(activity, true, R.color.status_bar_white);
        MyMobclickAgent.onEventEnterCity();
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.fragment_fresh_feel, viewgroup, false);
        emptyIcon = (ImageView)view.findViewById(R.id.tips_icon);
        emptyText = (TextView)view.findViewById(R.id.tips_text);
        recyclerView = (RecyclerView)view.findViewById(R.id.listView);
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.listView_layout);
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void successHC(ApiResponse apiresponse, int i)
    {
        // The loading dialog and the refresh spinner are both cleared for every request code,
        // before the code is examined.
        dismissLoadingDialog();
        JSONObject json = apiresponse.getJson();
        if(refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        if(i == 1)
        {
            // A code-1 page with ret other than 0 is dropped with no message.
            if(json.optInt("ret") == 0)
            {
                Vector<User> list = ApiJsonParser.parseUserPageByTimeMark(json).getList();
                users.clear();
                users.addAll(list);
                if(users == null || users.size() == 0)
                {
                    // An empty page only shows a no-more toast; the grid keeps its current items
                    // and loaded is unchanged.
                    Toast.makeText(BaseApplication.getInstance(), R.string.fresh_feel_no_more, 0).show();
                } else
                {
                    // After a pull-to-refresh the page replaces the data; otherwise it is appended
                    // and loaded turns true. E.g. the first load (refreshing false) appends and
                    // sets loaded, while a later pull replaces and leaves loaded as it was.
                    if(refreshing)
                    {
                        adapter.setData(users);
                        return;
                    }
                    adapter.addData(users);
                    loaded = true;
                    return;
                }
            }
        } else
        if(i == 33)
        {
            dismissLoadingDialog();
            if(json.optInt("ret") == 0)
            {
                // agora_operation 1 means a match; any other value is reported with the server's
                // msg, or talk_no_match when msg is empty.
                if(json.optInt("agora_operation") == 1)
                {
                    MyMobclickAgent.onEventAudioTalkMatchSuccessed();
                    Agora agora = ApiJsonParser.parseAgoraAccount(apiresponse.getJson());
                    // Equal user and person accounts would mean a call with oneself, so the method
                    // stops here, also skipping the fcoin update below.
                    if(TextUtils.equals(agora.getAgora_user_account(), agora.getAgora_person_account()))
                    {
                        showToast(getString(R.string.talk_not_self));
                        return;
                    }
                    // selectedUser is the user stored by the last item action, so a match opens
                    // the call screen for that user.
                    selectedUser.setVip_call_type(1);
                    Intent intent = new Intent(activity, ChatCallActivity.class);
                    intent.putExtra("showCallUserInfo", selectedUser);
                    intent.putExtra("showCallAgoraInfo", agora);
                    intent.putExtra("bool_audio_talk_delay", false);
                    intent.putExtra("key_signaling", 1002);
                    activity.startActivity(intent);
                } else
                {
                    MyMobclickAgent.onEventAudioTalkMatchFailed();
                    String s = json.optString("msg");
                    String message = s;
                    if(TextUtils.isEmpty(s))
                    {
                        message = getString(R.string.talk_no_match);
                    }
                    showToast(message);
                }
                // When the response carries fcoin, the application's balance is updated, whether
                // or not a match was made.
                if(!json.isNull("fcoin"))
                {
                    BaseApplication.updateCoinAndFcoin(null, Double.valueOf(json.optDouble("fcoin")));
                }
            } else
            {
                showToast(getString(R.string.talk_request_failed));
                // A failed start is reported with reportAgoraState, whose result returns under
                // code 35 and is only logged.
                HttpRequest cancelTalkCall = RequestFactory.reportAgoraState(2, 4, System.currentTimeMillis(), 0, 0);
                cancelTalkCall.execute(getThis(), 35, "requestAgoraState");
            }
        } else
        if(i == 34)
        {
            if(json.optInt("ret") == 0)
            {
                showToast(getString(R.string.hello_sent_ok));
                // Saves that a greeting happened and the clicked position as a string, then marks
                // that cell greeted before the IM greeting is sent.
                Preferences.putBoolean("fresh_feel_is_say_hello_op", true);
                Preferences.putString("fresh_feel_click_list_position", (new StringBuilder()).append("").append(selectedPosition).toString());
                ((User)adapter.getData().get(selectedPosition)).setHello_status(1);
                ((User)adapter.getData().get(selectedPosition)).setSayHelloStep(0);
                adapter.notifyItemChanged(selectedPosition);
                // The greeting payload parsed from the response becomes the IM message sent by
                // sendGreetMessage.
                sendGreetMessage(ApiJsonParser.parseGreet(apiresponse.getJson()));
                MyMobclickAgent.onEventInitiateQA();
            } else
            {
                showToast(json.optString("msg"));
            }
        } else if(i == 35)
        {
            if(json.optInt("ret") == 0)
            {
                // Only a successful code-35 report is logged, with the parsed agora state.
                StringBuilder stringbuilder = new StringBuilder();
                stringbuilder.append("Service_state=");
                stringbuilder.append(ApiJsonParser.parseAgoraState(apiresponse.getJson()).getAgora_state().intValue());
                Logger.debug("add", stringbuilder.toString());
            }
        }
    }

    // Greets a user who has not been contacted yet, otherwise opens the private chat.
    private void startChatOrGreet(User user)
    {
        // contactState falls back to "0" when no relation map exists or it holds an empty
        // contact_state.
        String contactState = "0";
        ConcurrentHashMap<String, Object> map = RelationMessageHelper.getRelationMap((new StringBuilder()).append("").append(user.getUserId()).toString());
        if(map != null)
        {
            String s = (String)map.get("contact_state");
            contactState = s;
            if(TextUtils.isEmpty(s))
            {
                contactState = "0";
            }
        }
        // A greeting is sent only when both contact_state and hello_status are 0; e.g.
        // contact_state "1" or hello_status 1 leads to the private chat branch instead.
        if(TextUtils.equals(contactState, "0") && TextUtils.equals((new StringBuilder()).append("").append(user.getHello_status()).toString(), "0"))
        {
            sendGreeting(user);
        } else
        if(RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED))
        {
            RongIM rongim = RongIM.getInstance();
            Activity activity1 = activity;
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("");
            stringbuilder.append(user.getUserId());
            rongim.startPrivateChat(activity1, stringbuilder.toString(), user.getName());
            return;
        } else
        {
            showToast(getString(R.string.network_unavailable_check));
            return;
        }
    }

    private void startAudioTalk(User user)
    {
        // When isPresentOpen is true the call is paid: type 1 dialog if fcoin covers
        // audio_talk_pay_fcoin, otherwise type 2 leading to recharge; e.g. price 10 with balance 8
        // picks type 2. When it is false no dialog is shown and openCallScreen runs directly.
        if(BaseApplication.isPresentOpen())
        {
            if(RtmUtil.checkTalkConfig())
            {
                if(BaseApplication.currentUser.getFcoin() >= BaseApplication.userDataConfig.getAudio_talk_pay_fcoin())
                {
                    showCoinDialog(1, user);
                } else
                {
                    MyMobclickAgent.onEventAudioTalkEnterCoinBlock();
                    showCoinDialog(2, user);
                }
            } else
            {
                // If checkTalkConfig fails, the call is refused with only a toast.
                showToast(getString(R.string.talk_unavailable));
            }
        } else
        {
            openCallScreen(user);
        }
    }

    final void requestCallTalk(User user)
    {
        // Nothing happens, not even a message, when isRtmLoggedIn is false.
        if(RtmUtil.isRtmLoggedIn())
        {
            // successHC dismisses this dialog when the code-33 result arrives.
            showLoadingDialog("requestCallTalk");
            HttpRequest startTalk = RequestFactory.startTalk(user.getUserId().longValue(), 1, 0);
            startTalk.execute(getThis(), 33, "requestCallTalk");
        }
    }

    private void openCallScreen(User user)
    {
        // Users of the same sex go straight to the call screen with bool_audio_talk_delay true and
        // no server request; otherwise a call start is requested.
        if(user.getSex().intValue() == BaseApplication.currentUser.getSex().intValue())
        {
            Intent intent = new Intent(BaseApplication.getInstance(), ChatCallActivity.class).setFlags(0x10000000).putExtra("showCallUserInfo", user).putExtra("bool_audio_talk_delay", true).putExtra("key_signaling", 1002);
            BaseApplication.getInstance().startActivity(intent);
        } else
        {
            requestCallTalk(user);
        }
    }

    @Override
    protected void loadData()
    {
        // Each call reapplies the white status bar and refreshes the unread count; the cast
        // requires the host activity to be MainActivityWetalk.
        if(activity != null)
        {
            StatusBarUtils.setStatusBarStyle(activity, true, R.color.status_bar_white);
            ((MainActivityWetalk)activity).refreshUnreadCount();
        }
        // When the main activity holds a float window, it is shared through FloatWindowHelper and
        // refreshed.
        if(activity != null && ((MainActivityWetalk)activity).mCurrentFloatWindow != null)
        {
            FloatWindowHelper.floatWindow = ((MainActivityWetalk)activity).mCurrentFloatWindow;
            FloatWindowHelper.refresh(((MainActivityWetalk)activity).mCurrentFloatWindow);
        }
    }

    private void showCoinDialog(int i, User user)
    {
        // The same type goes to the dialog and to FeeDialogCallback, whose confirm chooses call or
        // recharge from that value.
        AudioTalkPayDialog audiotalkpaydialog = new AudioTalkPayDialog(activity, i);
        audiotalkpaydialog.setListener(new FeeDialogCallback(this, audiotalkpaydialog, i, user));
        audiotalkpaydialog.show();
    }

    protected void sendGreeting(User user)
    {
        showLoadingDialog(null);
        // User id and sex are sent as decimal strings; the result comes back in successHC under
        // code 34.
        HttpRequest request = RequestFactory.sayHello((new StringBuilder()).append("").append(user.getUserId()).toString(), (new StringBuilder()).append("").append(user.getSex()).toString(), 1);
        request.execute(getThis(), 34, "obtain_sayHello_info");
    }

    protected void sendGreetMessage(Greet greet)
    {
        // The next step is passed to SayHelloSendCallback, which stores it in the relation state
        // after the message is sent.
        Integer nextstep = greet.getNextStep();
        TextMessage textmessage = TextMessage.obtain(greet.getMessageContent());
        textmessage.setExtra(greet.getMessageExtra());
        // When IM is not connected only a toast is shown, although the code-34 greeting request
        // has already succeeded by then.
        if(RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED))
        {
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + selectedUser.getUserId(), textmessage, null, null, new SayHelloSendCallback(this, nextstep), null);
        } else
        {
            showToast(getString(R.string.network_unavailable_check));
        }
    }
}
