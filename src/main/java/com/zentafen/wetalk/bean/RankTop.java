/*
 * Holds a User together with the x, y, width and height of their head image as four Double values.
 * Each is null until set, so any arithmetic must check them before unboxing.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class RankTop implements Serializable {

	private Double headImgX;
	private Double headImgY;
	private Double headImgW;
	private Double headImgH;
	private User user;
	public Double getHeadImgH() {
		return headImgH;
	}
	public Double getHeadImgW() {
		return headImgW;
	}
	public Double getHeadImgX() {
		return headImgX;
	}
	public Double getHeadImgY() {
		return headImgY;
	}
	public User getUser() {
		return user;
	}
	public void setHeadImgH(Double headImgH) {
		this.headImgH = headImgH;
	}
	public void setHeadImgW(Double headImgW) {
		this.headImgW = headImgW;
	}
	public void setHeadImgX(Double headImgX) {
		this.headImgX = headImgX;
	}
	public void setHeadImgY(Double headImgY) {
		this.headImgY = headImgY;
	}
	public void setUser(User user) {
		this.user = user;
	}
	
	
	
}
