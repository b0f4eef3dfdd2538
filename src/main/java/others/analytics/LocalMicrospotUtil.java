/*
 * Keeps event counts on the device between submissions. onEvent reads the stored counts, adds one
 * and writes them back under one key. While isCommitting is set, counts go instead to the
 * in-memory pending object, so the stored snapshot under submission stays unchanged. When the
 * submission ends, merge or remove folds pending back in.
 */
package others.analytics;

import android.content.Intent;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.User;

import common.util.ObjectCache;
import common.util.Preferences;

import java.util.Map;

import others.analytics.service.MyBackService;

/**
 * Event points: each onEvent counts one under its key in a cache on the device; MyBackService
 * submits the counts. Events recorded while a submission is under way wait apart and join the cache
 * when it ends.
 */
public class LocalMicrospotUtil {
    private static final String CACHE_KEY = "local_microspot";
    public static boolean isCommitting = false;
    /**
     * Held only in memory, so events counted here are lost if the process dies before a merge or
     * remove.
     */
    private static LocalMicrospot pending = new LocalMicrospot();

    public static synchronized void onEvent(String key) {
        if (isCommitting) {
            pending.add(key, 1);
            return;
        }
        LocalMicrospot cache = getLocalMicrospotCache();
        if (cache == null) {
            cache = new LocalMicrospot();
        }
        cache.add(key, 1);
        // Read, add and save all happen under the class lock, so two events at once cannot
        // overwrite each other's count.
        ObjectCache.save(CACHE_KEY, cache);
    }

    public static LocalMicrospot getLocalMicrospotCache() {
        return new ObjectCache<LocalMicrospot>().get(CACHE_KEY);
    }

    /** After a failed submission: the waiting events join the cache, which is kept. */
    public static synchronized void mergeLocalMicrospotCache() {
        LocalMicrospot cache = getLocalMicrospotCache();
        if (cache == null) {
            cache = new LocalMicrospot();
        }
        for (Map.Entry<String, Integer> entry : pending.points.entrySet()) {
            cache.add(entry.getKey(), entry.getValue());
        }
        pending = new LocalMicrospot();
        ObjectCache.save(CACHE_KEY, cache);
    }

    /** After a successful submission: the cache holds only the events that waited. */
    public static synchronized void removeLocalMicrospotCache() {
        // For example, cache {a:5} is under submission and an a event meanwhile makes pending
        // {a:1}. Success stores {a:1}; failure, through merge, stores {a:6}.
        ObjectCache.save(CACHE_KEY, pending);
        pending = new LocalMicrospot();
    }

    public static void putSubmitMicrospotLastTime() {
        // Stores the current time, in milliseconds since the epoch, under submitMicrospotLastTime.
        Preferences.putLong("submitMicrospotLastTime", System.currentTimeMillis());
    }

    public static void startSubmitMicrospotService(User loggedUser, boolean isNewUser) {
        Intent intent = new Intent(BaseApplication.getInstance(), MyBackService.class);
        intent.setAction(MyBackService.ACTION_SUBMIT_MICROSPOT);
        intent.putExtra("loggedUser", loggedUser);
        intent.putExtra("isNewUser", isNewUser);
        BaseApplication.getInstance().startService(intent);
    }
}
