/*
 * Shows a pull-to-refresh list of LiveHotBean items and pages it through a CallingModelImpl that
 * is given mHandler. Requests go out from onResume, a delayed refreshPage, pull-down, pull-up and
 * a tap on the empty view. The handler reads mModel.getList() on message 2 or rolls back on
 * message 3. mPage and mLastId are shared by the request side and the handler: pull-up raises
 * mPage before asking, a first-page request resets it to 1, and each reply branches on whether it
 * is 1. The static REQUEST_TYPE is passed as the request type and is set to 3 on pause.
 */
package com.zentafen.wetalk.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.boblive.host.utils.ClickControlUtil;
import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.common.NetworkUtil;
import com.boblive.plugin.body.ui.livehot.CallingModelImpl;
import com.boblive.plugin.body.ui.livehot.EmptyView;
import com.boblive.plugin.body.ui.livehot.LiveHotAdapter;
import com.boblive.plugin.body.ui.livehot.LiveHotBean;
import com.boblive.plugin.body.ui.livehot.RefreshListView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;

import java.util.ArrayList;

public class HallFragment extends Fragment implements LiveHotAdapter.OnItemClickListener {

    public static final int SRC_TYPE_1 = 1;
    public static final int SRC_TYPE_2 = 2;
    public static final int SRC_TYPE_3 = 3;
    public static final int SRC_TYPE_4 = 4;
    // 上拉加载
    public static final int SRC_TYPE_5 = 5;
    // 请求数据来源类型
    public static int REQUEST_TYPE = SRC_TYPE_1;
    private RefreshListView mRefreshLv = null;
    private ClickControlUtil mClickControl = null;
    private LiveHotAdapter mAdapter = null;
    private int mPage = 1;
    // 上次请求的数据中最后一条数据的id
    private String mLastId = "";

    private EmptyView emptyView;
    // 模型对象
    private CallingModelImpl mModel = null;

    public static HallFragment getInstance() {
        HallFragment fragment = new HallFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return initView(inflater);
    }

    /**
     * The click lock, model and adapter are reused if they already exist, so a recreated view is
     * attached to the same adapter and model.
     */
    private View initView(LayoutInflater inflater) {
        if (mClickControl == null) {
            mClickControl = new ClickControlUtil();
        }
        if (mModel == null) {
            mModel = new CallingModelImpl(mHandler);
        }
        View view = inflater.inflate(R.layout.fragment_live_hot, null);
        mRefreshLv = view.findViewById(R.id.lv_live_main);
        emptyView = view.findViewById(R.id.nd_empty);
        emptyView.setOnClickForEmptyView(()->{
            REQUEST_TYPE = SRC_TYPE_1;
            mPage = 1;
            getFirstPageData(REQUEST_TYPE);
        });
        mRefreshLv.setCanRefresh(true);
        // Pull-up stays off until a reply enables it through hasMore().
        mRefreshLv.setCanLoadMore(false);
        if (mAdapter == null) {
            mAdapter = new LiveHotAdapter(getActivity());
            mAdapter.setOnItemClickListener(this);
        }
        mRefreshLv.setAdapter(mAdapter);
        addListener();
        // With mRefreshLv now set, this schedules a first-page request 600 ms later, in addition
        // to the one onResume sends.
        refreshPage();
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        // The next onResume request goes out as type 3 unless pull-down, the empty view or
        // refreshPage set it back to 1 first.
        REQUEST_TYPE = SRC_TYPE_3;
    }

