/*
 * When run, calls requestLayout on the held HorizontalListView, so a relayout can be posted to
 * happen later.
 */
package com.zentafen.wetalk.custom;

class RequestLayoutRunnable implements Runnable {

    final HorizontalListView listView;

    RequestLayoutRunnable(HorizontalListView view) {
        listView = view;
    }

    public void run() {
        listView.requestLayout();
    }
}
