/*
 * Turns app actions into analytics event names. Each static method builds one name string and
 * passes it to LocalMicrospotUtil.onEvent. No state is kept between calls and no call order is
 * required. Most names are fixed literals. The rest add a caller value after an underscore: a
 * token with its periods turned into underscores, an int type code, or a money or number string
 * passed through unchanged. The literal's case and spelling form the name sent, so renaming a
 * method changes nothing downstream, while editing a string changes the event.
 */
package others.analytics;

public class MyMobclickAgent {
    private static final String TAG = "MyMobclickAgent";

    public static void onEventADClick(String token) {
        // replaceAll takes a regex, so the dot is escaped to match only literal periods; an
        // unescaped "." would replace every character. For example, token "a.b.c" gives
        // "ADClick_a_b_c", an empty token gives "ADClick_", and a null token throws
        // NullPointerException before anything is sent.
        LocalMicrospotUtil.onEvent("ADClick_" + token.replaceAll("\\.", "_"));
    }

    public static void onEventADDownloadComplete(String token) {
        // This uses the same period-to-underscore rewrite as the click event, so one token gives
        // matching suffixes across the three AD events; "x.y" gives "ADDownloadComplete_x_y".
        LocalMicrospotUtil.onEvent("ADDownloadComplete_" + token.replaceAll("\\.", "_"));
    }

    public static void onEventADDownloadRequest(String token) {
        // The three replaceAll calls must stay identical, or the request, click and completion
        // suffixes for the same token stop lining up.
        LocalMicrospotUtil.onEvent("ADDownloadRequest_" + token.replaceAll("\\.", "_"));
    }

    public static void onEventAgoraDownloadComplete() {
        // These names start with a lowercase letter, unlike the AD events. Case is part of the
        // string sent, so keep it when adding sibling events.
        LocalMicrospotUtil.onEvent("agoraDownloadComplete");
    }

    public static void onEventAgoraDownloadRequest() {
        LocalMicrospotUtil.onEvent("agoraDownloadRequest");
    }

    public static void onEventAgoraInstallComplete() {
        LocalMicrospotUtil.onEvent("agoraInstallComplete");
    }

    public static void onEventAgoraInstallStart() {
        LocalMicrospotUtil.onEvent("agoraInstallStart");
    }

    public static void onEventAgoraPreloadComplete() {
        LocalMicrospotUtil.onEvent("agoraPreloadComplete");
    }

    public static void onEventAppOpenWXMiniProgram(final int type) {
        // The int is appended in decimal by string concatenation: type 2 gives
        // "appOpenWXMiniProgram_2", and a negative code keeps its sign, as in "_-1". No range
        // check is done.
        LocalMicrospotUtil.onEvent("appOpenWXMiniProgram_" + type);
    }

    /**
     * 通话数据打点
     **/
    public static void onEventAudioTalkActiveCall() {
        // The AudioTalk events carry no caller data, except the Money variant, which appends a
        // value.
        LocalMicrospotUtil.onEvent("AudioTalkActiveCall");
    }

    public static void onEventAudioTalkActiveCallAnswer() {
        LocalMicrospotUtil.onEvent("AudioTalkActiveCallAnswer");
    }

    public static void onEventAudioTalkAutoCall() {
        LocalMicrospotUtil.onEvent("AudioTalkAutoCall");
    }

    public static void onEventAudioTalkAutoCallAnswer() {
        LocalMicrospotUtil.onEvent("AudioTalkAutoCallAnswer");
    }

    public static void onEventAudioTalkAutoCallAnswerSuccess() {
        LocalMicrospotUtil.onEvent("AudioTalkAutoCallAnswerSuccess");
    }

    public static void onEventAudioTalkAutoCallRefuse() {
        LocalMicrospotUtil.onEvent("AudioTalkAutoCallRefuse");
    }

    public static void onEventAudioTalkBuyCoinSuccess() {
        LocalMicrospotUtil.onEvent("AudioTalkBuyCoinSuccess");
    }

    public static void onEventAudioTalkBuyCoinSuccessMoney(String money) {
        // Money is appended as given, periods included, unlike the AD tokens. "6.00" gives
        // "AudioTalkBuyCoinSuccess_Money_6.00", and a null money gives the suffix "null" through
        // Java string concatenation rather than an exception.
        LocalMicrospotUtil.onEvent("AudioTalkBuyCoinSuccess_Money_" + money);
    }

    public static void onEventAudioTalkCallBack() {
        LocalMicrospotUtil.onEvent("AudioTalkCallBack");
    }

    public static void onEventAudioTalkCallBackAnswer() {
        LocalMicrospotUtil.onEvent("AudioTalkCallBackAnswer");
    }

    public static void onEventAudioTalkCreateCoinOrder() {
        LocalMicrospotUtil.onEvent("AudioTalkCreateCoinOrder");
    }

