/*
 * Photo tap listener for ImageDetailActivity: a tap anywhere on the photo finishes the activity,
 * and the view and the x and y coordinates go unused.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.custom.photoview.PhotoViewAttacher;

class ImageDetailTapListener implements PhotoViewAttacher.OnPhotoTapListener{

	final ImageDetailActivity imageActivity;
	ImageDetailTapListener(ImageDetailActivity imageActivity){
		this.imageActivity = imageActivity;
	}
	
	@Override
	public void onPhotoTap(View view, float x, float y) {
		this.imageActivity.finish();
	}
	
}
