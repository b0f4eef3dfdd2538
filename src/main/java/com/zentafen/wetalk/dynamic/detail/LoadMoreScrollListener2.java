/*
 * Requests the next page of FreshFeelFragment when scrolling stops at the end of the list.
 * onScrolled tracks the scroll direction, and the fragment's loaded flag holds paging back until
 * the first page is in.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

// Loads the next page when the list has been scrolled down to its last item.
class LoadMoreScrollListener2 extends RecyclerView.OnScrollListener
{

    final FreshFeelFragment fragment;

    LoadMoreScrollListener2(FreshFeelFragment _fragment)
    {
        fragment = _fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerview, int i)
    {
        super.onScrollStateChanged(recyclerview, i);
        StaggeredGridLayoutManager om = (StaggeredGridLayoutManager)recyclerview.getLayoutManager();
        // State 0 is idle, so the check runs only once scrolling has stopped.
        if(i == 0)
        {
            i = om.getItemCount();
            // The largest last-visible position across spans must be the last item, e.g. spans
            // {27, 29, 28} with 30 items; the last scroll must also have been downward and a page
            // loaded.
            if(fragment.findMax(om.findLastVisibleItemPositions(new int[om.getSpanCount()])) == i - 1 && fragment.scrollingDown && fragment.loaded)
            {
                // refreshing false makes the result append to the grid.
                fragment.refreshing = false;
                FreshFeelFragment _tmp = fragment;
                _tmp.pageIndex = 1 + _tmp.pageIndex;
                fragment.loadPage();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerview, int i, int j)
    {
        super.onScrolled(recyclerview, i, j);
        FreshFeelFragment _tmp = fragment;
        boolean flag;
        // A dy of 0 or less, including a purely horizontal scroll, clears scrollingDown.
        if(j > 0)
            flag = true;
        else
            flag = false;
        _tmp.scrollingDown = flag;
    }
}
