/*
 * One page of DateTheme results, with hasNext saying whether more exist and nextPage giving the
 * page to request next. nextPage is public, so it can also be written directly.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.List;

public class ThemeList implements Serializable {

	private List<DateTheme> list;

	private boolean hasNext;

	public int nextPage;

	public List<DateTheme> getList() {
		return list;
	}

	public int getNextPage() {
		return nextPage;
	}

	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public void setList(List<DateTheme> list) {
		this.list = list;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

}
