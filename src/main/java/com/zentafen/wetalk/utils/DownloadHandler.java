/*
 * Turns download status codes into a path for the listener on the handler's thread. Code 1 passes
 * the downloader's local path, -1 deletes that file and passes an empty string, and -2 deletes it
 * without notifying; other codes are ignored.
 */
package com.zentafen.wetalk.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;

class DownloadHandler extends Handler {
    final VideoDownloader2 downloader;
    final VideoDownloader2.PathCallback listener;

    DownloadHandler(VideoDownloader2 downloader, VideoDownloader2.PathCallback listener) {
        this.downloader = downloader;
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case -1:
                new File(downloader.localPath).delete();
                listener.onPathReady("");
                break;

            case 1:
                listener.onPathReady(downloader.localPath);
                break;

            case -2:
                new File(downloader.localPath).delete();
                break;
        }
    }
}
