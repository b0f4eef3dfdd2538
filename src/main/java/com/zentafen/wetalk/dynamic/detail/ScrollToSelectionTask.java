package com.zentafen.wetalk.dynamic.detail;

class ScrollToSelectionTask implements Runnable {
    final TrendsTopicFragment fragment;

    ScrollToSelectionTask(TrendsTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int height = fragment.listView.getHeight();
        fragment.listView.setSelectionFromTop(fragment.selectedPosition, height - fragment.selectedOffset);
    }
}
