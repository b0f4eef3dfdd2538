/*
 * Helpers that drive the app end to end under Robolectric against the local API server. The app's
 * request threads answer in real time, but the main looper only runs what falls due when its clock
 * is moved on here. That is why nearly every step ends in idle, settle or waitFor, which alternate
 * real sleeps with looper time until a condition holds. Members are made with the app's own
 * requests through call and then made the signed-in user by switchTo or signUp. Those two set
 * BaseApplication's static user, connect the IM and wait for the broadcasts NewsService answers
 * with. Screens are built and followed through the intents the shadows record, DeviceMedia answers
 * the device's media queries, and PeerPhone logs in as another member's phone.
 */
package com.zentafen.wetalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.recevier.Receiver;
import com.zentafen.wetalk.bean.CreateDate;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.dynamic.detail.DynamicDetailFragment;
import com.zentafen.wetalk.dynamic.detail.TrendsListFragment;
import com.zentafen.wetalk.server.LocalApiServer;
import com.zentafen.wetalk.server.Store;
import com.zentafen.wetalk.service.NewsService;
import com.zentafen.wetalk.utils.NoOpResultListener;
import com.zentafen.wetalk.utils.agoracall.service.RtmService;
import com.zentafen.wetalk.view.activity.DetailDataActivitiy;
import com.zentafen.wetalk.view.activity.MainActivityWetalk;
import com.zentafen.wetalk.view.activity.MineHomeInfoActivity;
import com.zentafen.wetalk.view.activity.SplashActivity;
import com.zentafen.wetalk.view.activity.TrendsDetailActivity;
import com.zentafen.wetalk.view.activity.TrendsMyselfActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.list.ListFragment;
import common.util.Preferences;
import core.net.http.ApiResponse;
import core.net.http.HttpRequest;
import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import others.base.FrameActivity;

/**
 * The steps the job tests share: the host's part (permissions, SD card, the main looper while the
 * app's request threads talk to the local server, started services, the device's media library and
 * another member's phone), the app's own requests sent and waited for, members registered and
 * signed in through them, and the server's store standing in for a completed payment.
 */
public final class JobTestSupport {

    /**
     * Only static helpers live here, so the class is never instantiated.
     */
    private JobTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants the permissions the app asks for and mounts the SD card. */
    public static Application prepareHost() {
        // switchTo and signUp call this again on each use; it only sets the storage state and the
        // grants, so repeating it changes nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        return app();
    }

    /** Gives the request threads 50 ms, and the main looper's clock the same 50 ms, running what falls due. */
    public static void idle() {
        try {
            // The real sleep lets the request threads, which run outside the looper, reach the
            // server and post their answers before the clock moves.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than dropping it, then still advances the looper.
            Thread.currentThread().interrupt();
        }
        idleFor(50);
    }

    /** Moves the main looper's clock on by millis, running what falls due. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the requests in flight answer and the main looper run what they posted. */
    public static void settle() {
        // Ten rounds of idle, about 500 ms of real time and 500 ms of looper time. A reply slower
        // than that is not waited for; use waitFor when a step depends on it.
        for (int i = 0; i < 10; i++) {
            idle();
        }
    }

    /** Idles until the condition holds (the request threads answer meanwhile), for at most about 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // 300 rounds of a 50 ms sleep plus 50 ms of looper time each: at least 15 s of real time
        // and 15 s on the looper clock. The condition is first checked after one idle, so even one
        // that already holds costs a round.
        for (int i = 0; i < 300; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        // The label completes the message, as in "timed out waiting for the server's answer".
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Idles until the screen's progress dialog, shown while its requests run, is gone. */
    public static void waitForProgress(FrameActivity screen) {
        // A screen that never made a dialog counts as done just like one whose dialog was
        // dismissed, so it passes after a single idle.
        waitFor("the replies to " + screen.getClass().getSimpleName(), () -> screen.dialog == null || !screen.dialog.isShowing());
    }

