/*
 * Holds one cash coupon owned by a user: which coupon it is and its name, its face value, the
 * minimum spend before it applies, a scope string and a use status.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

/**
 * 用户代金券
 */
public class UserCashCoupon implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Only id and couponValue have getters, so code reading a coupon gets just its row id and its
     * value; the other fields can only be written.
     */
    private long id;
    private long userId;
    private int couponId;
    private String couponName;
    /**
     * couponValue and minUsemoney are plain ints stored exactly as given; this class does not
     * compare one with the other or check their sign.
     */
    private int couponValue;
    private int minUsemoney;
    private String couponScope;
    private int useStatus;

    public long getId() {
        return id;
    }

    public int getCouponValue() {
        return couponValue;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponValue(int couponValue) {
        this.couponValue = couponValue;
    }

    public void setMinUsemoney(int minUsemoney) {
        this.minUsemoney = minUsemoney;
    }

    public void setCouponScope(String couponScope) {
        this.couponScope = couponScope;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }
}
