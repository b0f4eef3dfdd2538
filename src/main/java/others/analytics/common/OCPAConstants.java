/*
 * Groups conversion-reporting settings by app variant and distribution route. Each group is a list
 * of channel codes plus the app id, signing key and advertiser id that go with it. A report URL
 * template holds an {appid} placeholder to fill in, and four conversion-type strings name the kind
 * of event reported. Nothing here selects a group; all members are public constants that other
 * code matches a channel against.
 */
package others.analytics.common;

public class OCPAConstants {

    /* 精准广告统计 */
    public static final String OCPADataReportUrl = "https://t.gdt.qq.com/conv/app/{appid}/conv";

    // 激活
    public static final String OCPA_CONVTYPE_ACTIVITE = "MOBILEAPP_ACTIVITE";
    // 注册
    public static final String OCPA_CONVTYPE_REGISTER = "MOBILEAPP_REGISTER";
    // 加购
    public static final String OCPA_CONVTYPE_ADDTOCART = "MOBILEAPP_ADDTOCART";
    // 付费
    public static final String OCPA_CONVTYPE_COST = "MOBILEAPP_COST";

/****************** COMPANY START****************/
    // 公司 应用宝
    public static final String OCPA_COMPANY_YYB_CHANNELS[] = {
            "13010", "30050",
            "30051", "30052",
            "1010301"
    };
	/**
	 * These three values belong with the channel list just above. Every group in this class keeps
	 * this same three-field shape of app id, sign key and advertiser id.
	 */
	public static final String OCPA_COMPANY_YYB_APPID = "COMPANY_YYB_APPID";
	public static final String OCPA_COMPANY_YYB_SIGN_KEY = "COMPANY_YYB_SIGN_KEY";
	public static final String OCPA_COMPANY_YYB_ADVERTISER_ID = "COMPANY_YYB_ADVERTISER_ID";
	
	// 公司 广点通
	public static final String OCPA_COMPANY_GDT_CHANNELS[] = {};
	public static final String OCPA_COMPANY_GDT_APPID = "";
	public static final String OCPA_COMPANY_GDT_SIGN_KEY = "";
	public static final String OCPA_COMPANY_GDT_ADVERTISER_ID = "";
    /****************** COMPANY END****************/

    /****************** SKINPEELER START****************/
    // 应用宝
    public static final String OCPA_SKINPEELER_YYB_CHANNELS[] = {
            "12017", "30007",
            "1020300", "1020302",
    };
    /**
     * The channel list above ends with a trailing comma, which Java ignores, so it holds four
     * codes.
     */
    public static final String OCPA_SKINPEELER_YYB_APPID = "SKINPEELER_APPID";
    public static final String OCPA_SKINPEELER_YYB_SIGN_KEY = "SKINPEELER_YYB_SIGN_KEY";
    public static final String OCPA_SKINPEELER_YYB_ADVERTISER_ID = "SKINPEELER_YYB_ADVERTISER_ID";

    // 广点通
    public static final String OCPA_SKINPEELER_GDT_CHANNELS[] = {
            "30028", "30029",
            "30030", "30031",
            "30032", "30033",
            "30034", "30035",
            "30036", "30037",
            "30038", "30039",
    };
    /**
     * This app id has the same value as the YYB app id of this variant, but the sign keys and
     * advertiser ids differ. Code choosing a key must go by channel list, not by app id. The GDT
     * list above holds twelve codes.
     */
    public static final String OCPA_SKINPEELER_GDT_APPID = "SKINPEELER_APPID";
    public static final String OCPA_SKINPEELER_GDT_SIGN_KEY = "SKINPEELER_GDT_SIGN_KEY";
    public static final String OCPA_SKINPEELER_GDT_ADVERTISER_ID = "SKINPEELER_GDT_ADVERTISER_ID";
	/****************** SKINPEELER END****************/

