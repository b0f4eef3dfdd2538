/*
 * Looks up the title bar's views once, at construction, so callers can wire listeners and set
 * texts through public fields. rightButton and moreButton end up as the same iv_more view.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentafen.wetalk.R;

/**
 * Title bar of the detail and pay screens: holds its back button, title, right button, right
 * icon and more button, looked up in the given bar view.
 */
public class DetailHeaderHolder {

    public View backButton;
    public TextView titleText;
    public View rightButton;
    public ImageView rightIcon;
    public View moreButton;

    public DetailHeaderHolder(Context context, View header) {
        backButton = header.findViewById(R.id.iv_title_back);
        // The casts assume tv_title is a TextView and iv_right is an ImageView; an id missing from
        // the bar leaves its field null.
        titleText = (TextView) header.findViewById(R.id.tv_title);
        // The right button is the more button: the detail's listener opens its menu on iv_more.
        rightButton = header.findViewById(R.id.iv_more);
        rightIcon = (ImageView) header.findViewById(R.id.iv_right);
        moreButton = header.findViewById(R.id.iv_more);
    }
}
