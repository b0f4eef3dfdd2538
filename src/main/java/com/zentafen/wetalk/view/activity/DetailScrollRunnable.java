/*
 * Scrolls the activity's comment list to position, passing the list's height minus offset as the
 * scroll offset. The height is read only when the runnable runs, so a height of 800 with offset
 * 200 passes 600.
 */
package com.zentafen.wetalk.view.activity;

class DetailScrollRunnable implements Runnable
{
    final int offset;
    final DetailDataActivitiy activity;
    final int position;

    DetailScrollRunnable(DetailDataActivitiy activity, int position, int offset)
    {
        this.activity = activity;
        this.position = position;
        this.offset = offset;
    }

    @Override
    public void run()
    {
        int height = this.activity.commentListView.getHeight();
        this.activity.commentListView.scrollToPositionWithOffset(this.position, height - this.offset);
    }
}
