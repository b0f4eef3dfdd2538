/*
 * Ends the load-more indicator of the listener's fragment; it is posted 200 ms after an offline
 * load-more attempt.
 */
package app.list;

class LoadStopRunnable implements Runnable {
    final RefreshListener listener;

    LoadStopRunnable(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.listView.finishLoadMore();
    }
}
