/*
 * Brand record whose id is a public field and also has a setter; imgUrl is reachable only through
 * its accessors.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

/**
 * 品牌
 */
public class Brand implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setId(String id) {
        this.id = id;
    }
}
