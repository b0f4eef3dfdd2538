/*
 * Holds one home-page notice as a numeric type, a tag and content text; this class only writes
 * these fields, it never reads them back.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

/**
 * 首页公告
 */
public class Notice implements Serializable {

    private static final long serialVersionUID = 1L;
    private int type;
    private String tag;
    private String content;

    public void setType(int type) {
        this.type = type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
