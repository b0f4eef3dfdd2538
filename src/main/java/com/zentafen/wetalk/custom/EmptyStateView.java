/*
 * Builds a horizontal row of an icon and a text in code and appends it at full width to the given
 * root, which must be a ViewGroup. Both setters are aliases of setup and only change the icon and
 * the text, so one instance can serve as a title bar or a failure message. Callers attach click
 * listeners through the public view fields.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Fills an (empty) container of the screen with an icon and a text: a back arrow and a title, or
 * a failure icon and its message. The icon is the clickable view, exposed as backView, leftView
 * and actionView.
 */
public class EmptyStateView {

    public View backView;
    public View leftView;
    public View actionView;

    private final ImageView iconView;
    private final TextView textView;

    public EmptyStateView(Context context, View root) {
        // 10 dp around the icon, converted to pixels by the screen density.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        iconView = new ImageView(context);
        iconView.setPadding(padding, padding, padding, padding);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(iconView);
        row.addView(textView);
        ((ViewGroup) root).addView(row, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // All three public fields refer to the same icon view, so a listener set through one
        // replaces a listener set through another.
        backView = iconView;
        leftView = iconView;
        actionView = iconView;
    }

    public void setup(int iconResId, String text) {
        iconView.setImageResource(iconResId);
        textView.setText(text);
    }

    public void setLeftIconAndTitle(int iconResId, String title) {
        setup(iconResId, title);
    }

    public void setIconAndText(int iconResId, String text) {
        setup(iconResId, text);
    }
}
