/*
 * Holds one comment on a dynamic as a serializable bean: its author, text, time, like state and
 * count, and, for a reply, the replied-to user's id and name plus a floor. Objects are filled
 * either by the six-argument constructor or by the no-argument constructor followed by setters,
 * and are read back through plain getters; nothing here validates or derives a value.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

/**
 * 动态评论
 */
public class Comments implements Serializable {

    /**
     * Fixed stream version; changing it makes instances serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Integer, not boolean, so an unset like state reads as null; unboxing it into an int throws
     * NullPointerException.
     */
    private Integer isZan;//是否点赞
    private Long replyUser_id;//如果是回复评论，回复的评论的用户id
    private Integer zanNum;//该评论被赞个数
    private String time;
    private String content;

    private String replyUserName; //回复者的名字
    private Integer floor;//回复楼层
    private Long commentID;//评论ID
    /**
     * Serializing a Comments whose commentPeople is non-null needs that object's runtime class to
     * be Serializable too.
     */
    private User commentPeople;//评论者

    public Comments() {
    }

    @Override
    public String toString() {
        // Prints only author, time and content, so IDs, floor, reply target and like data never
        // show in this text.
        return "Comments [commentPeople=" + commentPeople
                + ", time=" + time + ", content=" + content
                + "]";
    }

    public Long getCommentID() {
        return commentID;
    }

    public User getCommentPeople() {
        return commentPeople;
    }

    public String getContent() {
        return content;
    }

    public Integer getFloor() {
        return floor;
    }

    public Integer getIsZan() {
        return isZan;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public Long getReplyUser_id() {
        return replyUser_id;
    }

    public String getTime() {
        return time;
    }

    public Integer getZanNum() {
        return zanNum;
    }

    public void setCommentID(Long commentID) {
        this.commentID = commentID;
    }

    public void setCommentPeople(User commentPeople) {
        this.commentPeople = commentPeople;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFloor(Integer floor) {
        this.floor = floor;
    }

    public void setIsZan(Integer isZan) {
        this.isZan = isZan;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public void setReplyUser_id(Long replyUser_id) {
        this.replyUser_id = replyUser_id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setZanNum(Integer zanNum) {
        this.zanNum = zanNum;
    }

    /**
     * Leaves time, isZan and zanNum null; they must be set afterwards if needed.
     */
    public Comments(User commentPeople, String content, String replyUserName,
                    Long replyUser_id, Long commentID, Integer floor) {
        super();
        this.commentPeople = commentPeople;
        this.content = content;
        this.replyUserName = replyUserName;
        this.replyUser_id = replyUser_id;
        this.commentID = commentID;
        this.floor = floor;
    }
}
