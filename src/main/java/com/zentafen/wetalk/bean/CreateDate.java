/*
 * Collects the input for creating a date in public mutable fields with no methods, serializable as
 * a single object.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

/**
 * 创建约会
 */
public class CreateDate implements Serializable {
    /**
     * Fixed stream version; changing it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = 7194505337620527358L;
    public long themeId;
    public String theme;
    public String img_url;
    public String content;
    public String datetime;
    public String address;
    public String address_latitude;
    public String address_longitude;
    public String wechat_no;
    public String phone_no;
    public String img_name;
    public String video_url;
    public double coin;
    public Integer date_type_id;
    public String dateType;
    public int by_car;//是否开车
    public int is_limit;

    public int payType;//付款方式

    /**
     * Both start at -1 instead of the default 0, so an unassigned amount can be told apart from a
     * real zero.
     */
    public double actualCoin = -1;//实际金额
    public double deductionFcoin = -1;
}
