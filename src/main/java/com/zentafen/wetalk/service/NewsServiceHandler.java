/*
 * Main-looper handler that NewsService uses to post delayed runnables. It keeps a reference to the
 * service, and its handleMessage reads the message code but does nothing with it.
 */
package com.zentafen.wetalk.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class NewsServiceHandler extends Handler {

    final NewsService service;

    NewsServiceHandler(NewsService service, Looper mainLooper) {
        super(mainLooper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
    }

}
