package com.zentafen.wetalk.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * HorizontalListView is a horizontal list similar to android's {@link ListView}
 * for viewing a list of {@link View}
 * 
 * 
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	/**
	 * When false, the layout pass described by onLayout is not meant to run; this field is public
	 * and only stored here.
	 */
	public boolean							layoutEnabled	= true;

	protected ListAdapter						adapter;

	/**
	 * leftIndex is the adapter position just left of the first child, -1 while item 0 is showing;
	 * rightIndex is one past the last child's position.
	 */
	int											leftIndex		= -1;
	private int									rightIndex		= 0;
	protected int								prevX			= 0;
	protected int								currX			= 0;
	/**
	 * Stays Integer.MAX_VALUE until the last adapter item has been measured, so scrolling right
	 * has no bound until then.
	 */
	private int									maxX			= Integer.MAX_VALUE;
	/**
	 * Left coordinate of the first child before the divider offset; it moves with each scroll
	 * delta and as views are removed or added on the left.
	 */
	private int									leftEdge		= 0;

	protected Scroller							scroller;
	private Queue<View>							viewCache		= new LinkedList<View>();
	OnItemSelectedListener						onItemSelectedListener;
	OnItemClickListener							onItemClickListener;
	OnItemLongClickListener						onItemLongClickListener;
	private DataSetObserver						dataObserver	= new HVListDataObserver ( this );

	private GestureDetector						gestureDetector;
	private android.view.GestureDetector.OnGestureListener gestureListener	= new ListViewGestureListener ( this );
	boolean								needsReset		= false;
	/** When false, drags and flings leave the list at its start. */
	private boolean								needScroll		= true;
	private int									dividerWidth=0;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super ( context, attrs );
		initState ();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// dispatch touch event to return true before checking the value returned
		// by gestureDetector.onTouchEvent
		boolean handled = super.dispatchTouchEvent ( ev );
		// The detector sees every event, even one a child already consumed; its result is ORed
		// into the return value.
		handled |= gestureDetector.onTouchEvent ( ev );
		return handled;
	}
	
	
	public int getDividerWidth() {
		return dividerWidth;
	}


	@Override
	synchronized protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		super.onLayout ( changed, l, t, r, b );
		if (this.adapter == null) {
			return;
		}
		// Rebuild from scratch but keep the scroll position. prevX is saved before initState
		// zeroes it, so dx = 0 - x shifts the refilled children back by x.
		if (needsReset) {

			int x = prevX;
			initState ();
			removeAllViewsInLayout ();
			currX = x;
			needsReset = false;

		}

		// While a fling is animating, its position replaces the drag position.
		if (scroller.computeScrollOffset ()) {
			// scroller has information, so then use it!
			currX = scroller.getCurrX ();
		}

		if (currX <= 0) {
			// the scroller is now at the left edge because of dragging or
			// flinging
			currX = 0;
			scroller.forceFinished ( true );
		}

		if (currX >= maxX) {
			// the scroller is now at the right edge because of dragging or
			// flinging
			currX = maxX;
			scroller.forceFinished ( true );
		}

		if (!needScroll) {
			currX = 0;
			scroller.forceFinished ( true );
		}

		// Positive when moving toward the start. For example, prevX 100 and currX 130 give dx -30,
		// so the children move 30px left.
		int dx = prevX - currX;
		// Order matters: fill reads the edges of the surviving children, and layoutChildren
		// applies dx to leftEdge once.
		removeOffscreenViews ( dx );
		fillChildren ( dx );
		layoutChildren ( dx );
		prevX = currX;
		// post another layout pass while the scroller is still running
		if (!scroller.isFinished ()) {
			// Posted rather than called inline, so the next pass runs after this layout finishes
			// and keeps stepping the scroller.
			post ( new RequestLayoutRunnable ( this ) );
		}

	}

	public void setDividerWidth(int dividerWidth) {
		this.dividerWidth = dividerWidth;
		requestLayout();
		invalidate ();
	}
	
	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
		this.onItemLongClickListener = listener;
	}

	@Override
	public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
		this.onItemSelectedListener = listener;

	}

	public void setIsNeedScroll(boolean needScroll) {
		this.needScroll = needScroll;
		requestLayout ();
	}

	/**
	 * Scrolls so that x pixels of content lie left of the view; the next layout pass clamps x to
	 * the scrollable range.
	 */
	public synchronized void scrollToOffset(int x) {
		scroller.forceFinished ( true );
		currX = x;
		requestLayout ();
	}

	final synchronized void reset() {
		this.initState ();
		this.removeAllViewsInLayout ();
		requestLayout ();
	}

	private void removeOffscreenViews(final int dx) {
		View child = getChildAt ( 0 );
		// A child whose right edge would be at or left of 0 after the shift is recycled. leftEdge
		// grows by its width so the next child keeps its place.
		while (child != null && child.getRight () + dx <= 0) {

			this.leftEdge += child.getMeasuredWidth ();
			viewCache.offer ( child );

			removeViewInLayout ( child );
			leftIndex++;
			child = getChildAt ( 0 );

		}

		child = getChildAt ( getChildCount () - 1 );
		// Removing from the right leaves the first child in place, so leftEdge is not touched.
		while (child != null && child.getLeft () + dx >= this.getWidth ()) {

			viewCache.offer ( child );
			removeViewInLayout ( child );
			rightIndex--;
			child = getChildAt ( getChildCount () - 1 );
		}
	}

	@Override
	public ListAdapter getAdapter() {
		return this.adapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver ( this.dataObserver );
		}

		this.adapter = adapter;
		this.adapter.registerDataSetObserver ( this.dataObserver );
		reset ();

	}

	@Override
	public void setSelection(final int position) {
		// Does nothing. If you need this method, subclass this class, and
		// implement
		// it yourself.
	}

	private synchronized void initState() {
		leftIndex = -1;
		rightIndex = 0;
		leftEdge = 0;
		prevX = 0;
		currX = 0;
		maxX = Integer.MAX_VALUE;
		// A fresh Scroller and GestureDetector on every reset, so a running fling is dropped.
		scroller = new Scroller ( getContext () );
		this.gestureDetector = new GestureDetector ( this.getContext (), this.gestureListener );
	}

	private void fillRight(int rightEdge, final int dx) {

		/*
		 * while there are views to the right of the rightEdge and the rightIndex (i.e. the last viewable item in the adapter) is not the last item
		 */
		while (rightEdge + dx < getWidth () && rightIndex < this.adapter.getCount ()) {

			// Reuses a recycled view if one is cached; poll gives null when the cache is empty.
			View child = adapter.getView ( rightIndex, viewCache.poll (), this );

			addAndMeasure ( child, -1 );

			rightEdge += child.getMeasuredWidth ();

			if (rightIndex == this.adapter.getCount () - 1) {
				// Scroll limit for when the last item is reached. For example, prevX 0, rightEdge
				// 900, divider 10 and width 480 give maxX 430; content narrower than the view goes
				// negative and is clamped below.
				maxX = prevX + rightEdge + this.dividerWidth - this.getWidth ();
			}

			if (maxX < 0) {
				maxX = 0;
			}

			rightIndex++;

		}

	}

	private void addAndMeasure(final View child, final int viewPos) {

		LayoutParams params = child.getLayoutParams ();

		if (params == null) {
			// Used only when the child has no params; measuring still caps it at this list's size.
			params = new LayoutParams ( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT );
		}

		// The final true stops the add from requesting another layout while one is running.
		addViewInLayout ( child, viewPos, params, true );

		// the measure spec is bounded by this list's width and height
		child.measure ( MeasureSpec.makeMeasureSpec ( getWidth (), MeasureSpec.AT_MOST ),
		// can only be as big as the view
				MeasureSpec.makeMeasureSpec ( getHeight (), MeasureSpec.AT_MOST ) );
	}

	private void layoutChildren(final int dx) {
		int childCount = getChildCount ();
		if (childCount > 0) {

			leftEdge += dx;
			int left = leftEdge;
			for (int i = 0; i < childCount; i++) {
				// One divider comes before the first child and another after each child, plus that
				// child's right padding. With leftEdge 0, divider 10 and widths of 100, the lefts
				// are 10, then 120.
				if(i==0){
					left+=dividerWidth;
				}
				View child = getChildAt ( i );
				int childWidth = child.getMeasuredWidth ();
				child.layout ( left, 0, left + childWidth, child.getMeasuredHeight () );
				left += childWidth + child.getPaddingRight ()+dividerWidth;
			}
		}
	}

	private void fillChildren(final int dx) {

		View child = getChildAt ( getChildCount () - 1 );
		int startPos = (child != null) ? (child.getRight ()) : 0;

		fillRight ( startPos, dx );

		child = getChildAt ( 0 );
		startPos = (child != null) ? (child.getLeft ()) : 0;

		fillLeft ( startPos, dx );
	}

	private void fillLeft(int leftEdge, final int dx) {
		/*
		 * while there are views to the left of the left edge and leftIndex, i.e. the index of the first item in the adapter, is not 0 (i.e. it is not at the beginning)
		 */
		while (leftEdge + dx > 0 && leftIndex >= 0) {
			final View child = adapter.getView ( leftIndex, viewCache.poll (), this );
			addAndMeasure ( child, 0 );
			leftEdge -= child.getMeasuredWidth ();
			leftIndex--;
			// Keeps leftEdge on the new first child so layoutChildren starts from it.
			this.leftEdge -= child.getMeasuredWidth ();
		}

	}

	protected boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		synchronized (HorizontalListView.this) {
			// The velocity is negated so that a leftward swipe increases currX; the fling is
			// bounded to 0..maxX.
			scroller.fling ( this.currX, 0,
			// fling x to stop when it hits max or right edge stop of the
			// horizontal list
					(int) -velocityX, 0, 0, this.maxX, 0, 0 );
		}
		requestLayout ();
		return true;
	}

	protected boolean onDown(final MotionEvent e) {
		// Touching down stops any fling. Returning true keeps the detector delivering the rest of
		// the gesture.
		scroller.forceFinished ( true );
		return true;
	}

}
