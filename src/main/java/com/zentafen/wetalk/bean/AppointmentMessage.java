/*
 * Data holder for one appointment post: sponsor, place, time, payment fields, media and comment
 * lists. Every accessor stores or returns its value unchanged, with no checks or conversion.
 * Fields mix boxed and primitive types, and that decides what an absent value looks like: boxed
 * ones read null, primitives read 0 or false. Nested User, ReplyData and Comments objects must
 * also be Serializable, or writing an instance with them set throws NotSerializableException.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 约会
 */
public class AppointmentMessage implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Boxed Long and null until assigned. Comparing two ids with == compares references, so use
     * equals.
     */
    private Long dateID;//约会id
    private User sponsor;//约会发起者
    private String theme;
    /**
     * Primitive long, so a missing themeID reads 0, unlike the boxed dateTypeID, which reads null.
     */
    private long themeID;
    private String dateType;
    private Integer dateTypeID;
    private String content;
    private String address;
    /**
     * Latitude and longitude are boxed and either may be null. Check both before unboxing them
     * into a coordinate.
     */
    private Double addressLatitude;
    private Double addressLongitude;
    /**
     * Both times are kept as raw strings; no parsing or format check happens here.
     */
    private String dateTime;//约会时间
    private String createDateTime;//发布时间
    /**
     * isLimit, dateAudit and isDelete are primitive ints that read 0 when absent. payType, isByCar
     * and dateStatus are boxed and may be null.
     */
    private int isLimit;
    private Integer payType;
    private Integer isByCar;
    /**
     * The amounts are Double, so unboxing a null one, as in coin + needPay, throws
     * NullPointerException.
     */
    private Double coin;
    private Double needPay;
    private int dateAudit;
    private Integer dateStatus;
    private int isDelete;
    private String dateImgURL;
    /**
     * Width and height are longs and read 0 when unknown. A ratio must guard against the 0
     * divisor, and dividing two longs truncates: imgHeight 300 / imgWidth 400 gives 0, not 0.75.
     */
    private long imgWidth;
    private long imgHeight;
    /**
     * hasVideo is an int flag. The video path and cover URL are separate fields and may be null
     * whatever hasVideo holds.
     */
    private int hasVideo;
    private String videoPath;
    private String videoImgURL;
    private int browseNum;
    private int commentNum;
    /**
     * replyNum is boxed while browseNum and commentNum are primitive, so only replyNum can be
     * null.
     */
    private Integer replyNum;
    private String replyWorth;
    private Integer isReply;//当前用户是否应约
    /**
     * myReplyId and myReplyStatus are boxed and null when unset; myReplyGiftId is primitive and
     * reads 0.
     */
    private Long myReplyId;
    private long myReplyGiftId;
    private Integer myReplyStatus;
    private ReplyData replyData;
    /**
     * Either list may be null. The setters keep the caller's list, not a copy, so later changes to
     * it show through the getters.
     */
    private List<Comments> listComments;
    private List<Comments> hotComments;
    /**
     * Primitive boolean, so a response without it reads false.
     */
    private boolean hasNext;//评论是否还有下一页

    public Long getDateID() {
        return dateID;
    }

    public User getSponsor() {
        return sponsor;
    }

    public String getTheme() {
        return theme;
    }

    public long getThemeID() {
        return themeID;
    }

    public String getDateType() {
        return dateType;
    }

    public Integer getDateTypeID() {
        return dateTypeID;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public Double getAddressLatitude() {
        return addressLatitude;
    }

    public Double getAddressLongitude() {
        return addressLongitude;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public int getIsLimit() {
        return isLimit;
    }

    public Integer getPayType() {
        return payType;
    }

    public Integer getIsByCar() {
        return isByCar;
    }

    public Double getCoin() {
        return coin;
    }

    public Double getNeedPay() {
        return needPay;
    }

    public int getDateAudit() {
        return dateAudit;
    }

    public Integer getDateStatus() {
        return dateStatus;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public String getDateImgURL() {
        return dateImgURL;
    }

    public long getImgWidth() {
        return imgWidth;
    }

    public long getImgHeight() {
        return imgHeight;
    }

    public int getHasVideo() {
        return hasVideo;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoImgURL() {
        return videoImgURL;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public Integer getReplyNum() {
        return replyNum;
    }

    public Integer getIsReply() {
        return isReply;
    }

    public Long getMyReplyId() {
        return myReplyId;
    }

    public long getMyReplyGiftId() {
        return myReplyGiftId;
    }

    public Integer getMyReplyStatus() {
        return myReplyStatus;
    }

    public ReplyData getReplyData() {
        return replyData;
    }

    public List<Comments> getListComments() {
        return listComments;
    }

    public List<Comments> getHotComments() {
        return hotComments;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setDateID(Long dateID) {
        this.dateID = dateID;
    }

    /**
     * Stores the reference, so later edits to that User show through getSponsor.
     */
    public void setSponsor(User sponsor) {
        this.sponsor = sponsor;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setThemeID(long themeID) {
        this.themeID = themeID;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public void setDateTypeID(Integer dateTypeID) {
        this.dateTypeID = dateTypeID;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressLatitude(Double addressLatitude) {
        this.addressLatitude = addressLatitude;
    }

    public void setAddressLongitude(Double addressLongitude) {
        this.addressLongitude = addressLongitude;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setIsLimit(int isLimit) {
        this.isLimit = isLimit;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public void setIsByCar(Integer isByCar) {
        this.isByCar = isByCar;
    }

    public void setCoin(Double coin) {
        this.coin = coin;
    }

    public void setNeedPay(Double needPay) {
        this.needPay = needPay;
    }

    public void setDateAudit(int dateAudit) {
        this.dateAudit = dateAudit;
    }

    public void setDateStatus(Integer dateStatus) {
        this.dateStatus = dateStatus;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setDateImgURL(String dateImgURL) {
        this.dateImgURL = dateImgURL;
    }

    public void setImgWidth(long imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setImgHeight(long imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setHasVideo(int hasVideo) {
        this.hasVideo = hasVideo;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoImgURL(String videoImgURL) {
        this.videoImgURL = videoImgURL;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setReplyNum(Integer replyNum) {
        this.replyNum = replyNum;
    }

    public void setReplyWorth(String replyWorth) {
        this.replyWorth = replyWorth;
    }

    public void setIsReply(Integer isReply) {
        this.isReply = isReply;
    }

    public void setMyReplyId(Long myReplyId) {
        this.myReplyId = myReplyId;
    }

    public void setMyReplyGiftId(long myReplyGiftId) {
        this.myReplyGiftId = myReplyGiftId;
    }

    public void setMyReplyStatus(Integer myReplyStatus) {
        this.myReplyStatus = myReplyStatus;
    }

    public void setReplyData(ReplyData replyData) {
        this.replyData = replyData;
    }

    public void setListComments(List<Comments> listComments) {
        // Same reference rule as the field: the list passed in is kept itself.
        this.listComments = listComments;
    }

    public void setHotComments(List<Comments> hotComments) {
        this.hotComments = hotComments;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
