package com.zentafen.wetalk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.server.LocalApiServer;
import com.zentafen.wetalk.server.Store;
import com.zentafen.wetalk.service.NewsService;
import com.zentafen.wetalk.utils.agoracall.service.RtmService;
import com.zentafen.wetalk.view.activity.SplashActivity;

import core.net.http.HttpRequest;

import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the chat and call tests: the host's part (permissions, SD card, running the
 * services the app starts, waiting for the HTTP threads) and members made through the app's own
 * register request.
 */
public final class ChatTestSupport {

    private ChatTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants what the app asks for and mounts the SD card. */
    public static void prepareHost() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
    }

    /** Idles the main looper until the condition holds (HTTP replies arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(50);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    public static void idle(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the requests in flight answer and the main looper run what they posted. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            idle(50);
        }
    }

    /**
     * Another member, registered with the app's one-key register request as a second device would
     * (the app's own user is not touched): the reply with token, rctoken and user.user_id.
     */
    public static JSONObject registerMember(String name, int sex) {
        HttpRequest request = RequestFactory.oneKeyRegist(name, sex, "1996-05-05", null);
        JSONObject reply = new HttpRequest().requestWithParams(request.getUrl(), request.getParams()).toJson();
        assertNotNull("register reply", reply);
        assertTrue(reply.toString(), reply.optInt("ret") == 0);
        return reply;
    }

    /**
     * A request of that member's own device: jsonData with their session, posted as the app posts
     * it; the server's reply.
     */
    public static JSONObject postAs(JSONObject registerReply, String path, JSONObject params) {
        try {
            params.put("user_id", userId(registerReply));
            params.put("token", registerReply.optString("token"));
            HttpURLConnection connection = (HttpURLConnection) new URL(LocalApiServer.BASE_URL + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("jsonData=" + URLEncoder.encode(params.toString(), "utf-8")).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new AssertionError("request " + path + " failed", e);
        }
    }

    public static long userId(JSONObject registerReply) {
        return registerReply.optJSONObject("user").optLong("user_id");
    }

    /**
     * The app's user: the splash screen's one-key register request, answered into the splash
     * screen itself, which saves the user, connects the IM and opens the main screen. Returns the
     * intent of the main screen it started.
     */
    public static Intent signUp(String name, int sex) {
        prepareHost();
        // Each test is a new process, but Robolectric keeps static fields between tests: the
        // signalling client of an earlier test's user must not stand in for this one's.
        RtmService.signalClient = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        RequestFactory.oneKeyRegist(name, sex, "1995-03-03", null).send(splash, 111, "akeyRegist");
        waitFor("the registration", () -> BaseApplication.currentUser != null);
        settle();
        Intent main = null;
        for (Intent next = shadowOf(app()).getNextStartedActivity(); next != null; next = shadowOf(app()).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().endsWith("MainActivityWetalk")) {
                main = next;
            }
        }
        assertNotNull("the splash opens the main screen", main);
        return main;
    }

    /**
     * The backend's record of a member who bought VIP and coins (a payment the billing stand-in
     * never completes by itself).
     */
    public static void grant(long userId, int vipLevel, double fcoin) {
        Store store = Store.get();
        synchronized (store) {
            Store.Member member = store.member(userId);
            assertNotNull("the test sees the server's store", member);
            member.vipLevel = vipLevel;
            member.fcoin = fcoin;
        }
    }

    public static double fcoinOf(long userId) {
        Store store = Store.get();
        synchronized (store) {
            return store.member(userId).fcoin;
        }
    }

    /**
     * Runs the services the app asked to start (Robolectric only records them): the data config
     * of NewsService and then the signalling login of RtmService it starts.
     */
    public static void runStartedServices() {
        for (Intent intent = shadowOf(app()).getNextStartedService(); intent != null; intent = shadowOf(app()).getNextStartedService()) {
            String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (name.equals(NewsService.class.getName())) {
                run(NewsService.class, intent);
            } else if (name.equals(RtmService.class.getName())) {
                run(RtmService.class, intent);
            }
            settle();
        }
    }

    private static <T extends Service> void run(Class<T> type, Intent intent) {
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /** The private chat with the member as the IM stores it, newest message first. */
    public static List<Message> history(long person) {
        List<Message> messages = new ArrayList<>();
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, String.valueOf(person), 50,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> list) {
                        messages.addAll(list);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        settle();
        return messages;
    }

    /** The ids of the conversations on the IM's list, in its order. */
    public static List<String> conversations() {
        List<String> ids = new ArrayList<>();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                for (Conversation conversation : list) {
                    ids.add(conversation.getTargetId());
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        settle();
        return ids;
    }

    /** The device's task list names the activity as the one in front (the app asks for it). */
    public static <T extends Activity> T onTop(T activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        return activity;
    }

    /**
     * The other member's phone in the signalling network: logs in with their account (the user
     * id, as the data config names it) and records what it is told.
     */
    public static class PeerPhone extends NativeAgoraAPI.CallBack {
        public final AgoraAPIOnlySignal client = AgoraAPIOnlySignal.getInstance(app(), "YOUR_AGORA_APP_ID");
        public final List<String> events = new ArrayList<>();
        public String channel;
        public String caller;

        public PeerPhone(long userId) {
            client.callbackSet(this);
            client.login2("YOUR_AGORA_APP_ID", String.valueOf(userId),
                    "1:YOUR_AGORA_APP_ID:" + (System.currentTimeMillis() / 1000 + 3600) + ":peer", 0, "", 30, 5);
        }

        @Override
        public void onInviteReceived(String channelID, String account, int uid, String extra) {
            events.add("invited");
            channel = channelID;
            caller = account;
        }

        @Override
        public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
            events.add("accepted");
        }

        @Override
        public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
            events.add("refused");
        }

        @Override
        public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
            events.add("ended");
        }
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
