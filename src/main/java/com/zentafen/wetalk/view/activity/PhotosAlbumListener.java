/*
 * Passes the loaded album list unchanged to the activity's album adapter, replacing whatever it
 * showed before.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.bean.model.AlbumModel;

import java.util.List;

/**
 * 相册列表回调
 * 相册列表加载后更新列表
 */
class PhotosAlbumListener implements PhotosSelectorActivity.AlbumCallback {
    final PhotosSelectorActivity activity;
    
    PhotosAlbumListener(PhotosSelectorActivity activityInstance) {
        this.activity = activityInstance;
    }
    
    @Override
    public void onAlbumsLoaded(List<AlbumModel> albums) {
        activity.albumAdapter.setItems(albums);
    }
}
