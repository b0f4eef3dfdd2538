/*
 * Describes a gift handed out for signing in: its image, name, price, the glamour and worth it
 * adds, a kind code and a count. It implements Serializable without declaring serialVersionUID, so
 * the runtime derives one from the class shape, and any field change breaks compatibility with
 * instances stored earlier.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

//签到的礼物 gift_img:礼物图片,giftname:礼物名称,gift_price:礼物价格,add_glamour:魅力值,add_worth:价值值,giftnum给用户赠与礼物数量giftkind:礼物种类
public class Sign implements Serializable{

	private String gift_img;
	private double gift_price;
	private int add_glamour;
	private int add_worth;
	private int giftkind;
	private String giftname;
	/**
	 * A double, while SignLog keeps giftnum as an int, so copying between the two needs a cast
	 * that drops any fraction.
	 */
	private double giftnum;
	public int getAdd_glamour() {
		return add_glamour;
	}
	public int getAdd_worth() {
		return add_worth;
	}
	public String getGift_img() {
		return gift_img;
	}
	public double getGift_price() {
		return gift_price;
	}
	public int getGiftkind() {
		return giftkind;
	}
	public String getGiftname() {
		return giftname;
	}
	public double getGiftnum() {
		return giftnum;
	}
	public void setAdd_glamour(int add_glamour) {
		this.add_glamour = add_glamour;
	}
	public void setAdd_worth(int add_worth) {
		this.add_worth = add_worth;
	}
	public void setGift_img(String gift_img) {
		this.gift_img = gift_img;
	}
	public void setGift_price(double gift_price) {
		this.gift_price = gift_price;
	}
	public void setGiftkind(int giftkind) {
		this.giftkind = giftkind;
	}
	public void setGiftname(String giftname) {
		this.giftname = giftname;
	}
	public void setGiftnum(double giftnum) {
		this.giftnum = giftnum;
	}



}
