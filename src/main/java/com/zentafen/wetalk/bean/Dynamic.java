/*
 * One feed entry with its author, text, type, images, video, like, comment and view counts, topic
 * data, comment and liker lists, long content sections and a picture list, serializable. Almost
 * every member is a private field with a plain getter and setter. getLongContents and getTopicPush
 * create and keep an empty value on first read when the field is null, while the other list
 * getters may return null. hasNext starts true and playVideo starts false; the other wrappers
 * start null.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态信息
 */
public class Dynamic implements Serializable {

    /**
     * Fixed stream version; changing it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = 5564165575483463086L;
    private Long dynamicId; //动态id

    private User user; //发送者信息
    private Long last_id;
    /**
     * Starts as Boolean.TRUE, so getHasNext returns true rather than null until setHasNext changes
     * it; setHasNext(null) makes it null.
     */
    private Boolean hasNext = true;

    /**
     * Defaults to false; its accessors are isClick and setClick, and it is the only field left out
     * of toString.
     */
    private boolean isClick;

    private String content;//内容
    /**
     * Kept separately from content; nothing here derives one from the other.
     */
    private String content_replace;

    private Integer dynamicType; //动态类型
    /**
     * When dynamicType is 5, DynamicContentClickSpan parses this with Long.valueOf, so it must
     * then hold a decimal long; other text, or null, throws NumberFormatException on click.
     */
    private String tag_id; //约会id

    private String img; //图片 加水印的
    /**
     * Primitive, so unset sizes read as 0.0; an aspect ratio imgH / imgW then gives NaN, and with
     * imgW 0.0 and imgH 300.0 it gives Infinity.
     */
    private double imgW;
    private double imgH;

    private String img2;//其他情况动态中的原始图片
    /**
     * Wrappers, unlike imgW and imgH, so these read as null when unset and unboxing them throws
     * NullPointerException.
     */
    private Double img2W;
    private Double img2H;
    private String imgSmall;//消息中的小图的url

    private String video; //视频

    private int zanNo; //点赞数量
    /**
     * Null until set, while zanNo defaults to 0.
     */
    private Boolean isZan; //是否点过赞

    private int commentNo; //评论数量
    private int viewNo; //阅读量
    private String createTime;
    private Topic topic;// 话题信息

    /**
     * Both getters return the stored list or null; no empty list is created for these.
     */
    private ArrayList<DynamicComment> comments;
    private ArrayList<User> zanlList; //点赞头像列表
    private ArrayList<LongContentSection> longContents;

    private Long linkedId;
    private int linkedType;

    /**
     * Public field that also has accessors, so a direct write and setPlayVideo change the same
     * value; setting null makes getPlayVideo return null.
     */
    public Boolean playVideo = false;
    private DynamicTopicPush topicPush;
    /**
     * topic, topics and toppic are three separate fields of different types; nothing here keeps
     * them consistent.
     */
    private List<Topic> topics;
    private ArrayList<Topics> toppic;//话题信息
    //图片列表
    private ArrayList<MultiPictureBean> imgFileList;
    /**
     * Stored on its own and not computed from imgFileList, so it can differ from the list's actual
     * size.
     */
    private int imgListSize;

    private int dynamicAudit;

    @Override
    public String toString() {
        // Reads the fields directly rather than through getters, so longContents and topicPush
        // print as null until their lazy getters have run; nested objects and lists add their own
        // toString output.
        return "Dynamic{" +
                "dynamicId=" + dynamicId +
                ", user=" + user +
                ", last_id=" + last_id +
                ", hasNext=" + hasNext +
                ", content='" + content + '\'' +
                ", content_replace='" + content_replace + '\'' +
                ", dynamicType=" + dynamicType +
                ", tag_id='" + tag_id + '\'' +
                ", img='" + img + '\'' +
                ", imgW=" + imgW +
                ", imgH=" + imgH +
                ", img2='" + img2 + '\'' +
                ", img2W=" + img2W +
                ", img2H=" + img2H +
                ", imgSmall='" + imgSmall + '\'' +
                ", video='" + video + '\'' +
                ", zanNo=" + zanNo +
                ", commentNo=" + commentNo +
                ", isZan=" + isZan +
                ", viewNo=" + viewNo +
                ", createTime='" + createTime + '\'' +
                ", linkedId=" + linkedId +
                ", linkedType=" + linkedType +
                ", playVideo=" + playVideo +
                ", topic=" + topic +
                ", comments=" + comments +
                ", zanlList=" + zanlList +
                ", longContents=" + longContents +
                ", topicPush=" + topicPush +
                ", topics=" + topics +
                ", toppic=" + toppic +
                ", imgFileList=" + imgFileList +
                ", imgListSize=" + imgListSize +
                ", dynamicAudit=" + dynamicAudit +
                '}';
    }

    public int getCommentNo() {
        return commentNo;
    }

