/*
 * Serializable description of one payment option. It holds a display tab and text, a type, and
 * price and after-tax price as strings with a currency symbol. It also holds an id, a message, a
 * company, a boxed refund flag, a subscription marker and a local selection flag. Accessors store
 * and return values unchanged.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class PayTag implements Serializable {

    private static final long serialVersionUID = -8743283109978815072L;
    private String tab;
    private String text;
    private Integer type;
    /**
     * Prices are Strings, so no arithmetic or rounding happens here. A caller comparing or summing
     * them must parse them first; as text, "6.00" and "6" are unequal.
     */
    private String price;
    private long id;
    private String msg;
    private String company;
    /**
     * A boxed Boolean that stays null when not provided. getReturn_phone_bill can therefore return
     * null, and using it directly in an if condition unboxes it and throws NullPointerException.
     */
    private Boolean return_phone_bill;
    private String aft_tax_price;
    private String moneySymbol;
    private String vipDetailDesc;
    /**
     * An int that defaults to 0. This class only stores it and never reads it to decide anything.
     */
    private int isSubscribe;
    /**
     * Starts false and changes only through setSelect. Nothing in this class deselects other
     * PayTag instances when one is set true.
     */
    private boolean isSelect = false;

    public String getAft_tax_price() {
        return aft_tax_price;
    }

    public String getCompany() {
        return company;
    }

    public long getId() {
        return id;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public String getMoneySymbol() {
        return moneySymbol;
    }

    public String getMsg() {
        return msg;
    }

    public String getPrice() {
        return price;
    }

    public Boolean getReturn_phone_bill() {
        return return_phone_bill;
    }

    public String getTab() {
        return tab;
    }

    public String getText() {
        return text;
    }

    public Integer getType() {
        return type;
    }

    public String getVipDetailDesc() {
        return vipDetailDesc;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAft_tax_price(String aft_tax_price) {
        this.aft_tax_price = aft_tax_price;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setMoneySymbol(String moneySymbol) {
        this.moneySymbol = moneySymbol;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReturn_phone_bill(Boolean return_phone_bill) {
        this.return_phone_bill = return_phone_bill;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setVipDetailDesc(String vipDetailDesc) {
        this.vipDetailDesc = vipDetailDesc;
    }
}
