/*
 * The local API server: it stands in for the app's backend (ApiConfig.getBaseUrl()), which can't be
 * had. It runs inside the test JVM on 127.0.0.1:18089 with the JDK's com.sun.net.httpserver and
 * serves the endpoints the app calls from an in-memory Store.
 *
 * Every job test and the start call ensureStarted(). Robolectric may load this class in more than one
 * class loader, so the start is guarded by a System property, which all class loaders share; the
 * first caller's classes serve every request.
 */
package com.zentafen.wetalk.server;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class LocalApiServer {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18089;
    public static final String BASE_URL = "http://" + HOST + ":" + PORT;
    private static final String STARTED_PROPERTY = "localapi.started";
    /** A string literal is one object in the whole JVM, whatever class loader loaded this class. */
    private static final Object START_LOCK = "com.zentafen.wetalk.server.LocalApiServer.start";

    /** Starts the server unless this JVM already runs it. */
    public static void ensureStarted() {
        synchronized (START_LOCK) {
            if (System.getProperty(STARTED_PROPERTY) != null) {
                return;
            }
            start();
            System.setProperty(STARTED_PROPERTY, BASE_URL);
        }
    }

    /** The code in the last SMS the gateway stand-in sent to the phone, or null when none was sent. */
    public static String lastSmsCode(String phone) {
        try {
            URL url = new URL(BASE_URL + "/sms/outbox?phone=" + URLEncoder.encode(phone, "utf-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                String text = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optString("text");
                java.util.regex.Matcher digits = java.util.regex.Pattern.compile("\\d{6}").matcher(text);
                return digits.find() ? digits.group() : null;
            }
        } catch (Exception e) {
            throw new IllegalStateException("The local API server could not be asked for the SMS code", e);
        }
    }

    /**
     * Binds and starts the server on a daemon thread, so that the server's own threads are daemons
     * too and don't keep the JVM alive after the tests.
     */
    private static void start() {
        final Exception[] failure = new Exception[1];
        Thread starter = new Thread(() -> {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
                ApiHandler[] handlers = {new SystemHandler(), new DynamicHandler(), new AccountHandler(), new PeopleHandler(), new ChatHandler(), new MineHandler(), new PayHandler(), new MallHandler(), new SettingsHandler(), new DateHandler(), new LiveHandler(), new LogHandler(), new AnalyticsHandler()};
                for (ApiHandler handler : handlers) {
                    for (String path : handler.paths()) {
                        server.createContext(path, handler);
                    }
                }
                FileHandler files = new FileHandler();
                for (String path : files.paths()) {
                    server.createContext(path, files);
                }
                server.createContext("/", exchange -> {
                    System.out.println("[local-api] no endpoint for " + exchange.getRequestMethod() + " "
                            + exchange.getRequestURI().getPath());
                    ApiHandler.send(exchange, 404, "application/json; charset=utf-8",
                            "{\"ret\":1,\"msg\":\"Not found\"}".getBytes(StandardCharsets.UTF_8));
                });
                server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "local-api");
                    thread.setDaemon(true);
                    return thread;
                }));
                prepareStore(Store.get());
                server.start();
                System.out.println("[local-api] listening on " + BASE_URL);
            } catch (Exception e) {
                failure[0] = e;
            }
        }, "local-api-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            throw new IllegalStateException("The local API server could not start on " + BASE_URL, failure[0]);
        }
    }

    /** The default head portraits and a few members who were there before the app's user arrived. */
    private static void prepareStore(Store store) throws IOException {
        store.putFile("default_head_0.png", square(0x4A90D9));
        store.putFile("default_head_1.png", square(0xE86A92));
        String[][] members = {
                {"Aria", "1", "1999-04-12", "Mumbai", "Love travelling and good coffee."},
                {"Leo", "0", "1995-09-30", "Delhi", "Weekend hiker."},
                {"Maya", "1", "2001-01-05", "Bangalore", "Music is my life."},
                {"Kai", "0", "1992-06-18", "Mumbai", "Let's talk about films."},
                {"Nora", "1", "1997-11-23", "Chennai", "Cooking and books."},
                {"Ravi", "0", "1990-02-14", "Pune", "Cricket fan."}};
        for (String[] fields : members) {
            Store.Member member = store.register(null, null, fields[0], Integer.parseInt(fields[1]), fields[2]);
            member.city = fields[3];
            member.signature = fields[4];
            member.lastActive = 0;
        }
    }

    /** A plain PNG square of one colour (0xRRGGBB), written without AWT. */
    private static byte[] square(int rgb) throws IOException {
        int size = 96;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                deflater.write(0);
                for (int x = 0; x < size; x++) {
                    deflater.write(rgb >> 16);
                    deflater.write(rgb >> 8);
                    deflater.write(rgb);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream headerOut = new DataOutputStream(header);
        headerOut.writeInt(size);
        headerOut.writeInt(size);
        headerOut.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /** Runs the server on its own, e.g. to look at it with curl. */
    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        Thread.currentThread().join();
    }
}
