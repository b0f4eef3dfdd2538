/*
 * Serializable section of long content that pairs an optional image URL and its dimensions with a
 * text body, each stored as given.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class LongContentSection implements Serializable {
    private static final long serialVersionUID = 4696781805275187040L;
    private String img;
    /**
     * Width and height are boxed Doubles, so they are null when unset. A caller that unboxes them,
     * for example to compute an aspect ratio, must check for null first or it gets a
     * NullPointerException.
     */
    private Double img_width;
    private Double img_height;
    private String content;
    public String getContent() {
        return content;
    }
    public String getImg() {
        return img;
    }
    public Double getImg_height() {
        return img_height;
    }
    public Double getImg_width() {
        return img_width;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setImg(String img) {
        this.img = img;
    }
    public void setImg_height(Double img_height) {
        this.img_height = img_height;
    }
    public void setImg_width(Double img_width) {
        this.img_width = img_width;
    }
    
}
