/*
 * Builds HttpRequest objects for analytics uploads without sending them. Each factory fills in the
 * URL, the parameters or body, and the thread class that will later perform the POST. initRequest
 * gives the statistics endpoints a fixed set of app-identifying headers and a JSON body sent by
 * HttpPostJsonThread. The conversion report instead builds a flat string parameter map, signed
 * with a hash, and posted by HttpPostMapThread. BaseService reads the stored thread class to
 * decide which thread runs each request.
 */
package others.analytics.http;

import com.zentafen.wetalk.bean.User;

import core.net.http.HttpRequest;
import common.http.thread.HttpPostMapThread;
import common.util.Logger;
import common.util.Digest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import others.analytics.common.Constants;
import others.analytics.common.ServerInterface;
import others.analytics.http.thread.HttpPostJsonThread;

/**
 * <p/>
 * 网络接口
 */
public class HttpInterface {

    /**
     * These are only markers stored on each request; BaseService compares their class names to
     * choose which thread to create.
     */
    private static final Class POST_JSON = HttpPostJsonThread.class;
    private static final Class POST_MAP = HttpPostMapThread.class;

    public HttpInterface() {
    }

    @Deprecated
    private static String getAPISign(String data) {
        Logger.debug("加密前", data);
        String app_key = "YOUR_APP_KEY";
        // The signature is a double hash: the key is hashed first, appended to the data, and the
        // combined string is hashed again.
        String src = data + Digest.hash(app_key);
        src = Digest.hash(src);
        Logger.debug("加密后", src);
        return src;
    }

    /*********************************************************************************************/
    //************************************腾讯优量汇********************************************//
    /*********************************************************************************************/

    private static HttpRequest initRequest(String requestUrl, String requestJson) {
        HttpRequest httpRequest = new HttpRequest(requestUrl);
        // The map passed to setParams holds header names and values. Version and channel come from
        // Constants; the other entries are fixed.
        Map<String, String> requestHeader = new HashMap<String, String>();
        requestHeader.put("API_Version", "1.0");
        requestHeader.put("Client_Plat", "android");
        requestHeader.put("APP_Name", "JianMian");
        requestHeader.put("APP_Version", Constants.APP_VERSION);
        requestHeader.put("APP_Channel", Constants.APP_CHANNEL);
        httpRequest.setParams(requestHeader);
        httpRequest.setBody(requestJson);
        // POST_JSON makes BaseService run this request on HttpPostJsonThread.
        httpRequest.setThreadClass(POST_JSON);
        return httpRequest;
    }

    /**
     * 上报转化行为数据
     */
    public static HttpRequest OCPADataReport(String appId, String advertiserId, String sKey, String convType, String imei, String clientIp, Double value) {
        HttpRequest httpRequest;

        String requestUrl;
        Map<String, String> requestBody = new HashMap<String, String>();
        // The click id is always empty here, so both the body and the signed string carry
        // "click_id=" with no value.
        String clickId = "";// String | click_id 对应在应用内产生转化行为的点击ID
        // Milliseconds are divided down to whole seconds with integer division, e.g. 12345678 ms
        // becomes "12345".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);// String | 用户转化发生的唯一时间戳（秒单位）
        // imei must be non-null. It is lower-cased before hashing, so upper- and lower-case forms
        // of one identifier give the same muid.
        String muid = Digest.hash(imei.toLowerCase());
        // The signed string lists its fields in a fixed order and ends with sign_key. sKey is
        // never put in the body; only the hash of this string is sent, as encstr.
        String APPDataParam = "app_type=ANDROID&click_id=" + clickId + "&client_ip=" + clientIp + "&conv_time=" + timestamp + "&muid=" + muid + "&sign_key=" + sKey;
        String appDataEncStr = Digest.hash(APPDataParam);

        requestBody.put("click_id", clickId);
        requestBody.put("appid", appId);
        requestBody.put("muid", muid);
        requestBody.put("conv_time", timestamp);
        requestBody.put("client_ip", clientIp);
        requestBody.put("encstr", appDataEncStr);
        requestBody.put("encver", "1.0");
        requestBody.put("advertiser_id", advertiserId);
        requestBody.put("app_type", "ANDROID");
        requestBody.put("conv_type", convType);
        if(value!= null && value > 0){
            // The value is scaled by 10000 and truncated by intValue: 1.5 gives 15000, and 0.00005
            // gives 0. Results above Integer.MAX_VALUE clamp to it. A null or non-positive value
            // leaves the field out.
            requestBody.put("value", String.valueOf(Double.valueOf(value.doubleValue() * 10000).intValue()));
        }
        // appId fills the path placeholder, so it appears in both the URL and the "appid" field.
        requestUrl = "https://t.gdt.qq.com/conv/app/{appid}/conv".replace("{appid}", appId);
        httpRequest = new HttpRequest(requestUrl);
        httpRequest.setParams(requestBody);
        // POST_MAP makes BaseService send the parameter map with HttpPostMapThread.
        httpRequest.setThreadClass(POST_MAP);
        return httpRequest;
    }

    /*********************************************************************************************/


    /*********************************************************************************************/
    //***************************************统计接口******************************************//
    /*********************************************************************************************/

    /**
     * 提交设备激活记录
     */
    @Deprecated
    public static HttpRequest submitDeviceLog(String deviceName) {
        JSONObject requestJSON = new JSONObject();
        try {
            // The body carries only the device identifier, stored under "imei"; a null deviceName
            // is passed as given.
            requestJSON.put("imei", deviceName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest httpRequest = initRequest(ServerInterface.serverUrlInterface.SystemDeviceLog, requestJSON.toString());
        return httpRequest;
    }

    /**
     * 提交埋点记录
     */
    public static HttpRequest submitMicrospot(User loggedUser, boolean isFromRegister, JSONObject pointsJson) {

        JSONObject requestJSON = new JSONObject();
        try {
            // With no logged-in user, only "points" is sent and isFromRegister is ignored.
            if (loggedUser != null) {
                requestJSON.put("user_id", loggedUser.getUserId());
                requestJSON.put("sex", loggedUser.getSex());
                requestJSON.put("is_vip", loggedUser.getVipLevel());
                requestJSON.put("is_newuser", isFromRegister ? 1 : 0);
            }
            // pointsJson is nested as a JSON object under "points", not turned into a string.
            requestJSON.put("points", pointsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest httpRequest = initRequest(ServerInterface.serverUrlInterface.SystemMicrospot, requestJSON.toString());
        return httpRequest;
    }

}
