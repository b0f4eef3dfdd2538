/*
 * Sets per-item offsets in a RecyclerView: 3 pixels on the left and right, and a top gap from
 * spacing chosen by adapter position.
 */
package com.zentafen.wetalk.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration{
    private int spacing;
    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) ;
        outRect.left = 3;
        outRect.right = 3;

        // Example with spacing 10: positions 0 and 2 get 50, position 1 gets 0, and position 3
        // onward gets 20. A position of -1 also takes the last branch.
        if(position==0||position==2){
            outRect.top = spacing*5;
        }else if(position==1){
            outRect.top = 0;
        }else{
            outRect.top = spacing*2;
        }
    }
}
