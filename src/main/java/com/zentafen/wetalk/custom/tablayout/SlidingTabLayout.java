/*
 * Horizontal tab bar kept in step with a ViewPager. setViewPager builds one TextView per adapter
 * page into the strip and registers a page-change listener. Each scroll callback stores the page
 * and offset and invalidates, and onDraw turns those two values into the indicator line. Taps go
 * the other way, through TabClickListener to setCurrentItem. setViewPager must be called after the
 * pager has its adapter, because it reads the page count once.
 */
package com.zentafen.wetalk.custom.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tab titles over a ViewPager, one per page (from the adapter's page titles), with a line
 * under the selected tab that follows the pager while it scrolls. A tapped tab shows its page.
 * The titles sit in one LinearLayout, the first child of this view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int indicatorHeight;
    /** Width of the line under the selected tab; 0 makes it as wide as the tab. */
    private int indicatorWidth;
    private ViewPager viewPager;
    /**
     * The page whose tab the line starts from, and how far, from 0 to 1, it has moved toward the
     * next page.
     */
    private int scrollPosition;
    private float scrollOffset;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the strip to the full width when the titles are narrower than
        // the view.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default; without this line the indicator would never be
        // drawn.
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        indicatorPaint.setColor(Color.parseColor("#ff4081"));
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scrollPosition = position;
                scrollOffset = positionOffset;
                invalidate();
            }
        });
        // Old titles are removed, so calling this again rebuilds the row.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = (int) (12 * density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setPadding(padding, 0, padding, 0);
            title.setText(adapter.getPageTitle(i));
            title.setOnClickListener(new TabClickListener(i));
            tabStrip.addView(title, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Places the line under the current page before any scroll callback arrives.
        scrollPosition = viewPager.getCurrentItem();
        invalidate();
    }

    /** Width of the line under the selected tab, in dp. */
    public void setTabWidth(int dp) {
        indicatorWidth = (int) (dp * density);
        invalidate();
    }

    public TextView getTitleView(int position) {
        return (TextView) tabStrip.getChildAt(position);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tab at that position, as before setViewPager or with an empty adapter, nothing
        // is drawn.
        View tab = tabStrip.getChildAt(scrollPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabStrip.getChildAt(scrollPosition + 1);
        // Example: tabs at 0..100 and 100..250 with offset 0.5 give a line from 50 to 175.
        if (next != null && scrollOffset > 0) {
            // Between two pages the line moves between their tabs.
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        if (indicatorWidth > 0) {
            // A fixed width is centred under the tab span: width 40 around centre 112.5 gives 92.5
            // to 132.5.
            float center = (left + right) / 2;
            left = center - indicatorWidth / 2f;
            right = center + indicatorWidth / 2f;
        }
        int bottom = getHeight();
        // The line lies along the bottom edge of this view and is indicatorHeight pixels (3 dp)
        // tall.
        canvas.drawRect(left, bottom - indicatorHeight, right, bottom, indicatorPaint);
    }

    private class TabClickListener implements View.OnClickListener {
        private final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only the page changes here; the indicator then follows through onPageScrolled.
            viewPager.setCurrentItem(position);
        }
    }
}
