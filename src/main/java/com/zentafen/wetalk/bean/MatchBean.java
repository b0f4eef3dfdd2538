/*
 * Serializable response holding a ret code, a msg, a time_mark, a has_next flag and a list of
 * PersonsBean person records with profile, distance and status fields. Both classes only carry
 * data: setters store values unchanged. Each toString concatenates every field into one readable
 * string.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here, so the serialization runtime computes one from the class
 * structure. Adding or removing a field changes that value.
 */
public class MatchBean implements Serializable{
    private String msg;
    private int ret;
    /**
     * time_mark and has_next are stored and returned exactly as received. This class attaches no
     * meaning to them and does no paging of its own.
     */
    private int time_mark;
    private boolean has_next;
    /**
     * Null until setPersons is called. In that case toString prints persons=null rather than
     * failing.
     */
    private List<PersonsBean> persons;

    public String getMsg() {
        return msg;
    }

    public java.util.List<PersonsBean> getPersons() {
        return persons;
    }

    public int getRet() {
        return ret;
    }

    public int getTime_mark() {
        return time_mark;
    }

    public boolean isHas_next() {
        return has_next;
    }

    public void setHas_next(boolean has_next) {
        this.has_next = has_next;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPersons(java.util.List<PersonsBean> persons) {
        this.persons = persons;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setTime_mark(int time_mark) {
        this.time_mark = time_mark;
    }

    /**
     * Static nested class, so it can be created and serialized without an enclosing MatchBean
     * instance. It also declares no serialVersionUID, so its value is computed from its own
     * fields.
     */
    public static class PersonsBean implements Serializable {
        /**
         * The only fractional field. toString prints it with Java's default double formatting, for
         * example 1.5, or 0.0 when it was never set.
         */
        private double distance;
        private String signature;
        private int sex;
        private int isrbt;
        private int contact_status;
        private int online_type;
        private String head_url;
        /**
         * user_id is an int, while several other beans in this package hold ids as long. A value
         * above Integer.MAX_VALUE cannot be stored here.
         */
        private int user_id;
        private String name;
        private int vip_level;
        private int worth_level;
        private int age;
        private String head_url_source;
        private int hello_status;

        public int getAge() {
            return age;
        }

        public int getContact_status() {
            return contact_status;
        }

        public double getDistance() {
            return distance;
        }

        public String getHead_url() {
            return head_url;
        }

        public String getHead_url_source() {
            return head_url_source;
        }

        public int getHello_status() {
            return hello_status;
        }

        public int getIsrbt() {
            return isrbt;
        }

        public String getName() {
            return name;
        }

        public int getOnline_type() {
            return online_type;
        }

        public int getSex() {
            return sex;
        }

        public String getSignature() {
            return signature;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getVip_level() {
            return vip_level;
        }

        public int getWorth_level() {
            return worth_level;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setContact_status(int contact_status) {
            this.contact_status = contact_status;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public void setHead_url(String head_url) {
            this.head_url = head_url;
        }

        public void setHead_url_source(String head_url_source) {
            this.head_url_source = head_url_source;
        }

        public void setHello_status(int hello_status) {
            this.hello_status = hello_status;
        }

        public void setIsrbt(int isrbt) {
            this.isrbt = isrbt;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOnline_type(int online_type) {
            this.online_type = online_type;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setVip_level(int vip_level) {
            this.vip_level = vip_level;
        }

        public void setWorth_level(int worth_level) {
            this.worth_level = worth_level;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes and numbers are not. A null String
            // appears quoted as the text null, for example name='null'.
            return "PersonsBean{" +
                    "distance=" + distance +
                    ", signature='" + signature + '\'' +
                    ", sex=" + sex +
                    ", isrbt=" + isrbt +
                    ", contact_status=" + contact_status +
                    ", online_type=" + online_type +
                    ", head_url='" + head_url + '\'' +
                    ", user_id=" + user_id +
                    ", name='" + name + '\'' +
                    ", vip_level=" + vip_level +
                    ", worth_level=" + worth_level +
                    ", age=" + age +
                    ", head_url_source='" + head_url_source + '\'' +
                    ", hello_status=" + hello_status +
                    '}';
        }
    }

    @Override
    public String toString() {
        // ret is printed before msg even though msg is declared first. persons goes through
        // List.toString, which calls PersonsBean.toString on each element, giving
        // persons=[PersonsBean{...}, ...].
        return "MatchBean{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                ", time_mark=" + time_mark +
                ", has_next=" + has_next +
                ", persons=" + persons +
                '}';
    }
}
