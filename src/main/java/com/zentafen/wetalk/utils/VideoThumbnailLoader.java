/*
 * Reads one frame of a local video with MediaMetadataRetriever on a worker thread and shows it in
 * a view, through its own instance of LocalImageLoader.Cache. display() keeps the frame at its own
 * size under the plain key; displaySized() scales it into a box and caches it under a
 * size-qualified key.
 */
package com.zentafen.wetalk.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows a frame of a local video file in an image view. The frame is read on a worker thread and
 * kept in a memory cache under the key given with the path; a view that was given another key in
 * the meantime (a recycled list cell) does not get the late frame.
 */
public class VideoThumbnailLoader {

    /**
     * Separate from LocalImageLoader's cache, so LocalImageLoader.release() does not drop these
     * frames; this instance has its own memory budget and its own two threads.
     */
    private static final LocalImageLoader.Cache cache = new LocalImageLoader.Cache();

    private final String path;
    private final String key;

    public VideoThumbnailLoader(String path, String key) {
        this.path = path;
        this.key = key;
    }

    /**
     * Shows the frame at timeUs microseconds; a negative time takes the frame the file itself
     * offers as its preview.
     */
    public void display(ImageView view, int timeUs) {
        load(view, timeUs, 0, 0);
    }

    /** As display, with a larger frame scaled down to fit width x height. */
    public void displaySized(SimpleDraweeView view, int timeUs, int width, int height) {
        load(view, timeUs, width, height);
    }

    private void load(ImageView view, final int timeUs, final int width, final int height) {
        // Example: key "v1" at 200x150 is cached as "v1_200x150", while display() uses "v1" alone;
        // the time is not part of the key, so two times requested under the same key share one
        // frame. No loading view is used.
        cache.load(view, width > 0 ? key + "_" + width + "x" + height : key, null, () -> readFrame(timeUs, width, height));
    }

    private Bitmap readFrame(int timeUs, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // With width 0 fit() returns the frame unchanged.
            return LocalImageLoader.Cache.fit(retriever.getFrameAtTime(timeUs), width, height);
        } catch (RuntimeException e) {
            // Not a readable video file.
            return null;
        } finally {
            // The retriever is released in every case, including after a failed read, so its
            // resources are freed.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
