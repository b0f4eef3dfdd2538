/*
 * Closes the IconTipDialog given to it when run, as a delayed task.
 */
package com.zentafen.wetalk.dialog;

class DismissRunnable implements Runnable {
    final IconTipDialog dialog;

    DismissRunnable(IconTipDialog iconTipDialog) {
        dialog = iconTipDialog;
    }

    public void run() {
        dialog.dismiss();
    }
}
