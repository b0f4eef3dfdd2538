/*
 * Vertical picker drawn entirely in onDraw from one number, scrollPx, the wheel's turn in pixels.
 * Touch moves change scrollPx directly. On release a Scroller either flings it or, through
 * justify, eases it onto the nearest item, and computeScroll pulls each frame's value from the
 * Scroller. When the movement ends, finishScrolling turns scrollPx back into currentItem and tells
 * the listeners. setCurrentItem is the one place that sets currentItem, and it resets scrollPx to
 * match; nothing is shown until an adapter is set.
 */
package com.zentafen.wetalk.custom.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker wheel: shows five items of its adapter with the current one in the middle between two
 * lines. Dragging or flinging turns it; it always comes to rest on an item, which then becomes
 * the current item. A cyclic wheel runs round from the last item to the first.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int JUSTIFY_DURATION = 300;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    /** How far the wheel is turned, in pixels: currentItem * itemHeight when at rest. */
    private int scrollPx;
    /**
     * True from the first drag move until finishScrolling; together with touching it decides
     * whether computeScroll settles the wheel, so the wheel never settles while the finger is
     * down.
     */
    private boolean scrolling;
    private boolean touching;
    private float lastY;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private WheelChangeListener changeListener;

    /** Told the new current item's text when the user has moved the wheel to another item. */
    public interface WheelChangeListener {
        void onItemChanged(String value);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        itemPaint.setTextAlign(Paint.Align.CENTER);
        itemPaint.setTextSize(14 * scaledDensity);
        itemPaint.setColor(Color.GRAY);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(16 * scaledDensity);
        valuePaint.setColor(Color.BLACK);
        linePaint.setColor(Color.LTGRAY);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Re-applies the old index to the new adapter, so it is clamped or wrapped into the new
        // item count.
        setCurrentItem(currentItem);
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * A cyclic wheel takes any index round (the item count gives item 0); otherwise the index is
     * held to the items.
     */
    public void setCurrentItem(int index) {
        int count = itemCount();
        if (count == 0) {
            currentItem = 0;
        } else if (cyclic) {
            // Negative indexes wrap as well: with 5 items, -1 gives 4 and 7 gives 2.
            currentItem = ((index % count) + count) % count;
        } else {
            currentItem = Math.max(0, Math.min(index, count - 1));
        }
        // A running fling or settle is dropped so it can't overwrite the new position.
        scroller.forceFinished(true);
        scrolling = false;
        scrollPx = currentItem * itemHeight();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** The current item's text; null while the wheel has no items. */
    public String getCurrentItemValue() {
        return itemCount() == 0 ? null : adapter.getItem(currentItem);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** The interpolator of the wheel's movement after the finger lets go. */
    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        // The interpolator can only be given to a Scroller's constructor, so a new Scroller
        // replaces the old one.
        scroller = new Scroller(getContext(), interpolator);
    }

    public void setItemColor(int color) {
        itemPaint.setColor(color);
        invalidate();
    }

    public void setValueColor(int color) {
        valuePaint.setColor(color);
        invalidate();
    }

    /** Text size of the other items, in pixels. */
    public void setItemSize(int px) {
        itemPaint.setTextSize(px);
        // The row height follows the text sizes, so scrollPx is recomputed to stay on the current
        // item.
        scrollPx = currentItem * itemHeight();
        requestLayout();
        invalidate();
    }

    /** Text size of the current item, in pixels. */
    public void setValueSize(int px) {
        valuePaint.setTextSize(px);
        scrollPx = currentItem * itemHeight();
        requestLayout();
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void setNowitemClickListener(WheelChangeListener listener) {
        changeListener = listener;
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int itemHeight() {
        // Rows are twice the larger text size: 16 sp at scaled density 2 is 32 px of text, giving
        // 64 px rows.
        return (int) (Math.max(itemPaint.getTextSize(), valuePaint.getTextSize()) * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows plus padding; with 64 px rows that is 320 px, which resolveSize may
        // cut to the parent's limit.
        int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int count = itemCount();
        if (count == 0) {
            return;
        }
        // Example with 64 px rows: scrollPx 100 gives position 1.5625, centre item 2 and fraction
        // -0.4375, so item 2 is drawn 28 px below the middle.
        float position = scrollPx / (float) itemHeight;
        int center = Math.round(position);
        float fraction = position - center;
        // half is 3, so seven rows are drawn: the five visible ones plus one at each edge for rows
        // sliding in.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = center + i;
            if (cyclic) {
                // The same wrap as in setCurrentItem, so a cyclic wheel shows the last items above
                // the first.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Only the row in the middle slot uses valuePaint, even in mid-scroll.
            Paint paint = i == 0 ? valuePaint : itemPaint;
            float y = centerY + (i - fraction) * itemHeight;
            // Text is drawn from its baseline; this centres it on y.
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(adapter.getItem(index), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A touch stops a running fling, but scrolling stays true, so lifting the finger
                // still settles the wheel even without a move.
                scroller.forceFinished(true);
                touching = true;
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                // Dragging down gives a positive dy, which lowers scrollPx and brings earlier
                // items to the middle.
                scrollPx = clamp(scrollPx - (int) (event.getY() - lastY));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Velocity is in pixels per second and is compared with the system's minimum fling
                // speed.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A tap with no move leaves the wheel as it was.
                if (!scrolling) {
                    break;
                }
                if (Math.abs(velocity) > minFlingVelocity) {
                    // A cyclic wheel is flung with practically no bounds; otherwise the fling
                    // stops between the first and the last item.
                    int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                    int max = cyclic ? Integer.MAX_VALUE / 2 : (itemCount() - 1) * itemHeight();
                    // Velocity is negated for the same reason as the drag: an upward fling raises
                    // scrollPx.
                    scroller.fling(0, scrollPx, 0, -velocity, 0, 0, min, max);
                    invalidate();
                } else {
                    justify();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private int clamp(int px) {
        if (cyclic) {
            return px;
        }
        // Example with 5 items of 64 px: the range is 0 to 256.
        return Math.max(0, Math.min(px, (itemCount() - 1) * itemHeight()));
    }

    @Override
    public void computeScroll() {
        // The view calls this while drawing; each frame takes the Scroller's next value and asks
        // for another frame.
        if (scroller.computeScrollOffset()) {
            scrollPx = scroller.getCurrY();
            invalidate();
        } else if (scrolling && !touching) {
            justify();
        }
    }

    /** Moves the wheel onto the nearest item, then ends the scroll. */
    private void justify() {
        int itemHeight = itemHeight();
        // Rounds to the nearest row: scrollPx 100 with 64 px rows targets 128; clamp keeps a
        // non-cyclic target inside the items.
        int target = clamp(Math.round(scrollPx / (float) itemHeight) * itemHeight);
        if (target == scrollPx) {
            finishScrolling();
            return;
        }
        // computeScroll drives this eased move and calls justify again when it ends.
        scroller.startScroll(0, scrollPx, 0, target - scrollPx, JUSTIFY_DURATION);
        invalidate();
    }

    private void finishScrolling() {
        scrolling = false;
        int oldItem = currentItem;
        // setCurrentItem also wraps and resets scrollPx: on a cyclic wheel of 5 items with 64 px
        // rows, scrollPx -64 gives item 4 and scrollPx 256.
        setCurrentItem(Math.round(scrollPx / (float) itemHeight()));
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
        // The change listener hears only a real change of item, while scroll listeners hear every
        // finish.
        if (currentItem != oldItem && changeListener != null) {
            changeListener.onItemChanged(getCurrentItemValue());
        }
    }
}