    public static void onEventAudioTalkEnterCoinBlock() {
        LocalMicrospotUtil.onEvent("AudioTalkEnterCoinBlock");
    }

    public static void onEventAudioTalkMatchFailed() {
        LocalMicrospotUtil.onEvent("AudioTalkMatchFailed");
    }

    public static void onEventAudioTalkMatchSuccessed() {
        // "Successed" is spelled this way in the event name; correcting it would send a different
        // name.
        LocalMicrospotUtil.onEvent("AudioTalkMatchSuccessed");
    }

    public static void onEventBBLiveInstallStart() {
        // The name sent does not begin with the method's BBLive wording, so searching event data
        // by method name will not find it. The install-success event below works the same way.
        LocalMicrospotUtil.onEvent("BaoBaoLiveInstallStart");
    }

    public static void onEventBBLiveInstallSuccess() {
        LocalMicrospotUtil.onEvent("BaoBaoLiveInstallSuccess");
    }

    /**
     * 邮票打点
     **/
    public static void onEventBlockRechargeStamp() {
        LocalMicrospotUtil.onEvent("BlockRechargeStamp");
    }

    public static void onEventBuyStampSuccess() {
        LocalMicrospotUtil.onEvent("BuyStampSuccess");
    }

    public static void onEventBuyStampSuccessMoney(String money) {
        // This is the same pass-through suffix as the coin money events, with the "_Money_" infix.
        LocalMicrospotUtil.onEvent("BuyStampSuccess_Money_" + money);
    }

    public static void onEventClickWXMiniProgramBannerBtn() {
        // The literal begins with "onClick", unlike the method's "Click" wording, and that prefix
        // is what the event name carries.
        LocalMicrospotUtil.onEvent("onClickWXMiniProgramBannerBtn");
    }

    public static void onEventClickWXMiniProgramDialogBtn(final int type) {
        LocalMicrospotUtil.onEvent("onClickWXMiniProgramDialogBtn_" + type);
    }

    public static void onEventCreateDate() {
        LocalMicrospotUtil.onEvent("createDate");
    }

    public static void onEventCreateStampOrder(String money) {
        // Unlike the BuyStampSuccess money event, there is no "_Money_" infix: "12" gives
        // "CreateStampOrder_12".
        LocalMicrospotUtil.onEvent("CreateStampOrder_" + money);
    }

    public static void onEventDateDetailReply() {
        LocalMicrospotUtil.onEvent("dateDetailReply");
    }

    public static void onEventDateMailEnterVip() {
        LocalMicrospotUtil.onEvent("dateMailEnterVip");
    }

    public static void onEventDateMailReply() {
        LocalMicrospotUtil.onEvent("dateMailReply");
    }

    public static void onEventDateMailSee() {
        LocalMicrospotUtil.onEvent("dateMailSee");
    }

    public static void onEventDomainName(String token) {
        // The token becomes the whole event name with no prefix and no period rewriting, so the
        // caller controls the name entirely. A null token is passed on as null.
        LocalMicrospotUtil.onEvent(token);
    }

    public static void onEventEnterCity() {
        LocalMicrospotUtil.onEvent("enterCity");
    }

    public static void onEventEnterDate() {
        LocalMicrospotUtil.onEvent("enterDate");
    }

    public static void onEventEnterDateDetail() {
        LocalMicrospotUtil.onEvent("enterDateDetail");
    }

    public static void onEventEnterFind() {
        LocalMicrospotUtil.onEvent("enterFind");
    }

    public static void onEventEnterMailBox() {
        LocalMicrospotUtil.onEvent("enterMailBox");
    }

    public static void onEventEnterOthersHome() {
        LocalMicrospotUtil.onEvent("enterOthersHome");
    }

    public static void onEventEnterPay() {
        LocalMicrospotUtil.onEvent("enterPay");
    }

    public static void onEventEnterUploadHead() {
        LocalMicrospotUtil.onEvent("enterUploadHead");
    }

    public static void onEventEnterVip() {
        LocalMicrospotUtil.onEvent("enterVip");
    }

    public static void onEventErrorWXMiniReturnApp() {
        // The sent name spells out "WXMiniProgram" while the method name shortens it. The success
        // counterpart at the end of the class appends a type code; this one sends a fixed name.
        LocalMicrospotUtil.onEvent("ErrorWXMiniProgramReturnApp");
    }

    // 悬浮窗打点
    public static void onEventFloatWindowClick() {
        LocalMicrospotUtil.onEvent("floatWindowClick");
    }

    public static void onEventFloatWindowClose() {
        LocalMicrospotUtil.onEvent("floatWindowClose");
    }

    public static void onEventInitiateQA() {
        LocalMicrospotUtil.onEvent("initiateQA");
    }

