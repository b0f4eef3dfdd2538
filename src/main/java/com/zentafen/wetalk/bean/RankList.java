/*
 * Wraps a list of RankItem entries; the setter keeps the caller's ArrayList and the getter returns
 * that same list.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RankList implements Serializable {
	
	private ArrayList<RankItem> rankItems;

	public ArrayList<RankItem> getRankItems() {
		return rankItems;
	}

	public void setRankItems(ArrayList<RankItem> rankItems) {
		this.rankItems = rankItems;
	}
	

}
