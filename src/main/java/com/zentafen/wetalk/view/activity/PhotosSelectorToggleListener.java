/*
 * Toggles the photo selector's album list on each click, showing it when albumListShown is false
 * and hiding it otherwise.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class PhotosSelectorToggleListener implements View.OnClickListener {
  final PhotosSelectorActivity activity;
  
  PhotosSelectorToggleListener(PhotosSelectorActivity activity) {
    this.activity = activity;
  }
  
  public void onClick(View view) {
    if (!this.activity.albumListShown) {
      this.activity.showAlbumList(this.activity.albumList);
      return;
    } 
    this.activity.hideAlbumList(this.activity.albumList);
  }
}
