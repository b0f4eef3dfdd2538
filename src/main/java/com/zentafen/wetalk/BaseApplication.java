/*
 * Holds the app's process-wide state in static fields and sets it up when the process starts.
 * onCreate loads the saved user and config from ObjectCache, builds screen info, badge and
 * date-type tables, sends startup broadcasts and initialises the player and RongIM, with most of
 * this limited to the main process. Static helpers then read and change that shared state: login
 * and logout, balance updates that persist through saveUserData, location and device values kept
 * in Preferences, and an activity list that addActivity and removeActivity maintain for finishing
 * or exiting. shouldInterceptActivity combines the top screen, dialog state and startupFlag to
 * decide whether the current screen may be interrupted.
 */
package com.zentafen.wetalk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.boblive.baselive.message.VideoCallEndMessage;
import com.boblive.baselive.message.VideoCallEndMessageProvider;
import com.boblive.host.utils.HostCommUtils;
import com.harbour.video.player.PlayerEnvironment;
import com.harbour.video.player.PlayerFactory;
import com.harbour.video.player.PublishQueue;
import com.zentafen.wetalk.bean.AcceptPeople;
import com.zentafen.wetalk.bean.AppointmentMessage;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.Goods;
import com.zentafen.wetalk.bean.JumpMall;
import com.zentafen.wetalk.bean.PhoneInfo;
import com.zentafen.wetalk.bean.RedPointNews;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.bean.UserDataConfig;
import com.zentafen.wetalk.bean.UserSaveData;
import com.zentafen.wetalk.count.LogSDKEvent;
import com.zentafen.wetalk.dialog.AppState;
import com.zentafen.wetalk.live.liveBaseManager;
import com.zentafen.wetalk.recevier.Receiver;
import com.zentafen.wetalk.utils.ActivityLifecycleWatcher;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.DeviceIdUtil;
import com.zentafen.wetalk.utils.DownloadUtils;
import com.zentafen.wetalk.utils.FloatWindowHelper;
import com.zentafen.wetalk.utils.ServiceStarter;
import com.zentafen.wetalk.utils.StubHelper;
import com.zentafen.wetalk.utils.chat.ChatExtensionModule;
import com.zentafen.wetalk.utils.chat.ExtraTextMessageProvider;
import com.zentafen.wetalk.utils.chat.PrivateConversationItemProvider;
import com.zentafen.wetalk.utils.chat.RichContentProvider;
import com.zentafen.wetalk.utils.rtm.RtmUtil;
import com.zentafen.wetalk.view.activity.ChatCallActivity;
import com.zentafen.wetalk.view.activity.OldMineActivityWetalk;
import com.zentafen.wetalk.view.activity.OldNearbyActivityWetalk;
import com.zentafen.wetalk.view.activity.OtherServiceActivity;
import com.zentafen.wetalk.view.activity.PayActivity;
import com.zentafen.wetalk.view.activity.PhoneBoundActivity;
import com.zentafen.wetalk.view.activity.QuickPayFcoinActivity;
import com.zentafen.wetalk.view.activity.RechargeStampActivity;
import com.zentafen.wetalk.view.activity.RechargeVoiceActivity;
import com.zentafen.wetalk.view.activity.RepeatVipActivityWeTalk;
import com.zentafen.wetalk.view.activity.SplashActivity;
import com.zentafen.wetalk.view.activity.VideoTelephoneActivity;
import com.zentafen.wetalk.view.activity.VipCenterActivity;
import com.zentafen.wetalk.view.activity.WebActivity;

import common.image.BitmapDecoder;
import common.util.Logger;
import common.util.ObjectCache;
import common.util.Preferences;
import common.util.StreamUtil;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.MainActivity;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import others.analytics.LocalMicrospotUtil;
import others.analytics.service.MyBackService;
import others.base.FrameApplication;

