package com.zentafen.wetalk.view.adapter;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Holder that pairs one text view with one image view.
 */
class TitleImageHolder {

    TextView titleView;
    SimpleDraweeView imageView;

}
