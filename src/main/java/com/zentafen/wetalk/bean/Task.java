/*
 * Aggregates a user's task progress: boolean completion flags for registration, profile, sharing
 * on three platforms and several photo and video milestones, a JianmianWeiXin string, a list of
 * TasksToday entries, and video and photo counts. Accessors only read and write fields, with no
 * link between the flags and the counts. It implements Serializable without a declared
 * serialVersionUID, so the runtime derives one from the field layout.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Task implements Serializable{
/**
 * Every boolean flag defaults to false, so a new Task reads as nothing completed until each flag
 * is set.
 */
private boolean regist;//用户注册
private boolean info;//完善资料页
private boolean weixin;//微信分享
private boolean weibo;//微博分享
private boolean shareQQZone;//QQ空间分享
private boolean onePhoto;//上传生活相
private boolean oneVideo;//上传三十秒
private boolean twoVideo;
private boolean ninePhono;
private boolean fivePhono;
private boolean createDate;
/**
 * The field starts with a capital, but its accessors getJianmianWeiXin and setJianmianWeiXin give
 * a bean-style property named jianmianWeiXin.
 */
private String JianmianWeiXin;
/**
 * Typed as ArrayList rather than List, so the setter rejects other List implementations; it stays
 * null until set.
 */
private ArrayList<TasksToday> tasksToday;
/**
 * The snake_case count fields are reached through camelCase accessors such as getVideoNum, so
 * bean-style lookup sees videoNum and photoNum, not video_num and photo_num.
 */
private int video_num;
private int photo_num;
	public ArrayList<TasksToday> getTasksToday() {
	return tasksToday;
}
public void setTasksToday(ArrayList<TasksToday> tasksToday) {
	this.tasksToday = tasksToday;
}
	public boolean isRegist() {
		return regist;
	}
	public void setRegist(boolean regist) {
		this.regist = regist;
	}
	public boolean isInfo() {
		return info;
	}
	public void setInfo(boolean info) {
		this.info = info;
	}
	public boolean isWeixin() {
		return weixin;
	}
	public void setWeixin(boolean weixin) {
		this.weixin = weixin;
	}
	public boolean isWeibo() {
		return weibo;
	}
	public void setWeibo(boolean weibo) {
		this.weibo = weibo;
	}
	public boolean isShareQQZone() {
		return shareQQZone;
	}
	public void setShareQQZone(boolean shareQQZone) {
		this.shareQQZone = shareQQZone;
	}
	public boolean isOnePhoto() {
		return onePhoto;
	}
	public void setOnePhoto(boolean onePhoto) {
		this.onePhoto = onePhoto;
	}
	public boolean isOneVideo() {
		return oneVideo;
	}
	public void setOneVideo(boolean oneVideo) {
		this.oneVideo = oneVideo;
	}
	public boolean isTwoVideo() {
		return twoVideo;
	}
	public void setTwoVideo(boolean twoVideo) {
		this.twoVideo = twoVideo;
	}
	public boolean isNinePhono() {
		return ninePhono;
	}
	public void setNinePhono(boolean ninePhono) {
		this.ninePhono = ninePhono;
	}
	public boolean isFivePhono() {
		return fivePhono;
	}
	public void setFivePhono(boolean fivePhono) {
		this.fivePhono = fivePhono;
	}
	public boolean isCreateDate() {
		return createDate;
	}
	public void setCreateDate(boolean createDate) {
		this.createDate = createDate;
	}
	public String getJianmianWeiXin() {
		return JianmianWeiXin;
	}
	public void setJianmianWeiXin(String jianmianWeiXin) {
		JianmianWeiXin = jianmianWeiXin;
	}

	public int getVideoNum() {
		return video_num;
	}

	public void setVideoNum(int video_num) {
		this.video_num = video_num;
	}

	public int getPhotoNum() {
		return photo_num;
	}

	public void setPhotoNum(int photo_num) {
		this.photo_num = photo_num;
	}
}
