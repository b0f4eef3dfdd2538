/*
 * Reads the isZan flag of the dynamic at the given position in the fragment's page list and issues
 * getDynamicComments with the matching flag under request code 113.
 */
package com.zentafen.wetalk.dynamic.detail;

import com.zentafen.wetalk.api.RequestFactory;

// Sends 0 to undo a like and 1 to like the dynamic at the given position.
class ToggleLikeTask
    implements Runnable
{

    final TrendsTopicHandler parent;
    final int position;

    ToggleLikeTask(TrendsTopicHandler trendstopichandler, int i)
    {
        parent = trendstopichandler;
        position = i;
    }

    @Override
    public void run()
    {
        // The local isZan flag is not changed here; the request is executed with the fragment and
        // code 113.
        if(parent.fragment.adapter.pageList.getItem(position).getIsZan())
        {
            RequestFactory.getDynamicComments(parent.fragment.adapter.pageList.getItem(position).getDynamicId(), 0).execute(parent.fragment.getThis(), 113);
            return;
        } else
        {
            RequestFactory.getDynamicComments(parent.fragment.adapter.pageList.getItem(position).getDynamicId(), 1).execute(parent.fragment.getThis(), 113);
            return;
        }
    }
}
