/*
 * Ends the refresh indicator through the PageHandler's fragment; it is posted when there is
 * neither a cached page nor a network.
 */
package app.list;

class ResetRefreshRunnable implements Runnable {
    final PageHandler pageHandler;

    ResetRefreshRunnable(PageHandler pageHandler) {
        this.pageHandler = pageHandler;
    }

    @Override
    public void run() {
        this.pageHandler.fragment.listView.finishRefresh();
    }
}
