/*
 * Works out the analytics server base address once, when the class loads. It takes the
 * API_BASE_URL metadata value, or a fixed fallback when that value is null or empty, and builds
 * endpoint URLs from it.
 */
package others.analytics.common;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.utils.DownloadUtils;

public class ServerInterface {

    @Deprecated
    public static final String API_SIGN_SECRET = "YOUR_API_SIGN_SECRET";
    public static String SERVER_HOST = getDCServerHost();
    public static String getDCServerHost() {
        // The manifest's API_BASE_URL points the analytics calls at another server as well.
        String url = DownloadUtils.getMetaDataValue(BaseApplication.getInstance(), "API_BASE_URL");
        return url != null && url.length() > 0 ? url : "http://203.0.113.10:8088/";
    }
	
    /**
     * Static fields initialize in source order, so SERVER_HOST is already set when this instance
     * builds its URL fields. Placed earlier, they would start with "null".
     */
    public static ServerInterface serverUrlInterface = new ServerInterface();

    @Deprecated
    public String SystemDeviceLog = SERVER_HOST + "/system/devicelog";
	
    // 页面行为数据记录
    public String SystemMicrospot = SERVER_HOST + "/buriedpoint_logs";
	
}
