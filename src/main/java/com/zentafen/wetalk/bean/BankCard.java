/*
 * Once built, a card never changes: the constructor is the only place the four strings are set and
 * there is no setter, so changing a card means creating a new instance.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

/**
 * 银行卡支付信息, filled from the add-card form; each field holds what the form's validation
 * prompts for (id card, card number, phone, card bank).
 */
public class BankCard implements Serializable {

    private static final long serialVersionUID = 1L;
    private String cardId;//身份证号
    private String cardNum;//卡号
    private String cardMobile;//手机号
    private String cardName;//开户行

    /**
     * Arguments are stored as given, with no trimming or validation; nulls are kept.
     */
    public BankCard(String cardId, String cardNum, String cardMobile, String cardName) {
        this.cardId = cardId;
        this.cardNum = cardNum;
        this.cardMobile = cardMobile;
        this.cardName = cardName;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getCardMobile() {
        return cardMobile;
    }

    public String getCardId() {
        return cardId;
    }
}
