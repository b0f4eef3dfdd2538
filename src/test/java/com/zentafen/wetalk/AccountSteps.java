package com.zentafen.wetalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.server.LocalApiServer;
import com.zentafen.wetalk.view.activity.SplashActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import core.net.http.ApiResponse;
import core.net.http.HttpRequest;
import framework.http.HttpCallback;
import common.http.HttpClientUtil;
import others.base.FrameActivity;
import others.base.RepeatableTask;

/**
 * Steps the account tests share: the host's part (permissions, SD card, idling the main looper
 * while the app's request threads talk to the local server), the launch from the manifest's
 * launcher, and a request of the app's own RequestFactory sent and waited for.
 */
public final class AccountSteps {

    private AccountSteps() {
    }

    /** Grants the permissions the splash asks for and mounts the SD card. */
    public static Application prepareHost() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        return app;
    }

    /** Idles the main looper until done holds, for at most 15 s. */
    public static void idleUntil(String what, BooleanSupplier done) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /** The launcher of the manifest, followed to the splash, with the splash's config replies in. */
    public static SplashActivity openSplash() throws Exception {
        Application app = prepareHost();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        waitForProgress(splash);
        return splash;
    }

    /** Idles until the screen's progress dialog, shown while its requests run, is gone. */
    public static void waitForProgress(FrameActivity screen) {
        idleUntil("the replies to " + screen.getClass().getSimpleName(), () -> screen.dialog == null || !screen.dialog.isShowing());
    }

    /** Starts the activity the intent names and idles until its first requests are answered. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("an activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** The next activity the given one started. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A phone number no test has used yet (11 digits starting with 1, as the app checks). */
    public static String freshPhone() {
        return "13" + String.format("%09d", (System.nanoTime() / 1000) % 1000000000L);
    }

    /**
     * An account made through the app's own requests: the SMS code for the phone, then the phone
     * registration with it. Returns the server's reply to the registration.
     */
    public static JSONObject registerByPhone(String phone, String password, String name, int sex) {
        assertEquals(0, call(RequestFactory.unbindPhone(phone)).getJson().optInt("ret"));
        ApiResponse reply = call(RequestFactory.phoneRegister(phone, password, LocalApiServer.lastSmsCode(phone), name, sex,
                "1998-03-04"));
        assertEquals(reply.getBody(), 0, reply.getJson().optInt("ret"));
        return reply.getJson();
    }

    /** Sends one request of the app's RequestFactory and waits for the answer on the main thread. */
    public static ApiResponse call(HttpRequest request) {
        AtomicReference<ApiResponse> answer = new AtomicReference<>();
        boolean[] failed = {false};
        request.send(new HttpCallback() {
            @Override
            public void successHC(ApiResponse response, int requestCode) {
                answer.set(response);
            }

            @Override
            public void successInThreadHC(ApiResponse response, int requestCode) {
            }

            @Override
            public void nullResultHC(int requestCode) {
                failed[0] = true;
            }

            @Override
            public void nullResultInThreadHC(int requestCode) {
            }

            @Override
            public void testDataHC(int requestCode) {
            }

            @Override
            public void runThread(RepeatableTask task, String tag) {
                HttpClientUtil.runThread(this, task, tag);
            }
        }, 1);
        idleUntil("the server's answer", () -> answer.get() != null || failed[0]);
        assertTrue("the server answered", answer.get() != null);
        return answer.get();
    }
}
