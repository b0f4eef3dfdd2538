/*
 * Home feed of Dynamic items in a RecyclerView with pull-to-refresh and load-on-scroll, nine items
 * per page. onCreateView finds the views. onActivityCreated then registers with EventBus, builds
 * the adapter in initViews and attaches the listener classes in bindListeners, which needs that
 * adapter. loadPage sends every page request with tag 2. ZanActionListener stores a row index in
 * selectedPosition before sending like (3), unlike (5) or greeting (4) requests, and successHC
 * applies those replies to dynamics at that index. EventBus events carrying a dynamic id update
 * like and greeting state on matching rows.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.BaseFragment;
import com.zentafen.wetalk.model.BooleanStringPair;
import com.zentafen.wetalk.model.StringValue;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.Home;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.utils.FloatWindowHelper;
import com.zentafen.wetalk.utils.StatusBarUtils;
import com.zentafen.wetalk.view.activity.MainActivityWetalk;
import com.zentafen.wetalk.view.activity.PublishTrendsActivity;
import com.zentafen.wetalk.view.adapter.DynamicAdapter2;

import core.net.http.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import others.analytics.MyMobclickAgent;

public class TrendsListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach before super.onAttach. loadData casts it to MainActivityWetalk, so that must
     * be the host when loadData runs.
     */
    Activity activity;


    private TextView titleView;

    private ImageView publishIcon;

    private TextView publishText;

    private ImageView emptyIcon;

    private SwipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    /**
     * Back-to-top button: LoadMoreScrollListener shows it when scrolling stops away from row 0,
     * and a tap scrolls to row 0.
     */
    ImageView floatButton;

    /**
     * Created in initViews, so it is null until onActivityCreated; the EventBus handlers and
     * bindListeners read it.
     */
    private DynamicAdapter2 adapter;
    /**
     * Zero-based page index passed to homeDynamics. The first load and swipe refresh reset it to
     * 0, and each idle stop at the bottom raises it by one.
     */
    int pageNo;
    /**
     * When true, the next tag-2 reply replaces all rows; when false, it appends.
     */
    boolean refreshing = false;


    /**
     * The rows the list shows, in adapter order. Positions from row actions index into it.
     */
    ArrayList<Dynamic> dynamics = new ArrayList<>();
    User selectedUser;
    /**
     * Row index of the last row action. ZanActionListener writes it, and it is read when replies
     * with tags 3, 4 and 5 arrive; it is -1 until the first action.
     */
    int selectedPosition = -1;

    /**
     * Only an empty list triggers the first-page load, with the refresh spinner turned on by hand
     * because a load started in code does not show it. The host's status bar, unread count and
     * float window are refreshed on every call.
     */
    @Override
    protected void loadData() {
        if (dynamics.size() == 0) {
            pageNo = 0;
            refreshing = false;
            refreshLayout.setRefreshing(true);
            loadPage();
        }

        if (activity != null) {
            StatusBarUtils.setStatusBarStyle(activity, true, R.color.status_bar_white);
            MainActivityWetalk activityWetalk = (MainActivityWetalk) activity;
            activityWetalk.refreshUnreadCount();
            if (activity != null && activityWetalk.mCurrentFloatWindow != null) {
                // The host's current float window is stored in the FloatWindowHelper static before
                // that window is refreshed.
                FloatWindowHelper.floatWindow = activityWetalk.mCurrentFloatWindow;
                FloatWindowHelper.refresh(activityWetalk.mCurrentFloatWindow);
            }

        }

    }

    /**
     * Needs the views found in onCreateView. A null item animator keeps notifyItemChanged from
     * running a change animation on each like or greeting update.
     */
    private void initViews() {
        emptyIcon.setVisibility(View.GONE);
        publishIcon.setVisibility(View.VISIBLE);
        publishText.setVisibility(View.VISIBLE);
        titleView.setText(R.string.trends_title);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.accent_pink_n));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayout.VERTICAL, false));
        adapter = new DynamicAdapter2(activity, R.layout.item_trends_dynamic);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        publishIcon.setOnClickListener(this);
        publishText.setOnClickListener(this);
        floatButton.setOnClickListener(this);
    }

    /**
     * The refresh, scroll and action listeners write pageNo, refreshing and selectedPosition on
     * this fragment directly.
     */
    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new DynamicRefreshListener(this));
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        adapter.setOnItemClickListener(new DynamicClickListener(this));
        adapter.setOnItemActionListener(new ZanActionListener(this));
    }

    /**
     * Registration here is paired with unregister in onDestroy. initViews must come before
     * bindListeners, which reads the adapter it creates.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        EventBus.getDefault().register(this);
        initViews();
        initData();
        bindListeners();
    }

    @Override
    public void onAttach(Context context) {
        activity = (Activity) context;
        StatusBarUtils.setStatusBarStyle(activity, true, R.color.status_bar_white);
        super.onAttach(context);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_publish_icon || view.getId() == R.id.tv_publish_text) {
            startActivityWithExtra(PublishTrendsActivity.class, "PublishDynamic", "Dynamic");
        } else if (view.getId() == R.id.button_float) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_trends_list, container, false);
        emptyIcon = (ImageView) rootView.findViewById(R.id.iv_empty_icon);
        publishIcon = (ImageView) rootView.findViewById(R.id.iv_publish_icon);
        publishText = (TextView) rootView.findViewById(R.id.tv_publish_text);
        emptyIcon = (ImageView) rootView.findViewById(R.id.iv_empty_icon);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.trends_recycler_view);
        floatButton = (ImageView) rootView.findViewById(R.id.button_float);
        return rootView;
    }

    private void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles like changes posted as events. A row matches when its dynamic id, turned into a
     * string, equals the event text. Every matching row, not only the first, takes the flag as
     * isZan and has zanNo raised or lowered by one. For example, text "42" with flag true turns
     * zanNo 3 on row 42 into 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeZanStatus(BooleanStringPair key) {
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (TextUtils.equals("" + adapter.getData().get(i).getDynamicId(), key.getText())) {
                    adapter.getData().get(i).setIsZan(key.isFlag());
                    adapter.getData().get(i).setZanNo(key.isFlag() ? adapter.getData().get(i).getZanNo() + 1 : adapter.getData().get(i).getZanNo() - 1);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Marks the greeting as done on every row whose dynamic id as a string equals the event value,
     * using the same fields as the tag-4 reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeSayHelloStatus(StringValue key) {
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (TextUtils.equals("" + adapter.getData().get(i).getDynamicId(), key.getValue())) {
                    adapter.getData().get(i).getUser().setHello_status(1);  //已招呼
                    adapter.getData().get(i).getUser().setSayHelloStep(0);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * The loading dialog is shown only for later pages, since page 0 relies on the refresh
     * spinner. Pages hold 9 items, and tag 2 routes the reply to the page branch of successHC.
     */
    final void loadPage() {
        if (pageNo > 0) showLoadingDialog((String) null);
        RequestFactory.homeDynamics(pageNo, 9).send(getThis(), 2);
    }

    @Override
    public void successHC(ApiResponse rsp, int tag) {
        // The dialog is dismissed for every tag, including replies whose request did not show it.
        dismissLoadingDialog();
        JSONObject j = rsp.getJson();

        if (tag == 2) {
            if (j.optInt("ret") == 0) {
                Home home = ApiJsonParser.parseHome(j);
                List<Dynamic> page = home.getDynamicList().getDynamics();
                // An empty or missing page ends here with a toast and leaves the rows as they
                // were.
                if (page == null || page.size() == 0) {
                    Toast.makeText(BaseApplication.getInstance(), R.string.trends_no_more, Toast.LENGTH_SHORT).show();
                    return;
                }

                // dynamics holds the rows the list shows: a refresh replaces them with this page
                // and any other load appends it.
                if (refreshing) {
                    dynamics.clear();
                    dynamics.addAll(page);
                    adapter.setNewData(dynamics);
                } else {
                    dynamics.addAll(page);
                    adapter.addData(page);
                }

                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        } else if (tag == 3) { //赞
            if (j.optInt("ret") == 0) {
                if (dynamics != null && dynamics.size() > 0) {
                    Toast.makeText(BaseApplication.getInstance(), R.string.trends_liked, Toast.LENGTH_SHORT).show();

                    // The liked row is found by selectedPosition, so that index must still match
                    // the same item in dynamics when the reply comes back.
                    dynamics.get(selectedPosition).setZanNo(dynamics.get(selectedPosition).getZanNo() + 1);
                    dynamics.get(selectedPosition).setIsZan(true);
                    adapter.notifyItemChanged(selectedPosition);
                }
            }

        } else if (tag == 5) {
            if (j.optInt("ret") == 0) {
                if (dynamics != null && dynamics.size() > 0) {
                    Toast.makeText(BaseApplication.getInstance(), R.string.trends_like_removed, Toast.LENGTH_SHORT).show();
                    dynamics.get(selectedPosition).setZanNo(dynamics.get(selectedPosition).getZanNo() - 1);
                    dynamics.get(selectedPosition).setIsZan(false);
                    adapter.notifyItemChanged(selectedPosition);
                }
            }
        } else if (tag == 4) { //既招呼
            if (j.optInt("ret") == 0) {
                if (dynamics != null && dynamics.size() > 0) {
                    dynamics.get(selectedPosition).getUser().getSayHelloStep();
                    ApiJsonParser.parseGreet(rsp.getJson());
                    Toast.makeText(BaseApplication.getInstance(), R.string.hello_sent_ok, Toast.LENGTH_SHORT).show();

                    // Step 0 and status 1 are the same values changeSayHelloStatus writes for a
                    // greeted row.
                    dynamics.get(selectedPosition).getUser().setSayHelloStep(0);
                    dynamics.get(selectedPosition).getUser().setHello_status(1);

                    adapter.notifyItemChanged(selectedPosition);

                    MyMobclickAgent.onEventInitiateQA();
                }
            }
        }
    }



}
