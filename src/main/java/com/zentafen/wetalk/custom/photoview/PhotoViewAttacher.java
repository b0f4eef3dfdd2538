/*
 * Drives a matrix-scaled ImageView from touch gestures. The drawn matrix is always baseMatrix, the
 * fit into the view, followed by userMatrix, the zoom and drag. Gesture handlers change only
 * userMatrix and then call apply, which first pulls the picture back into place and then sets the
 * combined matrix. update must run whenever the picture or the view size changes, and it drops any
 * zoom. onTouch feeds every event to both a scale detector and a gesture detector.
 */
package com.zentafen.wetalk.custom.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView's picture zoomable: it is fitted into the view, pinching zooms it (up to
 * three times), a double tap switches between twice and the fitted size, and a zoomed picture
 * can be dragged. A single tap is reported to the OnPhotoTapListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ImageView imageView;
    /** Fits the picture into the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and drag on top of the fitted picture. */
    private final Matrix userMatrix = new Matrix();
    /**
     * Scratch matrix shared by getDisplayRect and apply; apply rebuilds it after keepInView has
     * used it.
     */
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;

    public interface OnPhotoTapListener {
        /** x and y are the tap's place on the picture, as fractions of its width and height. */
        void onPhotoTap(View view, float x, float y);
    }

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleListener());
        gestureDetector = new GestureDetector(imageView.getContext(), new TapListener());
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /** Fits the current picture into the view again and drops any zoom. */
    public void update() {
        baseMatrix.reset();
        userMatrix.reset();
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // Example: a 2000x1000 picture in a 1000x1000 view is scaled by 0.5 to 1000x500 and
            // moved down 250 to centre it.
            baseMatrix.setRectToRect(
                    new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private float getScale() {
        // Scale X alone is enough because userMatrix only ever gets uniform post-scales and
        // translations; 1 means the fitted size.
        userMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Where the picture is drawn in the view, or null without a picture. */
    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        drawMatrix.mapRect(rect);
        return rect;
    }

    private void apply() {
        // The correction goes into userMatrix first, so the matrix set on the view already
        // includes it.
        keepInView();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    /**
     * A picture smaller than the view stays centred; a larger one leaves no gap at its edges.
     */
    private void keepInView() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float dx = offset(rect.left, rect.right, imageView.getWidth());
        float dy = offset(rect.top, rect.bottom, imageView.getHeight());
        userMatrix.postTranslate(dx, dy);
    }

    /**
     * Returns the shift along one axis. With a 1000 px view, 200..700 (size 500) gives 50,
     * centring it at 250..750; 100..1600 gives -100; -100..1500 gives 0.
     */
    private static float offset(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // A zoomed picture keeps the drag; otherwise a pager around it may page.
        if (v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        }
        // Consuming every event keeps the whole gesture coming to this view.
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = getScale();
            // Held between the fitted size and MAX_SCALE: at scale 2, a pinch factor of 2 aims at
            // 4, is cut to 3, and the matrix is scaled by 1.5.
            float target = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
            float factor = target / scale;
            // Scaling about the pinch focus keeps that point of the picture under the fingers.
            userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            apply();
            return true;
        }
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // At the fitted size a drag moves nothing and is reported as unused.
            if (getScale() <= 1f) {
                return false;
            }
            // The scroll distances are the finger's movement reversed, so they are negated to move
            // the picture with the finger.
            userMatrix.postTranslate(-distanceX, -distanceY);
            apply();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            float scale = getScale();
            // A zoomed picture goes back to 1 and anything else goes to 2: from 2.5 the factor is
            // 0.4, from 1 it is 2; apply then recentres.
            float factor = (scale > 1f ? 1f : DOUBLE_TAP_SCALE) / scale;
            userMatrix.postScale(factor, factor, e.getX(), e.getY());
            apply();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            RectF rect = getDisplayRect();
            // The size check keeps the divisions below from dividing by zero.
            if (photoTapListener != null && rect != null && rect.width() > 0 && rect.height() > 0) {
                // Fractions are relative to the drawn picture: with the picture at 0..1000, a tap
                // at x 250 gives 0.25, and a tap in a gap beside the picture gives a value outside
                // 0..1.
                photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
                        (e.getY() - rect.top) / rect.height());
            }
            return true;
        }
    }
}