@SuppressLint("NewApi")
public class BaseApplication extends FrameApplication {
    public static boolean isDebugMode = true;
    public static User currentUser;
    public static User lastUser;
    public static User otherUser;
    public static PhoneInfo phoneInfo;
    public static UserDataConfig userDataConfig;
    /**
     * Loaded from three string-array resources in onCreate, in the main process only; they stay
     * null until then.
     */
    public static String[] optionNames, optionValues, optionIcons;
    /**
     * Level-to-drawable tables filled by the initBadgeMap methods in onCreate; a level with no
     * entry gives null from get.
     */
    public static HashMap<Integer, Integer> levelBadgeMapA;
    public static HashMap<Integer, Integer> levelBadgeMapB;
    public static HashMap<Integer, Integer> levelBadgeMapC;
    public static HashMap<Integer, Integer> levelBadgeMapD;
    public static HashMap<Integer, Integer> levelBadgeMapE;
    /**
     * Lazily filled by loadCities; once set, even to an empty map after a failed read, it is
     * returned as is.
     */
    public static HashMap<String, String[]> cityCache;
    /**
     * The first two entries are group labels; the remaining 28 names match the tail of
     * municipalityAndProvinceNames.
     */
    public static String[] provinceNames = {"直辖市", "特别行政区","河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆","台湾"};
    /**
     * Starts with six individual names in place of provinceNames' two leading labels, then lists
     * the same 28 names, 34 entries in all.
     */
    public static String[] municipalityAndProvinceNames = {"北京", "上海", "天津", "重庆", "香港", "澳门",
                                                            "河北", "山西", "内蒙古", "辽宁",
                                                            "吉林", "黑龙江", "江苏", "浙江",
                                                            "安徽", "福建", "江西", "山东",
                                                            "河南", "湖北", "湖南", "广东",
                                                            "广西", "海南", "四川", "贵州",
                                                            "云南", "西藏", "陕西", "甘肃",
                                                            "青海","宁夏","新疆","台湾"};
    public static ConcurrentHashMap<String, UserInfo> userInfoCache = new ConcurrentHashMap<String, UserInfo>();
    public static ConcurrentHashMap<Long, Dynamic> dynamicMap;
    public static Dynamic currentDynamic;
    public static Dynamic selectedDynamic;
    /**
     * Set only in onCreate for the main process; getInstance returns it, so it is null in any
     * other process and before onCreate.
     */
    static BaseApplication instance2;
    public static String imageCachePath2;
    public static String videoCachePath;
    public static String audioCachePath;
    public static String defaultCachePath;
    public static JumpMall jumpMall;
    public static Boolean sessionFlag = true;
    public static RedPointNews redPointNews = new RedPointNews();
    public static String redirectUrl;

    public static Vector<Goods> goodsList = new Vector<>();
    /**
     * Activities registered through addActivity and dropped by removeActivity;
     * finishActivitiesExceptMain and finishAllActivities walk it.
     */
    private static LinkedList<Activity> activityStack = new LinkedList<>();
    public static boolean submitMicrospot;
    private static LinkedList<Activity> activityHistory = new LinkedList<>();
    private static String channelName;
    public static int loginType = 2;
    public static String becauseWhoUserId;
    public static Class afterPayJumpClass;
    public static Object pendingRechargeInfo;
    public static User pendingUser;
    public static int strategyStatus;
    public static Dynamic deletedDynamic, localDynamic, viewingDynamic;
    public static HashMap<Integer, Integer> dateTypeIcons, dateTypeCovers, defaultCovers;
    public static String[] dateTypeNames;

    // True when the current screen must not be interrupted (payment, calls, splash, ...)
    public static Boolean shouldInterceptActivity() {
        // Compares fully qualified class names; the payment entry screen is matched by a name
        // built from the package name plus a fixed suffix.
        String currentActivityName = CommonUtils.getTopActivityName(getInstance());
        // PhoneBoundActivity only counts for VIP users, while AppState.showing and the startup
        // flag (also set by setLiveState) block interruption whatever screen is on top.
        if (TextUtils.equals(currentActivityName, WebActivity.class.getCanonicalName()) ||
                TextUtils.equals(currentActivityName, getInstance().getPackageName() + ".wxapi.WXPayEntryActivity") ||
                TextUtils.equals(currentActivityName,RechargeVoiceActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName,RechargeStampActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName,QuickPayFcoinActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName,VipCenterActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName,RepeatVipActivityWeTalk.class.getCanonicalName())
                || TextUtils.equals(currentActivityName,PayActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName,OtherServiceActivity.class.getCanonicalName())
                ||TextUtils.equals(currentActivityName,VideoTelephoneActivity.class.getCanonicalName())
                ||TextUtils.equals(currentActivityName,ChatCallActivity.class.getCanonicalName())
                ||TextUtils.equals(currentActivityName, SplashActivity.class.getCanonicalName()) ||
                ((TextUtils.equals(currentActivityName, PhoneBoundActivity.class.getCanonicalName()))
                    && isVip())|| AppState.showing || getInstance().getStartupFlag())

        {
            return true;
        }
        // Even on an ordinary screen, interruption is blocked while HostCommUtils reports it is
        // not enabled.
        if(!HostCommUtils.getInstance().getEnable())
        {
            return true;
        }
        return false;
    }

    public static boolean isPresentOpen() {
        // True only when a config is loaded and its present_is_close value is 0; any other value,
        // or no config, gives false.
        return userDataConfig != null && userDataConfig.getPresent_is_close() == 0;
    }

