/*
 * Holds per-user configuration values in one mutable, serializable bean: daily allowances and
 * counters, privilege prices, feature switches, rule texts, logging settings and display modes.
 * Each field has a plain getter and setter that store or return the value with no checks, so any
 * range or consistency rule must be kept by callers. Several fields start with non-zero defaults,
 * and six text fields are read from string resources through BaseApplication at construction, so
 * an instance can only be built once that application object is available. UserSaveData pairs an
 * instance with a User.
 */
package com.zentafen.wetalk.bean;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;

import java.io.Serializable;
import java.util.List;

/**
 * Setters accept any value, including negatives for counters and null for the boxed fields;
 * nothing here ties a counter to its limit or a price to a switch.
 */
public class UserDataConfig implements Serializable {
    /**
     * The fixed id lets Java serialization read back stored instances after fields are added;
     * changing it makes older streams fail with InvalidClassException. A Java-deserialized
     * instance takes its field values from the stream, and the initializers below do not run.
     */
    private static final long serialVersionUID = -848065730559413655L;
    private String ymCity;
    private String serviceNumber;//客服号
    /**
     * With no value set this stays at the int default 0.
     */
    private int present_is_close;//礼物聊页面开关 0:正常使用（默认） 1:关闭礼物功能

    /**
     * Boxed, so it has three states: null when never set, true or false otherwise; unboxing a null
     * here throws NullPointerException.
     */
    private Boolean talk_config;

    /**
     * No initializer, so it reads 0 until a setter runs.
     */
    private int freeToChatNumToday;//今日免费畅聊次数
    private String agora_account;//声网账号

    public String getAgora_account() {
        return agora_account;
    }

    public void setAgora_account(String agora_account) {
        this.agora_account = agora_account;
    }

    public int getPresent_is_close() {
        return present_is_close;
    }

    public void setPresent_is_close(int present_is_close) {
        this.present_is_close = present_is_close;
    }

    public Boolean getTalk_config() {
        return talk_config;
    }

    public void setTalk_config(Boolean talk_config) {
        this.talk_config = talk_config;
    }

    public int getFreeToChatNumToday() {
        return freeToChatNumToday;
    }

    public void setFreeToChatNumToday(int freeToChatNumToday) {
        this.freeToChatNumToday = freeToChatNumToday;
    }

    //发布配置
    private int publishLimitToday = 3;
    /**
     * Starts at 0 against a default allowance of 3; no method in this class increments either
     * value or compares them.
     */
    private int publishedNumToday = 0;
    /**
     * A boxed Double with a default of 100; the setter also accepts null, so callers that unbox it
     * must check first.
     */
    private Double publishPrivilegePrice = 100d;

    //回复配置
    private int replyLimitToday = 100;
    /**
     * Same pattern as publishing: used count 0 against a default limit of 100, priced by
     * replyPrivilegePrice with a default of 10.
     */
    private int replyNumToday = 0;
    private Double replyPrivilegePrice = 10d;

    //免费同意配置(次数)
    private int freeToAgreeLimitToday = 0;
    /**
     * Unlike its neighbours it has no explicit initializer, but as an int it still starts at 0.
     */
    private int freeToAgreeNumToday;
    private Double agreePrivilegePrice = 100d;

    //发布免费聊天次数上限
    private int freeToChatLimitToday = 0;
    /**
     * Both limits default to 0 here, while freeToChatNumToday keeps the day's count separately.
     */
    private int handWriteFreeToChatLimit = 0;


    /**
     * Count paired with handWriteFreeToChatLimit; it starts at 0 and is changed only through its
     * setter.
     */
    private int handWriteFreeToChatNum;
    //礼物聊功能开关: 0不开启，1开启
    private int helloGiftSwitch = 1;
    //规则文案
    private String helloGiftText = BaseApplication.getInstance().getString(R.string.helloGiftText);
    /**
     * Each of these strings is resolved once when the object is built; later changes to resources
     * or configuration are not reflected unless a setter replaces the value.
     */
    private String helloVipText = BaseApplication.getInstance().getString(R.string.helloVipText);
    private String replyDateText = BaseApplication.getInstance().getString(R.string.replyDateText);
    private String agreeDateText = BaseApplication.getInstance().getString(R.string.agreeDateText);
    /**
     * Field initializers run in declaration order, so this copies the resolved helloVipText;
     * moving helloVipText below this line would be an illegal forward reference, and a later
     * setHelloVipText does not update this field or placeVipText.
     */
    private String dateVipText = helloVipText;
    private String placeVipText = helloVipText;
    private String wantToGotext = BaseApplication.getInstance().getString(R.string.wantToGotext);
    private String wanToGoMessageText = BaseApplication.getInstance().getString(R.string.wanToGoMessageText);


