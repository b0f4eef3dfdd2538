/*
 * One row of the list of dates the user started: status, coin, reply counts, validity days, score
 * flag, payment mode, the replying User and the AppointmentMessage itself. It is a plain holder
 * with getters and setters, and unlike the other beans it does not implement Serializable.
 */
package com.zentafen.wetalk.bean;

/**
 * 我发起的约会列表项
 *
 */
public class CreateDateList {

    /**
     * Defaults to 0 when never set; no status values are defined in this class.
     */
    private int status;// 状态
    private User replyer;// 回复过该约会的人
    private Double coin; //约会中的能量
    private int reply_number;//该约会回复过的人数
    /**
     * day and isScored are wrappers that read as null when unset, while the int fields read as 0;
     * unboxing a null one throws NullPointerException.
     */
    private Integer day;//约会有效期
    private Integer isScored;
    private int payMode;

    public int getPayMode() {
        return payMode;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    /**
     * Accessors for newReplyNumbe, whose field is declared further down; it is a separate count
     * and is not derived from reply_number.
     */
    public int getNewReplyNumbe() {
        return newReplyNumbe;
    }

    public void setNewReplyNumbe(int newReplyNumbe) {
        this.newReplyNumbe = newReplyNumbe;
    }

    private int newReplyNumbe; //新回复数

    private AppointmentMessage date;

    public Double getCoin() {
        return coin;
    }

    public AppointmentMessage getDate() {
        return date;
    }

    public Integer getDay() {
        return day;
    }

    public Integer getIsScored() {
        return isScored;
    }

    public int getReply_number() {
        return reply_number;
    }

    public User getReplyer() {
        return replyer;
    }

    public int getStatus() {
        return status;
    }


    public void setCoin(Double coin) {
        this.coin = coin;
    }

    public void setDate(AppointmentMessage date) {
        this.date = date;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public void setIsScored(Integer isScored) {
        this.isScored = isScored;
    }

    public void setReply_number(int reply_number) {
        this.reply_number = reply_number;
    }

    public void setReplyer(User replyer) {
        this.replyer = replyer;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Omits day, isScored, payMode and newReplyNumbe; replyer and date are concatenated, so their
     * own toString output appears nested.
     */
    @Override
    public String toString() {
        return "CreateDateList [status=" + status + ", replyer=" + replyer
                + ", coin=" + coin + ", reply_number=" + reply_number + ", date="
                + date + "]";
    }

}
