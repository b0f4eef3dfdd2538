/*
 * Background thread that compresses the selected image and then sends message 11 to the activity's
 * handler, so the result is shown on that handler's looper.
 */
package com.zentafen.wetalk.view.activity;

class SelectImgLoadThread extends Thread {
    final SelectImgActivity selectImgActivity;

    @Override
    public void run() {
        selectImgActivity.compressImage();
        selectImgActivity.handler.sendEmptyMessage(11);
    }

    SelectImgLoadThread(SelectImgActivity selectimgactivity) {
        this.selectImgActivity = selectimgactivity;
    }
}
