/*
 * Serializable set of optional extras attached to a message. It holds ids for a reply, date, theme
 * and sender, and a greeting text. It also holds a list of QuestionOption replies, a Goods gift, a
 * type string, a timestamp, a boxed next step and several flags. Accessors store and return values
 * unchanged, so a field a given message does not carry keeps its default of 0, false or null.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.List;

public class MessageExtra implements Serializable {

    private static final long serialVersionUID = 5345803772561684783L;
    private long replyid;
    private String helloContent;
    /**
     * Held by reference and null until set. setReplayContent stores the caller's list without
     * copying it.
     */
    private List<QuestionOption> replayContent;
    private long dateId;
    private long themeId;
    private String extraType;
    private long sendUserId;
    /**
     * A plain long with no unit attached in this class. Whatever epoch and unit the producer uses
     * pass through unchanged.
     */
    private long endTimgStamp;
    private String sendUserName;
    private int isrbt;
    private String replayExtra;
    /**
     * A boxed Integer, so an absent value stays null, while strategyType and isrbt are ints that
     * default to 0. Unboxing getNextStep into an int without a null check throws
     * NullPointerException.
     */
    private Integer nextStep;
    private int strategyType;
    private Goods gift;
    /**
     * The is-prefixed boolean gives the accessor pair isSeeMail and setSeeMail.
     */
    private boolean isSeeMail;

    public long getDateId() {
        return dateId;
    }

    public long getEndTimgStamp() {
        return endTimgStamp;
    }

    public String getExtraType() {
        return extraType;
    }

    public Goods getGift() {
        return gift;
    }

    public String getHelloContent() {
        return helloContent;
    }

    public int getIsrbt() {
        return isrbt;
    }

    public Integer getNextStep() {
        return nextStep;
    }

    public List<QuestionOption> getReplayContent() {
        return replayContent;
    }

    public String getReplayExtra() {
        return replayExtra;
    }

    public long getReplyid() {
        return replyid;
    }

    public long getSendUserId() {
        return sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public int getStrategyType() {
        return strategyType;
    }

    public long getThemeId() {
        return themeId;
    }

    public boolean isSeeMail() {
        return isSeeMail;
    }

    public void setDateId(long dateId) {
        this.dateId = dateId;
    }

    public void setEndTimgStamp(long endTimgStamp) {
        this.endTimgStamp = endTimgStamp;
    }

    public void setExtraType(String extraType) {
        this.extraType = extraType;
    }

    public void setGift(Goods gift) {
        this.gift = gift;
    }

    public void setHelloContent(String helloContent) {
        this.helloContent = helloContent;
    }

    public void setIsrbt(int isrbt) {
        this.isrbt = isrbt;
    }

    public void setNextStep(Integer nextStep) {
        this.nextStep = nextStep;
    }

    public void setReplayContent(List<QuestionOption> replayContent) {
        this.replayContent = replayContent;
    }

    public void setReplayExtra(String replayExtra) {
        this.replayExtra = replayExtra;
    }

    public void setReplyid(long replyid) {
        this.replyid = replyid;
    }

    public void setSeeMail(boolean isSeeMail) {
        this.isSeeMail = isSeeMail;
    }

    public void setSendUserId(long sendUserId) {
        this.sendUserId = sendUserId;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public void setStrategyType(int strategyType) {
        this.strategyType = strategyType;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

}
