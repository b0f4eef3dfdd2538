/*
 * Serializable page of Activities results: the page number, a has_next flag and the list for that
 * page.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.List;

public class ListActivities implements Serializable{
	private static final long serialVersionUID = 1L;
     /**
      * A boxed Integer, so it stays null until setPage is called, while has_next defaults to
      * false.
      */
     private Integer page;
     private boolean has_next;
	 private List<Activities> aList;
	public Integer getPage() {
		return page;
	}
	public List<Activities> getaList() {
		return aList;
	}
	public boolean isHas_next() {
		return has_next;
	}
	public void setHas_next(boolean has_next) {
		this.has_next = has_next;
	}
	public void setPage(Integer page) {
		this.page = page;
	}
	public void setaList(List<Activities> aList) {
		this.aList = aList;
	}
	
}
