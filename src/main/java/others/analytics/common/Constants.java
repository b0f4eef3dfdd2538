/*
 * Holds the app name, version code and channel name as strings; the latter two are read from
 * BaseApplication once, when the class first loads.
 */
package others.analytics.common;

import com.zentafen.wetalk.BaseApplication;

public class Constants {

    public static final String APP_NAME = "JianMian";
    public static final String APP_VERSION = String.valueOf(BaseApplication.getInstance().getVersionCode());
    // 渠道名称
    public static final String APP_CHANNEL = BaseApplication.getChannelName();

}
