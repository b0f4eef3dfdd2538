/*
 * Points the app's HTTP layer at a throwaway HttpServer on a free loopback port. The server
 * records each request's path and decoded form, then answers with a ret-0 JSON body that echoes
 * jsonData, sent with whatever status the test has set. startEndpoint swaps ApiConfig.baseUrl and
 * ApiConfig.Urls, and stopEndpoint restores both, so later tests reach the usual server again. The
 * recorder callback appends one line per callback naming the thread it ran on. Each test waits for
 * two lines before checking their order.
 */
package com.zentafen.wetalk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.ApiConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.http.HttpClientUtil;
import core.net.http.ApiResponse;
import framework.http.HttpCallback;
import others.base.RepeatableTask;

/**
 * The HTTP layer: a request built by RequestFactory is posted to ApiConfig's base URL (here a
 * small endpoint of this test) as a form with `jsonData` and the common fields; the owner hears
 * successInThreadHC on the request thread, then successHC on the main thread, and
 * nullResultInThreadHC / nullResultHC when the answer is not a 200.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestFactoryHttpTest {
    private HttpServer endpoint;
    /**
     * paths and forms are written on the server's handler thread under forms' lock and read by the
     * test after waitFor.
     */
    private final List<String> paths = new ArrayList<>();
    private final List<Map<String, String>> forms = new ArrayList<>();
    /**
     * This field is volatile because the test thread sets it and the handler thread reads it when
     * answering.
     */
    private volatile int status = 200;
    private String savedBaseUrl;
    private ApiConfig savedUrls;
    /**
     * calls is filled from both a worker thread and the main thread, under its own lock in record.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void startEndpoint() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        endpoint = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        endpoint.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> form = new HashMap<>();
            // Each pair is split only at its first '=', so "a=b=c" keeps "b=c" as the value, and a
            // pair without '=' maps to "". Keys and values are URL-decoded as UTF-8.
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            synchronized (forms) {
                paths.add(exchange.getRequestURI().getPath());
                forms.add(form);
            }
            // JSONObject.quote escapes the received jsonData, so the echoed text stays valid JSON
            // and comes back unchanged to the callbacks.
            byte[] answer = ("{\"ret\":0,\"msg\":\"\",\"echo\":" + JSONObject.quote(form.get("jsonData")) + "}").getBytes(StandardCharsets.UTF_8);
            // The body is sent with the chosen status even for 500, so the null-result path is
            // driven by the status alone.
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        endpoint.start();
        JobTestSupport.prepareHost();
        savedBaseUrl = ApiConfig.baseUrl;
        savedUrls = ApiConfig.Urls;
        // baseUrl points at the endpoint before Urls is replaced. The saved pair is put back in
        // stopEndpoint.
        ApiConfig.baseUrl = "http://127.0.0.1:" + endpoint.getAddress().getPort();
        ApiConfig.Urls = new ApiConfig();
    }

    @After
    public void stopEndpoint() {
        ApiConfig.baseUrl = savedBaseUrl;
        ApiConfig.Urls = savedUrls;
        endpoint.stop(0);
    }

    @Test
    public void formWithJsonDataAndCommonFieldsThenCallbacksInOrder() throws Exception {
        // Request code 22 and the tag "login" go with the send. The callbacks below record the
        // echoed jsonData.
        RequestFactory.login("13800000000", "pw123").send(recorder(), 22, "login");
        JobTestSupport.waitFor("the main-thread callback", () -> calls.size() == 2);

        assertEquals("/login", paths.get(0));
        Map<String, String> form = forms.get(0);
        JSONObject jsonData = new JSONObject(form.get("jsonData"));
        assertEquals("13800000000", jsonData.getString("login_name"));
        assertEquals("pw123", jsonData.getString("password"));
        assertEquals("android", jsonData.getString("phone_type"));
        // The common fields are fixed values. key is only checked to be non-empty, not for its
        // content.
        assertEquals("3.3", form.get("ver"));
        assertEquals("android", form.get("plat"));
        assertEquals("1", form.get("appid"));
        assertEquals("451", form.get("funver"));
        assertEquals(ApiConfig.umengChannel, form.get("fromchannel"));
        assertEquals(ApiConfig.appVersionCode, form.get("appver"));
        assertFalse(form.get("key").isEmpty());
        // The same jsonData text appears in both lines. That proves the response body reached the
        // worker callback first and the main-thread callback second.
        assertEquals(List.of("successInThreadHC on a worker: " + form.get("jsonData"), "successHC on main: " + form.get("jsonData")), calls);
    }

    @Test
    public void aServerErrorGivesNullResultInTheSameOrder() {
        // Every answer from the endpoint now carries status 500.
        status = 500;
        RequestFactory.getPublicConfig().send(recorder(), 122, "RandomName");
        JobTestSupport.waitFor("the main-thread callback", () -> calls.size() == 2);

        assertEquals("/randomname", paths.get(0));
        // Both null-result callbacks receive the request code 122 given to send, worker first and
        // then main.
        assertEquals(List.of("nullResultInThreadHC on a worker: 122", "nullResultHC on main: 122"), calls);
    }

    private HttpCallback recorder() {
        return new HttpCallback() {
            @Override
            public void successHC(ApiResponse response, int requestCode) {
                record("successHC", response.getJson().optString("echo"));
            }

            @Override
            public void successInThreadHC(ApiResponse response, int requestCode) {
                record("successInThreadHC", response.getJson().optString("echo"));
            }

            @Override
            public void nullResultHC(int requestCode) {
                record("nullResultHC", String.valueOf(requestCode));
            }

            @Override
            public void nullResultInThreadHC(int requestCode) {
                record("nullResultInThreadHC", String.valueOf(requestCode));
            }

            @Override
            public void testDataHC(int requestCode) {
            }

            // The task is handed to HttpClientUtil.runThread together with this callback.
            @Override
            public void runThread(RepeatableTask task, String tag) {
                HttpClientUtil.runThread(this, task, tag);
            }
        };
    }

    private void record(String callback, String what) {
        // A callback counts as being on the main thread only when the current looper is the main
        // looper. A thread without a looper counts as a worker.
        boolean main = Looper.myLooper() == Looper.getMainLooper();
        synchronized (calls) {
            calls.add(callback + (main ? " on main: " : " on a worker: ") + what);
        }
    }
}
