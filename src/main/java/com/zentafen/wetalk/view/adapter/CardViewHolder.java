package com.zentafen.wetalk.view.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Plain holder for a card row's views. Whoever inflates the row fills it.
 */
class CardViewHolder {
    public SimpleDraweeView image;
    public TextView titleText;
    public TextView subtitleText;
    public TextView tagText;
    RelativeLayout thirdLayout;
    RelativeLayout secondLayout;
    LinearLayout firstLayout;
}
