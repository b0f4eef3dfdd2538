/*
 * Ties a lazily created MediaPlayer to the TextureView's surface. start() records the wish to play
 * and opens the video, which needs both a data source and a surface; playback itself begins in
 * onPrepared, and onSurfaceTextureAvailable opens the video later if the surface was not ready
 * yet. prepared guards every call into the player. release drops the player but keeps dataSource,
 * so a later start() builds a new one. Video sizes come from onPrepared and from a
 * VideoSizeListener given this view, and adjustVideoSize turns them into the view's transform.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * TextureView that plays one file path or URL with a MediaPlayer. setDataSource picks the video,
 * start/play prepare it when needed and then play it; the video is scaled to cover the view, and
 * with ScaleType.TOP its top edge stays at the view's top.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public enum ScaleType {
        TOP
    }

    public interface VideoStateListener {
        void onPrepared();

        void onCompletion();
    }

    int videoWidth;
    int videoHeight;

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String dataSource;
    private ScaleType scaleType;
    private VideoStateListener listener;
    private boolean prepared;
    private boolean startWhenPrepared;

    public TextureVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        // Applied at once when sizes are known; otherwise it takes effect on the next
        // adjustVideoSize.
        adjustVideoSize();
    }

    public void setListener(VideoStateListener listener) {
        this.listener = listener;
    }

    /** Picks the video to play; a playing one is stopped. */
    public void setDataSource(String path) {
        // release keeps dataSource but nulls the player, so the next start prepares the new path
        // from scratch.
        release();
        dataSource = path;
    }

    /** Plays the video, preparing it first when needed. */
    public void start() {
        if (prepared) {
            mediaPlayer.start();
            return;
        }
        // Before preparation, start only records the wish; calling it again before onPrepared
        // restarts the asynchronous prepare.
        startWhenPrepared = true;
        openVideo();
    }

    public void play() {
        start();
    }

    public void togglePlayback() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    public void pause() {
        // Clearing this cancels a start that is still waiting for preparation.
        startWhenPrepared = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        if (prepared) {
            mediaPlayer.seekTo(msec);
        }
    }

    /** Stops playback and frees the player; start() prepares the same video again. */
    public void stop() {
        release();
    }

    public void stopPlayback() {
        release();
    }

    /** Stops playback and keeps the data source. */
    public void reset() {
        // The player object is kept; the next start() goes through openVideo, which resets it
        // again and sets the same source.
        startWhenPrepared = false;
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    public void release() {
        startWhenPrepared = false;
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void openVideo() {
        // Without a surface, start() has already set startWhenPrepared, so
        // onSurfaceTextureAvailable calls back here.
        if (dataSource == null || surface == null) {
            // Opened again once the surface is there.
            return;
        }
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
            } else {
                // A reused MediaPlayer must be reset before it accepts a new data source.
                mediaPlayer.reset();
            }
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(dataSource);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            e.printStackTrace();
            // Any failure drops the player, so a later start() tries again from scratch.
            release();
        }
    }

    /** Scales the video to cover the view, keeping its aspect ratio. */
    void adjustVideoSize() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (videoWidth == 0 || videoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float scaleX = viewWidth / (float) videoWidth;
        float scaleY = viewHeight / (float) videoHeight;
        // The larger of the two scales covers the view and crops the overflow. Example: a
        // 1080x1920 view and a 1920x1080 video give scaleX 0.5625 and scaleY about 1.78. With
        // scale 1.78, sx is about 3.16 and sy is 1.0, so the wide frame is cropped left and right.
        float scale = Math.max(scaleX, scaleY);
        // The texture is stretched to the view first; this undoes that and applies one scale.
        float sx = videoWidth * scale / viewWidth;
        float sy = videoHeight * scale / viewHeight;
        Matrix matrix = new Matrix();
        // The crop is always centred horizontally; vertically it is centred unless ScaleType.TOP
        // pins the top edge.
        float pivotY = scaleType == ScaleType.TOP ? 0 : viewHeight / 2f;
        matrix.setScale(sx, sy, viewWidth / 2f, pivotY);
        setTransform(matrix);
        invalidate();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        adjustVideoSize();
        if (listener != null) {
            listener.onPrepared();
        }
        // Plays only when start() asked for it. setDataSource alone prepares nothing, and a pause
        // before preparation leaves the video paused here.
        if (startWhenPrepared) {
            startWhenPrepared = false;
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The video opens here only if start() was already called.
        surface = new Surface(surfaceTexture);
        if (startWhenPrepared) {
            openVideo();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        adjustVideoSize();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true tells TextureView that the SurfaceTexture may be released. The player is
        // released first because it draws into the Surface built on that texture.
        release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
