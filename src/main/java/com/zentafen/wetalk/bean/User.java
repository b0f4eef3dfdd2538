/*
 * Carries one user's profile, location, balances, VIP and level data, social counts, contact
 * status and session tokens as plain fields. Most fields have both a getter and a setter, but
 * several (headUrl2, the worth parts, levels, glamour, praiseScore, acceptType, amReleaseLimit,
 * equipment) can only be written here. toContrastString joins a fixed set of profile fields into
 * one string, so two users can be compared on those fields alone. The class does no validation and
 * no copying: each setter stores exactly what it is given.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用户信息
 * Numeric values the screens test against null (ids, sex, levels, balances) are boxed and stay
 * null until set.
 */
public class User implements Serializable {

    /**
     * A fixed id keeps Java serialization from computing one from the class layout, so adding a
     * field alone does not break reading older serialized users.
     */
    private static final long serialVersionUID = 1L;
    /**
     * UserClickSpan compares this id as text ("" + getUserId()), so an id that was never set
     * becomes the string "null" and matches no numeric id.
     */
    private Long userId;//用户id
    private String name;//昵称
    private Integer sex;
    private Integer age;
    /**
     * Stored as text; nothing here parses or checks its format, and toContrastString includes it
     * exactly as stored.
     */
    private String birthday;
    private String headUrl;//头像
    /**
     * Has a setter but no getter, so the value is written but never read through this class.
     */
    private String headUrl2;
    private String headUrlSrc;//头像原图
    private String signature;//签名
    private Integer emotionalState;//情感状态
    private Integer temperament;//气质
    /**
     * Double fields print with a decimal point when concatenated, e.g. a height of 170 appears as
     * "170.0" in toContrastString.
     */
    private Double height;
    private Double weight;
    private String job;
    private String province;
    private String city;
    private String locProvince;//定位省份
    private String locCity;//定位城市
    private String hobby;
    private String dateAddress;//约会地点
    /**
     * Coordinates are kept as strings, while distance is a Double; a caller doing any arithmetic
     * must parse them first.
     */
    private String latitude;
    private String longitude;
    private Double distance;
    /**
     * Balances are boxed Doubles, so an unset balance is null rather than 0; unboxing it, e.g. in
     * getCoin() + 1, throws NullPointerException.
     */
    private Double coin;//富豪币
    private Double fcoin;//金币
    private Double stamp;//邮票
    private Integer vipLevel;
    private String vip_endtime;
    /**
     * Unlike the boxed numbers, this primitive reads 0 when never set, so "not set" and 0 cannot
     * be told apart; followStatus, hello_status, contact_status, acceptType and amReleaseLimit
     * behave the same way.
     */
    private int vip_call_type;
    private Integer worthLevel;
    /**
     * worth is a boxed Long with a getter, while worthDefault, worthEquip and worthPackage are
     * primitive longs with setters only; nothing here adds the parts up into worth.
     */
    private Long worth;
    private long worthDefault;
    private long worthEquip;
    private long worthPackage;
    /**
     * levelEx, levelNextEx and glamour default to 0 and have setters only; no progress or ratio is
     * derived from them in this class.
     */
    private long levelEx;
    private long levelNextEx;
    private long glamour;
    private int praiseScore;
    private Integer credit;
    private Integer followsNo;//关注数
    private Integer fansNo;//粉丝数
    private int followStatus;
    private Integer onlineType;//在线状态
    private String onlineTime;
    private String operateTime;
    private Integer sayHelloStep;//打招呼步骤
    private int hello_status;
    private int contact_status;
    private Long date_id;
    private int acceptType;
    private int amReleaseLimit;
    private String invitationCode;//邀请码
    /**
     * token and rcToken are stored as given; they are not part of toContrastString, so a change in
     * them never affects that comparison.
     */
    private String token;
    private String rcToken;//融云token
    /**
     * Keyed by equipment category and stored by reference through setEquipment; a
     * ConcurrentHashMap rejects null keys and null values, and it has no getter here.
     */
    private ConcurrentHashMap<Integer, Goods> equipment;//装备, 按类别

    public Long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Integer getSex() {
        return sex;
    }

    public Integer getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getHeadUrlSrc() {
        return headUrlSrc;
    }

    public String getSignature() {
        return signature;
    }

    public Integer getEmotionalState() {
        return emotionalState;
    }

    public Integer getTemperament() {
        return temperament;
    }

    public Double getHeight() {
        return height;
    }

    public Double getWeight() {
        return weight;
    }

