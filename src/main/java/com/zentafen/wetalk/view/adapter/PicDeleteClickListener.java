/*
 * Marks a picture for deletion on click by setting its delete flag and showing the given layout.
 * The layout then gets a HideDeleteClickListener that undoes both steps, so the two listeners
 * toggle the same picture and layout back and forth.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.zentafen.wetalk.bean.Pic;

class PicDeleteClickListener implements android.view.View.OnClickListener
{
	@Override
    public void onClick(View paramView)
    {
    	pic.setIsDel(true);
        layout.setVisibility(View.VISIBLE);
        layout.setOnClickListener(new HideDeleteClickListener(PicDeleteClickListener.this));
    }
	
	final PhotoGridAdapter holder;
	final Pic pic;
	final LinearLayout layout;
	PicDeleteClickListener(PhotoGridAdapter photogridadapter, Pic pic1, LinearLayout linearlayout)
    {
		holder = photogridadapter;
		pic = pic1;
		this.layout = linearlayout;
    }
}