    public static boolean isVipUser()
    {
        return isVip();
    }

    public static void logout2(){
        // Clears the in-memory user first and overwrites the saved "user" entry with an empty
        // UserSaveData, so the next onCreate restores neither user nor config.
        currentUser = null;
        ObjectCache.save("user", new UserSaveData());
        // A failure in the RongIM or RTM logout is only logged; the local logout above has already
        // taken effect.
        try {
            RongIM.getInstance().logout();
            RtmUtil.logoutRtm();
        } catch (Exception e) {
            Logger.log("loginOut:", "loginOut:" + e.getMessage());
        }
    }

    private void initBadgeMapA() {
        // The map is filled as a local and assigned to the static field only when complete, so the
        // field goes from null straight to the full table; the other badge builders follow the
        // same pattern.
        HashMap<Integer, Integer> levelBadgeMap = new HashMap<Integer, Integer>();
        levelBadgeMap.put(0, R.drawable.level_badge_a_0);
        levelBadgeMap.put(1, R.drawable.level_badge_a_1);
        levelBadgeMap.put(2, R.drawable.level_badge_a_2);
        levelBadgeMap.put(3, R.drawable.level_badge_a_3);
        levelBadgeMap.put(4, R.drawable.level_badge_a_4);
        levelBadgeMap.put(5, R.drawable.level_badge_a_5);
        levelBadgeMap.put(6, R.drawable.level_badge_a_6);
        levelBadgeMap.put(7, R.drawable.level_badge_a_7);
        levelBadgeMap.put(8, R.drawable.level_badge_a_8);
        levelBadgeMap.put(9, R.drawable.level_badge_a_9);
        levelBadgeMap.put(10, R.drawable.level_badge_a_10);
        levelBadgeMap.put(11, R.drawable.level_badge_a_11);
        levelBadgeMap.put(13, R.drawable.level_badge_a_13);
        levelBadgeMap.put(14, R.drawable.level_badge_a_14);
        levelBadgeMap.put(15, R.drawable.level_badge_a_15);
        levelBadgeMap.put(16, R.drawable.level_badge_a_16);
        levelBadgeMap.put(17, R.drawable.level_badge_a_17);

        levelBadgeMapA = levelBadgeMap;
    }

    private void initBadgeMapB() {
        HashMap<Integer, Integer> levelBadgeMap = new HashMap<Integer, Integer>();
        levelBadgeMap.put(0, R.drawable.level_badge_b_0);
        levelBadgeMap.put(1, R.drawable.level_badge_b_1);
        levelBadgeMap.put(2, R.drawable.level_badge_b_2);
        levelBadgeMap.put(3, R.drawable.level_badge_b_3);
        levelBadgeMap.put(4, R.drawable.level_badge_b_4);
        levelBadgeMap.put(5, R.drawable.level_badge_b_5);
        levelBadgeMap.put(6, R.drawable.level_badge_b_6);
        levelBadgeMap.put(7, R.drawable.level_badge_b_7);
        levelBadgeMap.put(8, R.drawable.level_badge_b_8);
        levelBadgeMap.put(9, R.drawable.level_badge_b_9);
        levelBadgeMap.put(10, R.drawable.level_badge_b_10);
        levelBadgeMap.put(11, R.drawable.level_badge_b_11);
        levelBadgeMap.put(13, R.drawable.level_badge_b_13);
        levelBadgeMap.put(14, R.drawable.level_badge_b_14);
        levelBadgeMap.put(15, R.drawable.level_badge_b_15);
        levelBadgeMap.put(16, R.drawable.level_badge_b_16);
        levelBadgeMap.put(17, R.drawable.level_badge_b_17);

        levelBadgeMapB = levelBadgeMap;
    }

    private void initBadgeMapC() {
        HashMap<Integer, Integer> levelBadgeMap = new HashMap<Integer, Integer>();
        levelBadgeMap.put(0, R.drawable.level_badge_b_0);
        levelBadgeMap.put(1, R.drawable.level_badge_b_1);
        levelBadgeMap.put(2, R.drawable.level_badge_b_2);
        levelBadgeMap.put(3, R.drawable.level_badge_b_3);
        levelBadgeMap.put(4, R.drawable.level_badge_b_4);
        levelBadgeMap.put(5, R.drawable.level_badge_b_5);
        levelBadgeMap.put(6, R.drawable.level_badge_b_6);
        levelBadgeMap.put(7, R.drawable.level_badge_b_7);
        levelBadgeMap.put(8, R.drawable.level_badge_b_8);
        levelBadgeMap.put(9, R.drawable.level_badge_b_9);
        levelBadgeMap.put(10, R.drawable.level_badge_b_10);
        levelBadgeMap.put(11, R.drawable.level_badge_b_11);
        levelBadgeMap.put(13, R.drawable.level_badge_b_13);
        levelBadgeMap.put(14, R.drawable.level_badge_b_14);
        levelBadgeMap.put(15, R.drawable.level_badge_b_15);
        levelBadgeMap.put(16, R.drawable.level_badge_b_16);
        levelBadgeMap.put(17, R.drawable.level_badge_b_17);

        levelBadgeMapC = levelBadgeMap;
    }

