package com.boblive.plugin.body.ui.livehot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.boblive.host.utils.R;

/**
 * Stand-in for the live module's empty-list view (the module of the app's maker is not here): a
 * message for an empty list (type 1) or a failed load (type 3); a tap asks to load again.
 */
public class EmptyView extends FrameLayout {

    public interface OnClickForEmptyView {
        void onClick();
    }

    private final TextView messageView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setNoDataType(1);
    }

    public void setOnClickForEmptyView(final OnClickForEmptyView listener) {
        setOnClickListener(v -> listener.onClick());
    }

    public void setNoDataType(int type) {
        messageView.setText(type == 3 ? R.string.live_empty_load_failed : R.string.live_empty_no_data);
    }
}
