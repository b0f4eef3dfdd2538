/*
 * Describes one call gift with an id, a name, a numeric type, an image URL and a price in fCoin;
 * every field has a getter and a setter and no value is checked.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

/**
 * 通话礼物
 */
public class Present implements Serializable {

    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private int type;
    private String imgUrl;
    /**
     * Whole-number cost of the gift; because it is an int, fractional amounts cannot be stored,
     * and it reads 0 until setfCoin is called.
     */
    private int fCoin;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getfCoin() {
        return fCoin;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setfCoin(int fCoin) {
        this.fCoin = fCoin;
    }
}