    //按时间付费配置
    private Double audio_talk_pay_fcoin;//1秒钟消耗多少H币
    /**
     * Both pay-by-time fields are boxed and stay null until set, so arithmetic on them must check
     * for null before unboxing.
     */
    private Integer audio_talk_pay_timeunit;

    //注册后启动记录
    private int startUpRecord;

    //是否启用打点
    private boolean rc_log;

    //打点上报的开始时间 时间戳
    private String rc_log_start;
    //音视频打点上传时间间隔
    private String rc_log_time;
    //规则跳转控制
    private int beforevip_intercept_vip_setting;    //未开通引导页显示控制(0:全部显示引导页  1:只显示付费引导  2:只显示抽奖引导)
    private int beforevip_buyfcoin_window;         //底部提示开关窗口编号(0 - 不开启，n - 代表要显示的窗口编号 ：1~3)

    //新策略
    private boolean openNewStrategy; //总控制开关,false 就是老版本策略

    private boolean hideVipServiceEntrance;//隐藏vip专享按钮
    //回流召回策略开关
    private boolean newplanRecallStrategy;

    //语音、视频免vip聊天策略 false - 关闭 true - 打开
    private boolean voiceNoVipServiceStrategy;

    //内容审核功能 true  false
    private boolean contentAudit;
    //约会H5页面显示控制
    private boolean vipOpenH5DateList;   //true全部，false关闭

    //缥缈版隐藏现金券入口
    private int bookstore_redeemcode_switch;    //缥缈版现金券入口（1 开启 0 隐藏）

    //表情插屏点击与否
    private boolean stampToChat;          //表情插屏点击进入或者跳转聊天页面

    //注册成功，是否插入原生广告
    private int mini_regist_config;      //（0 全部开启 1 关闭 2 只开启新用户(DeviceID < 60) 3 只开启老用户）
    /**
     * Null until set; the setter stores the given list reference itself and the getter hands back
     * that same reference.
     */
    private List<Integer> mini_time_interval_list;  //插屏间隔的时间
    private boolean miniapps_diversion_config;  //跳转小程序是否提示
    private int mini_banner_config;       //小程序banner跳转编号（0 - 不开启，n - 对应编号的小程序）
    private int stamp_enter;  //插入聊天任务（0 - 关闭）

    /**
     * Held as a binary double, so 0.1 is not exact: adding it ten times gives 0.9999999999999999,
     * not 1.0.
     */
    private double stamp_unitprice = 0.1;//表情任务价格

    /**
     * May return null, because the field has no default.
     */
    public Integer getAudio_talk_pay_timeunit() {
        return audio_talk_pay_timeunit;
    }

    public void setAudio_talk_pay_timeunit(Integer audio_talk_pay_timeunit) {
        this.audio_talk_pay_timeunit = audio_talk_pay_timeunit;
    }

    /**
     * May return null, because the field has no default.
     */
    public Double getAudio_talk_pay_fcoin() {
        return audio_talk_pay_fcoin;
    }

    public void setAudio_talk_pay_fcoin(Double audio_talk_pay_fcoin) {
        this.audio_talk_pay_fcoin = audio_talk_pay_fcoin;
    }


    public boolean isRc_log() {
        return rc_log;
    }

    public void setRc_log(boolean rc_log) {
        this.rc_log = rc_log;
    }

    /**
     * Kept as text rather than a number; any parsing, and handling of text that is not numeric, is
     * left to the caller.
     */
    public String getRc_log_time() {
        return rc_log_time;
    }

    public void setRc_log_time(String rc_log_time) {
        this.rc_log_time = rc_log_time;
    }

    /**
     * Stored as a String, so callers convert it before comparing it with a clock value.
     */
    public String getRc_log_start() {
        return rc_log_start;
    }

    public void setRc_log_start(String rc_log_start) {
        this.rc_log_start = rc_log_start;
    }

    public String getYmCity() {
        return ymCity;
    }

    public void setYmCity(String ymCity) {
        this.ymCity = ymCity;
    }

    public int getStartUpRecord() {
        return startUpRecord;
    }

    public void setStartUpRecord(int startUpRecord) {
        this.startUpRecord = startUpRecord;
    }

