/*
 * Holds one ranking: its int ID, title, background image address and size, a list of RankTop
 * entries and a RankDetail. Each method only reads or writes one field.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RankItem implements Serializable {

	private ArrayList<RankTop> rankTops;
	private RankDetail rankDetail;
	private String bgImgAddress;
	/**
	 * rankingID is an int and reads 0 when unset, while bgImgW and bgImgH are Doubles and read
	 * null, so callers must check them before unboxing.
	 */
	private int rankingID;
	private String title;
	private Double bgImgW;
	private Double bgImgH;
	public ArrayList<RankTop> getRankTops() {
		return rankTops;
	}
	public RankDetail getRankDetail() {
		return rankDetail;
	}
	public String getBgImgAddress() {
		return bgImgAddress;
	}
	public int getRankingID() {
		return rankingID;
	}
	public String getTitle() {
		return title;
	}
	
	public Double getBgImgW() {
		return bgImgW;
	}
	public Double getBgImgH() {
		return bgImgH;
	}
	public void setBgImgW(Double bgImgW) {
		this.bgImgW = bgImgW;
	}
	public void setBgImgH(Double bgImgH) {
		this.bgImgH = bgImgH;
	}
	public void setRankTops(ArrayList<RankTop> rankTops) {
		this.rankTops = rankTops;
	}
	public void setRankDetail(RankDetail rankDetail) {
		this.rankDetail = rankDetail;
	}
	public void setBgImgAddress(String bgImgAddress) {
		this.bgImgAddress = bgImgAddress;
	}
	public void setRankingID(int rankingID) {
		this.rankingID = rankingID;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	

	
}
