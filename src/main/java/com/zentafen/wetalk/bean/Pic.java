/*
 * Serializable picture record with ids, an index, a type, three URL fields, a deletion flag,
 * comment, view and zan counters, an audit value and two local flags set by the second
 * constructor.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class Pic implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * id and dynamicId are boxed Longs and null until set, unlike imgIdx, which defaults to 0.
	 */
	private Long id;
	private Long dynamicId;
	private int imgIdx;
	private Integer type;
	private String url;
	private String imgUrl;
	private String smallUrl;
	/**
	 * A boxed Boolean initialized to false, so new instances are non-null here. setIsDel still
	 * accepts null, after which getIsDel returns null.
	 */
	private Boolean isDel = false;
	private int commentNum;
	private int viewNum;
	private int zanNum;
	private int photoAudit;
	/**
	 * isAdd and isEdiit both start false.
	 */
	private boolean isAdd = false;
	private boolean isEdiit = false;
	/**
	 * Leaves every field at its default: ids, type and URLs null, counters 0, isDel false, and
	 * both flags false.
	 */
	public Pic(){
		
	}
	/**
	 * Sets only the two flags; ids, URLs and counters keep their defaults. For example, new
	 * Pic(true, false) gives isAdd true, isEdiit false and a null url.
	 */
	public Pic(boolean isAdd, boolean isEdiit) {
		this.isAdd = isAdd;
		this.isEdiit = isEdiit;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public Long getDynamicId() {
		return dynamicId;
	}

	public Long getId() {
		return id;
	}

	public int getImgIdx() {
		return imgIdx;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public Boolean getIsDel() {
		return isDel;
	}

	public int getPhotoAudit() {
		return photoAudit;
	}

	public String getSmallUrl() {
		return smallUrl;
	}

	public Integer getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public int getViewNum() {
		return viewNum;
	}

	public int getZanNum() {
		return zanNum;
	}

	public boolean isAdd() {
		return isAdd;
	}

	public boolean isEdiit() {
		return isEdiit;
	}

	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setDynamicId(Long dynamicId) {
		this.dynamicId = dynamicId;
	}

	public void setEdiit(boolean isEdiit) {
		this.isEdiit = isEdiit;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setImgIdx(int imgIdx) {
		this.imgIdx = imgIdx;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setIsDel(Boolean isDel) {
		this.isDel = isDel;
	}

	public void setPhotoAudit(int photoAudit) {
		this.photoAudit = photoAudit;
	}

	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setViewNum(int viewNum) {
		this.viewNum = viewNum;
	}

	public void setZanNum(int zanNum) {
		this.zanNum = zanNum;
	}

}
