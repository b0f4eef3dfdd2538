/*
 * Serializable bean describing one video: its id, video and image URLs, the id of a linked dynamic
 * entry, a deletion flag and an audit value, each held with a plain getter and setter.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class Video implements Serializable {

    private static final long serialVersionUID = 7959547530787428627L;
    /**
     * Boxed Long, so it stays null until set; unboxing it before then throws NullPointerException.
     */
    private Long id;


    private String videoUrl;
    private String videoImgUrl;
    /**
     * Boxed like id, and null until set.
     */
    private Long dynamicId;
    private String imgUrl;
    /**
     * Starts as false rather than null, but setIsDel accepts null, so callers that unbox it must
     * still check.
     */
    private Boolean isDel = false;
    /**
     * Primitive int, so it reads 0 until a setter stores another value.
     */
    private int videoAudit;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoImgUrl() {
        return this.videoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public Long getDynamicId() {
        return this.dynamicId;
    }

    public void setDynamicId(Long dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Boolean getIsDel() {
        return this.isDel;
    }

    public void setIsDel(Boolean isDel) {
        this.isDel = isDel;
    }

    public int getVideoAudit() {
        return videoAudit;
    }

    public void setVideoAudit(int videoAudit) {
        this.videoAudit = videoAudit;
    }

}
