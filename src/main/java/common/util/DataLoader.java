/*
 * Adds up and deletes the files in the app's internal cache, external cache and image cache
 * folders. getCacheSize and clearCache walk the same roots with the recursive helpers below; the
 * image folder counts only when FrameApplication.imageCachePath is set.
 */
package common.util;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

import others.base.FrameApplication;

/**
 * Measures what the app keeps as cache: its internal and external cache folders and the image
 * cache folder (FrameApplication.imageCachePath).
 */
public class DataLoader {

    /**
     * The total size, formatted for display (e.g. "12.34 MB"). Walks the folders, so call it off
     * the UI thread.
     */
    public static String getCacheSize(Context context) {
        // getExternalCacheDir may return null when external storage is unavailable, and folderSize
        // counts null as 0.
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        if (FrameApplication.imageCachePath != null) {
            size += folderSize(new File(FrameApplication.imageCachePath));
        }
        return Formatter.formatFileSize(context, size);
    }

    /**
     * Empties the same folders getCacheSize measures. Deletes files, so call it off the UI thread.
     */
    public static void clearCache(Context context) {
        clearFolder(context.getCacheDir());
        clearFolder(context.getExternalCacheDir());
        if (FrameApplication.imageCachePath != null) {
            clearFolder(new File(FrameApplication.imageCachePath));
        }
    }

    /**
     * Deletes depth first, so each subfolder is already empty when its own delete runs. The folder
     * passed in is kept, so the cache roots themselves survive. For null or a plain file there are
     * no children, and the walk stops.
     */
    private static void clearFolder(File folder) {
        File[] children = folder == null ? null : folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            clearFolder(child);
            child.delete();
        }
    }

    /**
     * listFiles returns null for a plain file, which then adds its length, and for a missing or
     * unreadable path, which adds 0.
     */
    private static long folderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += folderSize(child);
        }
        return size;
    }
}
