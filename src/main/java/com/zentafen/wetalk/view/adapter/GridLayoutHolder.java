/*
 * Plain holder of view references for a section with a zan grid and title, a comment title and
 * header, and the layouts and divider around them.
 */
package com.zentafen.wetalk.view.adapter;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GridLayoutHolder {
    GridView zanGridView;
    TextView zanTitleView;
    TextView commentTitleView;
    LinearLayout infoLayout;
    RelativeLayout zanLayout;
    LinearLayout commentHeaderLayout;
    LinearLayout commentGridLayout;
    LinearLayout zanDivider;
}