    public String getJob() {
        return job;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getLocProvince() {
        return locProvince;
    }

    public String getLocCity() {
        return locCity;
    }

    public String getHobby() {
        return hobby;
    }

    public String getDateAddress() {
        return dateAddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public Double getDistance() {
        return distance;
    }

    public Double getCoin() {
        return coin;
    }

    public Double getFcoin() {
        return fcoin;
    }

    public Double getStamp() {
        return stamp;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public String getVip_endtime() {
        return vip_endtime;
    }

    public int getVip_call_type() {
        return vip_call_type;
    }

    public Integer getWorthLevel() {
        return worthLevel;
    }

    public Long getWorth() {
        return worth;
    }

    public Integer getCredit() {
        return credit;
    }

    public Integer getFollowsNo() {
        return followsNo;
    }

    public Integer getFansNo() {
        return fansNo;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public Integer getOnlineType() {
        return onlineType;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public Integer getSayHelloStep() {
        return sayHelloStep;
    }

    public int getHello_status() {
        return hello_status;
    }

    public int getContact_status() {
        return contact_status;
    }

    public Long getDate_id() {
        return date_id;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getToken() {
        return token;
    }

    public String getRcToken() {
        return rcToken;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setHeadUrl2(String headUrl2) {
        this.headUrl2 = headUrl2;
    }

    public void setHeadUrlSrc(String headUrlSrc) {
        this.headUrlSrc = headUrlSrc;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setEmotionalState(Integer emotionalState) {
        this.emotionalState = emotionalState;
    }

    public void setTemperament(Integer temperament) {
        this.temperament = temperament;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLocProvince(String locProvince) {
        this.locProvince = locProvince;
    }

    public void setLocCity(String locCity) {
        this.locCity = locCity;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setDateAddress(String dateAddress) {
        this.dateAddress = dateAddress;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setCoin(Double coin) {
        this.coin = coin;
    }

    public void setFcoin(Double fcoin) {
        this.fcoin = fcoin;
    }

    public void setStamp(Double stamp) {
        this.stamp = stamp;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVip_endtime(String vip_endtime) {
        this.vip_endtime = vip_endtime;
    }

    public void setVip_call_type(int vip_call_type) {
        this.vip_call_type = vip_call_type;
    }

    public void setWorthLevel(Integer worthLevel) {
        this.worthLevel = worthLevel;
    }

    public void setWorth(Long worth) {
        this.worth = worth;
    }

    public void setWorthDefault(long worthDefault) {
        this.worthDefault = worthDefault;
    }

    public void setWorthEquip(long worthEquip) {
        this.worthEquip = worthEquip;
    }

    public void setWorthPackage(long worthPackage) {
        this.worthPackage = worthPackage;
    }

    public void setLevelEx(long levelEx) {
        this.levelEx = levelEx;
    }

    public void setLevelNextEx(long levelNextEx) {
        this.levelNextEx = levelNextEx;
    }

    public void setGlamour(long glamour) {
        this.glamour = glamour;
    }

    public void setPraiseScore(int praiseScore) {
        this.praiseScore = praiseScore;
    }

    public void setCredit(Integer credit) {
        this.credit = credit;
    }

    public void setFollowsNo(Integer followsNo) {
        this.followsNo = followsNo;
    }

    public void setFansNo(Integer fansNo) {
        this.fansNo = fansNo;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public void setOnlineType(Integer onlineType) {
        this.onlineType = onlineType;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public void setSayHelloStep(Integer sayHelloStep) {
        this.sayHelloStep = sayHelloStep;
    }

    public void setHello_status(int hello_status) {
        this.hello_status = hello_status;
    }

    public void setContact_status(int contact_status) {
        this.contact_status = contact_status;
    }

    public void setDate_id(Long date_id) {
        this.date_id = date_id;
    }

    public void setAcceptType(int acceptType) {
        this.acceptType = acceptType;
    }

    public void setAmReleaseLimit(int amReleaseLimit) {
        this.amReleaseLimit = amReleaseLimit;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRcToken(String rcToken) {
        this.rcToken = rcToken;
    }

    public void setEquipment(ConcurrentHashMap<Integer, Goods> equipment) {
        this.equipment = equipment;
    }

    /**
     * The profile fields the editor copies into its working user, name excluded (the editor
     * compares the name on its own), joined into one string for a change check.
     */
    public String toContrastString() {
        // Concatenation turns unset fields into "null", e.g. "User [sex=1, birthday=null, ...,
        // height=170.0, ...]". Two users whose listed fields print the same give equal strings
        // even if userId, coin or tokens differ. Adding a field to the check means adding it here,
        // in a position that is the same for both users being compared.
        return "User [sex=" + sex + ", birthday=" + birthday + ", signature=" + signature
                + ", temperament=" + temperament + ", emotionalState=" + emotionalState
                + ", height=" + height + ", weight=" + weight + ", job=" + job
                + ", province=" + province + ", city=" + city + ", hobby=" + hobby
                + ", dateAddress=" + dateAddress + "]";
    }
}
