/*
 * A two-child horizontal drawer: the first child fills the view's width, and the second sits just
 * past its right edge, maxScrollX wide. Horizontal drags beyond touchSlop move the content with
 * scrollTo, clamped to the range minScrollX to maxScrollX. On release a Scroller snaps the content
 * shut or fully open, while scrollOpen and scrollBack animate the same way from code.
 * computeScroll drives each animation frame, and onMeasure caches the two children that onLayout
 * positions.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.zentafen.wetalk.BaseApplication;

import common.util.Logger;
import common.util.Preferences;

/**
 * 横向滑动容器：第一个子视图占满整个宽度，第二个子视图从右侧滑出
 */
public class DetailButtomScrollView extends ViewGroup {
    /**
     * Read once in init, so changing this static affects only views created afterwards.
     */
    public static  int edgeMargin=36;//小边距
    private Scroller scroller;

    /**
     * 最小、最大的X轴偏移量
     */
    private int minScrollX;
    private int maxScrollX;

    /**
     * 菜单、主页的视图
     */
    private View leftView;
    private View rightView;

    /**
     * 初始按下的点的X,Y坐标
     */
    private PointF downPoint;

    /**
     * 前一个事件时的X，Y坐标
     */
    private PointF lastPoint;

    /**
     * 是否允许滑动
     */
    private boolean slideEnabled = true;

    /**
     * 滑动状态的最小距离（大于这个值才认为是滑动事件）
     */
    private int touchSlop = 50;

    /**
     * Target scroll X while dragging, kept separate from getScrollX so per-event deltas
     * accumulate.
     */
    int scrollOffset;
    boolean isDragging; // 是否在滑动

    public DetailButtomScrollView(Context context) {
        super(context);
        init(context);
    }

    public DetailButtomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailButtomScrollView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        downPoint = new PointF();
        lastPoint = new PointF();
        scroller = new Scroller(context);

        android.view.WindowManager wm = (android.view.WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        int screenWidth = wm.getDefaultDisplay().getWidth();

        //左边不露出
        minScrollX=0;
        // Width of the right child and the fully open scroll position. Example: if getDensityInt
        // returns 108 on a 1080 px wide screen, maxScrollX is 972.
        maxScrollX= screenWidth- BaseApplication.phoneInfo.getDensityInt(edgeMargin);


    }


