/*
 * Decodes an image file from the device at a requested size off the main thread and shows it in an
 * ImageView, through a shared bitmap cache. A loader object fixes the path, a tag and an optional
 * loading view; display() and loadInto() both build a cache key from those and the size and pass a
 * decode function to the nested Cache. Cache checks memory first, otherwise decodes on one of two
 * worker threads and posts the result back to the view. VideoThumbnailLoader uses its own instance
 * of the same Cache class.
 */
package com.zentafen.wetalk.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import common.image.BitmapDecoder;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

/**
 * Loads an image file from the device into a view, decoded down to about the asked size on a
 * worker thread; used for pictures too large for a GL texture. While it loads, the loading view
 * (if any) is shown with its animation running. Decoded bitmaps stay in a memory cache until
 * release().
 */
public class LocalImageLoader {

    /**
     * One cache for every loader of this class, so release() clears every image any of them
     * loaded.
     */
    private static final Cache cache = new Cache();

    private final String path;
    private final String tag;
    private final ImageView loadingView;

    public LocalImageLoader(String path, String tag, ImageView loadingView) {
        this.path = path;
        this.tag = tag;
        this.loadingView = loadingView;
    }

    public void display(SimpleDraweeView view, int width, int height) {
        load(view, width, height);
    }

    public void loadInto(ImageView view, int width, int height) {
        load(view, width, height);
    }

    /** Drops the cached bitmaps, as when the preview that used them closes. */
    public static void release() {
        cache.bitmaps.evictAll();
    }

    private void load(ImageView view, final int width, final int height) {
        // Key example: tag "chat", path /sdcard/a.jpg at 300x400 gives
        // "chat:/sdcard/a.jpg_300x400"; the same file at another size or under another tag is
        // decoded and cached separately.
        cache.load(view, tag + ":" + path + "_" + width + "x" + height, loadingView, () -> decode(width, height));
    }

    // Samples the file down by powers of two, then scales it to fit the box when still larger.
    private Bitmap decode(int width, int height) {
        if (path == null) {
            return null;
        }
        try {
            // decodeSampled does the power-of-two sampling; fit() then scales down whatever
            // sampling left above the box.
            return Cache.fit(BitmapDecoder.decodeSampled(path, width, height), width, height);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * A memory cache of bitmaps and the worker threads that decode them (VideoThumbnailLoader keeps
     * its own); a view that was given another key in the meantime (a recycled list cell) does not get
     * the late bitmap.
     */
    static class Cache {
        /**
         * The budget is one eighth of the heap limit, in bytes, because sizeOf counts each
         * bitmap's bytes: with a 256 MB limit about 32 MB of bitmaps stay before the least
         * recently used ones are evicted.
         */
        final LruCache<String, Bitmap> bitmaps =
                new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                    @Override
                    protected int sizeOf(String key, Bitmap value) {
                        return value.getByteCount();
                    }
                };
        /**
         * Two threads, so at most two decodes run at once and further requests queue.
         */
        private final ExecutorService worker = Executors.newFixedThreadPool(2);
        /**
         * Last key asked for each view; weak keys let a view that is no longer referenced drop out
         * of the map.
         */
        private final Map<ImageView, String> pendingKeys = new WeakHashMap<ImageView, String>();

        /** Shows the bitmap cached under cacheKey, else the one decoder makes on a worker thread. */
        void load(final ImageView view, final String cacheKey, final ImageView loadingView, final Supplier<Bitmap> decoder) {
            synchronized (pendingKeys) {
                // The key is recorded before the cache check, so even a cache hit makes any
                // earlier decode still running for this view drop its result.
                pendingKeys.put(view, cacheKey);
            }
            Bitmap cached = bitmaps.get(cacheKey);
            if (cached != null) {
                view.setImageBitmap(cached);
                return;
            }
            showLoading(loadingView, true);
            worker.execute(() -> {
                final Bitmap bitmap = decoder.get();
                if (bitmap != null) {
                    // Cached even when the view has moved on, so the next request for this key is
                    // a hit.
                    bitmaps.put(cacheKey, bitmap);
                }
                // Views may only be touched on the UI thread, hence post(); the loading view is
                // hidden even when the result is then dropped.
                view.post(() -> {
                    showLoading(loadingView, false);
                    synchronized (pendingKeys) {
                        // Example: a list cell asked for key A, was recycled and asked for key B;
                        // A's decode finishing later finds B in pendingKeys and is not shown.
                        if (bitmap == null || !cacheKey.equals(pendingKeys.get(view))) {
                            return;
                        }
                    }
                    view.setImageBitmap(bitmap);
                });
            });
        }

        /** The bitmap scaled down to fit width x height when it is larger (the larger one recycled). */
        static Bitmap fit(Bitmap bitmap, int width, int height) {
            // A zero or negative box means no limit, which is what VideoThumbnailLoader's
            // display() passes as 0 x 0.
            if (bitmap != null && width > 0 && height > 0 && (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
                Bitmap scaled = BitmapDecoder.scale(bitmap, width, height);
                // The original is recycled only when scale returned a different bitmap, so the
                // bitmap returned is never one that was recycled.
                if (scaled != null && scaled != bitmap) {
                    bitmap.recycle();
                    bitmap = scaled;
                }
            }
            return bitmap;
        }

        /**
         * With no loading view there is nothing to show; otherwise its visibility and any frame
         * animation in its drawable are switched together.
         */
        private static void showLoading(ImageView loadingView, boolean loading) {
            if (loadingView == null) {
                return;
            }
            Drawable drawable = loadingView.getDrawable();
            if (loading) {
                loadingView.setVisibility(View.VISIBLE);
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            } else {
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                }
                loadingView.setVisibility(View.GONE);
            }
        }
    }
}
