/*
 * Shows or hides the topic screen's bottom bar based on which way the list scrolls. Direction
 * comes from a change in the first visible index. When the index holds, it comes from the first
 * child's on-screen y compared with lastVisible. Each step moves scrollState up or down. Once its
 * size passes 2, the counter resets and toggleBottomBar runs if the wanted state differs from
 * hidden.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;
import android.widget.AbsListView;

class TrendsTopicScrollListener implements AbsListView.OnScrollListener
{
    final TrendsTopicActivity activity;

    TrendsTopicScrollListener(TrendsTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // An empty list, or a missing first child, leaves all counters untouched.
        if(view.getChildCount() > 0)
        {
            View firstChild = view.getChildAt(0);
            if(firstChild == null)
            {
                return;
            }

            int[] location = new int[2];
            firstChild.getLocationOnScreen(location);
            // true while the list moves towards later items
            boolean hide;
            if(firstVisibleItem != this.activity.firstVisible)
            {
                if(firstVisibleItem > this.activity.firstVisible)
                {
                    ++this.activity.scrollState;
                    hide = true;
                }
                else
                {
                    --this.activity.scrollState;
                    hide = false;
                }

                this.activity.firstVisible = firstVisibleItem;
                this.activity.lastVisible = location[1];
            }
            else
            {
                // With the same first item, a smaller y counts towards hiding and a larger one
                // towards showing. An unchanged y only sets hide to false.
                if(this.activity.lastVisible > location[1])
                {
                    ++this.activity.scrollState;
                    hide = true;
                }
                else
                {
                    if(this.activity.lastVisible < location[1])
                    {
                        --this.activity.scrollState;
                    }
                    hide = false;
                }

                this.activity.lastVisible = location[1];
            }

            // only react after a few steps in the same direction
            if(Math.abs(this.activity.scrollState) > 2)
            {
                // Three steps towards later items take scrollState to 3, which resets it here and
                // hides the bar if it is shown; steps in mixed directions cancel out.
                this.activity.scrollState = 0;
                if(this.activity.hidden != hide)
                {
                    this.activity.toggleBottomBar(hide);
                    this.activity.hidden = hide;
                }
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }
}
