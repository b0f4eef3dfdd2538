/*
 * Endless-scroll trigger for a staggered grid in VideoListFragment. onScrolled records whether the
 * last movement was downward. When scrolling stops with the last item visible, the listener
 * advances the page and requests more.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

class StaggeredScrollListener extends RecyclerView.OnScrollListener {
    final VideoListFragment owner;
    StaggeredScrollListener(VideoListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        StaggeredGridLayoutManager layMan = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        int newState2 = newState;
        // 0 is RecyclerView.SCROLL_STATE_IDLE, so the check runs only when a drag or fling comes
        // to rest.
        if (newState2 == 0) {
            int itemCount = layMan.getItemCount();
            // Each span reports its own last visible position, and findMax picks the furthest; for
            // example, spans at 18 and 19 with 20 items give 19, which equals itemCount - 1 and
            // loads the next page.
            int[] lastPos = layMan.findLastVisibleItemPositions(new int[layMan.getSpanCount()]);
            if (this.owner.findMax(lastPos) == itemCount - 1 && this.owner.pending && this.owner.dataLoaded) {
                // isRefreshLoad is set to false for this load, which is reached only after a
                // downward scroll ends at the last item.
                this.owner.isRefreshLoad = false;
                this.owner.page++;
                this.owner.requestPage();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Any upward or zero-distance scroll clears pending, so stopping after scrolling up never
        // loads a page.
        this.owner.pending = dy > 0;
    }
}
