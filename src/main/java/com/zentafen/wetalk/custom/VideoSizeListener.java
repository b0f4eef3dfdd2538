/*
 * Stores the player's reported video width and height on the TextureVideoView, then calls its
 * adjustVideoSize so the view can use the new values.
 */
package com.zentafen.wetalk.custom;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final TextureVideoView view;

	VideoSizeListener(TextureVideoView view) {
		super();
		this.view = view;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		view.videoWidth = width;
		view.videoHeight = height;
		view.adjustVideoSize();
	}
}
