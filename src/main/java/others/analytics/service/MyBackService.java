/*
 * Handles analytics intents one at a time on the IntentService worker thread. The action string
 * selects which report to build with HttpInterface. Each report is sent synchronously through
 * startSynchronizationThread with a request code. The results return in successInThreadHC and
 * nullResultInThreadHC, which switch on that code to update Preferences or the cached micro-spot
 * points. LocalMicrospotUtil.isCommitting is set before a micro-spot upload and cleared on every
 * outcome for code 114.
 */
package others.analytics.service;

import android.content.Intent;
import android.text.TextUtils;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.User;

import core.net.http.ApiResponse;
import core.net.http.HttpRequest;
import common.http.HttpClientUtil;
import common.util.Preferences;
import common.util.Logger;

import org.json.JSONObject;

import others.analytics.LocalMicrospot;
import others.analytics.LocalMicrospotUtil;
import others.analytics.http.HttpInterface;

/**
 * <p/>
 * 统计后台服务逻辑处理类
 * <p/>
 * 网络请求处理完毕之后会回调此类中的successInThreadHC和nullResultInThreadHC
 * <p/>
 * 统计接口分类：
 * 1、AppActivateData：激活记录提交
 * 2、SubmitMicrospot：埋点信息提交
 * 3、OCPAConversion：OCPA转化关键行为上报
 */
public class MyBackService extends BaseService {
    @Deprecated
    public static final String ACTION_ACTIVATE_APP_DATA = "others.analytics.service.MyBackService.AppActivateData";//应用激活数据统计
    public static final String ACTION_OCPA_CONVERSION = "others.analytics.service.MyBackService.OCPAConversion";//OCPA转化关键行为上报
    public static final String ACTION_SUBMIT_MICROSPOT = "others.analytics.service.MyBackService.SubmitMicrospot";//统计点来源信息


    private final String TAG = "MyBackService";

    public MyBackService() {
        super(MyBackService.class.getName());
        Logger.debug(TAG, "is constructed");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.debug(TAG, "begin onHandleIntent");
        if (intent != null) {
            // The first action check is a separate if and the next two form an if/else-if; since
            // an intent has one action, at most one branch runs.
            if (TextUtils.equals(intent.getAction(), ACTION_ACTIVATE_APP_DATA)) {
                //1、设备不管成功与否都提交一次
                HttpRequest httpRequest = HttpInterface.submitDeviceLog(BaseApplication.phoneInfo.imei);
                startSynchronizationThread(httpRequest, 110, "submitDeviceLog");
            }
            if (TextUtils.equals(intent.getAction(), ACTION_SUBMIT_MICROSPOT)) { // 点数据提交服务
                User loggedUser = (User) intent.getSerializableExtra("loggedUser");
                // Defaults to true when the extra is missing, so a logged-in user is reported as
                // new unless the sender says otherwise.
                boolean isNewUser = intent.getBooleanExtra("isNewUser", true);
                LocalMicrospot localMicrospot = LocalMicrospotUtil.getLocalMicrospotCache();
                // Nothing is sent when there is no cache or it holds zero points.
                if (localMicrospot != null && localMicrospot.getPointCount() > 0) {
                    // Set before sending; both callbacks clear it for code 114, whether the upload
                    // succeeds or fails.
                    LocalMicrospotUtil.isCommitting = true;
                    HttpRequest httpRequest = HttpInterface.submitMicrospot(loggedUser, isNewUser, localMicrospot.pointsToJson());
                    startSynchronizationThread(httpRequest, 114, "submitMicrospot");
                } else {
                    Logger.debug(TAG, "暂无埋点记录");
                }
            } else if (TextUtils.equals(intent.getAction(), ACTION_OCPA_CONVERSION)) { //优量汇计费关键行为上报
                String imei = BaseApplication.phoneInfo.imei;
                if (!TextUtils.isEmpty(imei)) {
                    String conversionType = intent.getStringExtra("conversionType");
                    String priceStr = intent.getStringExtra("price");
                    // A missing or unparseable price leaves 0.0; for example, "12.5" gives 12.5
                    // and "abc" gives 0.0.
                    Double price = 0.0d;
                    if(!TextUtils.isEmpty(priceStr)){
                        try {
                            price = Double.valueOf(Double.parseDouble(priceStr));
                        }catch (NumberFormatException ex){

                        }
                    }
                } else {
                    Logger.debug(TAG, "IMEI为空");
                }
            }
        }
        Logger.debug(TAG, "end onHandleIntent");
    }

    @Override
    public void nullResultInThreadHC(int type_api) {
        // Only micro-spot uploads react to a null result; every other code is ignored here. The
        // flag is cleared and the cache merged, exactly as on a non-200 reply.
        if (type_api == 114) {
            Logger.debug(TAG, "埋点记录提交失败");
            LocalMicrospotUtil.isCommitting = false;
            LocalMicrospotUtil.mergeLocalMicrospotCache();
        }
    }

    @Override
    public void successInThreadHC(ApiResponse response, int type_api) {
        // optInt returns 0 when "code" is absent, so a reply without it counts as a failure for
        // codes 110 and 114.
        JSONObject jsonObject = response.getJson();
        int code = jsonObject.optInt("code");
        switch (type_api) {
            case 114:
                if (code == 200) {
                    Logger.debug(TAG, "埋点记录提交成功");
                    LocalMicrospotUtil.isCommitting = false;
                    // On success, the uploaded points are removed from the cache and the submit
                    // time is recorded.
                    LocalMicrospotUtil.removeLocalMicrospotCache();
                    LocalMicrospotUtil.putSubmitMicrospotLastTime();
                } else {
                    Logger.debug(TAG, "埋点记录提交失败");
                    LocalMicrospotUtil.isCommitting = false;
                    LocalMicrospotUtil.mergeLocalMicrospotCache();
                }
                break;
            case 110:
                if (code == 200) {
                    Logger.debug(TAG, "激活记录提交成功");
                    // This flag records that the activation report went through.
                    Preferences.putBoolean("isSystemDeviceLogOK", true);
                } else {
                    Logger.debug(TAG, "激活记录提交失败");
                }
                break;
            // Codes 115 to 118 check "ret" instead of "code". Because optInt defaults to 0, a
            // reply missing "ret" counts as success. Only 115 saves a flag to Preferences.
            case 115:
                if (jsonObject.optInt("ret") == 0) {
                    Preferences.putBoolean("isOCPAActivateOK", true);
                    Logger.debug(TAG, "OCPA激活转化上报成功");
                } else {
                    Logger.debug(TAG, "OCPA激活转化上报失败：ret=" + jsonObject.optInt("ret"));
                }
                break;
            case 116:
                if (jsonObject.optInt("ret") == 0) {
                    Logger.debug(TAG, "OCPA注册转化上报成功");
                } else {
                    Logger.debug(TAG, "OCPA注册转化上报失败：ret=" + jsonObject.optInt("ret"));
                }
                break;
            case 117:
                if (jsonObject.optInt("ret") == 0) {
                    Logger.debug(TAG, "OCPA下单转化上报成功");
                } else {
                    Logger.debug(TAG, "OCPA下单转化上报失败：ret=" + jsonObject.optInt("ret"));
                }
                break;
            case 118:
                if (jsonObject.optInt("ret") == 0) {
                    Logger.debug(TAG, "OCPA付费转化上报成功");
                } else {
                    Logger.debug(TAG, "OCPA付费转化上报失败：ret=" + jsonObject.optInt("ret"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and stops any request threads still registered for this
        // service.
        HttpClientUtil.stopAll(this);
        Logger.debug(TAG, "onDestroy");
    }
}
