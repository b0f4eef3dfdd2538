package com.zentafen.wetalk.dynamic.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.PublishImgFileBean;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.utils.NoOpResultListener;
import com.zentafen.wetalk.server.Store;
import com.zentafen.wetalk.view.activity.MainActivityWetalk;
import com.zentafen.wetalk.view.activity.MineHomeInfoActivity;
import com.zentafen.wetalk.view.activity.TrendsMyselfActivity;
import com.zentafen.wetalk.view.activity.TrendsDetailActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import app.list.ListFragment;
import core.net.http.ApiResponse;

/**
 * Shared steps of the posts tests (issues 12 and 13): the host's part (permissions, SD card,
 * waiting for the HTTP threads) and a signed-in user made through the app's own requests.
 */
public final class PostsTestSupport {

    private PostsTestSupport() {
    }

    /** The host's part: granted permissions and a mounted SD card. */
    public static void prepareHost() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /** Idles the main looper and waits for HTTP threads until the condition holds (at most 10 s). */
    public static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
        assertTrue(what, condition.getAsBoolean());
    }

    /** Lets the HTTP threads and the main looper finish what they are doing. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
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
     * Registers a fresh member with the app's one-key registration request and keeps the answer the
     * way the splash screen does (user, token, IM token, saved user data); then the member's data
     * config is fetched and applied the way NewsService does after a registration.
     */
    public static User signUp(String name, int sex) {
        final JSONObject[] answer = new JSONObject[1];
        RequestFactory.oneKeyRegist(name, sex, "1996-05-20", null).send(new NoOpResultListener() {
            @Override
            public void successHC(ApiResponse response, int id) {
                answer[0] = response.getJson();
            }
        }, 111);
        waitFor("the registration is answered", () -> answer[0] != null);
        assertTrue(answer[0].toString(), answer[0].optInt("ret") == 0);
        User user = ApiJsonParser.parseUser(answer[0]);
        user.setToken(answer[0].optString("token"));
        user.setRcToken(answer[0].optString("rctoken"));
        BaseApplication.currentUser = user;
        BaseApplication.saveUserData();
        ApiJsonParser.applyConfig(call(RequestFactory.dataConfigRequest(null, 0)), true);
        return user;
    }

    /** Sends a request built by the app and returns the server's answer. */
    public static JSONObject call(core.net.http.HttpRequest request) {
        final JSONObject[] answer = new JSONObject[1];
        request.send(new NoOpResultListener() {
            @Override
            public void successHC(ApiResponse response, int id) {
                answer[0] = response.getJson();
            }
        }, 1);
        waitFor("the request is answered", () -> answer[0] != null);
        return answer[0];
    }

    /** Publishes a text post with the app's publish request; returns the new post's id. */
    public static long publishText(String content, String... topics) {
        JSONObject answer = call(RequestFactory.publishDynamic(content, 0, null, 1, Arrays.asList(topics), 0, 0, null, null));
        assertTrue(answer.toString(), answer.optInt("ret") == 0);
        return answer.optLong("dynamic_id");
    }

    /**
     * A real PNG photo of random pixels, 240 x 180, written to the app's external files folder:
     * large enough (over 10 KB) for the gallery query to list it.
     */
    public static File photoFile(String name, int seed) {
        Bitmap bitmap = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        Random random = new Random(seed);
        int[] pixels = new int[240 * 180];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        bitmap.setPixels(pixels, 0, 240, 0, 0, 240, 180);
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /**
     * The host's part: the device's media library as MediaStore answers it (images, videos and
     * their thumbnails), listing the given files newest first.
     */
    public static class DeviceMedia extends ContentProvider {
        static final List<File> images = new ArrayList<>();
        static final List<File> videos = new ArrayList<>();

        /** Puts these files (and only these) in the device's library. */
        public static void show(List<File> imageFiles, List<File> videoFiles) {
            images.clear();
            images.addAll(imageFiles);
            videos.clear();
            videos.addAll(videoFiles);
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
            List<File> files = path.contains("/images/") ? images : path.contains("/video/media") ? videos : new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case MediaStore.MediaColumns.DATA:
                            row[c] = file.getAbsolutePath();
                            break;
                        case MediaStore.MediaColumns.SIZE:
                            row[c] = file.length();
                            break;
                        case MediaStore.MediaColumns.DATE_MODIFIED:
                            row[c] = file.lastModified() / 1000;
                            break;
                        case MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME:
                            row[c] = "Camera";
                            break;
                        case MediaStore.Video.VideoColumns.DURATION:
                            row[c] = 8000;
                            break;
                        default:
                            row[c] = i + 1;
                            break;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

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

    /** Uploads the photos and publishes them as one post with the app's own requests; returns its id. */
    public static long publishPhotos(String content, File... photos) throws FileNotFoundException {
        List<PublishImgFileBean> images = new ArrayList<>();
        for (File photo : photos) {
            JSONObject uploaded = call(RequestFactory.uploadPhoto(photo, 0, null, null, null, 1, 240, 180));
            assertTrue(uploaded.toString(), uploaded.optInt("ret") == 0);
            PublishImgFileBean image = new PublishImgFileBean();
            image.setFileName(uploaded.optJSONObject("video_pic").optString("file_name"));
            image.setImgWidth(240);
            image.setImgHeight(180);
            images.add(image);
        }
        JSONObject answer = call(RequestFactory.publishDynamic(content, 1, null, 1, new ArrayList<>(), 0, 0, null, images));
        assertTrue(answer.toString(), answer.optInt("ret") == 0);
        return answer.optLong("dynamic_id");
    }

    /** Opens the main screen on its posts tab (page 1) the way the app does and waits for the feed's first page. */
    public static TrendsListFragment openFeed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityWetalk.class).putExtra("page", 1);
        MainActivityWetalk main = Robolectric.buildActivity(MainActivityWetalk.class, intent).setup().get();
        TrendsListFragment[] feed = new TrendsListFragment[1];
        waitFor("the posts tab is shown", () -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof TrendsListFragment) {
                    feed[0] = (TrendsListFragment) fragment;
                }
            }
            return feed[0] != null;
        });
        RecyclerView list = feed[0].getView().findViewById(R.id.trends_recycler_view);
        String nothingMore = RuntimeEnvironment.getApplication().getString(R.string.trends_no_more);
        waitFor("the feed is loaded", () -> (list.getAdapter() != null && list.getAdapter().getItemCount() > 0)
                || nothingMore.equals(ShadowToast.getTextOfLatestToast()));
        return feed[0];
    }

    /** The user's pull on the feed: the layout's refresh listener is told, as SwipeRefreshLayout does at the end of a pull. */
    public static void pullToRefresh(TrendsListFragment feed) {
        SwipeRefreshLayout layout = feed.getView().findViewById(R.id.SwipeRefreshLayout);
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's fling to the end of the list. */
    public static void scrollToBottom(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        list.smoothScrollBy(0, 2000);
    }

    /**
     * Taps the feed row at position and opens the detail screen the tap starts; returns the page's
     * fragment once its post and comments are loaded.
     */
    public static DynamicDetailFragment openDetailFromFeed(TrendsListFragment feed, int position) {
        RecyclerView list = feed.getView().findViewById(R.id.trends_recycler_view);
        list.getChildAt(position).performClick();
        Intent started = shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(TrendsDetailActivity.class.getName(), started.getComponent().getClassName());
        TrendsDetailActivity detail = Robolectric.buildActivity(TrendsDetailActivity.class, started).setup().get();
        return loadedPage(detail);
    }

    /** The DynamicDetailFragment shown by the detail screen, after its first load (request 211). */
    public static DynamicDetailFragment loadedPage(TrendsDetailActivity detail) {
        DynamicDetailFragment[] page = new DynamicDetailFragment[1];
        waitFor("the post and its comments are loaded", () -> {
            for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DynamicDetailFragment && fragment.getView() != null
                        && ((DynamicDetailFragment) fragment).commentList.getAdapter() != null
                        && ((HeaderViewListAdapter) ((DynamicDetailFragment) fragment).commentList.getAdapter()).getWrappedAdapter() != null) {
                    page[0] = (DynamicDetailFragment) fragment;
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** My home page's "more posts" entry opens my posts (TrendsMyselfActivity). */
    public static TrendsMyselfActivity openMyPosts() {
        MineHomeInfoActivity home = Robolectric.buildActivity(MineHomeInfoActivity.class).setup().get();
        settle();
        home.findViewById(R.id.so_much_trends).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(TrendsMyselfActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(TrendsMyselfActivity.class, started).setup().get();
    }

    /** The contents of the posts a post list shows, in order. */
    public static List<String> contents(ListFragment<Dynamic> list) {
        List<String> contents = new ArrayList<>();
        for (Dynamic dynamic : list.getAdapter().getPageList().getList()) {
            contents.add(dynamic.getContent());
        }
        return contents;
    }

    /** The backend's part: the member bought VIP on the server; the app learns it from its data config. */
    public static void becomeVipOnTheServer() {
        Store.Member member = Store.get().member(BaseApplication.getUserId());
        assertNotNull("the server's store is the one of this test's sandbox", member);
        synchronized (Store.get()) {
            member.vipLevel = 1;
            member.vipEndTime = Store.format(System.currentTimeMillis() + 30L * 24 * 3600 * 1000, "yyyy-MM-dd");
        }
        ApiJsonParser.applyConfig(call(RequestFactory.dataConfigRequest(null, 0)), true);
        assertTrue(BaseApplication.isVip());
    }

    /** The texts of the visible views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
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
