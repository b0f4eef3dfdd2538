package com.zentafen.wetalk.dynamic.detail;

class ControlsRevealTask implements Runnable {
    final DynamicDetailHandler host;

    ControlsRevealTask(DynamicDetailHandler handler) {
        host = handler;
    }

    @Override
    public void run() {
        // The check keeps scrollOpen() from being called on controls that are already visible.
        if (!host.fragment.scrollView.isOpen()) {
            host.fragment.scrollView.scrollOpen();
        }
    }
}
