/*
 * Extends ListView with a header row that hides itself through negative top padding, and a footer
 * row whose content is shown or gone. onTouchEvent turns a downward drag at the top into header
 * padding and the PULL and RELEASE states, and starts a refresh on release. onScrollStateChanged
 * starts a load when scrolling stops with the footer row in view. refreshState and loadMoreState
 * drive both the gestures and the views, and only showHeader and showFooter keep them in step.
 */
package others.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentafen.wetalk.R;

/**
 * ListView with pull-to-refresh and load-more. Pulling the list down at its top past the header's
 * height and letting go calls the refresh listener; reaching the last row (or tapping the footer)
 * calls the load listener. The screen ends each one with finishRefresh / finishLoadMore.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    /** refreshState values. */
    public static final int REFRESH_DONE = 0;
    public static final int REFRESH_PULL = 1;
    public static final int REFRESH_REFRESHING = 2;
    public static final int REFRESH_RELEASE = 3;
    /** loadMoreState values. */
    public static final int LOAD_IDLE = 0;
    public static final int LOAD_LOADING = 1;
    public static final int LOAD_NO_MORE = 2;

    /** The header moves one pixel for every two pixels the finger moves. */
    private static final int PULL_RATIO = 2;

    /**
     * Public, but writing refreshState or loadMoreState directly does not update the header or
     * footer views.
     */
    public int refreshState = REFRESH_DONE;
    public int loadMoreState = LOAD_IDLE;
    /**
     * refreshEnabled gates pulling; loadMoreEnabled gates loads and the footer's visibility.
     */
    public boolean refreshEnabled;
    public boolean loadMoreEnabled;
    /** Extra scroll listener the screen may set; told every scroll event. */
    public AbsListView.OnScrollListener scrollListener;

    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    private OnListScrollListener listScrollListener;
    private OnListScrollStateListener listScrollStateListener;

    private LinearLayout headerView;
    private ProgressBar headerProgress;
    private TextView headerText;
    /**
     * Natural height of the header, measured once in init. It is also the pull distance that arms
     * a refresh.
     */
    private int headerHeight;
    /**
     * footerView stays in the list for good. footerContent inside it is what showFooter hides,
     * which removes the footer from view without changing the row count.
     */
    protected LinearLayout footerView;
    private LinearLayout footerContent;
    private ProgressBar footerProgress;
    private TextView footerText;

    /**
     * tracking is true while the current gesture began at the top or has since reached it; startY
     * is where the pull is measured from.
     */
    private boolean tracking;
    private float startY;

    /** Pull-down refresh: called when the header is let go past its full height. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /** Load more: called when the list reaches its last row. */
    public interface OnLoadListener {
        void onLoad();
    }

    /** One callback, onLoadMore(), that can be set as either the refresh or the load listener. */
    public interface RefreshListener extends OnRefreshListener, OnLoadListener {
        void onLoadMore();

        @Override
        default void onRefresh() {
            onLoadMore();
        }

        @Override
        default void onLoad() {
            onLoadMore();
        }
    }

    /** A load listener whose callback is named onRefresh(). */
    public interface LoadMoreListener extends OnLoadListener {
        void onRefresh();

        @Override
        default void onLoad() {
            onRefresh();
        }
    }

    /** A load listener. */
    public interface LoadListener extends OnLoadListener {
    }

    public interface OnListScrollListener {
        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public interface OnListScrollStateListener {
        void onScrollStateChanged(AbsListView view, int scrollState);
    }

    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 10 dp in pixels, for example 20 px at density 2.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);

        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerText = new TextView(context);
        headerText.setPadding(padding, padding, padding, padding);
        headerView.addView(headerProgress);
        headerView.addView(headerText);
        // Measured with UNSPECIFIED before any layout, so headerHeight is known in time for the
        // first showHeader to hide the header.
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();
        // Not selectable. As the header it is adapter position 0, so getFirstVisiblePosition() ==
        // 0 means the header row is in view.
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerContent = new LinearLayout(context);
        footerContent.setGravity(Gravity.CENTER);
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerText = new TextView(context);
        footerText.setPadding(padding, padding, padding, padding);
        footerContent.addView(footerProgress);
        footerContent.addView(footerText);
        footerView.addView(footerContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        footerView.setOnClickListener(new FooterClickListener());
        addFooterView(footerView, null, false);

        // The view listens to its own scrolls. Screens add theirs through setOnMyScrollListener
        // and the related setters, since setOnScrollListener would replace this listener and stop
        // load-more.
        super.setOnScrollListener(this);
        // Starts with the header hidden. Because loadMoreEnabled is still false, the footer
        // content starts gone.
        showHeader(REFRESH_DONE);
        showFooter(LOAD_IDLE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        // A null listener leaves refreshEnabled as it was; setCanRefresh(false) is what turns
        // pulling off.
        if (listener != null) {
            refreshEnabled = true;
        }
    }

    /** Setting a listener turns load-more on. */
    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
        if (listener != null) {
            setCanLoadMore(true);
        }
    }

    public void setCanRefresh(boolean canRefresh) {
        refreshEnabled = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        loadMoreEnabled = canLoadMore;
        // Turning load-more back on clears a no-more state, so the next scroll to the end loads
        // again.
        if (canLoadMore && loadMoreState == LOAD_NO_MORE) {
            loadMoreState = LOAD_IDLE;
        }
        showFooter(loadMoreState);
    }

    public void setOnMyScroll(OnListScrollListener listener) {
        listScrollListener = listener;
    }

    public void setOnMyScrollStateChanged(OnListScrollStateListener listener) {
        listScrollStateListener = listener;
    }

    public void setOnMyScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    /** Shows the header as refreshing and calls the refresh listener, as a pull would. */
    public void refresh() {
        if (refreshState == REFRESH_REFRESHING) {
            return;
        }
        // Scrolls to the header so the refreshing state can be seen. The check above keeps a
        // refresh that is already running from starting twice.
        setSelection(0);
        startLoading();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void autoRefresh() {
        refresh();
    }

    public void startRefresh() {
        refresh();
    }

    /** Shows the header in its refreshing state, without calling the listener. */
    public void startLoading() {
        showHeader(REFRESH_REFRESHING);
    }

    /** Shows the footer in its loading state, without calling the listener. */
    public void startLoadMore() {
        showFooter(LOAD_LOADING);
    }

    public void finishRefresh() {
        showHeader(REFRESH_DONE);
    }

    public void onRefreshComplete() {
        finishRefresh();
    }

    public void completeRefresh() {
        finishRefresh();
    }

    public void finishLoadMore() {
        // Sets LOAD_IDLE whatever the current state, so it also clears a no-more state set by
        // showNoMore.
        showFooter(LOAD_IDLE);
    }

    public void onLoadMoreComplete() {
        finishLoadMore();
    }

    public void completeLoadMore() {
        finishLoadMore();
    }

    public void prepareLoadMore() {
        finishLoadMore();
    }

    /** Ends any refresh and load. */
    public void reset() {
        finishRefresh();
        finishLoadMore();
    }

    public void resetState() {
        reset();
    }

    public void scrollToTop() {
        smoothScrollToPosition(0);
    }

    /**
     * Starts a load when load-more is on, the footer does not say "no more" and neither a load
     * nor a refresh is running.
     */
    void requestLoadMore() {
        // LOAD_NO_MORE blocks loads until finishLoadMore or setCanLoadMore(true) sets LOAD_IDLE
        // again.
        if (!loadMoreEnabled || loadMoreState != LOAD_IDLE || refreshState == REFRESH_REFRESHING) {
            return;
        }
        // The footer enters LOAD_LOADING before the listener runs, so a scroll event fired
        // meanwhile is turned away by the check above.
        startLoadMore();
        if (loadListener != null) {
            loadListener.onLoad();
        }
    }

    /** Shows the footer's "no more" text; load-more stays as it is. */
    protected void showNoMore() {
        showFooter(LOAD_NO_MORE);
    }

    private void showHeader(int state) {
        refreshState = state;
        switch (state) {
            // PULL and RELEASE leave the padding alone, because onTouchEvent sets it from the
            // finger position before calling showHeader.
            case REFRESH_PULL:
                headerProgress.setVisibility(View.GONE);
                headerText.setText(R.string.list_pull_to_refresh);
                break;
            case REFRESH_RELEASE:
                headerProgress.setVisibility(View.GONE);
                headerText.setText(R.string.list_release_to_refresh);
                break;
            case REFRESH_REFRESHING:
                headerProgress.setVisibility(View.VISIBLE);
                headerText.setText(R.string.list_refreshing);
                // Zero padding shows the full header while refreshing.
                headerView.setPadding(0, 0, 0, 0);
                break;
            default:
                headerProgress.setVisibility(View.GONE);
                headerText.setText(R.string.list_pull_to_refresh);
                // Padding of minus the header's height moves it above the list's top edge, which
                // hides it.
                headerView.setPadding(0, -headerHeight, 0, 0);
                break;
        }
    }

    private void showFooter(int state) {
        loadMoreState = state;
        // The no-more text shows even with load-more off. Otherwise the content shows only while
        // load-more is on.
        footerContent.setVisibility(loadMoreEnabled || state == LOAD_NO_MORE ? View.VISIBLE : View.GONE);
        footerProgress.setVisibility(state == LOAD_LOADING ? View.VISIBLE : View.GONE);
        if (state == LOAD_LOADING) {
            footerText.setText(R.string.list_loading);
        } else if (state == LOAD_NO_MORE) {
            footerText.setText(R.string.list_no_more);
        } else {
            footerText.setText(R.string.list_load_more);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Tracking starts only when the gesture begins with the header row in view.
                tracking = getFirstVisiblePosition() == 0;
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // No pulling during a refresh or a load, so the two never overlap.
                if (!refreshEnabled || refreshState == REFRESH_REFRESHING || loadMoreState == LOAD_LOADING) {
                    break;
                }
                // A drag that starts lower down and scrolls up to the top starts tracking there,
                // measuring the pull from that point instead of from the touch-down.
                if (!tracking && getFirstVisiblePosition() == 0) {
                    tracking = true;
                    startY = ev.getY();
                }
                if (tracking) {
                    // Half the finger distance, with the float cast to int first. With
                    // headerHeight 60, a 150 px drag gives 75: padding 15 and RELEASE. An 80 px
                    // drag gives 40: padding -20 and PULL.
                    int pulled = (int) (ev.getY() - startY) / PULL_RATIO;
                    if (pulled > 0) {
                        headerView.setPadding(0, pulled - headerHeight, 0, 0);
                        showHeader(pulled >= headerHeight ? REFRESH_RELEASE : REFRESH_PULL);
                        setSelection(0);
                        // Consumes the move so the list does not scroll while the header
                        // stretches; setSelection keeps the header at the top.
                        return true;
                    }
                    // Dragging back above the start point hides the header again and lets the list
                    // scroll normally.
                    if (refreshState != REFRESH_DONE) {
                        showHeader(REFRESH_DONE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like up, so an interrupted gesture still ends in DONE or in a
                // refresh.
                tracking = false;
                if (refreshState == REFRESH_RELEASE) {
                    showHeader(REFRESH_REFRESHING);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else if (refreshState == REFRESH_PULL) {
                    // Let go before reaching the full height, the header collapses without a
                    // refresh.
                    showHeader(REFRESH_DONE);
                }
                break;
            default:
                break;
        }
        // super runs for everything except consumed pull moves, so taps and scrolls still reach
        // the ListView.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so the last position is the footer. A load
        // starts only when scrolling comes to rest with the footer on screen.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            requestLoadMore();
        }
        // Both external listeners get every event, whether or not a load started.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        if (listScrollStateListener != null) {
            listScrollStateListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (listScrollListener != null) {
            listScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** A tap on the footer loads the next page. */
    private class FooterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Goes through the same checks as a scroll-triggered load, so a tap while loading or
            // at no-more does nothing.
            requestLoadMore();
        }
    }
}
