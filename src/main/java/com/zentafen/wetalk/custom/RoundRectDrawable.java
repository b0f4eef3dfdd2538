/*
 * Drawable that fills and optionally strokes a rounded rectangle with separate radii for each
 * corner. The outline Path is built only in setBounds, and draw paints that stored path. Radius
 * setters therefore take effect on the next setBounds call, while setStrokeWidth reruns setBounds
 * itself with the saved bounds. When inset is true, the outline shrinks by half the stroke width
 * so the stroke stays inside the bounds.
 */
package com.zentafen.wetalk.custom;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundRectDrawable extends Drawable {

    private final Paint          paint;
    private final boolean        inset;
    /**
     * A value of 0 makes draw skip the fill step.
     */
    private int                  fillColor;
    private int            strokeColor;
    /**
     * draw strokes only when this is positive, so the default 0 means fill only.
     */
    private int                  strokeWidth=0;

  

    /**
     * @param radius   圆角 唯一
     */
    public RoundRectDrawable(int radius,boolean inset,int color) {

        this.bottomRightRadius =radius;
        this.bottomLeftRadius =radius;
        this.topRightRadius = radius;
        this.topLeftRadius =radius;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.inset=inset;
        fillColor=color;
    }

    
    
    public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}



	public void setRadius(int r) {
    	   this.bottomRightRadius =r;
           this.bottomLeftRadius =r;
           this.topRightRadius = r;
           this.topLeftRadius =r;
	}



	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
	}


 public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
		// Rebuilds the path from the last bounds so the inset follows the new width; before any
		// setBounds call these bounds are all 0.
		this.setBounds ( left, top, right, bottom );
	}

	@Override
    public void draw(Canvas canvas) {
        if (fillColor != 0) {
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
        }

        if (strokeWidth > 0) {
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
    /**
     * Bounds as passed in, before the inset, kept so setStrokeWidth can rebuild the path.
     */
    private int left,top,right,bottom;
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds ( left, top, right, bottom );
        this.left=left;
        this.top=top;
        this.right=right;
        this.bottom=bottom;
        // Example: bounds 0,0,100,40 with stroke 4 give a path on 2,2,98,38, so the 4-pixel stroke
        // centred on it just reaches the edge; an odd width such as 5 still shifts by 2.
        if(inset){
        	int w=strokeWidth/2;
        	left+=w;
        	top+=w;
        	right-=w;
        	bottom-=w;
				}
        // Traces clockwise starting on the top edge. Each corner is a 90-degree arc inside a
        // square of side 2r at that corner, e.g. radius 8 at the top-right uses the square from
        // right-16 to right and from top to top+16.
        path = new Path();
        path.moveTo(left + topLeftRadius, top);
        path.lineTo(right - topRightRadius, top);
        path.arcTo(new RectF(right - 2 * topRightRadius, top, right, top + 2 * topRightRadius), -90, 90);
        path.lineTo(right, bottom - bottomRightRadius);
        path.arcTo(new RectF(right - 2 * bottomRightRadius, bottom - 2 * bottomRightRadius, right, bottom), 0, 90);
        path.lineTo(left + bottomLeftRadius, bottom);
        path.arcTo(new RectF(left, bottom - 2 * bottomLeftRadius, left + 2 * bottomLeftRadius, bottom), 90, 90);
        path.lineTo(left, top + topLeftRadius);
        path.arcTo(new RectF(left, top, left + 2 * topLeftRadius, top + 2 * topLeftRadius), 180, 90);
        path.close();
    }

    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;
    private Path path;
 

    /**
     * Sets the radius of each corner.
     */

    public void setCornerRadii(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
    }

}
