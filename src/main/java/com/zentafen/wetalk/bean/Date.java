package com.zentafen.wetalk.bean;

/**
 * 我发起的约会列表中，每个约会下面跟着的简短的回复的人的信息 （头像）
 */
public class Date {
    /**
     * No accessors exist, so these fields are reachable only by reflection. The simple name
     * clashes with java.util.Date.
     */
    private long date_id;//约会ID
    private User sponsor;//约会发起者
    private double coin;//约会中的能量币
}
