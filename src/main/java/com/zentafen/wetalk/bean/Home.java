/*
 * Home-screen payload with image locations, an ad flag, topics, a notice, ads and a page of
 * dynamics; only dynamicList can be read back here.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页
 */
public class Home implements Serializable {

    private static final long serialVersionUID = 1L;
    private String freashImgLoc;
    private String rankImgLoc;
    /**
     * An int flag, so it reads 0 when the response leaves it out.
     */
    private int adIsShow;
    private List<Topic> topics;
    private Notice notice;
    private List<Ad> ads;
    private HomeDynamicList dynamicList;

    public HomeDynamicList getDynamicList() {
        return dynamicList;
    }

    public void setFreashImgLoc(String freashImgLoc) {
        this.freashImgLoc = freashImgLoc;
    }

    public void setRankImgLoc(String rankImgLoc) {
        this.rankImgLoc = rankImgLoc;
    }

    public void setAdIsShow(int adIsShow) {
        this.adIsShow = adIsShow;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public void setAds(List<Ad> ads) {
        this.ads = ads;
    }

    public void setDynamicList(HomeDynamicList dynamicList) {
        // Stores the reference; the paging state lives inside the HomeDynamicList itself.
        this.dynamicList = dynamicList;
    }
}
