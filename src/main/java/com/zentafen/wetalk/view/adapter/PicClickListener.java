/*
 * On click, sends message 34 to the photo grid adapter's handler, with the position in both arg1
 * and arg2 and the Pic as the object.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.Pic;

class PicClickListener implements android.view.View.OnClickListener
{
	@Override
	   public void onClick(View view) {
		holder.handler.obtainMessage(34,
				 position,position,pic).sendToTarget();
	}
    final PhotoGridAdapter holder;
    final int position;
    final Pic pic;
    PicClickListener(PhotoGridAdapter photogridadapter, int j, Pic pic1)
    { 
        holder = photogridadapter;
        position=j;
        this.pic = pic1;
    }
}
