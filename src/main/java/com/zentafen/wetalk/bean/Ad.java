/*
 * Write-only record filled through setters. Every field is a primitive or a String, so an unset
 * int reads 0 and an unset string reads null.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

/**
 * 首页广告
 */
public class Ad implements Serializable {

    private static final long serialVersionUID = 1L;
    private int type;
    private String tag;
    private String tag2;
    private int tag3;
    private String img_url;
    /**
     * isVipShow is an int rather than a boolean, so the setter keeps any value it receives as is.
     */
    private int isVipShow;

    public void setType(int type) {
        this.type = type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public void setTag3(int tag3) {
        this.tag3 = tag3;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setIsVipShow(int isVipShow) {
        this.isVipShow = isVipShow;
    }
}
