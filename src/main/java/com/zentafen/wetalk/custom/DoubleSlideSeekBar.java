/*
 * Maps values to x positions along a track inset at each end by the padding plus one thumb radius,
 * so the circles stay inside the view. On ACTION_DOWN a touch picks the nearer thumb and keeps
 * that choice for the rest of the gesture. That thumb is clamped against the other one. Every move
 * redraws the bar and reports both values. The range starts as the full rangeMin to rangeMax span.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zentafen.wetalk.R;

/**
 * Seek bar with two thumbs that choose a range between rangeMin and rangeMax. Moving a thumb
 * reports the new low and high values to the range listener.
 */
public class DoubleSlideSeekBar extends View {

    private final float minValue;
    private final float maxValue;
    private float lowValue;
    private float highValue;
    private final float thumbRadius;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean draggingLow;
    private OnRangeListener rangeListener;

    public interface OnRangeListener {
        void onRange(float low, float high);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DoubleSlideSeekBar);
        minValue = a.getFloat(R.styleable.DoubleSlideSeekBar_rangeMin, 0f);
        maxValue = a.getFloat(R.styleable.DoubleSlideSeekBar_rangeMax, 100f);
        a.recycle();
        lowValue = minValue;
        highValue = maxValue;
        float density = context.getResources().getDisplayMetrics().density;
        // The radius and stroke widths are given in dp and converted to pixels here; at density 2
        // the radius is 20 px.
        thumbRadius = 10 * density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(3 * density);
        rangePaint.setColor(Color.parseColor("#ff4081"));
        rangePaint.setStrokeWidth(3 * density);
    }

    public void setOnRangeListener(OnRangeListener listener) {
        rangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one thumb diameter plus vertical padding; the width takes what the
        // parent offers.
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float left() {
        // The x where the track starts is the left padding plus a thumb radius, so a thumb at
        // minValue is not cut off.
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return getWidth() - getPaddingRight() - thumbRadius - left();
    }

    private float toX(float value) {
        // Linear mapping from value to x. With range 0 to 100, left() 20 and trackWidth() 200,
        // value 25 gives 20 + 0.25 * 200 = 70.
        return left() + (value - minValue) / (maxValue - minValue) * trackWidth();
    }

    private float toValue(float x) {
        // Inverse of toX, clamped so a finger beyond either end gives minValue or maxValue. With
        // the numbers above, x 250 gives fraction 1 and so 100.
        float fraction = Math.max(0f, Math.min(1f, (x - left()) / trackWidth()));
        return minValue + fraction * (maxValue - minValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float lowX = toX(lowValue);
        float highX = toX(highValue);
        canvas.drawLine(left(), y, left() + trackWidth(), y, trackPaint);
        canvas.drawLine(lowX, y, highX, y, rangePaint);
        canvas.drawCircle(lowX, y, thumbRadius, rangePaint);
        canvas.drawCircle(highX, y, thumbRadius, rangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer the finger moves.
                draggingLow = Math.abs(value - lowValue) <= Math.abs(value - highValue);
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                moveThumb(value);
                return true;
            default:
                // Other actions, such as ACTION_CANCEL, get View's default handling and leave the
                // values unchanged.
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float value) {
        if (draggingLow) {
            // Clamping to the other thumb keeps lowValue <= highValue, so the thumbs may meet but
            // never cross.
            lowValue = Math.min(value, highValue);
        } else {
            highValue = Math.max(value, lowValue);
        }
        invalidate();
        if (rangeListener != null) {
            rangeListener.onRange(lowValue, highValue);
        }
    }
}
