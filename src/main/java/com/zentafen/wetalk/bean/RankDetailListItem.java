/*
 * Holds one ranking list row with a User, index, current value and added value. Its fields match
 * RankDetailItem, but the two types are unrelated, so converting between them means copying field
 * by field. Unset Long values read as null.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class RankDetailListItem implements Serializable {
	
	
	private User user;
	private Long idx;
	private Long currValue;
	private Long addValue;
	
	public Long getAddValue() {
		return addValue;
	}
	public Long getCurrValue() {
		return currValue;
	}
	public Long getIdx() {
		return idx;
	}
	public User getUser() {
		return user;
	}
	
	public void setAddValue(Long addValue) {
		this.addValue = addValue;
	}
	public void setCurrValue(Long currValue) {
		this.currValue = currValue;
	}
	public void setIdx(Long idx) {
		this.idx = idx;
	}
	public void setUser(User user) {
		this.user = user;
	}
	
	
}
