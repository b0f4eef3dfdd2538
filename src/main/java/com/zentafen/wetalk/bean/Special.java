/*
 * Holds an id, an image URL and an int testId. The one-argument constructor sets only testId and
 * leaves id and imgUrl null. The fields are public, so callers can change them without the
 * setters. Unlike the other beans here, it does not implement Serializable.
 */
package com.zentafen.wetalk.bean;

/**
 * 特权类
 */
public class Special {

    public Special(){

    }
    public Special(int testId){
        this.testId = testId;
    }

    public String id;
    public String imgUrl;
    public int testId;

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }
    public int  getTestId(){
        return testId;
    }
}