    private void initBadgeMapE() {
        HashMap<Integer, Integer> levelBadgeMap = new HashMap<Integer, Integer>();
        levelBadgeMap.put(0, R.drawable.level_badge_e_0);
        levelBadgeMap.put(1, R.drawable.level_badge_e_1);
        levelBadgeMap.put(2, R.drawable.level_badge_e_2);
        levelBadgeMap.put(3, R.drawable.level_badge_e_3);
        levelBadgeMap.put(4, R.drawable.level_badge_e_4);
        levelBadgeMap.put(5, R.drawable.level_badge_e_5);
        levelBadgeMap.put(6, R.drawable.level_badge_e_6);
        levelBadgeMap.put(7, R.drawable.level_badge_e_7);
        levelBadgeMap.put(8, R.drawable.level_badge_e_8);
        levelBadgeMap.put(9, R.drawable.level_badge_e_9);
        levelBadgeMap.put(10, R.drawable.level_badge_e_10);
        levelBadgeMap.put(11, R.drawable.level_badge_e_11);
        levelBadgeMap.put(13, R.drawable.level_badge_e_13);
        levelBadgeMap.put(14, R.drawable.level_badge_e_14);
        levelBadgeMap.put(15, R.drawable.level_badge_e_15);
        levelBadgeMap.put(16, R.drawable.level_badge_e_16);
        levelBadgeMap.put(17, R.drawable.level_badge_e_17);
        levelBadgeMapE = levelBadgeMap;
    }

    private void initBadgeMapD() {
        HashMap<Integer, Integer> levelBadgeMap = new HashMap<Integer, Integer>();
        levelBadgeMap.put(0, R.drawable.level_badge_e_0);
        levelBadgeMap.put(1, R.drawable.level_badge_d_1);
        levelBadgeMap.put(2, R.drawable.level_badge_d_2);
        levelBadgeMapD = levelBadgeMap;
    }

    /**
     * Builds a PhoneInfo with density, screen size and maximum texture size, then publishes it to
     * phoneInfo, which initDeviceInfo later writes into.
     */
    private void initPhoneInfo() {
        PhoneInfo pinfo = new PhoneInfo();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        pinfo.density = dm.density;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Stores the shorter side as screenW whatever the current orientation: a 1920x1080
        // landscape reading gives screenW 1080 and screenH 1920.
        if (width < height) {
            pinfo.screenW = width;
            pinfo.screenH = height;
        } else {
            pinfo.screenW = height;
            pinfo.screenH = width;
        }
        Logger.log("", "width:" + width + "  height:" + height + "  " + dm.density);

        pinfo.maxTextureSize = BitmapDecoder.getMaxTextureSize();
        phoneInfo = pinfo;
    }

    private void initLifecycleListener() {
        ActivityLifecycleWatcher watcher = new ActivityLifecycleWatcher();
        // The watcher calls AppLifecycleListenerImpl, which flips isInBackground on each
        // foreground or background change.
        watcher.register(this, new AppLifecycleListenerImpl(this));
    }

    public static BaseApplication getInstance() {
        return instance2;
    }

    /**
     * Needs phoneInfo and the main-process instance set by onCreate; if either is still null this
     * throws a NullPointerException.
     */
    public static void initDeviceInfo(Context context) {

        String savedSecretKey = Preferences.getString("jm_device_id");
        // The ID is derived once and kept in Preferences, so later launches reuse the stored
        // value; if DeviceIdUtil throws, a random UUID takes its place and is stored the same way.
        if (TextUtils.isEmpty(savedSecretKey)) {
            String secret = "";
            try {
                secret = DeviceIdUtil.getDeviceId(context);
            } catch (Exception e) {
                e.printStackTrace();
                secret = UUID.randomUUID().toString();
            }
            savedSecretKey = secret;
            Preferences.putString("jm_device_id", savedSecretKey);
        }

        // Both fields carry the same stored ID.
        phoneInfo.imei = savedSecretKey;
        phoneInfo.imsi = savedSecretKey;

        // Each of these re-checks its own Preferences flag; neither flag is changed in this class,
        // and onCreate may already have called both.
        BaseApplication.getInstance().sendFirstStartUpBroadcast();


        BaseApplication.getInstance().sendOcpaActivate();
    }

