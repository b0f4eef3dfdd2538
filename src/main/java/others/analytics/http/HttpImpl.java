/*
 * Sends an HTTP POST with a byte body through Apache Commons HttpClient and wraps the outcome in
 * an ApiResponse. doPostJSON turns its JSONObject into text and hands it to doPostString, which
 * encodes it as UTF-8 and passes the bytes to doPostByte, where the request is built and executed.
 * Every failure ends in an ApiResponse built from null: an encoding error, any exception, a status
 * other than 200, or a blank body. Callers can therefore tell success from failure only by the
 * response content.
 */
package others.analytics.http;

import android.text.TextUtils;

import core.net.http.ApiResponse;
import common.util.Preferences;
import common.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.http.HttpHost;
import org.json.JSONObject;

/**
 * <p/>
 * 网络交互具体实现类
 */
public class HttpImpl {

    /**
     * Milliseconds passed to setConnectionManagerTimeout; 20000 is 20 s, the same as soTimeout.
     */
    private int connectionTimeout = 20000;
    /**
     * Set only through the constructor. When true, doPostByte builds the whole request but returns
     * the null response before executing it.
     */
    private Boolean isStop = false;
    private int soTimeout = 20000;

    public HttpImpl() {
        super();
    }

    public HttpImpl(Boolean isStop) {
        this.isStop = isStop;
    }

    /**
     * String型请求参数的API调用
     *
     * @param url         请求URL
     * @param headers     请求Header
     * @param requestJson 请求JSON
     * @return ApiResponse
     */
    public ApiResponse doPostString(String url, Map<String, String> headers, String requestJson, final String contentType) {
        try {
            Logger.debug("请求参数", requestJson);
            // getBytes with a charset name declares UnsupportedEncodingException, but Java always
            // supports UTF-8, so the catch below is not expected to run.
            byte[] params = requestJson.getBytes("utf-8");
            return doPostByte(url, headers, params, contentType);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new ApiResponse(null);
    }

    /**
     * JSON型请求参数的API调用
     *
     * @param url         请求URL
     * @param headers     请求Header
     * @param requestJSON 请求JSON
     * @return ApiResponse
     */
    public ApiResponse doPostJSON(String url, Map<String, String> headers, JSONObject requestJSON, final String contentType) {
        // requestJSON must be non-null, or calling toString throws NullPointerException before any
        // request is built.
        String requestJson = requestJSON.toString();
        return doPostString(url, headers, requestJson, contentType);
    }

    /**
     * 最基础的请求具体实现类
     * <p/>
     * 流型请求调用中的网络请求实现方式(轻量级apache model)
     *
     * @param url         请求URL
     * @param headers     请求Header
     * @param postBytes   请求Body
     * @param contentType 请求contentType
     * @return ApiResponse
     */
    public ApiResponse doPostByte(String url, Map<String, String> headers, byte[] postBytes, final String contentType) {
        HttpClient client;

        Logger.debug("请求url", url);

        try {
            long start = System.currentTimeMillis();
            PostMethod post = new PostMethod(url);

            // contentType goes into the entity, which supplies the request's Content-Type.
            ByteArrayRequestEntity postEntity = new ByteArrayRequestEntity(postBytes, contentType);
            post.setRequestEntity(postEntity);

            // A null map sends no extra headers. Entries with a null or empty key are skipped, and
            // values are passed unchanged.
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    post.setRequestHeader(key, entry.getValue());
                }
            }

            // A fresh client is made on every call, so no connection, proxy or timeout setting
            // carries over between requests.
            client = new HttpClient();

            //设置代理
            if (!TextUtils.isEmpty(Preferences.getString("proxy_ip"))) {
                HttpHost proxy = new HttpHost(Preferences.getString("proxy_ip"), Preferences.getInt("proxy_port")); // 设置代理
                client.getParams().setParameter("http.route.default-proxy", proxy);
            }

            client.getParams().setConnectionManagerTimeout(connectionTimeout);
            client.getParams().setSoTimeout(soTimeout); // 设置传输数据超时时间

            // This check comes after setup but before executeMethod, so a stopped instance never
            // opens a connection.
            if (isStop) {
                return new ApiResponse(null);
            }

            // Blocks until the status line arrives; timeouts and I/O errors are thrown into the
            // catch below.
            int status = client.executeMethod(post);

            // Only exactly 200 counts: a 204, for example, falls through to the failure log. A 200
            // whose body is empty or all whitespace also ends as a null response.
            if (status == 200) {
                String responseResult = post.getResponseBodyAsString();
                long finish = System.currentTimeMillis();
                // start was taken before the PostMethod was built, so the logged time includes
                // request setup as well as the network call.
                long totalTime = finish - start;
                Logger.debug("请求结束 ", "请求耗时：" + totalTime + "ms");
                if (responseResult != null && responseResult.trim().length() > 0) {
                    Logger.debug("请求结果", responseResult);
                    return new ApiResponse(responseResult);
                }
            }
            Logger.debug("请求失败", "code=" + status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ApiResponse(null);
    }

}
