/*
 * Finishes the video load that the detail screen's play button starts, once VideoDownloader2
 * reports a path. An empty path counts as failure: the loading views hide, the play button returns
 * and a toast is shown. Any other path also hides the loading views and is saved in pendingText.
 * When a videoView exists, the path is set as its source, playback starts and the view is made
 * visible.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.utils.VideoDownloader2;

class DetailVideoLoadListener implements VideoDownloader2.PathCallback
{
    final DetailDataClickListener owner;

    DetailVideoLoadListener(DetailDataClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onPathReady(String path)
    {
        if("".equals(path))
        {
            this.owner.activity.loadingBar.setVisibility(View.GONE);
            this.owner.activity.videoTipText.setVisibility(View.GONE);
            this.owner.activity.playButton.setVisibility(View.VISIBLE);
            this.owner.activity.showToast(this.owner
                    .activity.getString(R.string.video_load_failed));
        }
        else
        {
            this.owner.activity.loadingBar.setVisibility(View.GONE);
            this.owner.activity.videoTipText.setVisibility(View.GONE);
            this.owner.activity.pendingText = path;
            if(this.owner.activity.videoView != null)
            {
                this.owner.activity.videoView.setDataSource(path);
                this.owner.activity.videoView.start();
                this.owner.activity.videoView.setVisibility(View.VISIBLE);
            }
        }

    }
}
