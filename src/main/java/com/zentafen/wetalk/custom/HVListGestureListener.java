/*
 * Passes gestures from a GestureDetector to HorizontalListView. Down and fling go straight to the
 * list. Scrolls add to its currX under the list's lock and request layout. Taps and long presses
 * are matched against the visible children by screen position. The child at index j maps to
 * adapter position leftIndex + 1 + j.
 */
package com.zentafen.wetalk.custom;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

class HVListGestureListener extends GestureDetector.SimpleOnGestureListener {
  final HorizontalListView owner;
  
  HVListGestureListener(HorizontalListView owner)
  {
    this.owner = owner;
  }
  
  /**
   * Compares raw screen coordinates with the child's on-screen bounds, so scrolling or nesting
   * does not matter. E.g. a child at (100, 400) sized 80x60 accepts x 100 to 179 and y 400 to 459.
   */
  private boolean isTouchInView(MotionEvent event, View view)
  {
    Rect rect = new Rect();
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    int i = location[0];
    int j = view.getWidth();
    int k = location[1];
    rect.set(i, k, i + j, k + view.getHeight());
    return rect.contains((int)event.getRawX(), (int)event.getRawY());
  }
  
  @Override
  public boolean onDown(MotionEvent e)
  {
    return owner.onDown(e);
  }
  
  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    return owner.onFling(e1, e2, velocityX, velocityY);
  }
  
  @Override
  public void onLongPress(MotionEvent event)
  {
    int childCount = this.owner.getChildCount();
    int j = 0;
    while (j < childCount)
    {
      View child = this.owner.getChildAt(j);
      if (!this.isTouchInView(event, child))
      {
        j += 1;
        continue;
      }
      if (this.owner.onItemLongClickListener != null)
      {
        AdapterView.OnItemLongClickListener longClickListener = this.owner.onItemLongClickListener;
        // For example, leftIndex -1 with the first child hit gives position 0.
        int position = this.owner.leftIndex + 1 + j;
        longClickListener.onItemLongClick(this.owner, child, position, this.owner.adapter.getItemId(this.owner.leftIndex + 1 + j));
      }
      // Stops at the first child under the touch; a touch that hits no child fires nothing.
      break;
    }
  }
  
  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    synchronized (owner)
    {
      // The float distance is truncated to int on each event before being added to currX.
      owner.currX += (int)distanceX;
    }
    owner.requestLayout();
    return true;
  }
  
  @Override
  public boolean onSingleTapConfirmed(MotionEvent e)
  {
    int j = 0;
    while (j < this.owner.getChildCount())
    {
      View child = this.owner.getChildAt(j);
      if (!this.isTouchInView(e, child))
      {
        j += 1;
        continue;
      }
      if (this.owner.onItemClickListener != null)
      {
        AdapterView.OnItemClickListener clickListener = this.owner.onItemClickListener;
        int position = this.owner.leftIndex + 1 + j;
        // The click listener runs before the selected listener, and both get the same position and
        // item id.
        clickListener.onItemClick(this.owner, child, position, this.owner.adapter.getItemId(this.owner.leftIndex + 1 + j));
      }
      if (this.owner.onItemSelectedListener != null)
      {
        AdapterView.OnItemSelectedListener selectedListener = this.owner.onItemSelectedListener;
        int position = this.owner.leftIndex + 1 + j;
        selectedListener.onItemSelected(this.owner, child, position, this.owner.adapter.getItemId(this.owner.leftIndex + 1 + j));
      }
      break;
    }
    // Returns true even when no child was hit, so the tap counts as handled.
    return true;
  }
}
