/*
 * Serializable holder for a topic push: topic id, content and description, a reward amount,
 * after_dynamic_id, a background image, and button text and color. Every field is a wrapper or a
 * String, so every getter returns null until its setter runs; Dynamic.getTopicPush hands out an
 * instance in exactly that all-null state.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class DynamicTopicPush implements Serializable {
    /**
     * Fixed stream version; changing it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = 6191310724541983684L;
    private Long topic_id;
    private String topic_content;
    private String topic_description;
    /**
     * Double wrapper, so unboxing an unset reward for arithmetic throws NullPointerException.
     */
    private Double reward_fcoin;

    private Long after_dynamic_id;
    private String background_img;//背景图
    private String button_content;
    /**
     * Stored as plain text; this class neither parses nor checks the color format.
     */
    private String button_color;

    public Long getAfter_dynamic_id() {
        return after_dynamic_id;
    }
    public String getBackground_img() {
        return background_img;
    }
    public String getButton_color() {
        return button_color;
    }
    public String getButton_content() {
        return button_content;
    }
    public Double getReward_fcoin() {
        return reward_fcoin;
    }
    public String getTopic_content() {
        return topic_content;
    }
    public String getTopic_description() {
        return topic_description;
    }
    public Long getTopic_id() {
        return topic_id;
    }

    public void setAfter_dynamic_id(Long afterDynamicId) {
        after_dynamic_id = afterDynamicId;
    }
    public void setBackground_img(String backgroundImg) {
        background_img = backgroundImg;
    }
    public void setButton_color(String buttonColor) {
        button_color = buttonColor;
    }
    public void setButton_content(String buttonContent) {
        button_content = buttonContent;
    }
    public void setReward_fcoin(Double rewardFcoin) {
        reward_fcoin = rewardFcoin;
    }
    public void setTopic_content(String topicContent) {
        topic_content = topicContent;
    }
    public void setTopic_description(String topicDescription) {
        topic_description = topicDescription;
    }
    public void setTopic_id(Long topicId) {
        topic_id = topicId;
    }

}
