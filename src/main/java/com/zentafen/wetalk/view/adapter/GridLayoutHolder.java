package com.zentafen.wetalk.view.adapter;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Plain holder for a grid row: a GridView, title and value texts, and its layouts.
 */
class GridLayoutHolder {
    GridView gridView;
    TextView titleText;
    TextView valueText;
    LinearLayout firstLayout;
    RelativeLayout containerLayout;
    LinearLayout thirdLayout;
    LinearLayout secondLayout;
    LinearLayout fourthLayout;
}
