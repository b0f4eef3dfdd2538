/*
 * A VideoView that takes exactly the size its parent's measure specs offer, instead of sizing
 * itself to the video's aspect ratio.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CVideoView extends VideoView {

    public CVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CVideoView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Take the size offered by the parent, ignoring the video's own dimensions
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        // Because the suggested size passed is 0, a dimension under an UNSPECIFIED spec measures
        // as 0, while AT_MOST and EXACTLY give the spec's size.
        setMeasuredDimension(width, height);
    }
}
