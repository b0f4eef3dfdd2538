package com.zentafen.wetalk.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zentafen.wetalk.R;

/**
 * Inflates the photo and video panel layout once and exposes its buttons, panels, divider and grid
 * as public fields that callers read and wire up directly.
 */
public class ViewPanelHolder {

    public View rootView;
    public Button leftButton;
    public Button rightButton;
    public LinearLayout topPanel;
    public LinearLayout leftPanel;
    public LinearLayout rightPanel;
    public View divider;
    public GridView gridView;
    public Context context;

    public ViewPanelHolder(Context context) {
        // Inflated with no parent, so the root view is not attached anywhere and its own layout
        // attributes are not turned into layout params; the caller must add rootView to a parent.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.view_photo_video_panel, null);
        this.context = context;
        // Runs after inflation, since every field is looked up inside rootView; an id missing from
        // the layout leaves its field null.
        bindViews();
    }

    private void bindViews() {
        leftButton = (Button) rootView.findViewById(R.id.left_button);
        rightButton = (Button) rootView.findViewById(R.id.right_button);
        topPanel = (LinearLayout) rootView.findViewById(R.id.top_panel);
        gridView = (GridView) rootView.findViewById(R.id.grid_view);
        leftPanel = (LinearLayout) rootView.findViewById(R.id.left_expression_layout);
        rightPanel = (LinearLayout) rootView.findViewById(R.id.right_expression_layout);
        divider = rootView.findViewById(R.id.divider_line);
    }
}