    /** Waits for the activity to start a screen of the given class and gives its intent. */
    public static Intent waitForStart(Activity from, Class<?> screen) {
        // A one-element array lets the lambda hand back the intent it finds.
        Intent[] found = new Intent[1];
        waitFor("the start of " + screen.getSimpleName(), () -> {
            Intent next;
            // Drains the activity's recorded starts one by one. Starts for other screens are taken
            // off the record and lost to later nextStarted calls. Once a match is found draining
            // stops, so later starts stay recorded.
            while (found[0] == null && (next = nextStarted(from)) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The next activity the given one started. */
    public static Intent nextStarted(Activity activity) {
        // Removes the intent from the shadow's record, so each start is returned once; null when
        // none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity the intent names, checked to be of the type. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("an activity was started", intent);
        // The intent must name a component; an implicit one fails here with a NullPointerException
        // rather than with the assertion.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the screen is laid out
        // and the requests it makes on the way have been sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The launcher of the manifest, followed to the splash, with the splash's config replies in. */
    public static SplashActivity openSplash() throws Exception {
        Application app = prepareHost();
        // Follows whatever activity the manifest declares as launcher, which must start
        // SplashActivity during its own setup for the next line to find it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        SplashActivity splash = open(SplashActivity.class, nextStarted(launcher));
        waitForProgress(splash);
        return splash;
    }

    /** The main screen on the page (0 to 4) the `page` extra names, with its first requests answered. */
    public static MainActivityWetalk openMainScreen(int page) {
        Intent intent = new Intent(app(), MainActivityWetalk.class).putExtra("page", page);
        MainActivityWetalk main = Robolectric.buildActivity(MainActivityWetalk.class, intent).setup().get();
        // settle rather than waitFor, so a first request slower than about half a second may still
        // be pending when this returns.
        settle();
        return main;
    }

    /** The activity is in front again once the screens opened over it are gone (the host's part names only resumed ones). */
    public static <T extends Activity> T onTop(T activity) {
        ((TestBaseApplication) app()).inFront(activity);
        // The activity itself is handed back, so the call can wrap an expression. The application
        // is cast to TestBaseApplication, so any other application class fails here with a
        // ClassCastException.
        return activity;
    }

    /**
     * Runs the services the app asked to start (Robolectric only records them): the data config
     * of NewsService and then the signalling login of RtmService it starts.
     */
    public static void runStartedServices() {
        // Loops until the shadow's record of started services is empty. A service started while
        // another runs is recorded and picked up on a later round, which is how RtmService comes
        // to run. Services of any other class are taken off the record and never run.
        for (Intent intent = shadowOf(app()).getNextStartedService(); intent != null; intent = shadowOf(app()).getNextStartedService()) {
            // An intent without a component gets the empty name, which matches neither service.
            String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (name.equals(NewsService.class.getName())) {
                run(NewsService.class, intent);
            } else if (name.equals(RtmService.class.getName())) {
                run(RtmService.class, intent);
            }
            // Settles after every intent, run or not, so one service's requests answer before the
            // next service starts.
            settle();
        }
    }

    /** The app's refresh of the data config (after a sign-in or a payment): Receiver's action, and the services it starts run. */
    public static void refreshDataConfig() {
        // An explicit intent to Receiver with the action it handles. settle runs the looper so the
        // broadcast is delivered and Receiver's starts are recorded before runStartedServices
        // reads them.
        app().sendBroadcast(new Intent(app(), Receiver.class).setAction("startDataConfigService"));
        settle();
        runStartedServices();
    }

    private static <T extends Service> void run(Class<T> type, Intent intent) {
        // Calls onCreate, then onStartCommand with flags 0 and start id 1; the service is never
        // destroyed here.
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /** Sends one of the app's requests the way the app does and waits for the server's answer. */
    public static JSONObject call(HttpRequest request) {
        // Arrays let the listener's callbacks hand their outcome back to this thread.
        ApiResponse[] answer = new ApiResponse[1];
        boolean[] failed = {false};
        // Only the success and null-result callbacks are overridden. Any other outcome leaves both
        // unset, and waitFor times out.
        request.send(new NoOpResultListener() {
            @Override
            public void successHC(ApiResponse response, int id) {
                answer[0] = response;
            }

            @Override
            public void nullResultHC(int id) {
                failed[0] = true;
            }
        }, 1);
        waitFor("the server's answer", () -> answer[0] != null || failed[0]);
        // After a null result, waitFor returns early and this assertion fails instead of a
        // timeout.
        assertNotNull("the server answered", answer[0]);
        return answer[0].getJson();
    }

    /** What the server answers at url to the posted form body (a GET when body is null), as a WebView would show it. */
    public static String page(String url, String body) throws IOException {
        // A plain connection on the test thread, outside the app's request code. It blocks until
        // the server answers, so no idling is needed.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            // setDoOutput turns the request into a POST; with a null body it stays a GET.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            // Reads the whole reply as UTF-8. For an error status, getInputStream throws an
            // IOException instead.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A request of the member's own device: jsonData with their session, posted as the app posts it; the server's reply. */
    public static JSONObject postAs(User member, String path, JSONObject params) throws Exception {
        // Writes the session into the caller's params object, which keeps user_id and token
        // afterwards.
        params.put("user_id", member.getUserId()).put("token", member.getToken());
        // The body is the single form field jsonData holding the URL-encoded JSON; for example
        // {"a":1} is sent as jsonData=%7B%22a%22%3A1%7D.
        return new JSONObject(page(LocalApiServer.BASE_URL + path, "jsonData=" + URLEncoder.encode(params.toString(), "utf-8")));
    }

    /** A phone number no test has used yet (11 digits starting with 1, as the app checks). */
    public static String freshPhone() {
        // Microseconds from nanoTime, kept to their last nine digits and zero-padded. For example,
        // 1234567 µs gives "13" + "001234567" = "13001234567".
        return "13" + String.format("%09d", (System.nanoTime() / 1000) % 1000000000L);
    }

    /** An account made with the SMS code for the phone, then the phone registration; the server's reply to the registration. */
    public static JSONObject registerByPhone(String phone, String password, String name, int sex) {
        // Unbinds the phone first, and that reply must also carry ret 0. lastSmsCode then reads
        // the code the server holds for the phone.
        assertEquals(0, call(RequestFactory.unbindPhone(phone)).optInt("ret"));
        JSONObject reply = call(RequestFactory.phoneRegister(phone, password, LocalApiServer.lastSmsCode(phone), name, sex, "1998-03-04"));
        // ret 0 means success throughout these helpers. The whole reply is the assertion message,
        // so a failure shows what the server said.
        assertEquals(reply.toString(), 0, reply.optInt("ret"));
        return reply;
    }

    /**
     * A new member (sex 0 or 1, birthday "yyyy-MM-dd") registered with the app's one-key register
     * request as another device would: the app's own user is not touched.
     */
    public static User register(String name, int sex, String birthday) {
        JSONObject reply = call(RequestFactory.oneKeyRegist(name, sex, birthday, null));
        assertEquals(reply.toString(), 0, reply.optInt("ret"));
        // The session is set on the parsed user from the reply's own token and rctoken fields.
        User user = ApiJsonParser.parseUser(reply);
        user.setToken(reply.optString("token"));
        user.setRcToken(reply.optString("rctoken"));
        return user;
    }

    /** A new member registered and taken as the app's signed-in user. */
    public static User signIn(String name, int sex) {
        return switchTo(register(name, sex, "1996-05-20"));
    }

    /**
     * Takes the member as the app's signed-in user the way the register screens do: the saved
     * user and the IM connection, then NewsService's red points and data config for them.
     */
    public static User switchTo(User user) {
        prepareHost();
        // The user is set and saved first, so the IM connection and the services started below
        // work for this member.
        BaseApplication.currentUser = user;
        BaseApplication.saveUserData();
        BaseApplication.initRongIM();
        // Blocks until the IM reports CONNECTED; it does not go on with a half-connected client.
        waitFor("the IM connection", () -> RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        // Counts the broadcasts already recorded, so the wait below only looks at ones sent after
        // this point and not at an earlier member's.
        int sent = shadowOf(app()).getBroadcastIntents().size();
        app().sendBroadcast(new Intent(app(), Receiver.class).setAction("startNewsService"));
        refreshDataConfig();
        // Done once both actions appear among the newer broadcasts, in any order. The actions are
        // gathered into a set, so repeats do not matter.
        waitFor("the member's red points and data config", () -> shadowOf(app()).getBroadcastIntents().stream().skip(sent)
                .map(Intent::getAction).collect(Collectors.toSet()).containsAll(Arrays.asList("redPointNews", "refreshDataConfigSuccess")));
        return user;
    }

    /**
     * The app's user: the splash screen's one-key register request, answered into the splash
     * screen itself, which saves the user, connects the IM and opens the main screen. Returns the
     * intent of the main screen it started.
     */
    public static Intent signUp(String name, int sex) {
        prepareHost();
        // Robolectric keeps static fields between tests: the signalling client of an earlier
        // test's user must not stand in for this one's.
        RtmService.signalClient = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash is the listener, with id 111 and tag akeyRegist, so the answer goes through
        // the splash's own handling.
        RequestFactory.oneKeyRegist(name, sex, "1995-03-03", null).send(splash, 111, "akeyRegist");
        // The splash's handling sets the static user; settle then lets it finish and start the
        // main screen.
        waitFor("the registration", () -> BaseApplication.currentUser != null);
        settle();
        Intent main = null;
        // Drains every recorded start. The last one whose class name ends with MainActivityWetalk
        // is kept, and the rest are consumed.
        for (Intent next = shadowOf(app()).getNextStartedActivity(); next != null; next = shadowOf(app()).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().endsWith("MainActivityWetalk")) {
                main = next;
            }
        }
        assertNotNull("the splash opens the main screen", main);
        return main;
    }

    /** The backend's record of a member who bought VIP and coins (a payment the billing stand-in never completes). */
    public static void grant(long userId, int vipLevel, double fcoin) {
        // The store is shared with the server's threads, so it is changed only while holding its
        // lock.
        Store store = Store.get();
        synchronized (store) {
            Store.Member member = store.member(userId);
            // Null means this id is not in the store the test reaches.
            assertNotNull("the test sees the server's store", member);
            member.vipLevel = vipLevel;
            member.fcoin = fcoin;
        }
    }

    public static double fcoinOf(long userId) {
        Store store = Store.get();
        synchronized (store) {
            // Read under the same lock as grant. An unknown id fails with a NullPointerException
            // rather than an assertion.
            return store.member(userId).fcoin;
        }
    }

    /** The signed-in member uploads a photo (type 0) or a video (type 1) with the app's upload request; its URL. */
    public static String upload(String name, int type) throws Exception {
        File file = new File(app().getCacheDir(), name);
        // The file's bytes are just its name in UTF-8. Photo and video alike return the reply's
        // video_pic url.
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        return call(RequestFactory.uploadPhoto(file, type, 0d, "", null, 0, 0, 0)).getJSONObject("video_pic").getString("url");
    }

    /** A message from the member arrives in the IM, sent at sentTime, and the app handles it. */
    public static void deliver(long from, MessageContent content, long sentTime) {
        // Sender and target are both the member's id, as for a private chat from them; settle lets
        // the app's listeners handle the message.
        RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.PRIVATE, String.valueOf(from), String.valueOf(from),
                content, sentTime);
        settle();
    }

    /** The private chat with the member as the IM stores it, newest message first. */
    public static List<Message> history(long person) {
        List<Message> messages = new ArrayList<>();
        // Asks for at most the latest 50. The list is returned after settle with whatever arrived;
        // on an error it stays empty.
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

    /** The texts of the visible views under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE ends the walk for its whole subtree, so none of its
        // children's texts are read.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are left out. Buttons and edit fields count too, being TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth first, each view's own text before its children's; for example, a row holding
            // a title and a count gives [title, count].
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Publishes a date with the app's request, as the (missing) date entry screen sends it; the server's reply. */
    public static JSONObject publishDate(String theme, String datetime) {
        CreateDate date = new CreateDate();
        date.theme = theme;
        date.datetime = datetime;
        // Only the theme and time come from the test; the place and type are always these.
        date.address = "Marine Drive";
        date.dateType = "Coffee";
        return call(RequestFactory.publishDate(date));
    }

    /** Opens a date's detail the way the date links do (the id and page tag in Preferences), loaded. */
    public static DetailDataActivitiy openDate(long dateId) {
        // The detail reads the id and page tag from Preferences, not from its intent, so they must
        // be stored before it is built.
        Preferences.put("appointmentID", dateId);
        Preferences.put("pageTag", "dynamic");
        DetailDataActivitiy detail = Robolectric.buildActivity(DetailDataActivitiy.class).setup().get();
        // The content shows once the date is loaded.
        waitFor("the date detail", () -> detail.findViewById(R.id.detail_content_layout).isShown());
        return detail;
    }

    /** Publishes a text post with the app's publish request; the new post's id. */
    public static long publishText(String content, String... topics) {
        // Posts one text post with the topics as a list. The new id is the reply's dynamic_id, or
        // 0 if it has none.
        JSONObject answer = call(RequestFactory.publishDynamic(content, 0, null, 1, Arrays.asList(topics), 0, 0, null, null));
        assertEquals(answer.toString(), 0, answer.optInt("ret"));
        return answer.optLong("dynamic_id");
    }

    /** The post as the server gives it to the app's detail request. */
    public static Dynamic postOnServer(long dynamicId) {
        // The detail is fetched with the list request given the post's id.
        return ApiJsonParser.parseDynamicDetail(call(RequestFactory.getDynamicList(dynamicId, null, false, null, null)));
    }

    /** A real PNG photo of random pixels, 240 x 180, in the app's external files: over 10 KB, so the gallery lists it. */
    public static File photoFile(String name, int seed) {
        Bitmap bitmap = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        Random random = new Random(seed);
        int[] pixels = new int[240 * 180];
        for (int i = 0; i < pixels.length; i++) {
            // Each pixel is opaque with random RGB from the seed. The same seed always gives the
            // same image, and the noise keeps 43200 pixels of PNG well above 10 KB.
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        // Stride 240 equals the width, so the rows are packed one after another.
        bitmap.setPixels(pixels, 0, 240, 0, 0, 240, 180);
        File file = new File(app().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress must succeed. PNG is lossless, so the quality of 100 has no effect.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        } catch (IOException e) {
            // Wrapped unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** The main screen on its posts tab (page 1), with the feed's first page loaded. */
    public static TrendsListFragment openFeed() {
        MainActivityWetalk main = openMainScreen(1);
        TrendsListFragment[] feed = new TrendsListFragment[1];
        waitFor("the posts tab is shown", () -> {
            // Scans all fragments each round and keeps the last TrendsListFragment found.
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof TrendsListFragment) {
                    feed[0] = (TrendsListFragment) fragment;
                }
            }
            return feed[0] != null;
        });
        RecyclerView list = feed[0].getView().findViewById(R.id.trends_recycler_view);
        String nothingMore = app().getString(R.string.trends_no_more);
        // Loaded means at least one row, or the app's "no more" toast, so an empty feed does not
        // time out.
        waitFor("the feed is loaded", () -> (list.getAdapter() != null && list.getAdapter().getItemCount() > 0)
                || nothingMore.equals(ShadowToast.getTextOfLatestToast()));
        return feed[0];
    }

    /** The user's pull on the feed: the layout's refresh listener is told, as SwipeRefreshLayout does at the end of a pull. */
    public static void pullToRefresh(TrendsListFragment feed) {
        SwipeRefreshLayout layout = feed.getView().findViewById(R.id.SwipeRefreshLayout);
        try {
            // The refresh listener has to be read from SwipeRefreshLayout's private mListener
            // field by reflection.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // The spinner is shown first, as a real pull leaves it. onRefresh is then called
            // directly on the test thread.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's fling to the end of the list. */
    public static void scrollToBottom(RecyclerView list) {
        // Jumps to the last row and idles so it lays out, then scrolls 2000 px further down. That
        // later scroll only moves as the looper is idled afterwards.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        list.smoothScrollBy(0, 2000);
    }

    /** Taps the feed row at position; the detail page it opens, once its post and comments are loaded. */
    public static DynamicDetailFragment openDetailFromFeed(TrendsListFragment feed, int position) {
        RecyclerView list = feed.getView().findViewById(R.id.trends_recycler_view);
        // getChildAt counts only attached rows, so position is a child index that matches the
        // adapter position only while the list is at the top.
        list.getChildAt(position).performClick();
        TrendsDetailActivity detail = open(TrendsDetailActivity.class, nextStarted(feed.getActivity()));
        DynamicDetailFragment[] page = new DynamicDetailFragment[1];
        waitFor("the post and its comments are loaded", () -> {
            for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DynamicDetailFragment && fragment.getView() != null) {
                    ListView comments = fragment.getView().findViewById(R.id.lv_detail);
                    // The comments list has header views, so its adapter is a
                    // HeaderViewListAdapter. The page counts as loaded once a real adapter is
                    // wrapped inside it.
                    if (comments.getAdapter() != null && ((HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter() != null) {
                        page[0] = (DynamicDetailFragment) fragment;
                    }
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** My home page's "more posts" entry opens my posts (TrendsMyselfActivity). */
    public static TrendsMyselfActivity openMyPosts() {
        MineHomeInfoActivity home = Robolectric.buildActivity(MineHomeInfoActivity.class).setup().get();
        // The home page is built without an intent, and settle lets its requests answer before the
        // click.
        settle();
        home.findViewById(R.id.so_much_trends).performClick();
        return open(TrendsMyselfActivity.class, nextStarted(home));
    }

    /** The contents of the posts a post list shows, in order. */
    public static List<String> contents(ListFragment<Dynamic> list) {
        List<String> contents = new ArrayList<>();
        // Reads the adapter's page list, so it gives every post loaded so far, not only those on
        // screen.
        for (Dynamic dynamic : list.getAdapter().getPageList().getList()) {
            contents.add(dynamic.getContent());
        }
        return contents;
    }

    /** The device's media library as MediaStore answers it (images, videos and their thumbnails), newest first. */
    public static class DeviceMedia extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates sees what show stored; the lists
         * keep their files between tests until show is called again.
         */
        static final List<File> images = new ArrayList<>();
        static final List<File> videos = new ArrayList<>();

        /** Puts these files (and only these) in the device's library. */
        public static void show(List<File> imageFiles, List<File> videoFiles) {
            images.clear();
            images.addAll(imageFiles);
            videos.clear();
            videos.addAll(videoFiles);
            // Registered under MediaStore's authority after the lists are filled, so media queries
            // reach this provider.
            Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String path = uri.getPath();
            MatrixCursor cursor = new MatrixCursor(projection);
            // Picks the list by URI path: images for any path containing /images/, videos for
            // /video/media. Any other path gets an empty cursor with the columns asked for.
            List<File> files = path.contains("/images/") ? images : path.contains("/video/media") ? videos : new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                Object[] row = new Object[projection.length];
                // Fills only the columns asked for, in their order. Selection and sort order are
                // ignored, so rows come in the order the lists were given.
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case MediaStore.MediaColumns.DATA:
                            row[c] = file.getAbsolutePath();
                            break;
                        case MediaStore.MediaColumns.SIZE:
                            row[c] = file.length();
                            break;
                        case MediaStore.MediaColumns.DATE_MODIFIED:
                            // DATE_MODIFIED is in seconds, so the file's milliseconds are divided
                            // by 1000; for example, 5000 ms gives 5.
                            row[c] = file.lastModified() / 1000;
                            break;
                        case MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME:
                            row[c] = "Camera";
                            break;
                        case MediaStore.Video.VideoColumns.DURATION:
                            // Every video reports the same duration of 8000 ms.
                            row[c] = 8000;
                            break;
                        default:
                            // Any other column, such as _ID, gets the 1-based row number, so the
                            // first file has 1.
                            row[c] = i + 1;
                            break;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The provider only answers queries: type, insert, delete and update do nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * The other member's phone in the signalling network: logs in with their account (the user
     * id, as the data config names it) and records what it is told.
     */
    public static class PeerPhone extends NativeAgoraAPI.CallBack {
        /**
         * Callbacks go to this object, set in the constructor before login, so no event of the
         * login is missed.
         */
        public final AgoraAPIOnlySignal client = AgoraAPIOnlySignal.getInstance(app(), "YOUR_AGORA_APP_ID");
        public final List<String> events = new ArrayList<>();
        /**
         * Set by the latest invite; both stay null until one arrives.
         */
        public String channel;
        public String caller;

        public PeerPhone(long userId) {
            client.callbackSet(this);
            // Logs in with the member's user id as account. The token embeds an expiry one hour
            // ahead in seconds, that is now / 1000 + 3600.
            client.login2("YOUR_AGORA_APP_ID", String.valueOf(userId),
                    "1:YOUR_AGORA_APP_ID:" + (System.currentTimeMillis() / 1000 + 3600) + ":peer", 0, "", 30, 5);
        }

        @Override
        public void onInviteReceived(String channelID, String account, int uid, String extra) {
            // Each callback adds a short word in arrival order, so a test can compare the whole
            // sequence, for example [invited, ended].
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
}
