/*
 * Ends the pull-to-refresh indicator of the listener's fragment; it is posted 200 ms after an
 * offline refresh.
 */
package app.list;

class FinishLoadRunnable implements Runnable {
    final LoadMoreListener listener;

    FinishLoadRunnable(LoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.listView.finishRefresh();
    }
}
