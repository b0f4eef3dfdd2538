/*
 * Holds the detail settings of one ranking: a single page operation type and ranking URL, plus
 * three lists of operation types, titles and URLs. Nothing checks that the list lengths match, and
 * the setters keep the caller's ArrayList references.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape and any field
 * change alters it.
 */
public class RankDetail implements Serializable {
	
	
	private ArrayList<Integer> pageOpTypeList;
	private int pageOptype;
	private ArrayList<String> titleList;
	private ArrayList<String> rankUrlList;
	private String rankURL;
	
	
	public ArrayList<Integer> getPageOpTypeList() {
		return pageOpTypeList;
	}
	public int getPageOptype() {
		return pageOptype;
	}
	public String getRankURL() {
		return rankURL;
	}
	public ArrayList<String> getRankUrlList() {
		return rankUrlList;
	}
	
	public ArrayList<String> getTitleList() {
		return titleList;
	}
	public void setPageOpTypeList(ArrayList<Integer> pageOpTypeList) {
		this.pageOpTypeList = pageOpTypeList;
	}
	public void setPageOptype(int pageOptype) {
		this.pageOptype = pageOptype;
	}
	public void setRankURL(String rankURL) {
		this.rankURL = rankURL;
	}
	public void setRankUrlList(ArrayList<String> rankUrlList) {
		this.rankUrlList = rankUrlList;
	}
	public void setTitleList(ArrayList<String> titleList) {
		this.titleList = titleList;
	}
	
	
}
