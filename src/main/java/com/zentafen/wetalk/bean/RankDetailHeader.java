/*
 * Holds the header of a ranking detail page: the "my" entry's value, rank, avatar and marks, plus
 * the name, user ID, avatar and rank of the pre and next entries. All fields are plain, with
 * getters and setters, and the Long fields are null until set.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class RankDetailHeader implements Serializable {
	
	
	
	/**头像的URL**/
	private String preHeadUrl;
	/** 值 **/
	private String myCurrValue;
	/**头像的URL**/
	private String myHeadUrl;
	/** 排行 **/
	private Long MyIdx;
	/**
	 * Kept as a String, like myCurrValue, so the value is stored as text and never parsed.
	 */
	private String myValueMark;
	private String nextName;
	/** 用户ID **/
	private Long nextUserID;
	/** 头像的URL **/
	private String nextHeadUrl;
	/**
	 * mark is separate from myValueMark; each has its own setter and neither is derived from the
	 * other.
	 */
	private String  mark;
	private String   preName;
	/**用户ID**/
	private Long   preUserID;
	/**排行**/
	private Long preIdx;
	/**排行**/
	private Long nextIdx;
	
	public String getMark() {
		return mark;
	}
	public String getMyCurrValue() {
		return myCurrValue;
	}
	public String getMyHeadUrl() {
		return myHeadUrl;
	}
	/**
	 * The field is MyIdx with a capital M but the accessors are getMyIdx/setMyIdx, so mappers that
	 * read fields see MyIdx while those that use getters see myIdx.
	 */
	public Long getMyIdx() {
		return MyIdx;
	}
	public String getMyValueMark() {
		return myValueMark;
	}
	public String getNextHeadUrl() {
		return nextHeadUrl;
	}
	public Long getNextIdx() {
		return nextIdx;
	}
	public String getNextName() {
		return nextName;
	}
	public Long getNextUserID() {
		return nextUserID;
	}
	public String getPreHeadUrl() {
		return preHeadUrl;
	}
	public Long getPreIdx() {
		return preIdx;
	}
	public String getPreName() {
		return preName;
	}
	public Long getPreUserID() {
		return preUserID;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
	public void setMyCurrValue(String myCurrValue) {
		this.myCurrValue = myCurrValue;
	}
	public void setMyHeadUrl(String myHeadUrl) {
		this.myHeadUrl = myHeadUrl;
	}
	/**
	 * No this is needed, because the parameter myIdx differs in case from the field MyIdx.
	 */
	public void setMyIdx(Long myIdx) {
		MyIdx = myIdx;
	}
	public void setMyValueMark(String myValueMark) {
		this.myValueMark = myValueMark;
	}
	public void setNextHeadUrl(String nextHeadUrl) {
		this.nextHeadUrl = nextHeadUrl;
	}
	public void setNextIdx(Long nextIdx) {
		this.nextIdx = nextIdx;
	}
	public void setNextName(String nextName) {
		this.nextName = nextName;
	}
	public void setNextUserID(Long nextUserID) {
		this.nextUserID = nextUserID;
	}
	public void setPreHeadUrl(String preHeadUrl) {
		this.preHeadUrl = preHeadUrl;
	}
	public void setPreIdx(Long preIdx) {
		this.preIdx = preIdx;
	}
	public void setPreName(String preName) {
		this.preName = preName;
	}
	public void setPreUserID(Long preUserID) {
		this.preUserID = preUserID;
	}
	

}
