/*
 * Result contract between request threads and the objects that start them; the request code tells
 * apart several requests that share one callback. Being a NetworkTask, a callback can also own the
 * thread.
 */
package framework.http;

import core.net.http.ApiResponse;

/**
 * The owner of a request. A request thread calls the ...InThreadHC method on its own thread first,
 * then the plain one on the main thread: successHC for a 200 answer with a body, nullResultHC
 * otherwise.
 */
public interface HttpCallback extends NetworkTask {

    void successHC(ApiResponse response, int requestCode);

    void successInThreadHC(ApiResponse response, int requestCode);

    void nullResultHC(int requestCode);

    void nullResultInThreadHC(int requestCode);

    void testDataHC(int requestCode);
}
