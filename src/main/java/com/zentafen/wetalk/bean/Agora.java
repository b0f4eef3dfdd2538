/*
 * Call-session record with a state code, a channel name and two account ids; each has a plain
 * getter and setter with no checks.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

/**
 * 声网通话信息
 */
public class Agora implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Boxed Integer, so a state the response leaves out stays null rather than 0. Unboxing it, for
     * example with a switch or an int comparison, needs a null check first.
     */
    private Integer agora_state;
    private String agora_channel;
    private String agora_user_account;//自己的声网账号
    private String agora_person_account;//对方的声网账号

    public Integer getAgora_state() {
        return agora_state;
    }

    public String getAgora_channel() {
        return agora_channel;
    }

    public String getAgora_user_account() {
        return agora_user_account;
    }

    public String getAgora_person_account() {
        return agora_person_account;
    }

    public void setAgora_state(Integer agora_state) {
        this.agora_state = agora_state;
    }

    public void setAgora_channel(String agora_channel) {
        this.agora_channel = agora_channel;
    }

    public void setAgora_user_account(String agora_user_account) {
        this.agora_user_account = agora_user_account;
    }

    public void setAgora_person_account(String agora_person_account) {
        this.agora_person_account = agora_person_account;
    }
}
