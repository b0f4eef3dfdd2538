/*
 * Holds the counts and flags behind red-dot badges: flags for new activity, goods, gift, dynamic
 * and theme; counts of notices, replies, visitors, fans and likes; two income values; and a
 * sign-up flag. It does not implement Serializable. Each method only reads or writes one field.
 */
package com.zentafen.wetalk.bean;

/**小红点状态实体**/
public class RedPointNews {
	/** 新活动 **/
	private Boolean hasNewActivity = false;
	/** 新礼包 **/
	private Boolean hasNewGoods = false;
	/** 新礼物 **/
	private Boolean hasNewGift = false;
	/** 新动态 **/
	private Boolean hasNewIdolDynamic = false;
	/** 新通知 **/
	private int dateNoticeNum;
	/**新回复个数**/
	private int newReplyNum = 0;
	/**新访客个数**/
	private int newVisitedNum = 0;
	/**新粉丝个数**/
	private int newFansNum = 0;
	/**新点赞个数**/
	private int agreedNum = 0;
	/**新动态通知**/
	private int dynamicNoticeNum;
	
	/**老类型**/
	private double incomeY = 0;
	/**新类型**/
	private double fincomeY = 0;
	
	/** 是否签约1：是 0否 **/
	private Boolean isSignup = true;
	/** 是否有新主题活动 **/
	private Boolean hasNewTheme = false;
	
	
	public int getAgreedNum() {
		return agreedNum;
	}
	/**
	 * dateNoticeNum and dynamicNoticeNum have no initializer, so they start at 0, the same as the
	 * counts that are zeroed explicitly.
	 */
	public int getDateNoticeNum() {
		return dateNoticeNum;
	}
	public int getDynamicNoticeNum() {
		return dynamicNoticeNum;
	}
	/**
	 * fincomeY and incomeY are separate doubles starting at 0; neither getter derives one from the
	 * other.
	 */
	public double getFincomeY() {
		return fincomeY;
	}
	/**
	 * The Boolean flags start false, but the setters accept null, and unboxing a null from these
	 * getters in a boolean test throws NullPointerException.
	 */
	public Boolean getHasNewActivity() {
		return hasNewActivity;
	}
	public Boolean getHasNewGift() {
		return hasNewGift;
	}
	public Boolean getHasNewGoods() {
		return hasNewGoods;
	}
	public Boolean getHasNewIdolDynamic() {
		return hasNewIdolDynamic;
	}
	public Boolean getHasNewTheme() {
		return hasNewTheme;
	}
	public double getIncomeY() {
		return incomeY;
	}
	/**
	 * isSignup is the only flag that starts true, so a fresh instance reports signed up until the
	 * setter changes it.
	 */
	public Boolean getIsSignup() {
		return isSignup;
	}
	public int getNewFansNum() {
		return newFansNum;
	}
	public int getNewReplyNum() {
		return newReplyNum;
	}
	public int getNewVisitedNum() {
		return newVisitedNum;
	}
	public void setAgreedNum(int agreedNum) {
		this.agreedNum = agreedNum;
	}
	public void setDateNoticeNum(int dateNoticeNum) {
		this.dateNoticeNum = dateNoticeNum;
	}
	public void setDynamicNoticeNum(int dynamicNoticeNum) {
		this.dynamicNoticeNum = dynamicNoticeNum;
	}
	public void setFincomeY(double fincomeY) {
		this.fincomeY = fincomeY;
	}
	public void setHasNewActivity(Boolean hasNewActivity) {
		this.hasNewActivity = hasNewActivity;
	}
	public void setHasNewGift(Boolean hasNewGift) {
		this.hasNewGift = hasNewGift;
	}
	public void setHasNewGoods(Boolean hasNewGoods) {
		this.hasNewGoods = hasNewGoods;
	}
	public void setHasNewIdolDynamic(Boolean hasNewIdolDynamic) {
		this.hasNewIdolDynamic = hasNewIdolDynamic;
	}
	public void setHasNewTheme(Boolean hasNewTheme) {
		this.hasNewTheme = hasNewTheme;
	}
	public void setIncomeY(double incomeY) {
		this.incomeY = incomeY;
	}
	public void setIsSignup(Boolean isSignup) {
		this.isSignup = isSignup;
	}
	public void setNewFansNum(int newFansNum) {
		this.newFansNum = newFansNum;
	}
	public void setNewReplyNum(int newReplyNum) {
		this.newReplyNum = newReplyNum;
	}
	public void setNewVisitedNum(int newVisitedNum) {
		this.newVisitedNum = newVisitedNum;
	}
	
	
}
