/*
 * Dispatches clicks on the video and photo screen: close, two publish buttons forwarded to the
 * handler as messages 33 and 35, scroll to top, an edit-mode toggle, and deletion of marked items
 * after a confirmation dialog. Each toggle refreshes both adapters with the current lists and
 * mode.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.view.View;

import com.zentafen.wetalk.bean.Pic;
import com.zentafen.wetalk.bean.Video;
import com.zentafen.wetalk.dialog.ConfirmDialog2;

import java.util.ArrayList;
import java.util.List;

class VideoAndPhotoClickListener implements View.OnClickListener {
    final VideoAndPhotoActivity activity;


    VideoAndPhotoClickListener(VideoAndPhotoActivity activity) {

        this.activity = activity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_add_pic:
                // refreshState runs only on one's own page and only when both adapters exist; the
                // activity finishes in every case.
                if ((this.activity.isSelf) &&
                        (this.activity.videoAdapter != null) && (this.activity.photoAdapter != null)) {
                    this.activity.refreshState();
                }

                this.activity.finish();
                break;
            case R.id.left_button:
                this.activity.mHandler.sendEmptyMessage(33);
                break;
            case R.id.right_button:
                this.activity.mHandler.sendEmptyMessage(35);
                break;
            case R.id.right_switch:
                this.activity.listView.smoothScrollToPosition(0);
                break;
            case R.id.action_layout:
                if (this.activity.editMode) {

                    this.activity.clearDeleteMarks();
                    this.activity.editText.setText(R.string.video_photo_edit_start);
                    this.activity.deleteBar.setVisibility(View.GONE);
                    this.activity.editMode = false;
                } else if (((this.activity.pics == null) || (this.activity.pics.size() == 0)) && ((this.activity.videos == null) || (this.activity.videos.size() == 0))) {
                    // When pics and videos are both null or empty, edit mode is not entered and
                    // the adapters are not refreshed.
                    return;
                } else {

                    this.activity.editText.setText(R.string.video_photo_edit_cancel);
                    this.activity.deleteBar.setVisibility(View.VISIBLE);
                    this.activity.editMode = true;
                }

                // Both adapters receive the same editMode value, so they switch together.
                this.activity.videoAdapter.setVideos(this.activity.videos, this.activity.editMode);
                this.activity.photoAdapter.updatePics(this.activity.pics, this.activity.editMode);
                break;
            case R.id.bottom_bar:
                List photoPaths = new ArrayList();
                List videoIds = new ArrayList();

                // Collects the id of every video and picture whose isDel flag is set; both lists
                // must be non-null here. Ids become strings, so 17 becomes "17".
                int i = 0;
                while (i < this.activity.videos.size()) {
                    if (((Video) this.activity.videos.get(i)).getIsDel()) {
                        videoIds.add(((Video) this.activity.videos.get(i)).getId() + "");
                    }
                    i += 1;
                }

                i = 0;
                while (i < this.activity.pics.size()) {
                    if (((Pic) this.activity.pics.get(i)).getIsDel()) {
                        photoPaths.add(((Pic) this.activity.pics.get(i)).getId() + "");
                    }
                    i += 1;
                }

                // With nothing marked, a toast is shown and no dialog opens.
                if ((photoPaths.size() == 0) && (videoIds.size() == 0)) {
                    this.activity.showToast(this.activity.getString(R.string.video_photo_pick_to_delete));
                    return;
                }

                ConfirmDialog2 confirmDialog = new ConfirmDialog2(this.activity.getThis(), R.style.WetalkDialog);
                confirmDialog.setTitleText(this.activity.getString(R.string.video_photo_delete_confirm));
                // photoPaths holds picture ids. VideoAndPhotoDeleteConfirm submits videoIds as the
                // first list and these as the second.
                confirmDialog.setConfirmListener(new VideoAndPhotoDeleteConfirm(this, videoIds, photoPaths));
                confirmDialog.show();
        }
    }
}
