/*
 * Gesture callbacks for HorizontalListView. Down and fling events are forwarded to the list
 * itself, and scrolls become changes to its currX followed by a relayout. Taps and long presses
 * are hit-tested against the list's children in screen coordinates to fire its item listeners. The
 * adapter position reported is leftIndex + 1 + child index, so leftIndex is the index just before
 * the first attached child.
 */
package com.zentafen.wetalk.custom;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class ListViewGestureListener  extends android.view.GestureDetector.SimpleOnGestureListener {

    final HorizontalListView listView;

    ListViewGestureListener(HorizontalListView view) {
        listView = view;
    }

    /**
     * Compares raw screen coordinates with the child's on-screen rectangle, so parent offsets and
     * scrolling don't matter; Rect.contains includes the left and top edges and excludes the right
     * and bottom.
     */
    private boolean isPointInView(MotionEvent event, View view) {
        Rect rect = new Rect();
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int i = location[0];
        int j = view.getWidth() + i;
        int k = location[1];
        rect.set(i, k, j, view.getHeight() + k);
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    public boolean onDown(MotionEvent event) {
        return listView.onDown(event);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float f, float f1) {
        return listView.onFling(e1, e2, f, f1);
    }

    public void onLongPress(MotionEvent event) {
        // Walks the children in order and returns after the first hit, firing at most one
        // callback, or none on a miss. Example: with leftIndex 4, a hit on child 2 reports
        // position 7.
        int i = listView.getChildCount();
        int j = 0;
        do {
            android.widget.AdapterView.OnItemLongClickListener longClickListener;
            HorizontalListView parent;
            HorizontalListView source;
            View view;
            if (j < i) {
                view = listView.getChildAt(j);
                if (isPointInView(event, view)) {
                    if (listView.onItemLongClickListener != null) {
                        longClickListener = listView.onItemLongClickListener;
                        parent = listView;
                        source = listView;
                        longClickListener.onItemLongClick(parent, view, source.leftIndex + 1 + j, listView.adapter.getItemId(listView.leftIndex + 1 + j));
                    }
                } else {
                    j++;
                    continue;
                }
            }
            return;
        } while (true);
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float f, float f1) {
        // The update holds the list's monitor, and the distance is truncated to an int, so
        // sub-pixel movement is dropped on each event; requestLayout then applies the new currX.
        synchronized (listView) {
            listView.currX = listView.currX + (int) f;
        }
        listView.requestLayout();
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent event) {

        // For the first child hit, the click callback fires and then the selected callback fires
        // with the same position; the tap counts as handled even when no child is hit.
        for (int i = 0; i < listView.getChildCount(); i++) {
            View view = listView.getChildAt(i);
            if (isPointInView(event, view)) {
                if (listView.onItemClickListener != null) {
                    android.widget.AdapterView.OnItemClickListener clickListener = listView.onItemClickListener;
                    HorizontalListView parent = listView;
                    HorizontalListView source = listView;
                    clickListener.onItemClick(parent, view, source.leftIndex + 1 + i, listView.adapter.getItemId(listView.leftIndex + 1 + i));
                }
                if (listView.onItemSelectedListener != null) {
                    android.widget.AdapterView.OnItemSelectedListener selectedListener = listView.onItemSelectedListener;
                    HorizontalListView selectedParent = listView;
                    HorizontalListView selectedSource = listView;
                    selectedListener.onItemSelected(selectedParent, view, selectedSource.leftIndex + 1 + i, listView.adapter.getItemId(listView.leftIndex + 1 + i));
                }
                break;
            }
        }

        return true;
    }
}
