/*
 * Detail of one date theme: title and background image, city, address and coordinates, the
 * starter's name, id, avatar, sex and age, share reward flags and amount, an interest count and
 * list, and a list of content sections. Each private field has a getter and setter pair.
 * getThemeContents creates an empty list on first read, whereas getInterestList returns null until
 * set, so only the first can be iterated without a null check.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DateThemeDetail implements Serializable{

    /**
     * Fixed stream version; changing it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = -8967597606493943551L;
    private long dateTypeId;//主题Id

    private String themeTitle;//主题名

    private String titleBgImg;//主题 标题 背景图片

    private String locCity;//所在城市

    private String locAddress;//地址(格式：XX区)

    /**
     * Latitude and longitude are Double wrappers and read as null until set; unboxing them for
     * arithmetic then throws NullPointerException.
     */
    private Double locLatitude;

    private Double locLongitude;

    private String userName;//发起者 用户名

    /**
     * Boxed, so an unknown starter id reads as null, whereas sex and age default to 0.
     */
    private Long userId; //发起者 userId

    private String headUrl;//用户头像

    /**
     * An unset sex reads as 0, the same value the existing comment assigns to female.
     */
    private int sex;//用户性别 1男 0女

    private int age;//用户年纪

    /**
     * With these boolean fields, the accessors drop the is prefix in the setter, so JavaBeans
     * property names come out as rewardToWx, rewardToWb and rewardToQzone.
     */
    private boolean isRewardToWx;//是否分享微信

    private boolean isRewardToWb;//是否分享微博

    private boolean isRewardToQzone;//是否分享空间

    private double shareReward;//分享奖励的额度

    /**
     * Stored separately from interestList; nothing here keeps it equal to the list size.
     */
    private long interestNum;

    private List<LongContentSection> themeContents;//内容
    private List<User> interestList;
    private boolean hasInterest;

    public long getDateTypeId() {
        return dateTypeId;
    }
    public void setDateTypeId(long dateTypeId) {
        this.dateTypeId = dateTypeId;
    }
    public List<LongContentSection> getThemeContents() {
        // On the first call with a null field, a new empty ArrayList is stored and returned, so
        // items a caller adds stay in this object; after setThemeContents(null) the next call
        // makes a fresh list.
        if (themeContents==null) {
            themeContents=new ArrayList<LongContentSection>();
        }
        return themeContents;
    }
    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show through getThemeContents.
     */
    public void setThemeContents(List<LongContentSection> themeContents) {
        this.themeContents = themeContents;
    }
    public String getTitleBgImg() {
        return titleBgImg;
    }
    public void setTitleBgImg(String titleBgImg) {
        this.titleBgImg = titleBgImg;
    }
    public String getThemeTitle() {
        return themeTitle;
    }
    public void setThemeTitle(String themeTitle) {
        this.themeTitle = themeTitle;
    }
    public String getLocCity() {
        return locCity;
    }
    public void setLocCity(String locCity) {
        this.locCity = locCity;
    }
    public String getLocAddress() {
        return locAddress;
    }
    public void setLocAddress(String locAddress) {
        this.locAddress = locAddress;
    }
    public Double getLocLatitude() {
        return locLatitude;
    }
    public void setLocLatitude(Double locLatitude) {
        this.locLatitude = locLatitude;
    }
    public Double getLocLongitude() {
        return locLongitude;
    }
    public void setLocLongitude(Double locLongitude) {
        this.locLongitude = locLongitude;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getHeadUrl() {
        return headUrl;
    }
    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
    public int getSex() {
        return sex;
    }
    public void setSex(int sex) {
        this.sex = sex;
    }
    public int getAge() {
        return age;
    }
    public void setAge(int age) {
        this.age = age;
    }
    public boolean isRewardToWx() {
        return isRewardToWx;
    }
    public void setRewardToWx(boolean isRewardToWx) {
        this.isRewardToWx = isRewardToWx;
    }
    public boolean isRewardToWb() {
        return isRewardToWb;
    }
    public void setRewardToWb(boolean isRewardToWb) {
        this.isRewardToWb = isRewardToWb;
    }
    public boolean isRewardToQzone() {
        return isRewardToQzone;
    }
    public void setRewardToQzone(boolean isRewardToQzone) {
        this.isRewardToQzone = isRewardToQzone;
    }
    public double getShareReward() {
        return shareReward;
    }
    public void setShareReward(double shareReward) {
        this.shareReward = shareReward;
    }
    public long getInterestNum() {
        return interestNum;
    }
    public void setInterestNum(long interestNum) {
        this.interestNum = interestNum;
    }
    /**
     * Returns null when never set; unlike getThemeContents, no empty list is created.
     */
    public List<User> getInterestList() {
        return interestList;
    }
    public void setInterestList(List<User> interestList) {
        this.interestList = interestList;
    }
    /**
     * Boxed Long, so callers unboxing it must handle null.
     */
    public Long getUserId() {
        return userId;
    }
    public void setUserId(Long userId) {
        this.userId = userId;
    }
    public boolean isHasInterest() {
        return hasInterest;
    }
    public void setHasInterest(boolean hasInterest) {
        this.hasInterest = hasInterest;
    }

}
