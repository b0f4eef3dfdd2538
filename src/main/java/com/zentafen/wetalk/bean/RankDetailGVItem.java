/*
 * Holds one page of a ranking detail view: a PageList of RankDetailItem rows, the
 * RankDetailHeader, the paging values last_id and page, an operation type, a URL, a title and a
 * flag. Each method only reads or writes one field.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

import others.base.bean.PageList;

public class RankDetailGVItem implements Serializable {
	

	private String listMark;
	private Integer pageOptype;
	private PageList<RankDetailItem> pageList;
	private RankDetailHeader header;
	/**
	 * last_id and page are wrappers and stay null until set, so a caller cannot tell an unset page
	 * from one that was cleared.
	 */
	private Long last_id;
	private Integer page;
	/**
	 * Because the field is named isIncranking, the accessors are isIncranking() and
	 * setIncranking(). It defaults to false, unlike the wrapper fields, which default to null.
	 */
	private boolean isIncranking;
	private String ranUrl;
	private String title;
	public RankDetailHeader getHeader() {
		return header;
	}
	public Long getLast_id() {
		return last_id;
	}
	public String getListMark() {
		return listMark;
	}
	public Integer getPage() {
		return page;
	}
	public PageList<RankDetailItem> getPageList() {
		return pageList;
	}
	public Integer getPageOptype() {
		return pageOptype;
	}
	public String getRanUrl() {
		return ranUrl;
	}
	public String getTitle() {
		return title;
	}
	public boolean isIncranking() {
		return isIncranking;
	}
	public void setHeader(RankDetailHeader header) {
		this.header = header;
	}
	public void setIncranking(boolean isIncranking) {
		this.isIncranking = isIncranking;
	}
	public void setLast_id(Long last_id) {
		this.last_id = last_id;
	}
	public void setListMark(String listMark) {
		this.listMark = listMark;
	}
	public void setPage(Integer page) {
		this.page = page;
	}
	public void setPageList(PageList<RankDetailItem> pageList) {
		this.pageList = pageList;
	}
	public void setPageOptype(Integer pageOptype) {
		this.pageOptype = pageOptype;
	}
	public void setRanUrl(String ranUrl) {
		this.ranUrl = ranUrl;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
