/*
 * Holds a card row's views: avatar image, name, time and content text, plus the card, content-wrap
 * and root layouts, with no logic.
 */
package com.zentafen.wetalk.view.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class CardViewHolder {
    public SimpleDraweeView avatarView;
    public TextView nameView;
    public TextView timeView;
    public TextView contentView;
    RelativeLayout cardLayout;
    RelativeLayout contentWrap;
    LinearLayout rootLayout;
}
