/*
 * Pull-to-refresh, paged list of video entries in a two-column staggered grid. onActivityCreated
 * builds the RecyclerView, the adapter and the listeners, then resetState loads page 1 with the
 * refresh spinner showing. requestPage sends getTimeMarkList for the current page under request id
 * 81. successHC parses the reply with Gson, replacing the list on a refresh and appending to it
 * otherwise. Scroll events go to a StaggeredScrollListener built with this fragment.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.BaseFragment;
import com.zentafen.wetalk.bean.VideoList;
import com.zentafen.wetalk.utils.SpacingItemDecoration;
import com.zentafen.wetalk.view.adapter.VideoAdapter2;

import core.net.http.ApiResponse;
import core.net.http.HttpRequest;

import java.util.List;

public class VideoListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private VideoAdapter2 adapter;
    private Context context;

    /**
     * When true, successHC replaces the list with the response instead of appending to it.
     */
    boolean isRefreshLoad;
    /**
     * 1-based page number sent to getTimeMarkList; any page above 1 also shows a loading dialog.
     */
    int page = 1;
    boolean pending = false;
    /**
     * Set once refresh data has been applied; resetState clears it.
     */
    boolean dataLoaded;

    private VideoList videoList;
    public VideoListFragment() {
    }

    /**
     * Starts a fresh load from page 1. It sets refresh mode, shows the swipe spinner in
     * colorPrimary and sends the request, so the views from onCreateView must already exist.
     */
    private void resetState() {
        page = 1;
        isRefreshLoad = true;
        dataLoaded = false;
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        requestPage();
    }

    private void setupViews() {
        // Two vertical columns; the adapter is built from the context saved in onAttach.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new SpacingItemDecoration(30));
        adapter = new VideoAdapter2(context);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh goes back to page 1 in refresh mode, but unlike resetState it leaves
        // dataLoaded unchanged.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            isRefreshLoad = true;
            page = 1;
            requestPage();
        });
        recyclerView.addOnScrollListener(new StaggeredScrollListener(this));
    }


    @Override
    protected void loadData() {

    }

    final void requestPage() {
        // Page 1 relies on the swipe spinner, so the dialog is shown only for later pages.
        if (page > 1) {

            showLoadingDialog(null);
        }
        HttpRequest request = RequestFactory.getTimeMarkList(page);
        // The result of getThis() is unused; the fragment itself is the callback for request id
        // 81.
        getThis();
        request.execute(this, 81);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupViews runs before resetState, so the adapter is in place when the first response
        // arrives.
        setupViews();

        // videoList must exist before the first response, since successHC writes into it.
        videoList = new VideoList();
        resetState();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This context is given to VideoAdapter2 in setupViews, which runs later, in
        // onActivityCreated.
        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_list, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        return rootView;
    }

    @Override
    public void successHC(ApiResponse response, int id) {
        super.successHC(response, id);
        // The dialog and the spinner are stopped for every response, before the id is checked.
        dismissLoadingDialog();
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);

        switch (id) {
            case 81:
                VideoList data = new Gson().fromJson(response.getBody(), VideoList.class);

                // A ret other than 0 leaves the list unchanged.
                if (data.getRet() == 0) {
                    // A refresh replaces the list, otherwise the new page is appended
                    if (isRefreshLoad) {
                        // Refresh branch: the new persons replace the old ones, and return skips
                        // the append below.
                        videoList.setPersons(data.getPersons());
                        adapter.setVideos(videoList);

                        dataLoaded = true;
                        return;
                    }
                    // Append branch: mList is videoList's own list, so addAll extends it in place
                    // before the adapter gets videoList again.
                    List<VideoList.PersonsBean> mList = videoList.getPersons();
                    // A page without persons appends nothing.
                    if (data.getPersons() != null)
                        mList.addAll(data.getPersons());
                    adapter.setVideos(videoList);
                }
                break;
        }
    }


    /**
     * Returns the largest entry, e.g. {7, 9} gives 9, which suits the per-column positions a
     * StaggeredGridLayoutManager reports. An empty array throws at index 0.
     */
    int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

}
