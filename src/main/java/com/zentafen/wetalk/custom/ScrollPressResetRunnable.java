/*
 * Runnable that clears the pressed state of a DetailButtomScrollView when it runs.
 */
package com.zentafen.wetalk.custom;

class ScrollPressResetRunnable implements Runnable {
    private final DetailButtomScrollView view;
    ScrollPressResetRunnable(DetailButtomScrollView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setPressed(false);
    }
}