    public static void onEventJZMailEnterVip() {
        LocalMicrospotUtil.onEvent("JZMailEnterVip");
    }

    public static void onEventJZMailReceive() {
        LocalMicrospotUtil.onEvent("JZMailReceive");
    }

    public static void onEventJZMailSee() {
        LocalMicrospotUtil.onEvent("JZMailSee");
    }

    public static void onEventMailEnterVip() {
        LocalMicrospotUtil.onEvent("mailEnterVip");
    }

    public static void onEventMailSee() {
        LocalMicrospotUtil.onEvent("mailSee");
    }

    /**
     * 钻石点打点
     **/
    public static void onEventMineBuyCoinSuccess() {
        // This sends a fixed name; the Money variant below adds the caller's string after
        // "_Money_".
        LocalMicrospotUtil.onEvent("MineBuyCoinSuccess");
    }

    public static void onEventMineBuyCoinSuccessMoney(String money) {
        LocalMicrospotUtil.onEvent("MineBuyCoinSuccess_Money_" + money);
    }

    public static void onEventMineCreateCoinOrder() {
        LocalMicrospotUtil.onEvent("MineCreateCoinOrder");
    }

    public static void onEventMineRechargeStamp() {
        LocalMicrospotUtil.onEvent("MineRechargeStamp");
    }

    public static void onEventMineToMyStamp() {
        LocalMicrospotUtil.onEvent("MineToMyStamp");
    }

    public static void onEventNonAdminMailSee() {
        LocalMicrospotUtil.onEvent("nonAdminMailSee");
    }

    /**
     * 开启推送打点
     **/
    public static void onEventOpenNotification() {
        LocalMicrospotUtil.onEvent("OpenNotification");
    }

    public static void onEventOpenNotificationSuccess() {
        LocalMicrospotUtil.onEvent("OpenNotificationSuccess");
    }

    public static void onEventOpenWXMiniProgramDialog(final int type) {
        // The type code is appended the same way as the other WX mini-program events, so one code
        // gives matching suffixes across open, dialog and return events.
        LocalMicrospotUtil.onEvent("openWXMiniProgramDialog_" + type);
    }

    public static void onEventQAMailAnswer() {
        LocalMicrospotUtil.onEvent("QAMailAnswer");
    }

    public static void onEventQAMailEnterVip() {
        LocalMicrospotUtil.onEvent("QAMailEnterVip");
    }

    public static void onEventQAMailSee() {
        LocalMicrospotUtil.onEvent("QAMailSee");
    }

    public static void onEventQAVideoEnterVip() {
        LocalMicrospotUtil.onEvent("QAVideoEnterVip");
    }

    public static void onEventQAVideoPlusEnterVip() {
        LocalMicrospotUtil.onEvent("QAVideoPlusEnterVip");
    }

    public static void onEventQAVideoPlusReceive() {
        LocalMicrospotUtil.onEvent("QAVideoPlusReceive");
    }

    public static void onEventQAVideoPlusRefuse() {
        LocalMicrospotUtil.onEvent("QAVideoPlusRefuse");
    }

    public static void onEventQAVideoPlusShow() {
        LocalMicrospotUtil.onEvent("QAVideoPlusShow");
    }

    public static void onEventQAVideoReceive() {
        LocalMicrospotUtil.onEvent("QAVideoReceive");
    }

    public static void onEventQAVideoRefuse() {
        LocalMicrospotUtil.onEvent("QAVideoRefuse");
    }

    public static void onEventQAVideoShow() {
        LocalMicrospotUtil.onEvent("QAVideoShow");
    }

    public static void onEventReceiveRelation() {
        LocalMicrospotUtil.onEvent("receiveRelation");
    }

    public static void onEventRechargeStamp() {
        LocalMicrospotUtil.onEvent("RechargeStamp");
    }

    public static void onEventSendRelation() {
        LocalMicrospotUtil.onEvent("sendRelation");
    }

    public static void onEventStampBlock() {
        LocalMicrospotUtil.onEvent("StampBlock");
    }

    /**
     * 策略相关打点
     **/
    public static void onEventStrategyRBTMailEnterVip(String number) {
        // The number string is appended unchanged, so "3" gives "strategyRBTMailEnterVip_3".
        // Passing the same string to the See event gives both the same suffix.
        LocalMicrospotUtil.onEvent("strategyRBTMailEnterVip_" + number);
    }

    public static void onEventStrategyRBTMailSee(String number) {
        LocalMicrospotUtil.onEvent("strategyRBTMailSee_" + number);
    }

    public static void onEventWXMiniReturnApp(final int type) {
        // On success the type code is appended, so 1 gives "WXMiniProgramReturnApp_1".
        LocalMicrospotUtil.onEvent("WXMiniProgramReturnApp_" + type);
    }
}
