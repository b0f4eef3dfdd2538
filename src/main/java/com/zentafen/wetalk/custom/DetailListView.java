/*
 * Adds a pluggable load-more callback to RefreshListView. A footer tap or the base class's own
 * trigger ends in startLoadMore, which runs the inherited behaviour first and then the listener.
 * The caller then reports back with onLoadComplete or showNoMoreData, which forward to inherited
 * calls under other names.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.util.AttributeSet;

import others.view.RefreshListView;

/**
 * The detail screens' comment list: a RefreshListView whose load-more listener is an
 * OnLoadMoreListener. A tap on the footer goes through DetailListClickListener.
 */
public class DetailListView extends RefreshListView {

    private OnLoadMoreListener loadMoreListener;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public DetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // footerView is inherited from RefreshListView and must already exist when the super
        // constructor returns.
        footerView.setOnClickListener(new DetailListClickListener(this));
    }

    /** Setting a listener turns load-more on. */
    public void setOnLoadListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        // Passing null clears the listener but leaves the load-more setting as it was.
        if (listener != null) {
            setCanLoadMore(true);
        }
    }

    /** Shows the footer loading and asks the listener for the next page. */
    @Override
    public void startLoadMore() {
        super.startLoadMore();
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    public void onLoadComplete() {
        finishLoadMore();
    }

    public void showNoMoreData() {
        showNoMore();
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        setSelectionFromTop(position, offset);
    }
}
