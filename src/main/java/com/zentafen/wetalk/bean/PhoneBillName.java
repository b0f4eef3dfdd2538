/*
 * Record that pairs a user name with a content string under an id; the id can be set but has no
 * getter, so readers see only the name and the content.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class PhoneBillName implements Serializable {

    private static final long serialVersionUID = 1L;
    private int id;
    private String username;
    private String content;

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
