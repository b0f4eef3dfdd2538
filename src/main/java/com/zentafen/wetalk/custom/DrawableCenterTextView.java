/*
 * Centres a left compound drawable together with its text. It draws the view from the left and
 * shifts the canvas right by half the space left over. A view without a left drawable draws as a
 * plain TextView.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView that draws its left drawable and its text together in the middle of the view.
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drawn from the left, then moved to the middle in onDraw.
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            // Width of icon, gap and text, with the text measured as one line.
            float contentWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // The drawable sits at the left padding; both move right by half the free space.
            canvas.save();
            // Example: width 300, no padding, text 100, icon 40 and gap 8 give a content width of
            // 148 and a shift of (300 - 148) / 2 = 76.
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2, 0);
            super.onDraw(canvas);
            canvas.restore();
            return;
        }
        super.onDraw(canvas);
    }
}
