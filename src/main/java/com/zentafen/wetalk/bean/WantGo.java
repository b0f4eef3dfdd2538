/*
 * Holds one place a user wants to go. It combines a theme (id, title, description, city, image
 * URL) with the posting user's id, name, avatar, sex and age.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

/**
 * 想去的地点
 */
public class WantGo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Only theme_title, city and img_url can be read back; the remaining fields are set through
     * setters and have no getter in this class.
     */
    private long theme_id;
    private String theme_title;
    private String theme_description;
    private String city;
    private String img_url;
    private long user_id;
    private String user_name;
    private String head_url;
    /**
     * sex and age are primitive ints, so unlike User's boxed fields they read 0 rather than null
     * when never set.
     */
    private int sex;
    private int age;

    public String getTheme_title() {
        return theme_title;
    }

    public String getCity() {
        return city;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setTheme_id(long theme_id) {
        this.theme_id = theme_id;
    }

    public void setTheme_title(String theme_title) {
        this.theme_title = theme_title;
    }

    public void setTheme_description(String theme_description) {
        this.theme_description = theme_description;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
