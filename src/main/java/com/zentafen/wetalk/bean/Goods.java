/*
 * Goods record with prices in three currencies, bonus and limit values, equip fields and the
 * sending user; every accessor passes values through unchanged.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

/**
 * 商品 / 礼物
 * Prices are plain doubles, so a price the response leaves out reads as 0.
 */
public class Goods implements Serializable {

    /**
     * The fixed id keeps older serialized forms readable after fields change. isCheck is not
     * transient, so it is written along with the other fields.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Selection mark of the goods grid; not part of the response.
     */
    public boolean isCheck;
    /**
     * Primitive long, so an id missing from the response reads 0 and can't be told apart from a
     * real 0.
     */
    private long id;
    private String name;
    private String imgUrl;
    private int level;
    private int category;
    private int sex;
    /**
     * tagId is the only boxed number here, so it alone can be null.
     */
    private Integer tagId;
    private int payType;
    /**
     * The prices are doubles, so sums can drift: 0.1 + 0.2 gives 0.30000000000000004. Round before
     * showing a total.
     */
    private double price;
    private double priceCoin;
    private double priceFcoin;
    private int addWorth;
    private int addGlamour;
    /**
     * The limit and equip fields are primitives and read 0 when absent.
     */
    private int limitWorth;
    private int limitGlamour;
    private int isEquip;
    private long equipmentId;
    /**
     * Serialized with the goods, so User must be Serializable for an instance with fromWho set to
     * be written.
     */
    private User fromWho;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getLevel() {
        return level;
    }

    public int getCategory() {
        return category;
    }

    public int getSex() {
        return sex;
    }

    public Integer getTagId() {
        return tagId;
    }

    public int getPayType() {
        return payType;
    }

    public double getPrice() {
        return price;
    }

    public double getPriceCoin() {
        return priceCoin;
    }

    public double getPriceFcoin() {
        return priceFcoin;
    }

    public int getAddWorth() {
        return addWorth;
    }

    public int getAddGlamour() {
        return addGlamour;
    }

    public User getFromWho() {
        return fromWho;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTagId(Integer tagId) {
        this.tagId = tagId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceCoin(double priceCoin) {
        this.priceCoin = priceCoin;
    }

    public void setPriceFcoin(double priceFcoin) {
        this.priceFcoin = priceFcoin;
    }

    public void setAddWorth(int addWorth) {
        this.addWorth = addWorth;
    }

    public void setAddGlamour(int addGlamour) {
        this.addGlamour = addGlamour;
    }

    public void setLimitWorth(int limitWorth) {
        this.limitWorth = limitWorth;
    }

    public void setLimitGlamour(int limitGlamour) {
        this.limitGlamour = limitGlamour;
    }

    public void setIsEquip(int isEquip) {
        this.isEquip = isEquip;
    }

    public void setEquipmentId(long equipmentId) {
        this.equipmentId = equipmentId;
    }

    public void setFromWho(User fromWho) {
        this.fromWho = fromWho;
    }
}
