package com.boblive.host.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.boblive.host.utils.mode.CommonParams;
import com.boblive.plugin.body.ui.livehot.NetworkTask;

/**
 * Stand-in for the live module's host side (the module of the app's maker is not here): the
 * enable flag, the config store, the module's server and session, the signed-in user mode and the
 * host callback the app registers.
 *
 * The module's server is the address the app passes to init; when that is empty, the app's own
 * server named by its manifest meta-data API_BASE_URL.
 */
public class HostCommUtils {

    private static final String TAG = "HostCommUtils";
    private static final HostCommUtils INSTANCE = new HostCommUtils();

    private Application application;
    private Config spConfig;
    private String serverUrl = "";
    private HostCallback hostCallback;
    private boolean enable;
    private String session;
    private UserMode mUserMode;
    private String lastCallingUserId;

    private HostCommUtils() {
    }

    public static HostCommUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The app passes empty strings for the user id and token; the module's login identity comes
     * with the welcome screen.
     */
    public void init(Application app, String userId, String token, String srvFile) {
        application = app;
        spConfig = new Config(app.getSharedPreferences("boblive_host_config", Context.MODE_PRIVATE));
        serverUrl = !TextUtils.isEmpty(srvFile) ? srvFile : readMetaData(app, "API_BASE_URL");
    }

    private static String readMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "no package info", e);
        }
        return "";
    }

    /** The module's server address, without a trailing slash. */
    public String getServerUrl() {
        return serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
    }

    public void setHostCallback(HostCallback hostCallback) {
        this.hostCallback = hostCallback;
    }

    public HostCallback getHostCallback() {
        return hostCallback;
    }

    public void setEnable() {
        enable = true;
    }

    public void setDisable() {
        enable = false;
    }

    public boolean getEnable() {
        return enable;
    }

    public Config getSpConfig() {
        return spConfig;
    }

    public Context getContext() {
        return application;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public UserMode getmUserMode() {
        return mUserMode;
    }

    public void setmUserMode(UserMode userMode) {
        this.mUserMode = userMode;
    }

    public void setLastCallingUserId(String userId) {
        this.lastCallingUserId = userId;
    }

    /** The user's coin balance as the module's server reports it goes to the host app. */
    public void setCoins(double coins) {
        if (hostCallback != null) {
            hostCallback.setUserCoins(coins);
        }
    }

    public void openRechargeActivity(Activity activity, int position) {
        if (hostCallback != null) {
            hostCallback.openRechargeActivity(activity, position);
        }
    }

    /** Tells the module's server that the call from this account was refused. */
    public void callRefuse(String account, String callId) {
        if (TextUtils.equals(account, lastCallingUserId)) {
            lastCallingUserId = null;
        }
        final CommonParams params = new NetworkTask();
        params.setUrl("spectator/call/refuse.do");
        params.put("anchorId", account);
        params.put("callId", callId);
        new Thread(params::request).start();
    }
}
