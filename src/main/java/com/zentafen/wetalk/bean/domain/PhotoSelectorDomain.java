/*
 * Runs the photo selector's three queries (all photos, one album, album list) through one shared
 * MediaPhotoQuery. Each call starts a new background thread for the query and posts the result to
 * a main-looper Handler, which invokes the PhotosSelectorActivity callback on the UI thread. The
 * methods return at once, and the results arrive later in whatever order the threads finish.
 */
package com.zentafen.wetalk.bean.domain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zentafen.wetalk.bean.model.AlbumModel;
import com.zentafen.wetalk.bean.model.PhotoModel;
import com.zentafen.wetalk.utils.MediaPhotoQuery;
import com.zentafen.wetalk.view.activity.PhotosSelectorActivity;

import java.util.List;

/**
 * Loads the photo selector's data: each query runs on its own thread and the callback is called on
 * the main thread with the result.
 */
public class PhotoSelectorDomain {
    private MediaPhotoQuery query;
    /**
     * Bound to the main looper whatever thread builds this object, so every callback runs on the
     * UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public PhotoSelectorDomain(Context context) {
        // One query object is created per domain and shared by all calls, so overlapping loads use
        // it from several threads at once.
        query = new MediaPhotoQuery(context);
    }

    /**
     * 最近的照片, 即全部照片
     */
    public void getReccent(final PhotosSelectorActivity.PhotoCallback callback) {
        // Every call starts its own thread, so two quick calls both run and deliver in finishing
        // order; a slower earlier load can arrive after a later one.
        new Thread() {
            @Override
            public void run() {
                final List<PhotoModel> photos = query.getAllPhotos();
                // The list goes to the callback exactly as the query returned it, and the callback
                // stays referenced until that post has run.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPhotosLoaded(photos);
                    }
                });
            }
        }.start();
    }

    /**
     * 某个相册的照片
     */
    public void getAlbum(final String name, final PhotosSelectorActivity.PhotoCallback callback) {
        new Thread() {
            @Override
            public void run() {
                // The album name is passed straight to getPhotosInAlbum; this class does not check
                // it.
                final List<PhotoModel> photos = query.getPhotosInAlbum(name);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPhotosLoaded(photos);
                    }
                });
            }
        }.start();
    }

    /**
     * 相册列表
     */
    public void updateAlbum(final PhotosSelectorActivity.AlbumCallback callback) {
        new Thread() {
            @Override
            public void run() {
                // Album list loading follows the same thread-then-post path, but it reports
                // through AlbumCallback.onAlbumsLoaded instead of PhotoCallback.
                final List<AlbumModel> albums = query.getAlbums();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAlbumsLoaded(albums);
                    }
                });
            }
        }.start();
    }
}
