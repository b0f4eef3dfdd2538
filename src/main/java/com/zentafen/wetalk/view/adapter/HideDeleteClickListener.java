/*
 * Cancels a pending delete started by PicDeleteClickListener. Tapping the shown delete layout
 * clears the picture's delete flag and hides the layout again.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

	class HideDeleteClickListener implements android.view.View.OnClickListener
    {
    	@Override
        public void onClick(View paramView)
        {
            holder.pic.setIsDel(false);
            holder.layout.setVisibility(View.GONE);
        }
    	
    	final PicDeleteClickListener holder;
    	HideDeleteClickListener(PicDeleteClickListener picdeleteclicklistener)
        {
            holder = picdeleteclicklistener;
        }
    }
