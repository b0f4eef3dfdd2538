/*
 * Request thread that HttpRequest.send picks when the thread class is HttpPostJsonThread.class; it
 * posts the body as a single JSON string.
 */
package others.analytics.http.thread;

import common.http.thread.HttpThread;
import core.net.http.ApiResponse;

import others.analytics.http.HttpImpl;

/** Posts the request's body as JSON, with its params as headers (the analytics server's form). */
public class HttpPostJsonThread extends HttpThread {

    @Override
    protected ApiResponse post(HttpImpl http) {
        return http.doPostString(request.getUrl(), request.getParams(), request.getBody(), "application/json; charset=utf-8");
    }
}
