/*
 * Holds one reply to an appointment: reply ID and time, the AppointmentMessage, a status code, a
 * score, a day count, a per-day coin amount and a pinned flag. It does not implement Serializable.
 * Each method only reads or writes one field.
 */
package com.zentafen.wetalk.bean;

public class ReplyDateList {
	private  String replyTime ;
	private  	AppointmentMessage   date;
	/**
	 * 回复ID
	 */
	private  String replyId;
	
	/**
	 * 0 未确认
	 * 1  已确认
	 * 2 履约确认
	 * -3 爽约
	 */
	private  int  status;
	
	/**
	 * 0没有评分
	 * 1 1分
	 * 2 2分
	 * 3 3分
	 * 4 4分
	 * 5 5分
	 */
	private Integer  isScored;
	
	/**天数**/
	private Integer day;
	
	/**单位帅币/天**/
	private Double coin;
	
	/**0未置顶  1已置顶**/
	private int isTop;
	
	/**
	 * coin and day are stored apart and nothing here multiplies them. Both are wrappers and may be
	 * null.
	 */
	public Double getCoin() {
		return coin;
	}
	public AppointmentMessage getDate() {
		return date;
	}
	
	public Integer getDay() {
		return day;
	}
	/**
	 * isScored is an Integer, so null is distinct from the documented 0 meaning no score.
	 */
	public Integer getIsScored() {
		return isScored;
	}
	/**
	 * isTop and status are ints and read 0 when unset, which is the documented code for not pinned
	 * and for not confirmed.
	 */
	public int getIsTop() {
		return isTop;
	}

	public String getReplyId() {
		return replyId;
	}
	
	public String getReplyTime() {
		return replyTime;
	}
	public int getStatus() {
		return status;
	}
	public void setCoin(Double coin) {
		this.coin = coin;
	}
	public void setDate(AppointmentMessage date) {
		this.date = date;
	}
	public void setDay(Integer day) {
		this.day = day;
	}
	public void setIsScored(Integer isScored) {
		this.isScored = isScored;
	}
	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	
}
