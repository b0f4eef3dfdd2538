/*
 * Holds one row of a ranking: its index, current value, added value and User. It has the same
 * fields as RankDetailListItem but is a separate type, so one cannot be assigned to the other.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class RankDetailItem implements Serializable {

	private Long idx;
	private Long currValue;
	private Long addValue;
	private User user;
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
