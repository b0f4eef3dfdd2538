package com.boblive.host.utils.mode;

import android.text.TextUtils;
import android.util.Log;

import com.boblive.host.utils.HostCommUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the live module's request (the module of the app's maker is not here): a path on
 * the module's server (HostCommUtils.getServerUrl()) and form parameters. request() posts them
 * with the module's session as "ss" and returns the answer, {"errcode":0,"result":{...}} when it
 * went well.
 */
public class CommonParams {

    private static final String TAG = "CommonParams";

    private String url;
    private HttpType apiType;
    private final Map<String, String> params = new LinkedHashMap<>();

    public CommonParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public CommonParams setApiType(HttpType apiType) {
        this.apiType = apiType;
        return this;
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    /** The full address: the module's server and the path. */
    public String getUrl() {
        return HostCommUtils.getInstance().getServerUrl() + "/" + url;
    }

    /** Runs on the calling thread; null when the server can't be reached or answers no JSON. */
    public JSONObject request() {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            String session = HostCommUtils.getInstance().getSession();
            if (!TextUtils.isEmpty(session)) {
                body.append("ss=").append(URLEncoder.encode(session, "UTF-8"));
            }
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(getUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            if (in != null) {
                in.close();
            }
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (IOException | JSONException | RuntimeException e) {
            Log.w(TAG, "request " + (apiType != null ? apiType + " " : "") + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
