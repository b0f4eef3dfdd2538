/*
 * Holds one privilege entry for display as an image reference, a title and a list of content
 * lines.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 特权
 */
public class Privileges implements Serializable {

    private static final long serialVersionUID = 1L;
    private String img;
    private String title;
    /**
     * setContent keeps the caller's list by reference, so later edits to that list show through
     * getContent; the field stays null until it is set.
     */
    private ArrayList<String> content;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getContent() {
        return content;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(ArrayList<String> content) {
        this.content = content;
    }
}
