/*
 * Receives the photos of an album for PhotosSelectorActivity, ticks each one whose original path
 * is in selectedPaths, hands the list to the grid adapter and scrolls the grid back to the top.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.bean.model.PhotoModel;

import java.util.List;

/**
 * 照片列表回调
 * 照片加载后更新列表
 */
class PhotoSelectionListener implements PhotosSelectorActivity.PhotoCallback {
    final PhotosSelectorActivity activity;
    
    PhotoSelectionListener(PhotosSelectorActivity activityInstance) {
        this.activity = activityInstance;
    }
    
    @Override
    public void onPhotosLoaded(List<PhotoModel> photos) {
        // A null or empty list hides the title text and leaves the adapter's current items in
        // place.
        if (photos != null && !photos.isEmpty()) {
            // 标记已选择的照片
            for (PhotoModel photo : photos) {
                // Matching is by original path string, so a photo picked earlier shows as checked
                // whenever its album loads again.
                if (activity.selectedPaths.contains(photo.getOriginalPath())) {
                    photo.setChecked(true);
                }
            }
            
            activity.photoAdapter.setItems(photos);
            activity.photoGrid.smoothScrollToPosition(0);
        } else {
            // 当前相册没有照片
            activity.titleText.setVisibility(View.GONE);
        }
    }
}