    public void sendFirstStartUpBroadcast() {

        // Defaults to true when the key is absent, so a fresh install broadcasts; this method
        // never writes the flag, so the broadcast repeats on each call while the flag reads true.
        boolean isFirstStartUp = Preferences.getBoolean("isFirstStartUp", true);
        if (isFirstStartUp) {

            Intent intent = new Intent(BaseApplication.getInstance(), Receiver.class);
            intent.setAction("startAppActivateService");
            BaseApplication.getInstance().sendBroadcast(intent);
            Logger.log("xxx", "应用启动  发送记录下载激活数据接口");
        }

    }

    public void sendDataConfigBroadcast(){
        // Asks the Receiver for the operations config only when a user is logged in.
        if (currentUser != null) {
            Intent intent = new Intent(BaseApplication.getInstance(), Receiver.class);
            intent.setAction("startDataConfigService");
            BaseApplication.getInstance().sendBroadcast(intent);
            Logger.log("xxx", "应用启动  发送请求运营配置数据广播");
        }

    }

    public void sendOcpaActivate() {
        // Defaults to false, so the activation service is started on each call while the flag
        // reads false; this class never sets it.
        boolean isSendOcpaActivateFlag = Preferences.getBoolean("isOCPAActivateOK", false);
        if (!isSendOcpaActivateFlag) {
            Intent intent = new Intent(this, MyBackService.class);
            intent.setAction("others.analytics.service.MyBackService.OCPAConversion");
            intent.putExtra("conversionType", "MOBILEAPP_ACTIVITE");
            ServiceStarter.startBackgroundService(this, intent);
        }
    }

    public static void initRongIM() {
        Logger.log("wk", "concet");
        // Does nothing unless the current user has a non-empty RongIM token; otherwise it starts
        // the connection, then registers click behaviours, the user info provider, the send
        // interceptor and message templates.
        if (currentUser != null && currentUser.getRcToken() != null && currentUser.getRcToken().length() > 0) {
            connectRongIM();

            RongIM.setConversationBehaviorListener(new ConversationClickBehavior());

            RongIM.setConversationListBehaviorListener(new ConversationListClickBehavior());


            // The second argument tells RongIM to cache the user info the provider returns.
            RongIM.setUserInfoProvider(new UserInfoLoader(), true);
            RongIM.getInstance().setSendMessageListener(new SendMessageInterceptor());
            RongIM.registerMessageTemplate(new ExtraTextMessageProvider());
            RongIM.registerMessageTemplate(new RichContentProvider());
            RongContext.getInstance().registerConversationTemplate(new PrivateConversationItemProvider());

            // The custom message type is registered before its display template.
            RongIM.registerMessageType(VideoCallEndMessage.class);
            RongIM.registerMessageTemplate(new VideoCallEndMessageProvider());
        }
    }

    /**
     * Needs currentUser set; a null user raises a NullPointerException that the catch below logs
     * like any other connect failure.
     */
    public static void connectRongIM() {
        try{
            RongIM.connect(currentUser.getRcToken(), new ConnectResultCallback());
        } catch (Exception e) {
            Logger.log("连接产生异常","连接产生异常");
            e.printStackTrace();
        }

    }

