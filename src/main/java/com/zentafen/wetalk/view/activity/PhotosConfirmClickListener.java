/*
 * A click first closes the album list if it is open. Only a click while the list is hidden
 * finishes the photo selector.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class PhotosConfirmClickListener implements View.OnClickListener {
  final PhotosSelectorActivity activity;
  
  PhotosConfirmClickListener(PhotosSelectorActivity activity) {
    this.activity = activity;
  }
  
  public void onClick(View view) {
    if (this.activity.albumListShown) {
      this.activity.hideAlbumList(this.activity.albumList);
      return;
    } 
    this.activity.finish();
  }
}
