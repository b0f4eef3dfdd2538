/*
 * Pairs a ReplyMessage with the list of User objects who replied. Both are kept as the setters
 * receive them and are null until set.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.List;

public class ReplyData implements Serializable {
	private static final long serialVersionUID = 1L;
	private  List<User>  replyerList ;
	private ReplyMessage replyMessage;
	public ReplyMessage getReplyMessage() {
		return replyMessage;
	}
	
	public List<User> getReplyerList() {
		return replyerList;
	}
	public void setReplyMessage(ReplyMessage replyMessage) {
		this.replyMessage = replyMessage;
	}
	public void setReplyerList(List<User> replyerList) {
		this.replyerList = replyerList;
	}
	
	

	
	
}
