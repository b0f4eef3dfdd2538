/*
 * Bundles a theme's header (title image, title and description) with one page of HotPlace entries
 * held in a PageList. Serializing an instance succeeds only if the PageList stored in it is itself
 * serializable.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

import others.base.bean.PageList;

public class SingleTheme implements Serializable{
	
	/**
	 * Null until setPageList is called; the setter stores the caller's reference, so later changes
	 * to that PageList show through here.
	 */
	private PageList<HotPlace> pageList;
	/*
	 * 主题title 图片
	 */
	private String themeTitleImg;
	/*
	 * 主题 标题
	 */
	private String themeTitle;
	/*
	 * 主题描述
	 */
	private String themeDesc;

	public PageList<HotPlace> getPageList() {
		return pageList;
	}

	public String getThemeDesc() {
		return themeDesc;
	}

	public String getThemeTitle() {
		return themeTitle;
	}

	public String getThemeTitleImg() {
		return themeTitleImg;
	}

	public void setPageList(PageList<HotPlace> pageList) {
		this.pageList = pageList;
	}

	public void setThemeDesc(String themeDesc) {
		this.themeDesc = themeDesc;
	}

	public void setThemeTitle(String themeTitle) {
		this.themeTitle = themeTitle;
	}

	public void setThemeTitleImg(String themeTitleImg) {
		this.themeTitleImg = themeTitleImg;
	}

}
