package com.boblive.plugin.body.ui.livehot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.boblive.host.utils.R;

/**
 * Stand-in for the live module's list with pull-to-refresh and load-more (the module of the app's
 * maker is not here). Pulling down from the top past a threshold and letting go asks for a refresh;
 * scrolling to the last row asks for the next page while more pages exist. Each request stays
 * open until onRefreshComplete / onLoadMoreComplete.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    private final TextView headerText;
    private final TextView footerText;
    private final int pullThreshold;
    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;
    private boolean canRefresh;
    private boolean canLoadMore;
    private boolean hasMore;
    private boolean refreshing;
    private boolean loading;
    private float downY = -1;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerText = rowText(context);
        footerText = rowText(context);
        addHeaderView(wrap(context, headerText), null, false);
        addFooterView(wrap(context, footerText), null, false);
        setOnScrollListener(this);
    }

    private static TextView rowText(Context context) {
        TextView text = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        text.setVisibility(View.GONE);
        return text;
    }

    /** A list row keeps its height when hidden, so each text sits in a container that wraps it. */
    private static View wrap(Context context, TextView text) {
        LinearLayout container = new LinearLayout(context);
        container.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return container;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        updateFooter();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    /** Whether the server has pages after the ones shown. */
    public void setData(boolean hasMore) {
        this.hasMore = hasMore;
        updateFooter();
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerText.setVisibility(View.GONE);
    }

    public void onLoadMoreComplete() {
        loading = false;
        updateFooter();
    }

    private void updateFooter() {
        if (!canLoadMore) {
            footerText.setVisibility(View.GONE);
            return;
        }
        footerText.setVisibility(View.VISIBLE);
        footerText.setText(loading ? R.string.live_loading : hasMore ? R.string.live_load_more : R.string.live_no_more);
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = canRefresh && !refreshing && isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && ev.getY() - downY > 0) {
                    headerText.setVisibility(View.VISIBLE);
                    headerText.setText(ev.getY() - downY > pullThreshold ? R.string.live_refresh_release : R.string.live_refresh_pull);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downY >= 0) {
                    boolean pulledFar = ev.getAction() == MotionEvent.ACTION_UP && ev.getY() - downY > pullThreshold;
                    downY = -1;
                    if (pulledFar) {
                        refreshing = true;
                        headerText.setText(R.string.live_refreshing);
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh();
                        }
                    } else {
                        headerText.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean atLastRow = visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (atLastRow && canLoadMore && hasMore && !loading && !refreshing && onLoadListener != null) {
            loading = true;
            updateFooter();
            onLoadListener.onLoad();
        }
    }
}
