/*
 * RecyclerView decoration that adds horizontal gaps between neighbouring items. It takes the gap
 * in dp and converts it to pixels once, in the constructor.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration{
	private int spacing;

	public SpacingItemDecoration(int height,Context context) {
		this.spacing=dpToPx(height,context);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view,
								RecyclerView parent, RecyclerView.State state) {
 		// Half spacing on inner sides; no spacing at the outer edges of the first and last item
		final int addpos= parent.getChildAdapterPosition(view);
		int itemCount= parent.getAdapter().getItemCount();
		if(addpos==0){
			outRect.left = 0;
			outRect.right = spacing/2;
		} else if(addpos==itemCount-1){
			outRect.left = spacing/2;
			outRect.right = 0;
		} else {
			outRect.left = spacing/2;
			outRect.right = spacing/2;
		}
	}

	public int dpToPx(float dp,Context context) {
		Resources r = context.getResources();
		// Adding 0.5 before the cast rounds to the nearest pixel, e.g. 5 dp at density 1.5 is 7.5
		// + 0.5, which gives 8 px.
		return (int)(dp * r.getDisplayMetrics().density + 0.5f);
	}
}
