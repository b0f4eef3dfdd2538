package com.zentafen.wetalk.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.LruCache;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import common.image.BitmapDecoder;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a frame of a local video file in an image view. The frame is read on a worker thread and
 * kept in a memory cache under the key given with the path; a view that was given another key in
 * the meantime (a recycled list cell) does not get the late frame.
 */
public class VideoThumbnailLoader {

    private static final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    private static final ExecutorService worker = Executors.newFixedThreadPool(2);
    private static final Map<ImageView, String> pendingKeys = new WeakHashMap<ImageView, String>();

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

    private void load(final ImageView view, final int timeUs, final int width, final int height) {
        final String cacheKey = width > 0 ? key + "_" + width + "x" + height : key;
        synchronized (pendingKeys) {
            pendingKeys.put(view, cacheKey);
        }
        Bitmap cached = cache.get(cacheKey);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (path == null) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap frame = readFrame(timeUs, width, height);
                if (frame == null) {
                    return;
                }
                cache.put(cacheKey, frame);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (pendingKeys) {
                            if (!cacheKey.equals(pendingKeys.get(view))) {
                                return;
                            }
                        }
                        view.setImageBitmap(frame);
                    }
                });
            }
        });
    }

    private Bitmap readFrame(int timeUs, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime(timeUs);
            if (frame != null && width > 0 && height > 0 && (frame.getWidth() > width || frame.getHeight() > height)) {
                Bitmap scaled = BitmapDecoder.scale(frame, width, height);
                if (scaled != null && scaled != frame) {
                    frame.recycle();
                    frame = scaled;
                }
            }
            return frame;
        } catch (RuntimeException e) {
            // Not a readable video file.
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
