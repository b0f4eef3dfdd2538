/*
 * Holds what one POST needs and serves it to the request threads through RequestParams and its
 * getters. send builds the thread, binds this request and the callback to it, and starts it under
 * the runner. Every other async name ends in send, with the callback doubling as runner. The
 * synchronous request methods use only their arguments.
 */
package core.net.http;

import common.http.thread.HttpPostMapThread;
import common.http.thread.HttpThread;
import common.upload.ProgressListener;
import core.net.request.RequestParams;
import framework.http.HttpCallback;
import framework.http.NetworkTask;

import java.util.HashMap;
import java.util.Map;

import others.analytics.http.HttpImpl;
import others.analytics.http.thread.HttpPostJsonThread;

/**
 * One request to a server: its URL, form params or multipart params (or a JSON body for the
 * analytics server) and the thread class that posts it. execute(...) and its other names post it on
 * a thread that the callback owns under the tag, and report to the callback.
 */
public class HttpRequest implements RequestParams {
    public ProgressListener progressListener;
    private String url;
    private Map<String, String> params;
    private HashMap<String, Object> multipartParams;
    private String body;
    /**
     * Only HttpPostJsonThread.class changes what send does. Any other value, null included, posts
     * through HttpPostMapThread.
     */
    private Class threadClass;
    private Class responseType;

    public HttpRequest() {
    }

    public HttpRequest(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public HashMap<String, Object> getMultipartParams() {
        return multipartParams;
    }

    public void setMultipartParams(HashMap<String, Object> multipartParams) {
        this.multipartParams = multipartParams;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Class getThreadClass() {
        return threadClass;
    }

    public void setThreadClass(Class threadClass) {
        this.threadClass = threadClass;
    }

    public void setResponseType(Class responseType) {
        this.responseType = responseType;
    }

    /** Posts on a new thread that runner registers under tag; results go to callback. */
    public void send(HttpCallback callback, int requestCode, NetworkTask runner, String tag) {
        // The class is compared, not instantiated by reflection, so a new thread type needs its
        // own branch here.
        HttpThread thread = threadClass == HttpPostJsonThread.class ? new HttpPostJsonThread() : new HttpPostMapThread();
        thread.init(this, callback, requestCode, false);
        thread.start(runner, tag);
    }

    public void execute(HttpCallback callback, int requestCode, String tag) {
        // HttpCallback extends NetworkTask, so the callback is also the runner that holds the
        // thread under tag.
        send(callback, requestCode, callback, tag);
    }

    public void execute(HttpCallback callback, int requestCode) {
        // A null tag is passed on unchanged to the runner.
        execute(callback, requestCode, null);
    }

    public void send(HttpCallback callback, int requestCode) {
        execute(callback, requestCode, null);
    }

    public void send(HttpCallback callback, int requestCode, String tag) {
        execute(callback, requestCode, tag);
    }

    public void request(HttpCallback callback, int requestCode) {
        execute(callback, requestCode, null);
    }

    public void a(HttpCallback callback, int requestCode, String tag) {
        execute(callback, requestCode, tag);
    }

    /** Posts body as a form to url on the calling thread. */
    public ApiResponse request(String url, String body) {
        // Blocks the calling thread until the answer arrives. The null stands where
        // HttpPostJsonThread passes the request's params.
        return new HttpImpl().doPostString(url, null, body, "application/x-www-form-urlencoded; charset=utf-8");
    }

    public ApiResponse requestWithParams(String url, Map<String, String> params) {
        // This request's own url and params are ignored; the given map is form-encoded by
        // HttpPostMapThread.encodeForm and then posted.
        return request(url, HttpPostMapThread.encodeForm(params));
    }
}
