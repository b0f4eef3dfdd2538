/*
 * Runs a download off the calling thread and posts the integer result to the given Handler as
 * message.what, with the downloader's local path as obj.
 */
package com.zentafen.wetalk.utils;

import android.os.Handler;
import android.os.Message;

class DownloadThread extends Thread {
    final Handler handler;
    final VideoDownloader2 downloader;
    final String url;

    DownloadThread(VideoDownloader2 downloader, String url, Handler handler) {
        this.downloader = downloader;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        int statusCode;
        try {
            statusCode = downloader.downloadFile(url);
        } catch (Exception e) {
            // Any exception becomes -1, which DownloadHandler treats as failure.
            statusCode = -1;
        }

        Message message = handler.obtainMessage();
        message.obj = downloader.localPath;
        message.what = statusCode;
        handler.sendMessage(message);
    }
}