    /**
     * Animates back to scroll X 0 over 500 ms; offsets within 20 px of 0 on either side are left
     * as they are.
     */
    public void scrollBack(){
        int v = getScrollX();
        Logger.log("getScrollX()", "getScrollX():" + getScrollX()+"  v"+v);
        if (Math.abs(v)<20)return;
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 500);
        Logger.log("getScrollX()", "getScrollX():" + getScrollX()+"  v"+v+"getScrollY"+getScrollY());
        invalidate();
    }


    //抽屉打开
    public void scrollOpen(){
        int v = getScrollX();
        // The distance is measured from the current scroll, so the animation always ends exactly
        // at maxScrollX; from 300 with max 972, d is 672.
        int d =maxScrollX+-getScrollX();
        scroller.startScroll(getScrollX(), 0,d, 0, 500);
        Logger.log("getScrollX()", "getScrollX():" + getScrollX()+"   d:"+d+"getScrollY"+getScrollY());
        invalidate();
    }


    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame jumps to its current X with Y fixed at 0 and posts
        // another invalidate to get the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Always returns true after passing DOWN to the children, so this view receives the
            // rest of the gesture even when no child consumes it.
            case MotionEvent.ACTION_DOWN:
                Preferences.putBoolean("xxOnScroll",true);//重置一下参数

                isDragging = false;
                downPoint.set(ev.getX(), ev.getY());
                lastPoint.set(ev.getX(), ev.getY());
                super.dispatchTouchEvent(ev);
                return true;

            case MotionEvent.ACTION_MOVE:
                // 滑动状态
                if (slideEnabled) {

                    // 更新滑动状态
                    if (Math.abs(downPoint.x - ev.getX()) > touchSlop) {
                        if (!isDragging) scrollOffset = getScrollX();
                        isDragging = true;
                    }

                    // lastPoint advances on every move, even before the slop is crossed, so finger
                    // travel before dragging starts never moves the content. A leftward move gives
                    // a positive dX, which raises the scroll and reveals the right child.
                    float dX = lastPoint.x - ev.getX();
                    lastPoint.x = ev.getX();

                    if (isDragging) {
                        // scrollOffset is synced to the current scroll when a drag starts and then
                        // updated here. The compound assignment truncates dX to an int.
                        scrollOffset += dX;

                        // With minScrollX 0, the clamp range is 0 to maxScrollX.
                        if (scrollOffset < -minScrollX)
                            scrollOffset = -minScrollX;

                        if (scrollOffset> maxScrollX)
                            scrollOffset = maxScrollX;

                        scrollTo(scrollOffset, 0);
                        setPressed(false); // 防止在松开时，出现点击效果
                        invalidate();
                        // Consuming the move keeps the children from scrolling or clicking while
                        // the drawer drags.
                        return true;
                    }
                }

                // Reached when sliding is disabled or the slop has not been passed, so the
                // children handle the move normally.
                return super.dispatchTouchEvent(ev);

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 延时取消按下效果
                postDelayed(new ScrollPressResetRunnable(this),ViewConfiguration.getPressedStateDuration());
                if (isDragging) {
                    isDragging = false;

                    // By default the snap returns to 0; only the open branch below can change
                    // that.
                    int dx = -getScrollX();

                    // Since minScrollX is 0, both outcomes of this branch end at 0.
                    if (getScrollX() <= 0) {//左移
                        if (-getScrollX() > minScrollX / 2) {
                            dx = -getScrollX() - minScrollX;
                        }
                    } else {
                        isDragging = false;
                        // Past half of maxScrollX the drawer opens, otherwise it closes. With max
                        // 972, a release at 500 gives dx 472 and ends at 972, while a release at
                        // 400 gives dx -400 and ends at 0.
                        if (getScrollX() > maxScrollX / 2) {
                            dx = -getScrollX() + maxScrollX;
                        }
                    }

                    // The release snap takes 100 ms, faster than the 500 ms used by scrollOpen and
                    // scrollBack.
                    scroller.startScroll(getScrollX(), 0, dx, 0, 100);

                invalidate();

                    // After a drag, the children never receive this up or cancel event.
                    return false;
                } else {
                    isDragging = false;
                    invalidate();
                    return super.dispatchTouchEvent(ev);
                }

        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right child is placed beyond the visible width and only comes into view as scroll X
        // grows toward maxScrollX.
        leftView.layout(0, 0,   getWidth(),  getHeight());
        rightView.layout(getWidth(), 0, getWidth()+maxScrollX, getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Uses the spec sizes whatever their mode, and caches both children here for onLayout, so
        // exactly two children are expected, the second a ViewGroup.
        int menuWidth = MeasureSpec.getSize(widthMeasureSpec);
        int menuHeight = MeasureSpec.getSize(heightMeasureSpec);
        leftView = getChildAt(0);
        leftView.setVisibility(VISIBLE);
        leftView.measure(MeasureSpec.makeMeasureSpec(menuWidth,
                        MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(menuHeight,
                        MeasureSpec.EXACTLY));

        rightView = (ViewGroup) getChildAt(1);
        rightView.setVisibility(VISIBLE);

        rightView.measure(MeasureSpec.makeMeasureSpec(maxScrollX,
                        MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(menuHeight,
                        MeasureSpec.EXACTLY));

        setMeasuredDimension(menuWidth, menuHeight);
    }

    /**
     * Gates only ACTION_MOVE dragging; scrollOpen, scrollBack and an already started drag's
     * release still animate.
     */
    public void setSlide(boolean slide){
        slideEnabled = slide;
    }

    //是否打开来
    public boolean isOpen(){
        // Uses the same 20 px threshold as scrollBack, so an offset of 1 to 20 counts as closed
        // and scrollBack leaves it in place.
        if(getScrollX()> 20) {
            return true;
        }
        return false;
    }
}
