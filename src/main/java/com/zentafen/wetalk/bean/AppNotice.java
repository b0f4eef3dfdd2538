/*
 * Notice record with numeric module and type codes. Only content has a getter; the other fields
 * are set only.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

/**
 * 应用公告
 */
public class AppNotice implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Both codes are primitive ints, so an omitted one reads 0.
     */
    private int module;
    private int type;
    private String name;
    private String content;

    public String getContent() {
        return content;
    }

    public void setModule(int module) {
        this.module = module;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
