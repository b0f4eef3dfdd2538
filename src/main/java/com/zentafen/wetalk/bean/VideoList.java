/*
 * Serializable bean for a response that carries a message, an int result code, an int time mark
 * and a list of person entries, each described by the nested PersonsBean. Every field is read and
 * written through a plain getter and setter, with no checks.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape and any change to
 * fields or methods makes previously serialized instances unreadable.
 */
public class VideoList implements Serializable {

    private String msg;
    /**
     * Stored as given; this class does not interpret the code.
     */
    private int ret;
    /**
     * Held in an int, so any value above Integer.MAX_VALUE cannot fit in this field.
     */
    private int time_mark;
    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<PersonsBean> persons;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getTime_mark() {
        return time_mark;
    }

    public void setTime_mark(int time_mark) {
        this.time_mark = time_mark;
    }

    public List<PersonsBean> getPersons() {
        return persons;
    }

    public void setPersons(List<PersonsBean> persons) {
        this.persons = persons;
    }

    /**
     * Static nested class, so it holds no reference to an enclosing VideoList and can be created
     * and serialized on its own; it also declares no serialVersionUID.
     */
    public static class PersonsBean implements Serializable {

        private int age;
        private String backgroundImg;
        private String headImg;
        private String nickname;
        /**
         * Primitive ints such as this and sex read 0 when never set.
         */
        private int onlineStatus;
        private int sex;
        private String signature;
        private int userId;
        /**
         * Null until set; the setter stores the caller's list reference without copying it.
         */
        private List<String> videoUrls;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getBackgroundImg() {
            return backgroundImg;
        }

        public void setBackgroundImg(String backgroundImg) {
            this.backgroundImg = backgroundImg;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getOnlineStatus() {
            return onlineStatus;
        }

        public void setOnlineStatus(int onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public List<String> getVideoUrls() {
            return videoUrls;
        }

        public void setVideoUrls(List<String> videoUrls) {
            this.videoUrls = videoUrls;
        }
    }
}
