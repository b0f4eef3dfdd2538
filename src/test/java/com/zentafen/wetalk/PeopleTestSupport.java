package com.zentafen.wetalk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.utils.NoOpResultListener;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import core.net.http.ApiResponse;
import core.net.http.HttpRequest;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Shared by the people tests: the host's part (permissions, SD card, waiting for the request threads)
 * and members registered through the app's own one-key register request.
 */
public final class PeopleTestSupport {

    private PeopleTestSupport() {
    }

    public static void prepareHost() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /** Idles the main looper until the condition holds (the request threads answer meanwhile), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
        }
    }

    public static void idle() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Sends one of the app's requests and returns the server's reply. */
    public static JSONObject call(HttpRequest request) {
        final JSONObject[] reply = new JSONObject[1];
        request.execute(new NoOpResultListener() {
            @Override
            public void successHC(ApiResponse response, int id) {
                reply[0] = response.getJson();
            }
        }, 1);
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** The latest IM messages of the signed-in member's private conversation with targetId (waits for one). */
    public static List<Message> sentMessages(long targetId) {
        List<Message> found = new ArrayList<>();
        waitFor(() -> {
            RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, String.valueOf(targetId), 2,
                    new RongIMClient.ResultCallback<List<Message>>() {
                        @Override
                        public void onSuccess(List<Message> messages) {
                            found.clear();
                            found.addAll(messages);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
            return !found.isEmpty();
        });
        return found;
    }

    /** A new member (sex 0 or 1, birthday "yyyy-MM-dd") registered with the app's one-key register request. */
    public static User register(int sex, String birthday) {
        String name = "T" + UUID.randomUUID().toString().substring(0, 6);
        JSONObject reply = call(RequestFactory.oneKeyRegist(name, sex, birthday, null));
        User user = ApiJsonParser.parseUser(reply);
        user.setToken(reply.optString("token"));
        user.setRcToken(reply.optString("rctoken"));
        return user;
    }

    /** Makes the member the app's signed-in user the way the register screen does, IM included. */
    public static void useAccount(User user) {
        BaseApplication.currentUser = user;
        BaseApplication.saveUserData();
        BaseApplication.initRongIM();
        waitFor(() -> RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    /**
     * The signed-in member uploads a photo (type 0) or a video (type 1) with the app's upload
     * request; returns its URL.
     */
    public static String upload(String name, int type) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        JSONObject reply = call(RequestFactory.uploadPhoto(file, type, 0d, "", null, 0, 0, 0));
        return reply.getJSONObject("video_pic").getString("url");
    }

    /**
     * Registers a member and signs them in the way the register screen does, then loads their data
     * config the way NewsService does after a sign-in.
     */
    public static User signIn(int sex, String birthday) {
        User user = register(sex, birthday);
        useAccount(user);
        ApiJsonParser.applyConfig(call(RequestFactory.dataConfigRequest(null, 0)), true);
        return user;
    }
}
