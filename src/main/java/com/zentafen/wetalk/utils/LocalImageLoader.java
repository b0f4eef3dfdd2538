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

/**
 * Loads an image file from the device into a view, decoded down to about the asked size on a
 * worker thread; used for pictures too large for a GL texture. While it loads, the loading view
 * (if any) is shown with its animation running. Decoded bitmaps stay in a memory cache until
 * release().
 */
public class LocalImageLoader {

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
        cache.evictAll();
    }

    private void load(final ImageView view, final int width, final int height) {
        final String cacheKey = tag + ":" + path + "_" + width + "x" + height;
        synchronized (pendingKeys) {
            pendingKeys.put(view, cacheKey);
        }
        Bitmap cached = cache.get(cacheKey);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        showLoading(true);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(width, height);
                if (bitmap != null) {
                    cache.put(cacheKey, bitmap);
                }
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(false);
                        synchronized (pendingKeys) {
                            if (bitmap == null || !cacheKey.equals(pendingKeys.get(view))) {
                                return;
                            }
                        }
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    // Samples the file down by powers of two, then scales it to fit the box when still larger.
    private Bitmap decode(int width, int height) {
        if (path == null) {
            return null;
        }
        try {
            Bitmap bitmap = BitmapDecoder.decodeSampled(path, width, height);
            if (bitmap != null && width > 0 && height > 0 && (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
                Bitmap scaled = BitmapDecoder.scale(bitmap, width, height);
                if (scaled != null && scaled != bitmap) {
                    bitmap.recycle();
                    bitmap = scaled;
                }
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void showLoading(boolean loading) {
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
