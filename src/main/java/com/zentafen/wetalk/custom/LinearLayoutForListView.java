/*
 * Keeps one observer for its whole lifetime and moves it to each new adapter, so only the current
 * adapter's changes rebuild the rows. Every rebuild removes all child views and asks the adapter
 * for fresh ones.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * LinearLayout that shows every row of an adapter, for short lists inside a scrolling screen.
 * The rows are built again whenever the adapter reports a change.
 */
public class LinearLayoutForListView extends LinearLayout {

    private BaseAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindRows();
        }

        @Override
        public void onInvalidated() {
            bindRows();
        }
    };

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            // Unhooked first so that notifications from the previous adapter stop triggering
            // rebuilds.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindRows();
    }

    private void bindRows() {
        removeAllViews();
        // Clearing the adapter leaves the layout empty.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is always null, so the adapter inflates every row again on each change;
            // this suits only short lists.
            addView(adapter.getView(i, null, this));
        }
    }
}
