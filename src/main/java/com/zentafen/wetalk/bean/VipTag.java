/*
 * Serializable bean for one VIP option: an id, several text fields, prices in two units, a money
 * symbol, descriptions, tips and int flags such as recommend, isGive, isFree, isSubscribe and
 * type. Each field is held as given and read or written through a plain getter and setter with no
 * checks or conversions, and no method here derives one field from another.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class VipTag implements Serializable{
	
	private static final long serialVersionUID = 3176292626637563553L;
	private String text;
	/**
	 * Primitive long, so it reads 0 until set.
	 */
	private long id;
	/**
	 * This and the other int flags below store whatever value is given; nothing limits them to 0
	 * and 1.
	 */
	private int recommend;
	private int isGive;
	private String text3;
	private int return_phone_bill;
	private String price_text;
	private String return_phone_bill_tips2;
	private String vipDetailDesc;
	private String vipSummaryDesc;
	private int isFree;
	private int type;
	/**
	 * Held separately from price_rmb, and no method here derives one price from the other.
	 */
	private double price_Hcoin;
	public String getText() {
		return text;
	}
	public long getId() {
		return id;
	}
	public int getRecommend() {
		return recommend;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}
	public int getIsGive() {
		return isGive;
	}
	public String getText3() {
		return text3;
	}
	public int getReturn_phone_bill() {
		return return_phone_bill;
	}
	public void setIsGive(int isGive) {
		this.isGive = isGive;
	}
	public void setText3(String text3) {
		this.text3 = text3;
	}
	public void setReturn_phone_bill(int return_phone_bill) {
		this.return_phone_bill = return_phone_bill;
	}
	/**
	 * Reads a field declared further down; placement does not matter for methods.
	 */
	public double getPrice_rmb() {
		return price_rmb;
	}
	public void setPrice_rmb(double price_rmb) {
		this.price_rmb = price_rmb;
	}
	public String getText4() {
		return text4;
	}
	public String getText2() {
		return text2;
	}
	public void setText4(String text4) {
		this.text4 = text4;
	}
	public void setText2(String text2) {
		this.text2 = text2;
	}
	public String getMoneySymbol() {
		return moneySymbol;
	}
	public void setMoneySymbol(String moneySymbol) {
		this.moneySymbol = moneySymbol;
	}
	public String getVipDetailDesc() {
		return vipDetailDesc;
	}
	public void setVipDetailDesc(String vipDetailDesc) {
		this.vipDetailDesc = vipDetailDesc;
	}
	public String getPrice_text() {
		return price_text;
	}
	public void setPrice_text(String price_text) {
		this.price_text = price_text;
	}
	/**
	 * Fields declared here and further down are initialized the same way as those above: null for
	 * Strings and 0 for numbers until set.
	 */
	private String text4;
	private String text2;
	private String moneySymbol;
	/**
	 * Binary double, so decimal prices such as 0.1 are stored only approximately.
	 */
	private double price_rmb;
	public int getIsFree() {
		return isFree;
	}
	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}
	public int getIsSubscribe() {
		return isSubscribe;
	}
	public void setIsSubscribe(int isSubscribe) {
		this.isSubscribe = isSubscribe;
	}
	/**
	 * Int flag that starts at 0 and is changed only by setIsSubscribe.
	 */
	private int isSubscribe;
	public double getPrice_Hcoin() {
		return price_Hcoin;
	}
	public void setPrice_Hcoin(double price_Hcoin) {
		this.price_Hcoin = price_Hcoin;
	}
	public String getReturn_phone_bill_tips2() {
		return return_phone_bill_tips2;
	}
	public void setReturn_phone_bill_tips2(String return_phone_bill_tips2) {
		this.return_phone_bill_tips2 = return_phone_bill_tips2;
	}
	public String getVipSummaryDesc() {
		return vipSummaryDesc;
	}
	public void setVipSummaryDesc(String vipSummaryDesc) {
		this.vipSummaryDesc = vipSummaryDesc;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getReturn_phone_bill_tips() {
		return return_phone_bill_tips;
	}

	public void setReturn_phone_bill_tips(String return_phone_bill_tips) {
		this.return_phone_bill_tips = return_phone_bill_tips;
	}

	/**
	 * Separate from return_phone_bill_tips2; each has its own getter and setter.
	 */
	private String return_phone_bill_tips;




		
}