    @Override
    public void onResume() {
        super.onResume();
        getFirstPageData(REQUEST_TYPE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void addListener() {
        // 下拉刷新
        mRefreshLv.setOnRefreshListener(()->{
            REQUEST_TYPE = SRC_TYPE_1;
            mPage = 1;
            getFirstPageData(REQUEST_TYPE);
        });

        // 上拉加载
        mRefreshLv.setOnLoadListener(()->{
            // Without a network, mPage is not raised and the footer is closed after 200 ms so the
            // list does not stay in the loading state.
            if (NetworkUtil.isNetworkAvaliable(getActivity())) {
                REQUEST_TYPE = SRC_TYPE_5;
                mPage++;
                mModel.requestList(mPage, mLastId, REQUEST_TYPE,0);
            } else {
                mHandler.postDelayed(()->mRefreshLv.onLoadMoreComplete(),
                        200);
            }
        });
    }

    private void getFirstPageData(int requestType) {
        if (NetworkUtil.isNetworkAvaliable(getActivity())) {
            String session = HostCommUtils.getInstance().getSession();
            // Without a session nothing is requested and the refresh indicator is left as it is.
            if (!TextUtils.isEmpty(session)) {
                mPage = 1;
                mModel.requestList(mPage, mLastId, requestType,0);
            } else {
                Log.e("HallFragment", " session :  null");
            }
        } else {
            mHandler.postDelayed(()->mRefreshLv.onRefreshComplete(),200);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 列表数据返回
                case 2:
                    ArrayList<LiveHotBean> mlist = mModel
                            .getList();
                    // 第一页且没有数据，显示无数据视图
                    if (1 == mPage && mlist.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setNoDataType(1);
                    }else{
                        emptyView.setVisibility(View.GONE);
                    }
                    // mLastId only moves on a non-empty list, so an empty reply keeps the previous
                    // value.
                    if (mlist.size() > 0) {
                        mLastId = mlist
                                .get(mlist.size() - 1).getUserId();
                    }
                    mAdapter.setData(mlist);
                    // 下拉刷新数据
                    if (1 == mPage) {
                        mRefreshLv.onRefreshComplete();
                        mRefreshLv.setSelection(0);
                    }
                    // 加载更多数据
                    else {
                        mRefreshLv.onLoadMoreComplete();
                    }
                    // hasMore() decides both the footer state and whether pull-up stays enabled.
                    mRefreshLv.setData(mModel.hasMore());
                    mRefreshLv.setCanLoadMore(mModel.hasMore());
                    break;
                // 请求失败
                case 3:
                    // Waits 500 ms before updating. On page 1 the empty view shows type 3. On a
                    // later page mPage is lowered back, e.g. a failed page 3 returns mPage to 2,
                    // so the next pull-up asks for page 3 again.
                    mRefreshLv.postDelayed(()->{
                        if (mPage == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setNoDataType(3);
                            mRefreshLv.onRefreshComplete();
                        }else{
                            emptyView.setVisibility(View.GONE);
                            mPage--;
                            mRefreshLv.onLoadMoreComplete();
                        }
                    },500);
                    break;
                case 4:
                    mRefreshLv
                            .getHeaderViewsCount();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void itemClick(int position,LiveHotBean bean) {
        // When checkClickLock() returns true the tap is ignored.
        if(!mClickControl.checkClickLock()){
            SharedPreferences sharedPreferences = getContext().getSharedPreferences( "youxue_sp", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
            // Stores the current BaseApplication.isPresentOpen() value under isOpenGift in the
            // youxue_sp preferences before the next screen is opened. apply() writes it
            // asynchronously.
            editor.putBoolean( "isOpenGift", BaseApplication.isPresentOpen());
            Log.e("XXXXXXXXXXXXX", "itemClick: "+BaseApplication.isPresentOpen());
            editor.apply();
            Bundle bundle = new Bundle();
            // The user id is sent as a string, and type 2 and isFromLive false go with it to
            // openUserInfoActivityEx.
            bundle.putString("userId", bean.getUserId() + "");
            bundle.putInt("type", 2);
            bundle.putBoolean("isFromLive", false);
            liveBaseManager.getInstance().openUserInfoActivityEx(getContext(),bundle);

        }
    }

    /**
     * Reloads the first page, and does nothing before initView has set mRefreshLv. The new Handler
     * is bound to the calling thread's Looper. REQUEST_TYPE is read only when the 600 ms delay
     * ends, so a pause in between makes the request use type 3.
     */
    public void refreshPage(){
        if(mRefreshLv != null){
            REQUEST_TYPE = 1;
            mPage = 1;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFirstPageData(REQUEST_TYPE);
                }
            },600);
        }
    }
}
