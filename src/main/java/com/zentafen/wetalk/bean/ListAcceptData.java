/*
 * Holds one list of AcceptPeople behind a getter and setter. Unlike most beans here, it does not
 * implement Serializable.
 */
package com.zentafen.wetalk.bean;

import java.util.List;

public class ListAcceptData {
    private List<AcceptPeople> listAcceptPeople;

    public List<AcceptPeople> getListAcceptPeople() {
        return listAcceptPeople;
    }

    public void setListAcceptPeople(List<AcceptPeople> listAcceptPeople) {
        this.listAcceptPeople = listAcceptPeople;
    }
}
