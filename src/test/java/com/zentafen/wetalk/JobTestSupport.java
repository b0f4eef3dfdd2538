package com.zentafen.wetalk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.User;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import core.net.http.ApiResponse;
import framework.http.HttpCallback;
import others.base.RepeatableTask;

/**
 * Small shared steps of the job tests of dates, settings, background work and the live hall: the
 * host's part (permissions, SD card, looper, waiting for the HTTP threads) and a signed-in user made
 * through the app's own one-key registration request against the local server.
 */
public final class JobTestSupport {

    private JobTestSupport() {
    }

    /** Grants the permissions the app asks for and mounts the SD card. */
    public static Application host() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        return app;
    }

    /** Idles the main looper while the condition is false, waiting for HTTP threads; at most ~10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            if (!condition.getAsBoolean()) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        idle();
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Lets requests already sent come back and be handled, for about a second. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Registers a fresh user with the app's one-key registration request and keeps it the way the
     * splash screen does on success: token, IM token, BaseApplication.currentUser and the saved user.
     */
    public static User signIn(String name, int sex) {
        host();
        final JSONObject[] reply = new JSONObject[1];
        RequestFactory.oneKeyRegist(name, sex, "1996-05-20", null).send(new Callback() {
            @Override
            public void successHC(ApiResponse response, int requestCode) {
                reply[0] = response.getJson();
            }
        }, 111, "akeyRegist");
        waitFor("registration", () -> reply[0] != null);
        User user = ApiJsonParser.parseUser(reply[0]);
        user.setToken(reply[0].optString("token"));
        user.setRcToken(reply[0].optString("rctoken"));
        BaseApplication.currentUser = user;
        BaseApplication.saveUserData();
        return user;
    }

    /** An HttpCallback that ignores everything but what a test overrides. */
    public static class Callback implements HttpCallback {
        @Override
        public void successHC(ApiResponse response, int requestCode) {
        }

        @Override
        public void successInThreadHC(ApiResponse response, int requestCode) {
        }

        @Override
        public void nullResultHC(int requestCode) {
        }

        @Override
        public void nullResultInThreadHC(int requestCode) {
        }

        @Override
        public void testDataHC(int requestCode) {
        }

        @Override
        public void runThread(RepeatableTask task, String tag) {
            task.start();
        }
    }
}