    public String getServiceNumber() {
        return serviceNumber;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    /**
     * Returns the default of 3 until a setter changes it.
     */
    public int getPublishLimitToday() {
        return publishLimitToday;
    }

    public void setPublishLimitToday(int publishLimitToday) {
        this.publishLimitToday = publishLimitToday;
    }

    public int getPublishedNumToday() {
        return publishedNumToday;
    }

    public void setPublishedNumToday(int publishedNumToday) {
        this.publishedNumToday = publishedNumToday;
    }

    public Double getPublishPrivilegePrice() {
        return publishPrivilegePrice;
    }

    public void setPublishPrivilegePrice(Double publishPrivilegePrice) {
        this.publishPrivilegePrice = publishPrivilegePrice;
    }

    public int getReplyLimitToday() {
        return replyLimitToday;
    }

    public void setReplyLimitToday(int replyLimitToday) {
        this.replyLimitToday = replyLimitToday;
    }

    public int getReplyNumToday() {
        return replyNumToday;
    }

    public void setReplyNumToday(int replyNumToday) {
        this.replyNumToday = replyNumToday;
    }

    public Double getReplyPrivilegePrice() {
        return replyPrivilegePrice;
    }

    public void setReplyPrivilegePrice(Double replyPrivilegePrice) {
        this.replyPrivilegePrice = replyPrivilegePrice;
    }

    public int getFreeToAgreeLimitToday() {
        return freeToAgreeLimitToday;
    }

    public void setFreeToAgreeLimitToday(int freeToAgreeLimitToday) {
        this.freeToAgreeLimitToday = freeToAgreeLimitToday;
    }

    public int getFreeToAgreeNumToday() {
        return freeToAgreeNumToday;
    }

    public void setFreeToAgreeNumToday(int freeToAgreeNumToday) {
        this.freeToAgreeNumToday = freeToAgreeNumToday;
    }

    public Double getAgreePrivilegePrice() {
        return agreePrivilegePrice;
    }

    public void setAgreePrivilegePrice(Double agreePrivilegePrice) {
        this.agreePrivilegePrice = agreePrivilegePrice;
    }

    public int getFreeToChatLimitToday() {
        return freeToChatLimitToday;
    }

    public void setFreeToChatLimitToday(int freeToChatLimitToday) {
        this.freeToChatLimitToday = freeToChatLimitToday;
    }

    public int getHandWriteFreeToChatLimit() {
        return handWriteFreeToChatLimit;
    }

    public void setHandWriteFreeToChatLimit(int handWriteFreeToChatLimit) {
        this.handWriteFreeToChatLimit = handWriteFreeToChatLimit;
    }

    public int getHandWriteFreeToChatNum() {
        return handWriteFreeToChatNum;
    }

    public void setHandWriteFreeToChatNum(int handWriteFreeToChatNum) {
        this.handWriteFreeToChatNum = handWriteFreeToChatNum;
    }

    /**
     * Returns 1 unless a setter has changed it, since the field is initialized to 1.
     */
    public int getHelloGiftSwitch() {
        return helloGiftSwitch;
    }

    public void setHelloGiftSwitch(int helloGiftSwitch) {
        this.helloGiftSwitch = helloGiftSwitch;
    }

    public String getHelloGiftText() {
        return helloGiftText;
    }

    public void setHelloGiftText(String helloGiftText) {
        this.helloGiftText = helloGiftText;
    }

    public String getHelloVipText() {
        return helloVipText;
    }

    /**
     * Changing this after construction leaves dateVipText and placeVipText holding the earlier
     * text.
     */
    public void setHelloVipText(String helloVipText) {
        this.helloVipText = helloVipText;
    }

    public String getReplyDateText() {
        return replyDateText;
    }

    public void setReplyDateText(String replyDateText) {
        this.replyDateText = replyDateText;
    }

    public String getAgreeDateText() {
        return agreeDateText;
    }

    public void setAgreeDateText(String agreeDateText) {
        this.agreeDateText = agreeDateText;
    }

    public String getDateVipText() {
        return dateVipText;
    }

    public void setDateVipText(String dateVipText) {
        this.dateVipText = dateVipText;
    }

    public String getPlaceVipText() {
        return placeVipText;
    }

    public void setPlaceVipText(String placeVipText) {
        this.placeVipText = placeVipText;
    }

    public String getWantToGotext() {
        return wantToGotext;
    }

    public void setWantToGotext(String wantToGotext) {
        this.wantToGotext = wantToGotext;
    }

    public String getWanToGoMessageText() {
        return wanToGoMessageText;
    }

    public void setWanToGoMessageText(String wanToGoMessageText) {
        this.wanToGoMessageText = wanToGoMessageText;
    }

    public int getBeforevip_intercept_vip_setting() {
        return beforevip_intercept_vip_setting;
    }

    public void setBeforevip_intercept_vip_setting(int beforevip_intercept_vip_setting) {
        this.beforevip_intercept_vip_setting = beforevip_intercept_vip_setting;
    }

    public int getBeforevip_buyfcoin_window() {
        return beforevip_buyfcoin_window;
    }

    public void setBeforevip_buyfcoin_window(int beforevip_buyfcoin_window) {
        this.beforevip_buyfcoin_window = beforevip_buyfcoin_window;
    }

    public boolean isOpenNewStrategy() {
        return openNewStrategy;
    }

    public void setOpenNewStrategy(boolean openNewStrategy) {
        this.openNewStrategy = openNewStrategy;
    }

    public boolean isHideVipServiceEntrance() {
        return hideVipServiceEntrance;
    }

    public void setHideVipServiceEntrance(boolean hideVipServiceEntrance) {
        this.hideVipServiceEntrance = hideVipServiceEntrance;
    }

    /**
     * Declared here, among the accessors, but initialized like any other field; it starts at 0.
     */
    private int beforevip_buyfcoin_setting;          //H币悬浮窗权益控制(0:全显示  1:只限H币  2:只限权益)

    public int getBeforevip_buyfcoin_setting() {
        return beforevip_buyfcoin_setting;
    }

    public void setBeforevip_buyfcoin_setting(int beforevip_buyfcoin_setting) {
        this.beforevip_buyfcoin_setting = beforevip_buyfcoin_setting;
    }


    public boolean isNewplanRecallStrategy() {
        return newplanRecallStrategy;
    }

    public void setNewplanRecallStrategy(boolean newplanRecallStrategy) {
        this.newplanRecallStrategy = newplanRecallStrategy;
    }


    public boolean isVoiceNoVipServiceStrategy() {
        return voiceNoVipServiceStrategy;
    }

    public void setVoiceNoVipServiceStrategy(boolean voiceNoVipServiceStrategy) {
        this.voiceNoVipServiceStrategy = voiceNoVipServiceStrategy;
    }

    public boolean isContentAudit() {
        return contentAudit;
    }

    public void setContentAudit(boolean contentAudit) {
        this.contentAudit = contentAudit;
    }

    public boolean isVipOpenH5DateList() {
        return vipOpenH5DateList;
    }

    public void setVipOpenH5DateList(boolean vipOpenH5DateList) {
        this.vipOpenH5DateList = vipOpenH5DateList;
    }

    public int getBookstore_redeemcode_switch() {
        return bookstore_redeemcode_switch;
    }

    public void setBookstore_redeemcode_switch(int bookstore_redeemcode_switch) {
        this.bookstore_redeemcode_switch = bookstore_redeemcode_switch;
    }

    public boolean isStampToChat() {
        return stampToChat;
    }

    public void setStampToChat(boolean stampToChat) {
        this.stampToChat = stampToChat;
    }

    public int getMini_regist_config() {
        return mini_regist_config;
    }

    public void setMini_regist_config(int mini_regist_config) {
        this.mini_regist_config = mini_regist_config;
    }

    /**
     * Returns the stored reference, so changes made through it also appear in this object.
     */
    public List<Integer> getMini_time_interval_list() {
        return mini_time_interval_list;
    }

    /**
     * Stores the caller's list without copying, so the caller and this object share it.
     */
    public void setMini_time_interval_list(List<Integer> mini_time_interval_list) {
        this.mini_time_interval_list = mini_time_interval_list;
    }

    public boolean isMiniapps_diversion_config() {
        return miniapps_diversion_config;
    }

    public void setMiniapps_diversion_config(boolean miniapps_diversion_config) {
        this.miniapps_diversion_config = miniapps_diversion_config;
    }

    public int getMini_banner_config() {
        return mini_banner_config;
    }

    public void setMini_banner_config(int mini_banner_config) {
        this.mini_banner_config = mini_banner_config;
    }

    public int getStamp_enter() {
        return stamp_enter;
    }

    public void setStamp_enter(int stamp_enter) {
        this.stamp_enter = stamp_enter;
    }

    /**
     * Reads a field declared further down; Java allows this in methods, and the value starts at 1
     * from its initializer.
     */
    public int getBeforevip_myfcoin_buy() {
        return beforevip_myfcoin_buy;
    }

    public void setBeforevip_myfcoin_buy(int beforevip_myfcoin_buy) {
        this.beforevip_myfcoin_buy = beforevip_myfcoin_buy;
    }

    private int beforevip_myfcoin_buy = 1;   //底部是否显示【我的H币不足】窗口开关

    /**
     * Returns 0.1 until a setter changes it.
     */
    public double getStamp_unitprice() {
        return stamp_unitprice;
    }

    public void setStamp_unitprice(double stamp_unitprice) {
        this.stamp_unitprice = stamp_unitprice;
    }


}
