/*
 * Serializable bean holding three lists, of PhoneBillName, Privileges and VipTag entries, plus one
 * UserCashCoupon, each behind a plain getter and setter.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.List;

public class Vip  implements Serializable {

	private static final long serialVersionUID = 6148925019047995171L;

    /**
     * The field shares its name with its element type; in expressions the bare name means the
     * field, which is why the setter assigns without this.
     */
    private List<PhoneBillName> PhoneBillName;

    private List<Privileges> Privileges;

    private UserCashCoupon userCashCoupon;
	public List<PhoneBillName> getPhoneBillName() {
		return PhoneBillName;
	}

	public List<Privileges> getPrivileges() {
		return Privileges;
	}

	/**
	 * Declared among the methods, it is still an ordinary instance field that stays null until
	 * setVipTag is called.
	 */
	private List<VipTag> VipTag;

	public void setPhoneBillName(List<PhoneBillName> phoneBillName) {
		PhoneBillName = phoneBillName;
	}

	public void setPrivileges(List<Privileges> privileges) {
		Privileges = privileges;
	}


	public List<VipTag> getVipTag() {
		return VipTag;
	}


	public void setVipTag(List<VipTag> vipTag) {
		VipTag = vipTag;
	}

	public UserCashCoupon getUserCashCoupon() {
		return userCashCoupon;
	}

	public void setUserCashCoupon(UserCashCoupon userCashCoupon) {
		this.userCashCoupon = userCashCoupon;
	}
}
