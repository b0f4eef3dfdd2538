/*
 * Serializable picture entry with full and small image URLs, pixel width and height, an index, an
 * optional linked id and a checked flag.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class MultiPictureBean implements Serializable{
	private static final long serialVersionUID = 5827699756813117665L;
	/**
	 * False for every new instance; only setCheck changes it.
	 */
	private boolean isCheck;
	/**
	 * A boxed Long, so it can be null when no link exists, while the primitive imgIdx defaults to
	 * 0.
	 */
	private Long linkedId;
	private String imgUrl;
	private double imgWidth;
	private double imgHeight;
	private int imgIdx;
	private String imgSmallUrl;
	
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public double getImgHeight() {
		return imgHeight;
	}
	public int getImgIdx() {
		return imgIdx;
	}
	public String getImgSmallUrl() {
		return imgSmallUrl;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public double getImgWidth() {
		return imgWidth;
	}
	public Long getLinkedId() {
		return linkedId;
	}
	public void setImgHeight(double imgHeight) {
		this.imgHeight = imgHeight;
	}
	public void setImgIdx(int imgIdx) {
		this.imgIdx = imgIdx;
	}
	public void setImgSmallUrl(String imgSmallUrl) {
		this.imgSmallUrl = imgSmallUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setImgWidth(double imgWidth) {
		this.imgWidth = imgWidth;
	}
	public void setLinkedId(Long linkedId) {
		this.linkedId = linkedId;
	}
}
