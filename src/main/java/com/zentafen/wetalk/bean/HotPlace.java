/*
 * Hot-place record with a theme id, texts, image, owning user, counts, the interested users and a
 * reward amount. The accessors pass values through unchanged.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 热门地点
 */
public class HotPlace implements Serializable {

    private static final long serialVersionUID = 1L;
    private long themeid;
    private String title;
    private String titleDesc;
    private String city;
    private String img_url;
    private User user;
    private int dateNum;
    /**
     * interestNum is stored apart from interests, so nothing keeps it equal to interests.size(): a
     * count of 20 can arrive with 5 users listed.
     */
    private int interestNum;
    private List<User> interests;//想去的人
    /**
     * A double, so a missing reward reads 0.0.
     */
    private double share_reward;
    /**
     * Primitive boolean, so a response without it reads false.
     */
    private boolean go;//当前用户是否想去

    public long getThemeid() {
        return themeid;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleDesc() {
        return titleDesc;
    }

    public String getCity() {
        return city;
    }

    public String getImg_url() {
        return img_url;
    }

    public User getUser() {
        return user;
    }

    public int getInterestNum() {
        return interestNum;
    }

    public List<User> getInterests() {
        return interests;
    }

    public boolean isGo() {
        return go;
    }

    public void setThemeid(long themeid) {
        this.themeid = themeid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleDesc(String titleDesc) {
        this.titleDesc = titleDesc;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setDateNum(int dateNum) {
        this.dateNum = dateNum;
    }

    public void setInterestNum(int interestNum) {
        this.interestNum = interestNum;
    }

    public void setInterests(List<User> interests) {
        // Keeps the caller's list; null stays null.
        this.interests = interests;
    }

    public void setShare_reward(double share_reward) {
        this.share_reward = share_reward;
    }

    public void setGo(boolean go) {
        this.go = go;
    }
}
