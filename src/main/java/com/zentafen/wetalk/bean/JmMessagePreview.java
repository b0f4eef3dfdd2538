/*
 * Serializable data holder for a message preview. It keeps an image URL, a text description, an
 * image count, a video flag, two long identifiers and a list of Topic entries. Each is exposed
 * through a plain getter and setter with no validation or derived values.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.List;

public class JmMessagePreview implements Serializable{


    private static final long serialVersionUID = 1L;
    private String previewImageUrl;
    private long previewDateId;
    private long previewDynamicID;
    private int previewImageNum;
    private String previewTextDesc;
    /**
     * The field has an is prefix, so its accessors are isPreviewVideo and setPreviewVideo. A
     * property derived from those accessors is therefore named previewVideo, not isPreviewVideo.
     */
    private boolean isPreviewVideo;
    /**
     * Held by reference and null until set. setTopics keeps the caller's list rather than a copy,
     * so later changes to that list show through getTopics.
     */
    private List<Topic> topics;

    public long getPreviewDateId() {
        return previewDateId;
    }

    public long getPreviewDynamicID() {
        return previewDynamicID;
    }

    public int getPreviewImageNum() {
        return previewImageNum;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public String getPreviewTextDesc() {
        return previewTextDesc;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public boolean isPreviewVideo() {
        return isPreviewVideo;
    }

    public void setPreviewDateId(long previewDateId) {
        this.previewDateId = previewDateId;
    }

    public void setPreviewDynamicID(long previewDynamicID) {
        this.previewDynamicID = previewDynamicID;
    }

    public void setPreviewImageNum(int previewImageNum) {
        this.previewImageNum = previewImageNum;
    }

    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }

    public void setPreviewTextDesc(String previewTextDesc) {
        this.previewTextDesc = previewTextDesc;
    }

    public void setPreviewVideo(boolean isPreviewVideo) {
        this.isPreviewVideo = isPreviewVideo;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

}