    /****************** BJMEET PRETTY START****************/
    // 应用宝
    public static final String OCPA_BJMEET_PRETTY_YYB_CHANNELS[] = {
            "12022", "30003",
            "30005", "1030301"
    };
    /**
     * The four YYB codes above are separate from the eleven GDT codes below. No code appears in
     * both lists.
     */
    public static final String OCPA_BJMEET_PRETTY_YYB_APPID = "BJMEET_PRETTY_APPID";
    public static final String OCPA_BJMEET_PRETTY_YYB_SIGN_KEY = "BJMEET_PRETTY_YYB_SIGN_KEY";
    public static final String OCPA_BJMEET_PRETTY_YYB_ADVERTISER_ID = "BJMEET_PRETTY_YYB_ADVERTISER_ID";

    // 广点通
    public static final String OCPA_BJMEET_PRETTY_GDT_CHANNELS[] = {
            "30006",
            "30010",
            "30011",
            "30012",
            "30013",
            "30014",
            "30015",
            "30016",
            "30017",
            "30018",
            "30019",
    };
    /**
     * The app id repeats the YYB value at 444, while the sign key and advertiser id differ, the
     * same split as the SKINPEELER groups.
     */
    public static final String OCPA_BJMEET_PRETTY_GDT_APPID = "BJMEET_PRETTY_APPID";
    public static final String OCPA_BJMEET_PRETTY_GDT_SIGN_KEY = "BJMEET_PRETTY_GDT_SIGN_KEY";
    public static final String OCPA_BJMEET_PRETTY_GDT_ADVERTISER_ID = "BJMEET_PRETTY_GDT_ADVERTISER_ID";
    /****************** BJMEET PRETTY END****************/

    /****************** YUANJU_NIGHT START****************/
    // 应用宝
    public static final String OCPA_YUANJU_NIGHT_YYB_CHANNELS[] = {
            "1040301", "1040302"
    };
    /**
     * This variant has only a YYB group in this class, with two channel codes and no GDT fields.
     */
    public static final String OCPA_YUANJU_NIGHT_YYB_APPID = "YUANJU_NIGHT_YYB_APPID";
    public static final String OCPA_YUANJU_NIGHT_YYB_SIGN_KEY = "YUANJU_NIGHT_YYB_SIGN_KEY";
    public static final String OCPA_YUANJU_NIGHT_YYB_ADVERTISER_ID = "YUANJU_NIGHT_YYB_ADVERTISER_ID";
    /****************** YUANJU_NIGHT END****************/

    /****************** MEIMEI_YULOVE START****************/
    // 应用宝
    public static final String OCPA_MEIMEI_YULOVE_YYB_CHANNELS[] = {
            "1050300", "1050301"
    };
    /**
     * This is the same YYB-only shape as the group above, with two channel codes.
     */
    public static final String OCPA_MEIMEI_YULOVE_YYB_APPID = "MEIMEI_YULOVE_YYB_APPID";
    public static final String OCPA_MEIMEI_YULOVE_YYB_SIGN_KEY = "MEIMEI_YULOVE_YYB_SIGN_KEY";
    public static final String OCPA_MEIMEI_YULOVE_YYB_ADVERTISER_ID = "MEIMEI_YULOVE_YYB_ADVERTISER_ID";

    /****************** GAYBAR_LINGAI START****************/
    // 应用宝
    public static final String OCPA_LINGAI_GAYBAR_YYB_CHANNELS[] = {
            "1060301", "1060302"
    };
    /**
     * The constant names put LINGAI before GAYBAR, the reverse of the section marker above, which
     * matters when searching by name.
     */
    public static final String OCPA_LINGAI_GAYBAR_YYB_APPID = "LINGAI_GAYBAR_YYB_APPID";
    public static final String OCPA_LINGAI_GAYBAR_YYB_SIGN_KEY = "LINGAI_GAYBAR_YYB_SIGN_KEY";
    public static final String OCPA_LINGAI_GAYBAR_YYB_ADVERTISER_ID = "LINGAI_GAYBAR_YYB_ADVERTISER_ID";

}
