/*
 * Serializable holder that groups a User with an image location, a video image location and an int
 * flag for video, each reached through a plain getter and setter.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String videoImgLocation;
	/**
	 * An int, not a boolean, so values other than 0 and 1 are stored as given; it reads 0 until
	 * set.
	 */
	private int hasVideo;
	/**
	 * Null until setUser is called.
	 */
	private User user;
	private String imgLocation;


	public int getHasVideo() {
		return hasVideo;
	}


	public String getImgLocation() {
		return imgLocation;
	}


	public User getUser() {
		return user;
	}


	public String getVideoImgLocation() {
		return videoImgLocation;
	}


	public void setHasVideo(int hasVideo) {
		this.hasVideo = hasVideo;
	}


	public void setImgLocation(String imgLocation) {
		this.imgLocation = imgLocation;
	}


	public void setUser(User user) {
		this.user = user;
	}


	public void setVideoImgLocation(String videoImgLocation) {
		this.videoImgLocation = videoImgLocation;
	}

	
}
