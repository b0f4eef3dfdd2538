/*
 * Serializable aggregate for a personal page. It holds a User, a Dynamic, a DateTheme, last and
 * published AppointmentMessage entries, a list of Pic and gift image URLs. It also holds date and
 * reply ids, counters, audit values and relation flags. Each setter stores its argument unchanged
 * and each getter returns that same reference, so arrays and lists are shared with whoever set
 * them.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.List;

public class PersonalHome implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private User user;
	private String dateTheme;
	/**
	 * dateNo, dateNoAll and giftNo are boxed Integers and stay null when not provided. The long
	 * ids and int audit fields default to 0 instead.
	 */
	private Integer dateNo;
	private Integer dateNoAll;
	/**
	 * A double, so amounts are binary floating point. For example, adding 0.1 and 0.2 does not
	 * give exactly 0.3.
	 */
	private double agreePay;
	private Integer giftNo;
	private long dateReplyId;
	private long dateReplyGiftId;
	private long dateId;
	private int personaldata_audit;
	private int headimg_audit;
	/**
	 * isFollow, isBlack and isFriend are Integers rather than booleans, so each can be null when
	 * absent. Unboxing a null one, or comparing it with ==, needs care.
	 */
	private Integer isFollow;
	private Integer isBlack;
	private Integer isFriend;
	private Dynamic dynamic;
	/**
	 * Stored and returned by reference, so writing into the array from getGiftImg changes this
	 * object's contents.
	 */
	private String[] giftImg;
	/**
	 * lastDate and publishDate share the AppointmentMessage type but are set independently, and
	 * either may be null.
	 */
	private AppointmentMessage lastDate;
	private AppointmentMessage publishDate;
	private DateTheme theme;
	private List<Pic> pics;
	
	public double getAgreePay() {
		return agreePay;
	}
	public long getDateId() {
		return dateId;
	}
	public Integer getDateNo() {
		return dateNo;
	}
	public Integer getDateNoAll() {
		return dateNoAll;
	}
	public long getDateReplyGiftId() {
		return dateReplyGiftId;
	}
	public long getDateReplyId() {
		return dateReplyId;
	}
	public String getDateTheme() {
		return dateTheme;
	}
	public Dynamic getDynamic() {
		return dynamic;
	}
	public String[] getGiftImg() {
		return giftImg;
	}
	public Integer getGiftNo() {
		return giftNo;
	}
	public int getHeadimg_audit() {
		return headimg_audit;
	}
	public Integer getIsBlack() {
		return isBlack;
	}
	public Integer getIsFollow() {
		return isFollow;
	}
	public Integer getIsFriend() {
		return isFriend;
	}
	public AppointmentMessage getLastDate() {
		return lastDate;
	}
	public int getPersonaldata_audit() {
		return personaldata_audit;
	}
	public List<Pic> getPics() {
		return pics;
	}
	public AppointmentMessage getPublishDate() {
		return publishDate;
	}
	public DateTheme getTheme() {
		return theme;
	}
	public User getUser() {
		return user;
	}
	public void setAgreePay(double agreePay) {
		this.agreePay = agreePay;
	}
	public void setDateId(long dateId) {
		this.dateId = dateId;
	}
	public void setDateNo(Integer dateNo) {
		this.dateNo = dateNo;
	}
	public void setDateNoAll(Integer dateNoAll) {
		this.dateNoAll = dateNoAll;
	}
	public void setDateReplyGiftId(long dateReplyGiftId) {
		this.dateReplyGiftId = dateReplyGiftId;
	}
	public void setDateReplyId(long dateReplyId) {
		this.dateReplyId = dateReplyId;
	}
	public void setDateTheme(String dateTheme) {
		this.dateTheme = dateTheme;
	}
	public void setDynamic(Dynamic dynamic) {
		this.dynamic = dynamic;
	}
	public void setGiftImg(String[] giftImg) {
		this.giftImg = giftImg;
	}
	public void setGiftNo(Integer giftNo) {
		this.giftNo = giftNo;
	}
	public void setHeadimg_audit(int headimg_audit) {
		this.headimg_audit = headimg_audit;
	}
	public void setIsBlack(Integer isBlack) {
		this.isBlack = isBlack;
	}
	public void setIsFollow(Integer isFollow) {
		this.isFollow = isFollow;
	}
	public void setIsFriend(Integer isFriend) {
		this.isFriend = isFriend;
	}
	public void setLastDate(AppointmentMessage lastDate) {
		this.lastDate = lastDate;
	}
	public void setPersonaldata_audit(int personaldata_audit) {
		this.personaldata_audit = personaldata_audit;
	}
	public void setPics(List<Pic> pics) {
		this.pics = pics;
	}
	public void setPublishDate(AppointmentMessage publishDate) {
		this.publishDate = publishDate;
	}
	public void setTheme(DateTheme theme) {
		this.theme = theme;
	}
	public void setUser(User user) {
		this.user = user;
	}
}