    /**
     * Expects cities.txt as JSON of the form {"data":[{"name":P,"cities":[...]}]} and maps each
     * province name to its city array, e.g. {"name":"A","cities":["x","y"]} gives A -> [x, y].
     */
    public static HashMap<String, String[]> loadCities() {
        if (cityCache != null) {
            return cityCache;
        }
        try {
            String data = StreamUtil.readString(BaseApplication.getInstance().getAssets().open("cities.txt"));
            JSONObject result = new JSONObject(data);
            HashMap<String, String[]> cities = new HashMap<String, String[]>();
            JSONArray provinces = result.optJSONArray("data");
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject province = provinces.optJSONObject(i);
                JSONArray array = province.optJSONArray("cities");
                String[] cityArray = new String[array.length()];
                for (int j = 0; j < array.length(); j++) {
                    cityArray[j] = array.optString(j);
                }
                cities.put(province.optString("name"), cityArray);
            }
            cityCache = cities;
            return cityCache;
        } catch (Exception e) {
            // Any failure (missing asset, bad JSON, a province without a cities array) lands here;
            // an empty map is then cached, so later calls return it without retrying.
            Logger.log("hhyy", "gg");
        }
        cityCache = new HashMap<String, String[]>();
        return cityCache;
    }

    /**
     * Finishes every tracked activity except the listed home screens; finished ones are not
     * removed here and stay in activityStack until removeActivity drops them.
     */
    public static void finishActivitiesExceptMain() {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity act = it.next();
            if (act.getClass() == OldNearbyActivityWetalk.class || act.getClass() == MainActivity.class ||
                    act.getClass() == MainActivity.class|| act.getClass() == OldMineActivityWetalk.class) continue;
            act.finish();
        }

    }

    public int getVersionCode() {
        // 100 is returned if the package lookup throws.
        int versionCode = 100;
        try {
            versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String getVersionName() {
        // An empty string is returned if the lookup throws.
        String versionName = "";
        try {
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public String getCurrentCountryCode() {
        return getCountryCode();
    }

    /**
     * Finds this process's name by matching its pid in the running-process list; returns null when
     * the ActivityManager is unavailable or no entry matches.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null)
            return null;
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }


    public static long getEditUserId() {
        return Preferences.getLong("jm_editUserId");
    }

    public static String getEditUserToken() {
        return Preferences.getString("jm_editUserToken");
    }

    public static String getToken() {
        if (currentUser == null) {
            return null;
        }
        return currentUser.getToken();
    }

    public static String getProvince() {
        return Preferences.getString("jm_province");
    }

    public static String getCountryCode() {
        return Preferences.getString("country_code");
    }

    public static String getCountryName() {
        return Preferences.getString("country_name");
    }

    public static String getDistrict() {
        return Preferences.getString("jm_district");
    }

    public static String getLatitude() {
        return Preferences.getString("jm_latitude");
    }

    public static String getLongitude() {
        return Preferences.getString("jm_longitude");
    }

    public static Long getUserId() {
        // Null when no user is logged in, so unboxing the result to long then throws.
        if (currentUser == null) {
            return null;
        }
        return currentUser.getUserId();
    }

    public static String getChannelName() {
        // Read from the manifest meta-data once and cached; a null result is not cached and is
        // read again on the next call.
        if (channelName == null) {
            channelName = DownloadUtils.getMetaData(BaseApplication.getInstance(), "UMENG_CHANNEL");
        }
        return channelName;
    }


    public static String getFilterCity() {
        return Preferences.getString("jm_filter_city");
    }

    public static boolean isVip() {
        // VIP means a non-null vip level above 0; level 0, a missing level or no logged-in user is
        // not VIP.
        if (currentUser == null) {
            return false;
        }
        return (currentUser.getVipLevel() != null) && (currentUser.getVipLevel().intValue() > 0);
    }

    public static void setEditUserId(Long editUser) {
        // Unboxes the argument, so a null id throws a NullPointerException.
        Preferences.putLong("jm_editUserId", editUser.longValue());
    }

    public static void setEditUserToken(String editToken) {
        Preferences.putString("jm_editUserToken", editToken);
    }

    public static String getCity() {
        return getSavedCity();
    }

    /** While the content is under review, replies are hidden. */
    public static boolean isReviewMode() {
        return userDataConfig != null && userDataConfig.isContentAudit();
    }

    public static boolean canSlide() {
        // Sliding is allowed exactly when review mode is off, which includes the case where no
        // config is loaded.
        return !isReviewMode();
    }

    /** Back to the splash screen, dropping the screens above it. */
    public static void restartToSplash(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing splash instance in the task receives the
        // intent through onNewIntent instead of being recreated, and the activities above it are
        // finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /** After the profile was saved, the chat shows the new name and picture. */
    public static void onProfileSaved() {
        if (currentUser != null && currentUser.getUserId() != null) {
            // A null head URL passes a null portrait instead of parsing a URI.
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(currentUser.getUserId().toString(), currentUser.getName(),
                    currentUser.getHeadUrl() == null ? null : android.net.Uri.parse(currentUser.getHeadUrl())));
        }
    }

    /** In a live room, as in a call, nothing may interrupt the screen. */
    public void setLiveState(boolean live) {
        // Reuses startupFlag, which shouldInterceptActivity treats as a block on interruption.
        setStartupFlag(live);
    }

    public static String getSavedCity() {
        return Preferences.getString("jm_city");
    }


    public static void addActivity(Activity act) {
        // Appends at the end; finishAllActivities polls from the front, so activities finish in
        // the order they were added.
        activityStack.add(act);
    }

    public static void removeActivity(Activity act) {
        activityStack.remove(act);
    }

    public static void exitApp(Context context) {

        // Runs shutdown in a fixed order: submit pending statistics for a logged-in user, hide the
        // floating window, clear the close request, finish tracked activities, disconnect RongIM,
        // then kill the process; killProcess comes last because nothing after it runs.
        if (currentUser != null) {
            LocalMicrospotUtil.startSubmitMicrospotService(currentUser,submitMicrospot);
        }

        FloatWindowHelper.hide(FloatWindowHelper.floatWindow);
        FloatWindowHelper.floatWindow = null;

        // Clears the close request that exitFromActivity stores, so it is not left set for the
        // next start.
        Preferences.putBoolean("doClose", false);
        finishAllActivities();
        Logger.log("xxx", "断开连接(默认断开后接收 Push 消息)");
        RongIM.getInstance().disconnect();

        StubHelper.onResume();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // Exits directly from the splash screen, otherwise returns to it with a close request
    public static void exitFromActivity(Activity activity) {
        // The splash screen finishes itself and exits at once, since there is no lower splash to
        // return to.
        if (activity instanceof SplashActivity) {
            activity.finish();
            exitApp(activity);
            return;
        }
        // Other screens store doClose and pass the close extra, then clear back to the splash for
        // SplashActivity to act on.
        Preferences.putBoolean("doClose", true);
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.putExtra("close", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void finishAllActivities() {
        // poll removes the head on each pass, so the loop ends once the list is empty; activities
        // already finishing are dropped without a second finish call.
        while (activityStack.size() != 0) {
            Activity act = activityStack.poll();
            if (!act.isFinishing()) {
                act.finish();
            }

        }
    }

    public static void updateCoinAndFcoin(Double coin, Double fcoin) {
        // Requires a logged-in user, since a null currentUser throws here; a null argument leaves
        // that balance unchanged, and the whole user and config are then saved through
        // saveUserData.
        if (coin != null && coin != Double.NaN) {
            currentUser.setCoin(coin);
        }
        if (fcoin != null && fcoin != Double.NaN) {
            currentUser.setFcoin(fcoin);
        }
        saveUserData();
    }

    public static void updateCoinFcoinStamp(Double coin, Double fcoin, Double stamp) {
        // Works like updateCoinAndFcoin with a third balance: for example (10.0, null, 3.0) sets
        // coin and stamp, keeps fcoin, and saves once.
        if (coin != null && coin != Double.NaN) {
            currentUser.setCoin(coin);
        }
        if (fcoin != null && fcoin != Double.NaN) {
            currentUser.setFcoin(fcoin);
        }
        if (stamp != null && stamp != Double.NaN) {
            currentUser.setStamp(stamp);
        }
        saveUserData();
    }

    public static void updateStamp(Double stamp) {
        // Saves even when stamp is null, rewriting the stored user unchanged.
        if (stamp != null && stamp != Double.NaN) {
            currentUser.setStamp(stamp);
        }
        saveUserData();
    }

    public static void saveUserData() {
        // Writes user and config together under the "user" key that onCreate reads back and
        // logout2 overwrites.
        UserSaveData userSaveData = new UserSaveData();
        userSaveData.user = currentUser;
        userSaveData.dataConfig = userDataConfig;
        ObjectCache.save("user", userSaveData);
    }


    private int state;
    // Set to false when the app comes to the foreground, true when it goes to the background
    public static boolean isInBackground = true;
    private static AcceptPeople acceptPeople = null;
    private static AppointmentMessage appointmentMessage = null;

    public int getState() {
        return state;
    }

    public static Class loginActivityClass = null;
    public static Class homeActivityClass = null;


    public static void setJumpMall(JumpMall jump) {
        // Keeps the value both in memory and in ObjectCache under "jumpMall".
        jumpMall = jump;
        ObjectCache.save("jumpMall", jump);
    }

    /**
     * Boxed flag read by shouldInterceptActivity and written by setLiveState and setStartupFlag; a
     * null value would throw when that check unboxes it.
     */
    public Boolean startupFlag = false;

    public Boolean getStartupFlag() {
        return startupFlag;
    }

    public void setStartupFlag(Boolean startupFlag) {
        this.startupFlag = startupFlag;
    }

    private void initEmpty() {
    }

    /**
     * The date types' icons and covers by date_type_id (0 = no type), the covers of dates without
     * a type (by sponsor id % 3) and the type names.
     */
    private void initDateTypeMaps() {
        // The number of names decides how many type ids get entries: with five names, ids 0 to 4
        // each map to the shared icon and cover drawables.
        dateTypeNames = getResources().getStringArray(R.array.date_type_names);
        dateTypeIcons = new HashMap<Integer, Integer>();
        dateTypeCovers = new HashMap<Integer, Integer>();
        for (int i = 0; i < dateTypeNames.length; i++) {
            dateTypeIcons.put(i, R.drawable.date_type_icon);
            dateTypeCovers.put(i, R.drawable.date_type_cover);
        }
        defaultCovers = new HashMap<Integer, Integer>();
        // Keys 0 to 2 cover each remainder of a non-negative sponsor id % 3, e.g. id 7 gives 7 % 3
        // = 1, and all three map to the same drawable.
        for (int i = 0; i < 3; i++) {
            defaultCovers.put(i, R.drawable.date_default_cover);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // MultiDex.install comes after super.attachBaseContext because it needs the attached base
        // context; StubHelper then gets the same base context before onCreate runs.
        super.attachBaseContext(base);
        MultiDex.install(this);
        StubHelper.onInit(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The cache paths are set in every process, before the main-process check.
        imageCachePath2 = this.getExternalFilesDir(null) + "/imageCache";


        audioCachePath = this.getExternalFilesDir(null) + "/audioCache";
        videoCachePath = this.getExternalFilesDir(null) + "/videoCache";

        String currentProcessName = getProcessName(getApplicationContext());
        // Only the main process, whose name equals the package name, loads user state, builds
        // tables and sends startup broadcasts; other processes skip this block, so instance2 stays
        // null there.
        if (this.getApplicationInfo().packageName.equals(currentProcessName)) {
            long start_time = System.currentTimeMillis();

            Preferences.putString("this_time_start_up", "" + start_time);

            instance2 = this;

            optionNames = getResources().getStringArray(R.array.options_title_values);
            optionValues = getResources().getStringArray(R.array.options_content_values);
            optionIcons = getResources().getStringArray(R.array.options_icon_values);

            // Restores the user saved by saveUserData; a save without config gets a fresh
            // UserDataConfig, while no save at all leaves both user and config null.
            UserSaveData userSaveData = new ObjectCache<UserSaveData>().load("user");
            if (userSaveData != null) {
                currentUser = userSaveData.user;
                userDataConfig = userSaveData.dataConfig;
                if (userDataConfig == null) {
                    userDataConfig = new UserDataConfig();
                }
            }

            // An empty builder yields a VM policy with no detections, replacing whatever policy
            // was set before.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .build());

            // initPhoneInfo has to run before initDeviceInfo, which writes into phoneInfo.
            initLifecycleListener();
            initPhoneInfo();
            initBadgeMapC();
            initBadgeMapB();
            initBadgeMapA();
            initBadgeMapE();
            initBadgeMapD();
            initEmpty();
            initDateTypeMaps();

            // Logs how long the main-process setup above took, in milliseconds.
            long time = System.currentTimeMillis() - start_time;
            Logger.log("BaseApplication", "" + time);

            // The config broadcast only goes out when a user was restored above.
            sendDataConfigBroadcast();

            sendFirstStartUpBroadcast();


            sendOcpaActivate();

            LogSDKEvent.init(this);


            // Builds the publish queue with a player factory and hands it to PlayerEnvironment.
            PublishQueue.Builder qBuilder = PublishQueue.builder();
            qBuilder.setPlayerFactory(PlayerFactory.create());
            PlayerEnvironment.setup(qBuilder.build());
        }

        Logger.log("xxx", "当前进程       " + currentProcessName);

        // RongIM is set up in the main process and in its push process; the server and statistics
        // hosts are set before RongIM.init.
        if (this.getApplicationInfo().packageName.equals(currentProcessName) || "io.rong.push".equals(currentProcessName)) {
            RongIM.setServerInfo("navsg01-glb.ronghub.com", "up.qbox.me");
            RongIM.setStatisticDomain("statssg01-glb.ronghub.com");



            RongIM.init(this);

            // Swaps the default extension module for ChatExtensionModule; if no default module is
            // registered, the list is left as is.
            List<IExtensionModule> providers = RongExtensionManager.getInstance().getExtensionModules();

            IExtensionModule defaultModule = null;
            if (providers != null) {
                for (IExtensionModule module : providers) {
                    if (module instanceof DefaultExtensionModule) {
                        defaultModule = module;
                        break;
                    }
                }
                if (defaultModule != null) {
                    RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                    RongExtensionManager.getInstance().registerExtensionModule(new ChatExtensionModule());
                }
            }


            // In the push process currentUser is never loaded, so this connect only happens in the
            // main process; initRongIM still checks the token.
            if (currentUser != null) {
                Logger.log("调用连接","调用连接");
                initRongIM();
            }
        }

        // These two calls run in every process, not just the main one.
        StubHelper.onPause(this);

        liveBaseManager.getInstance().init(this);


    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only requests a collection; the VM may ignore the request.
        System.gc();
    }
}
