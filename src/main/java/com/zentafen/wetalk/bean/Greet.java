/*
 * Greeting step record with two boxed step numbers and two strings; each getter and setter passes
 * its value through unchanged.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

/**
 * 打招呼
 */
public class Greet implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Both steps are Integer and may be null. == compares references outside the cached range of
     * -128 to 127, so 200 == 200 can be false; use equals.
     */
    private Integer currentStep;//当前招呼步骤
    private Integer nextStep;//下一步
    private String messageContent;//招呼内容
    private String messageExtra;

    public Integer getCurrentStep() {
        return currentStep;
    }

    public Integer getNextStep() {
        return nextStep;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getMessageExtra() {
        return messageExtra;
    }

    public void setCurrentStep(Integer currentStep) {
        this.currentStep = currentStep;
    }

    public void setNextStep(Integer nextStep) {
        this.nextStep = nextStep;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMessageExtra(String messageExtra) {
        this.messageExtra = messageExtra;
    }
}
