/*
 * Holds one reply as plain mutable state: its text or audio content, the prices, a payment mode
 * and review status code, the attached gift and the replier's user record. Each getter returns its
 * stored field and each setter overwrites it without checks, so the code tables in the field
 * comments are conventions the class itself never enforces.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class ReplyMessage implements Serializable {

	/**
	 * A fixed serialVersionUID keeps instances serialized earlier readable while the fields stay
	 * compatible; changing the number makes those stored instances fail to deserialize.
	 */
	private static final long serialVersionUID = 4469169488388764141L;
	
	private String theme;		//话题

	private String replyId;		//回复id
	private String message;  	//消息
	private String phone;	   	//电话

	private String audioUrl; //语音的文件ID
	/**
	 * Boxed Integer, so it stays null until set; callers that unbox it must handle null.
	 */
	private Integer audioLength;//音频长度

	private Double replyCoin; 	//回复价格
	private Double needPay; //需要付的价格

	/**
	 * Never range-checked: null, or a value outside 1 to 5, is stored and returned unchanged.
	 */
	private Integer payMode; 	//支付模式 收联系方式:1   仅语音 2  仅视频:3   都收:4  不收:5

	/**
	 * Primitive int defaults to 0, so a newly built message reads as code 0 until setStatus is
	 * called.
	 */
	private int status; //留言的状态:0:未读的消息, 1:通过的消息  2:不通过的消息 3.回复但未计入排行榜
	private Integer isAgreed; // 能否收费
	private Goods gift;	//消息附带的礼物
	private User replyer; // 回复者的个人信息

	/**
	 * Primitive int defaulting to 0; unlike isAgreed it can never be null.
	 */
	private int isTop; //是否排行

	public Integer getAudioLength() {
		return audioLength;
	}
	public String getAudioUrl() {
		return audioUrl;
	}
	public Goods getGift() {
		return gift;
	}
	public Integer getIsAgreed() {
		return isAgreed;
	}
	public int getIsTop() {
		return isTop;
	}

	public String getMessage() {
		return message;
	}
	public Double getNeedPay() {
		return needPay;
	}

	public Integer getPayMode() {
		return payMode;
	}

	public String getPhone() {
		return phone;
	}

	public Double getReplyCoin() {
		return replyCoin;
	}

	public String getReplyId() {
		return replyId;
	}

	public User getReplyer() {
		return replyer;
	}

	public int getStatus() {
		return status;
	}

	public String getTheme() {
		return theme;
	}

	public void setAudioLength(Integer audioLength) {
		this.audioLength = audioLength;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public void setGift(Goods gift) {
		this.gift = gift;
	}

	public void setIsAgreed(Integer isAgreed) {
		this.isAgreed = isAgreed;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNeedPay(Double needPay) {
		this.needPay = needPay;
	}

	public void setPayMode(Integer payMode) {
		this.payMode = payMode;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setReplyCoin(Double replyCoin) {
		this.replyCoin = replyCoin;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public void setReplyer(User replyer) {
		this.replyer = replyer;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}
}
