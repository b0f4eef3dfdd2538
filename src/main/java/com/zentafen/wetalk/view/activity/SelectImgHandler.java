/*
 * Runs on the given looper after image compression, whatever message arrives. It hides the
 * progress bar and shows the image file decoded by BitmapDecoder with 720 as its size argument. If
 * decoding returns null, the view is left unchanged.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import common.image.BitmapDecoder;

class SelectImgHandler extends Handler {
    final SelectImgActivity selectImgActivity;

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        selectImgActivity.progressBar.setVisibility(View.GONE);
        Bitmap bitmap = BitmapDecoder.decode(selectImgActivity.imageFile, 720);
        if(bitmap != null)
            selectImgActivity.photoView.setImageBitmap(bitmap);
    }

    SelectImgHandler(SelectImgActivity selectimgactivity, Looper looper) {
        super(looper);
        this.selectImgActivity = selectimgactivity;
    }
}
