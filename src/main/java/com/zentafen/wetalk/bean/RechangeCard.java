/*
 * Holds a card's serial number and password as plain Strings, set either through the two-argument
 * constructor or through the setters.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class RechangeCard implements Serializable{

	private static final long serialVersionUID = 2462400660692760645L;
	
	//序列号
	private String serialNum;
	//密码
	private String password;	
	/**
	 * Leaves both fields null until the setters run.
	 */
	public RechangeCard() {
		super();
	}
	/**
	 * 
	 * @param serialNum 序列号
	 * @param password  密码
	 */
	public RechangeCard(String serialNum, String password) {
		super();
		this.serialNum = serialNum;
		this.password = password;
	}
	public String getPassword() {
		return password;
	}
	
	public String getSerialNum() {
		return serialNum;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setSerialNum(String serialNum) {
		this.serialNum = serialNum;
	}
	
}
