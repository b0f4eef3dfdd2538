/*
 * Plays one URL through a small state machine that reports every change to the controller. start
 * opens a fresh player from PlayerEnvironment's factory when the view is idle or has failed, and
 * plays on when it is paused or completed. The prepared callback moves PREPARING to PLAYING, but
 * only for the current player. pause and resume switch between PLAYING and PAUSED, and release
 * returns the view to IDLE. The TextureView's surface is handed to whatever player exists when the
 * surface becomes available, and taken back when it is destroyed. applyScale reruns on layout,
 * surface and video-size changes.
 */
package com.harbour.video.player;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the video player library's VideoView: a FrameLayout that plays one URL with the
 * configured player (android.media.MediaPlayer) on a TextureView, with looping, a scale type and
 * a controller laid over it that is told each play state.
 *
 * @param <P> the player type the factory makes
 */
public class VideoView<P extends MediaPlayer> extends FrameLayout implements TextureView.SurfaceTextureListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;

    /** Scale types: the whole video inside the view, or the view filled and the video cropped. */
    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    private final TextureView textureView;
    private BaseVideoController controller;
    private P player;
    private Surface surface;
    private String url;
    private boolean looping;
    private int screenScaleType = SCREEN_SCALE_DEFAULT;
    private int videoWidth;
    private int videoHeight;
    private int state = STATE_IDLE;

    public VideoView(Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setScreenScaleType(int screenScaleType) {
        this.screenScaleType = screenScaleType;
        applyScale();
    }

    public void setVideoController(BaseVideoController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            controller.onPlayStateChanged(state);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Opens and plays the URL; on a paused or finished video it plays on. */
    public void start() {
        if (state == STATE_PAUSED || state == STATE_COMPLETED) {
            player.start();
            setState(STATE_PLAYING);
        } else if ((state == STATE_IDLE || state == STATE_ERROR) && !TextUtils.isEmpty(url)) {
            openPlayer();
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            player.pause();
            setState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            player.start();
            setState(STATE_PLAYING);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        videoWidth = 0;
        videoHeight = 0;
        setState(STATE_IDLE);
    }

    @SuppressWarnings("unchecked")
    private void openPlayer() {
        if (player != null) {
            player.release();
        }
        player = (P) PlayerEnvironment.getPlayerFactory().createPlayer(getContext());
        player.setLooping(looping);
        player.setOnPreparedListener(mp -> {
            if (mp == player) {
                mp.start();
                setState(STATE_PLAYING);
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            applyScale();
        });
        player.setOnCompletionListener(mp -> setState(STATE_COMPLETED));
        player.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
        if (surface != null) {
            player.setSurface(surface);
        }
        try {
            player.setDataSource(getContext(), Uri.parse(url));
            player.prepareAsync();
            setState(STATE_PREPARING);
        } catch (Exception e) {
            player.release();
            player = null;
            setState(STATE_ERROR);
        }
    }

    private void setState(int state) {
        this.state = state;
        if (controller != null) {
            controller.onPlayStateChanged(state);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyScale();
    }

    /** The texture is stretched over the view; the matrix brings the video back to its shape. */
    private void applyScale() {
        float viewWidth = textureView.getWidth();
        float viewHeight = textureView.getHeight();
        Matrix matrix = new Matrix();
        if (videoWidth > 0 && videoHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            float fitX = viewWidth / videoWidth;
            float fitY = viewHeight / videoHeight;
            float scale = screenScaleType == SCREEN_SCALE_CENTER_CROP ? Math.max(fitX, fitY) : Math.min(fitX, fitY);
            matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight,
                    viewWidth / 2, viewHeight / 2);
        }
        textureView.setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (player != null) {
            player.setSurface(surface);
        }
        applyScale();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        applyScale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (player != null) {
            player.setSurface(null);
        }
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
