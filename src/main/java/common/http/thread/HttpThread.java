/*
 * init must be called before start, since run uses the request, callback and code that it stores.
 * The subclass's post sends the request through an HttpImpl built with the current stop flag. A
 * null response body selects the null-result pair of callbacks, and any other body selects the
 * success pair. The main-thread call of each pair goes through one Handler shared by all threads.
 */
package common.http.thread;

import android.os.Handler;
import android.os.Looper;

import core.net.http.ApiResponse;
import core.net.http.HttpRequest;
import framework.http.HttpCallback;

import others.analytics.http.HttpImpl;
import others.base.RepeatableTask;

/**
 * Posts one request on its own thread and reports to the owner: the ...InThreadHC callback on this
 * thread, then the main-thread one. Nothing is reported once the thread was stopped.
 */
public abstract class HttpThread extends RepeatableTask {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected HttpRequest request;
    private HttpCallback callback;
    private int requestCode;

    public void init(HttpRequest request, HttpCallback callback, int requestCode, boolean isStop) {
        this.request = request;
        this.callback = callback;
        this.requestCode = requestCode;
        this.isStop = isStop;
    }

    protected abstract ApiResponse post(HttpImpl http);

    @Override
    public void run() {
        final ApiResponse response = post(new HttpImpl(isStop));
        if (isStop) {
            return;
        }
        if (response.getBody() == null) {
            callback.nullResultInThreadHC(requestCode);
            mainHandler.post(() -> {
                // Checked again on the main thread because a stop can come after the runnable was
                // queued but before it runs.
                if (!isStop) {
                    callback.nullResultHC(requestCode);
                }
            });
        } else {
            callback.successInThreadHC(response, requestCode);
            mainHandler.post(() -> {
                if (!isStop) {
                    callback.successHC(response, requestCode);
                }
            });
        }
    }
}
