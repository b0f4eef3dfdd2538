package com.zentafen.wetalk.dynamic.detail;

class ControlsRevealRunnable implements Runnable {
    final DynamicDetailHandler host;

    ControlsRevealRunnable(DynamicDetailHandler handler) {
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