    public ArrayList<DynamicComment> getComments() {
        return comments;
    }

    public String getContent() {
        return content;
    }
    public String getContent_replace() {
        return content_replace;
    }

    public String getCreateTime() {
        return createTime;
    }
    public int getDynamicAudit() {
        return dynamicAudit;
    }

    public Long getDynamicId() {
        return dynamicId;
    }

    public Integer getDynamicType() {
        return dynamicType;
    }

    public Boolean getHasNext() {
        return hasNext;
    }

    public String getImg() {
        return img;
    }

    public String getImg2() {
        return img2;
    }

    public Double getImg2H() {
        return img2H;
    }

    public Double getImg2W() {
        return img2W;
    }
    public ArrayList<MultiPictureBean> getImgFileList() {
        return imgFileList;
    }

    public double getImgH() {
        return imgH;
    }
    public int getImgListSize() {
        return imgListSize;
    }

    public String getImgSmall() {
        return imgSmall;
    }
    public double getImgW() {
        return imgW;
    }

    public Boolean getIsZan() {
        return isZan;
    }

    public Long getLast_id() {
        return last_id;
    }

    public Long getLinkedId() {
        return linkedId;
    }

    public int getLinkedType() {
        return linkedType;
    }

    public ArrayList<LongContentSection> getLongContents() {
        // On the first call with a null field, a new empty list is stored and returned, so items a
        // caller adds stay in this Dynamic; setLongContents(null) resets it to be recreated on the
        // next call.
        if (longContents == null) {
            longContents = new ArrayList<LongContentSection>();
        }
        return longContents;
    }

    public Boolean getPlayVideo() {
        return playVideo;
    }

    public String getTag_id() {
        return tag_id;
    }

    public Topic getTopic() {
        return topic;
    }

    public DynamicTopicPush getTopicPush() {
        // Same lazy pattern: the first read stores a DynamicTopicPush whose fields are all null,
        // and later setter calls on it are visible through this Dynamic.
        if (topicPush == null) topicPush = new DynamicTopicPush();
        return topicPush;
    }
    public List<Topic> getTopics() {
        return topics;
    }

    public ArrayList<Topics> getToppic() {
        return toppic;
    }

    public User getUser() {
        return user;
    }

    public String getVideo() {
        return video;
    }

    public int getViewNo() {
        return viewNo;
    }
    public int getZanNo() {
        return zanNo;
    }

    public ArrayList<User> getZanlList() {
        return zanlList;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean isClick) {
        this.isClick = isClick;
    }

    public void setCommentNo(int commentNo) {
        this.commentNo = commentNo;
    }

    public void setComments(ArrayList<DynamicComment> comments) {
        this.comments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public void setContent_replace(String content_replace) {
        this.content_replace = content_replace;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public void setDynamicAudit(int dynamicAudit) {
        this.dynamicAudit = dynamicAudit;
    }

    public void setDynamicId(Long dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setDynamicType(Integer dynamicType) {
        this.dynamicType = dynamicType;
    }

    public void setHasNext(Boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    /**
     * The parameter differs from the field only in case, so the unqualified assignment targets the
     * field img2H; setImg2W and setTag_id work the same way.
     */
    public void setImg2H(Double img2h) {
        img2H = img2h;
    }

    public void setImg2W(Double img2w) {
        img2W = img2w;
    }

    public void setImgFileList(ArrayList<MultiPictureBean> imgFileList) {
        this.imgFileList = imgFileList;
    }

    public void setImgH(double imgH) {
        this.imgH = imgH;
    }
    public void setImgListSize(int imgListSize) {
        this.imgListSize = imgListSize;
    }

    public void setImgSmall(String imgSmall) {
        this.imgSmall = imgSmall;
    }

    public void setImgW(double imgW) {
        this.imgW = imgW;
    }

    public void setIsZan(Boolean isZan) {
        this.isZan = isZan;
    }

    public void setLast_id(Long last_id) {
        this.last_id = last_id;
    }

    public void setLinkedId(Long linkedId) {
        this.linkedId = linkedId;
    }

    public void setLinkedType(int linkedType) {
        this.linkedType = linkedType;
    }

    public void setLongContents(ArrayList<LongContentSection> longContents) {
        this.longContents = longContents;
    }

    public void setPlayVideo(Boolean playVideo) {
        this.playVideo = playVideo;
    }

    public void setTag_id(String tagId) {
        tag_id = tagId;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public void setTopicPush(DynamicTopicPush topicPush) {
        this.topicPush = topicPush;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public void setToppic(ArrayList<Topics> toppic) {
        this.toppic = toppic;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setViewNo(int viewNo) {
        this.viewNo = viewNo;
    }

    public void setZanNo(int zanNo) {
        this.zanNo = zanNo;
    }

    public void setZanlList(ArrayList<User> zanlList) {
        this.zanlList = zanlList;
    }

}
