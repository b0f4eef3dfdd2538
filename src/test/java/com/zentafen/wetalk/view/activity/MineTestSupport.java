package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.recevier.Receiver;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import core.net.http.ApiResponse;
import core.net.http.HttpRequest;

/**
 * Shared steps of the Mine, payment and mall job tests: the host's part (permissions, SD card, the
 * main looper, started services) and a fresh member registered through the app's own one-key
 * register request, taken in the way SplashActivity takes it.
 */
final class MineTestSupport {

    private MineTestSupport() {
    }

    static Application prepareHost() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        return app;
    }

    /** Registers a new member with the app's one-key request and signs in as the splash does. */
    static User signIn(String name, int sex) throws Exception {
        Application app = prepareHost();
        HttpRequest request = RequestFactory.oneKeyRegist(name, sex, "1996-05-20", null);
        ApiResponse response = new HttpRequest().requestWithParams(request.getUrl(), request.getParams());
        JSONObject data = response.getJson();
        assertEquals(data.toString(), 0, data.optInt("ret"));
        User user = ApiJsonParser.parseUser(data);
        user.setToken(data.optString("token"));
        user.setRcToken(data.optString("rctoken"));
        BaseApplication.currentUser = user;
        BaseApplication.saveUserData();
        app.sendBroadcast(new Intent(app, Receiver.class).setAction("startNewsService"));
        app.sendBroadcast(new Intent(app, Receiver.class).setAction("startDataConfigService"));
        idle();
        runStartedServices();
        waitFor(() -> BaseApplication.userDataConfig != null);
        return user;
    }

    /** Sends one of the app's requests on the calling thread and gives the answer. */
    static JSONObject call(HttpRequest request) {
        return new HttpRequest().requestWithParams(request.getUrl(), request.getParams()).getJson();
    }

    /** What the page at url shows when the body is posted to it (a WebView's part; body null: GET). */
    static String page(String url, String body) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Takes the member as the signed-in user again, as the app does when it restores the saved user. */
    static void switchTo(User user) {
        BaseApplication.currentUser = user;
        BaseApplication.saveUserData();
    }

    /** Runs the services the app asked to start (the host would start them). */
    static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (bounded) for the request threads, idling the main looper between looks. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits for the activity to start a screen of the given class and gives its intent. */
    static Intent waitForStart(android.app.Activity from, Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Lets every request that is under way come back. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
