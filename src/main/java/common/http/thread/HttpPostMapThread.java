/*
 * Builds the POST body of an HttpThread's request and sends it through HttpImpl. With no multipart
 * map it form-encodes the plain params through encodeForm. Otherwise it turns each map value into
 * a file or text part and writes the whole multipart body into memory. It then posts those bytes
 * with the entity's content type, which carries the boundary.
 */
package common.http.thread;

import base.http.request.MultipartParams;
import core.net.http.ApiResponse;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpMethodParams;

import others.analytics.http.HttpImpl;

/**
 * Posts the request's params as a url-encoded form, or its multipart params (fields and files) as
 * multipart/form-data.
 */
public class HttpPostMapThread extends HttpThread {

    @Override
    protected ApiResponse post(HttpImpl http) {
        Map<String, Object> multipart = request.getMultipartParams();
        if (multipart == null) {
            return http.doPostString(request.getUrl(), null, encodeForm(request.getParams()),
                    "application/x-www-form-urlencoded; charset=utf-8");
        }
        try {
            List<Part> parts = new ArrayList<>();
            for (Map.Entry<String, Object> entry : multipart.entrySet()) {
                Object value = entry.getValue();
                // MultipartParams values become file parts from their file, null values are
                // skipped, and anything else is sent as UTF-8 text through String.valueOf.
                if (value instanceof MultipartParams) {
                    parts.add(new FilePart(entry.getKey(), ((MultipartParams) value).file));
                } else if (value != null) {
                    parts.add(new StringPart(entry.getKey(), String.valueOf(value), "utf-8"));
                }
            }
            MultipartRequestEntity entity = new MultipartRequestEntity(parts.toArray(new Part[0]), new HttpMethodParams());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            entity.writeRequest(body);
            ApiResponse response = http.doPostByte(request.getUrl(), null, body.toByteArray(), entity.getContentType());
            // Progress is reported once, as 100, and only after a body came back; there are no
            // intermediate values.
            if (request.progressListener != null && response.getBody() != null) {
                request.progressListener.onProgress(100);
            }
            return response;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when building or writing the parts threw; the caller then gets a response
        // made from null.
        return new ApiResponse(null);
    }

    /**
     * Joins the params as key=value pairs with '&', both sides URL-encoded as UTF-8, and skips
     * null values; a null map gives an empty string. Example: {a="x y", b=null} gives "a=x+y".
     */
    public static String encodeForm(Map<String, String> params) {
        StringBuilder form = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "utf-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return form.toString();
    }
}
