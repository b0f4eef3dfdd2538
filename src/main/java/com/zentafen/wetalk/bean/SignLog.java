/*
 * Records the state of one sign-in slot: its sign_num, whether it has been signed (0 or 1, per the
 * header comment), the gift kind and count, and whether the slot is today's. toString prints all
 * five fields for logging.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

/*
   "is_today":是不是今天的
   "is_sign":签到了没0:没签到，1:已签到
   "sign_num":类型
   "giftkind":礼物类型
   "giftnum":礼物数量
 */

public class SignLog implements Serializable{

    private int sign_num;
    private int is_sign;
    private int giftkind;
    private int giftnum;
    /**
     * Because the boolean accessors are isIs_today and setIs_today, bean-style lookup still sees a
     * property named is_today.
     */
    private boolean is_today;
    public int getGiftkind() {
        return giftkind;
    }
    public int getGiftnum() {
        return giftnum;
    }
    public int getIs_sign() {
        return is_sign;
    }
    public int getSign_num() {
        return sign_num;
    }
    public boolean isIs_today() {
        return is_today;
    }
    public void setGiftkind(int giftkind) {
        this.giftkind = giftkind;
    }
    public void setGiftnum(int giftnum) {
        this.giftnum = giftnum;
    }
    public void setIs_sign(int is_sign) {
        this.is_sign = is_sign;
    }
    public void setIs_today(boolean is_today) {
        this.is_today = is_today;
    }
    public void setSign_num(int sign_num) {
        this.sign_num = sign_num;
    }
    @Override
    public String toString() {
        // With every field at its default this yields SignLog{sign_num=0, is_sign=0, giftkind=0,
        // giftnum=0, is_today=false}.
        return "SignLog{sign_num=" + sign_num + ", is_sign=" + is_sign + ", giftkind=" + giftkind + ", giftnum="
                + giftnum + ", is_today=" + is_today + "}";
    }

}
