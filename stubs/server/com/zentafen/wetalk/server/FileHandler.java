/*
 * Part of the local API server that stands in for the app's backend (ApiConfig.getBaseUrl()), which
 * can't be had. GET requests: stored files (/files/<name>, e.g. uploaded head portraits), the plain
 * pages the app opens in a WebView (/app/<page>.html), and the outbox of the SMS gateway stand-in
 * (/sms/outbox?phone=...), where a test reads the code a phone was sent.
 */
package com.zentafen.wetalk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FileHandler implements HttpHandler {
    private static final Map<String, String[]> PAGES = new HashMap<>();

    static {
        PAGES.put("terms", new String[]{"Terms of Service",
                "By using this app you agree to treat other members with respect, to give true information about "
                        + "yourself and not to post unlawful or offensive content. Accounts that break these terms "
                        + "may be suspended."});
        PAGES.put("privacy", new String[]{"Privacy Policy",
                "We keep the profile you enter, your approximate location and your messages to run the service. "
                        + "Your phone number and password are never shown to other members."});
        PAGES.put("send_gift", new String[]{"Gift privileges",
                "Send gifts to the members you like in chat; every gift they accept adds to their charm."});
        PAGES.put("download", new String[]{"Download",
                "The newest version of the app is available from your app store."});
    }

    private final Store store = Store.get();

    public String[] paths() {
        return new String[]{"/files/", "/app/", "/sms/outbox"};
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.out.println("[local-api] " + exchange.getRequestMethod() + " " + path);
        if (path.startsWith("/files/")) {
            byte[] bytes = store.file(path.substring("/files/".length()));
            if (bytes == null) {
                notFound(exchange);
            } else {
                ApiHandler.send(exchange, 200, contentType(path), bytes);
            }
        } else if (path.startsWith("/app/") && path.endsWith(".html")) {
            String[] page = PAGES.get(path.substring("/app/".length(), path.length() - ".html".length()));
            if (page == null) {
                notFound(exchange);
            } else {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[0] + "</title></head>"
                        + "<body><h1>" + page[0] + "</h1><p>" + page[1] + "</p></body></html>";
                ApiHandler.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.equals("/sms/outbox")) {
            String query = exchange.getRequestURI().getRawQuery();
            String phone = query != null && query.startsWith("phone=")
                    ? URLDecoder.decode(query.substring("phone=".length()), StandardCharsets.UTF_8) : "";
            String text = store.lastSms(phone);
            JSONObject reply = new JSONObject();
            try {
                reply.put("phone", phone);
                reply.put("text", text);
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
            ApiHandler.send(exchange, text == null ? 404 : 200, "application/json; charset=utf-8",
                    reply.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            notFound(exchange);
        }
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        ApiHandler.send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private static String contentType(String path) {
        String lower = path.toLowerCase(Locale.US);
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        } else if (lower.endsWith(".webp")) {
            return "image/webp";
        } else if (lower.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }
}
