/*
 * Comment record whose fields are all strings except the Long id and a nested LongContentSection;
 * the accessors store and return values unchanged.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

/**
 * 动态评论
 * User ids are kept as strings; commentId stays null until the server has assigned one.
 */
public class DynamicComment implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Boxed Long, so comparing two ids needs equals rather than ==.
     */
    private Long commentId;
    private String userId;
    private String name;
    private String headUrl;
    private String content;
    private String createTime;
    /**
     * Codes are strings, so match them with equals, as in "1".equals(type), not ==.
     */
    private String type;//"1" 文字, "2" 长段, "3" 赞
    /** "-1" until the comment is a reply: a comment made here on the post itself keeps it. */
    private String backUserId = "-1";//被回复者id, "-1" 为无
    private String backUserName;//被回复者昵称
    /**
     * Serialized along with the comment, so LongContentSection must be Serializable when this
     * field is set.
     */
    private LongContentSection longSection;

    public Long getCommentId() {
        return commentId;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getType() {
        return type;
    }

    public String getBackUserId() {
        return backUserId;
    }

    public String getBackUserName() {
        return backUserName;
    }

    public LongContentSection getLongSection() {
        return longSection;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBackUserId(String backUserId) {
        // Passing null replaces the "-1" default; a test of "-1".equals(backUserId) alone would
        // then treat the comment as a reply.
        this.backUserId = backUserId;
    }

    public void setBackUserName(String backUserName) {
        this.backUserName = backUserName;
    }

    public void setLongSection(LongContentSection longSection) {
        this.longSection = longSection;
    }
}
