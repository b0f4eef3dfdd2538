/*
 * Ends the fragment's refresh indicator; loadData posts it 200 ms after finding no network.
 */
package app.list;

class RefreshRunnable implements Runnable {
    final ListFragment fragment;
    RefreshRunnable(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.listView.finishRefresh();
    }
}
