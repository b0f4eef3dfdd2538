/*
 * A serializable date theme entry: id, type, image, title, address, new and hot flags, a nodes
 * flag and a hot count. Fields are public and also have getters and setters, so direct access and
 * the accessors read and write the same values.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class DateTheme implements Serializable{

    /**
     * Fixed stream version; changing it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = -8292686480659838292L;

    public long theme_id;

    public int themeType;//主题类型

    public String img_url;//主题图片

    public String theme_title;//主题名字

    public String theme_address;

    /**
     * is_new, is_hot and has_nodes are Boolean wrappers that start as null, not false; using one
     * directly in an if unboxes it and throws NullPointerException when unset.
     */
    public Boolean is_new;

    public Boolean is_hot;

    public Boolean has_nodes;

    /**
     * Primitive, so an unset count reads as 0.
     */
    public int hot_num;

    public Boolean getHas_nodes() {
        return has_nodes;
    }

    public void setHas_nodes(Boolean has_nodes) {
        this.has_nodes = has_nodes;
    }

    public int getHot_num() {
        return hot_num;
    }

    public void setHot_num(int hot_num) {
        this.hot_num = hot_num;
    }

    public Boolean getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(Boolean is_hot) {
        this.is_hot = is_hot;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public Boolean getIs_new() {
        return is_new;
    }

    public void setIs_new(Boolean is_new) {
        this.is_new = is_new;
    }

    public String getTheme_address() {
        return theme_address;
    }

    public void setTheme_address(String theme_address) {
        this.theme_address = theme_address;
    }

    public long getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(long theme_id) {
        this.theme_id = theme_id;
    }

    public String getTheme_title() {
        return theme_title;
    }

    public void setTheme_title(String theme_title) {
        this.theme_title = theme_title;
    }

    public int getThemeType() {
        return themeType;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

}
