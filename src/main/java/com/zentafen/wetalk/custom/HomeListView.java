/*
 * Keeps loading and refreshing state in public int fields that other classes set and read. The
 * view itself only builds a footer text and switches it to the loading label in startLoadMore.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.zentafen.wetalk.R;

/**
 * ListView with a "load more" footer. A tap on the footer goes through HomeListClickListener,
 * which sets footerState to 1 and calls startLoadMore.
 */
public class HomeListView extends ListView {

    /** 1 while a page is loading. */
    public int footerState;
    /** 2 while the list is refreshing. */
    public int headerState;
    public boolean loadMoreEnabled;
    public boolean refreshEnabled;

    private final TextView footerText;

    public HomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setPadding(padding, padding, padding, padding);
        footerText.setText(R.string.list_load_more);
        footerText.setOnClickListener(new HomeListClickListener(this));
        // The footer is added as not selectable, so the list's own item click does not fire for
        // it; the TextView's own listener handles taps instead.
        addFooterView(footerText, null, false);
    }

    /** Shows the footer in its loading state. */
    public void startLoadMore() {
        footerText.setText(R.string.list_loading);
    }
}
