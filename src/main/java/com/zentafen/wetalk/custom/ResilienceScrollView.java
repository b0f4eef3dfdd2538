/*
 * Watches only its first child, taken after inflation. While the ScrollView is at an edge, it
 * moves that child's content with scrollTo and leaves normal scrolling to ScrollView. On release
 * it sets a distance for each step and sends message 0 to a ScrollHandler built with this view,
 * which can read the package-visible fields.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView whose content can be pulled past its top or bottom edge and springs back when let
 * go. The spring-back steps run in ScrollHandler.
 */
public class ResilienceScrollView extends ScrollView {

    /** Steps the content takes back to its place. */
    private static final int REBOUND_STEPS = 10;

    View innerView;
    /** How far the content is pulled; negative past the top, positive past the bottom. */
    int scrollOffset;
    int reboundStep;
    boolean rebounding;

    private final ScrollHandler handler = new ScrollHandler(this);
    private float lastY;

    public ResilienceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            innerView = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (innerView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch clears the flag that marks a spring-back in progress.
                rebounding = false;
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                int dy = (int) (lastY - y);
                lastY = y;
                int maxScroll = innerView.getMeasuredHeight() - getHeight();
                // dy < 0 means the finger moved down. At the top that starts a pull, and once the
                // content is pulled, every move acts on the offset until it returns to zero.
                boolean pastTop = getScrollY() <= 0 && (scrollOffset < 0 || dy < 0);
                boolean pastBottom = getScrollY() >= maxScroll && (scrollOffset > 0 || dy > 0);
                if (pastTop || pastBottom) {
                    // Half the finger's travel, so the pull feels stiff; it stops at the edge.
                    scrollOffset += dy / 2;
                    // Pushing back past the edge stops at zero instead of overshooting to the
                    // other side.
                    if ((pastTop && scrollOffset > 0) || (pastBottom && scrollOffset < 0)) {
                        scrollOffset = 0;
                    }
                    innerView.scrollTo(0, scrollOffset);
                    // Consumed so that ScrollView does not also scroll on this move.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollOffset != 0) {
                    // Integer division: a pull of -35 gives steps of -3, while a pull of 7 gives
                    // 0, which the next line turns into 1.
                    reboundStep = scrollOffset / REBOUND_STEPS;
                    if (reboundStep == 0) {
                        reboundStep = scrollOffset > 0 ? 1 : -1;
                    }
                    rebounding = true;
                    handler.sendEmptyMessage(0);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
