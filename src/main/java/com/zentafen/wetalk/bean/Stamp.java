/*
 * Groups three lists shown together: privilege entries, phone-bill entries and pay tags. Each
 * getter returns the stored list itself and each setter stores the caller's reference.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class Stamp implements Serializable{

	private static final long serialVersionUID = -3240360422857435129L;


	private List<Privileges> Privileges;//特权活动
	private List<PhoneBillName> PhoneBillName;//话费充值
	/**
	 * Declared as Vector, so setPayTags accepts only a Vector; an ArrayList will not compile here,
	 * unlike the two List-typed fields.
	 */
	private Vector<PayTag> PayTags;//邮票

	public Vector<PayTag> getPayTags() {
		return PayTags;
	}


	public List<PhoneBillName> getPhoneBillName() {
		return PhoneBillName;
	}


	public List<Privileges> getPrivileges() {
		return Privileges;
	}


	public void setPayTags(Vector<PayTag> payTags) {
		PayTags = payTags;
	}


	public void setPhoneBillName(List<PhoneBillName> phoneBillName) {
		PhoneBillName = phoneBillName;
	}


	public void setPrivileges(List<Privileges> privileges) {
		Privileges = privileges;
	}


}
