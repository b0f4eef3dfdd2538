/*
 * Helpers around the static signalClient held by RtmService: two checks compare its status code to
 * fixed values, logoutRtm ends and clears it, and two methods start RtmService with a command code
 * and the account in the intent. Status checks return false whenever talk is off in the user
 * config or the SDK level is below 16.
 */
package com.zentafen.wetalk.utils.rtm;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.zentafen.wetalk.utils.ServiceStarter;
import com.zentafen.wetalk.utils.agoracall.service.RtmService;

import static com.zentafen.wetalk.BaseApplication.userDataConfig;

/**
 * 相关信令的工具类
 */

public class RtmUtil {

    /**
     * Status 0 counts as disconnected; a null client gives false here.
     */
    public static boolean isRtmDisconnected() {
        return isTalkEnabled() && RtmService.signalClient != null && RtmService.signalClient.getStatus() == 0;
    }

    public static boolean isRtmLoggedIn() {
        return isTalkEnabled() && RtmService.signalClient != null && RtmService.signalClient.getStatus() == 2;
    }

    /**
     * Only a client whose status is 2 is logged out and set to null; any other status leaves
     * signalClient as it is.
     */
    public static void logoutRtm() {
        if (isRtmLoggedIn()) {
            Log.e("add","会员退出信令");
            RtmService.signalClient.logout();
            RtmService.signalClient=null;
        }
    }

    public static boolean isSdkSupported() {
        return Build.VERSION.SDK_INT >= 16;
    }

    public static boolean isTalkEnabled() {
        return checkTalkConfig();
    }

    public static boolean checkTalkConfig() {
        if (isSdkSupported()
                && userDataConfig != null
                && userDataConfig.getTalk_config() != null
                && userDataConfig.getTalk_config()){
            return true;
        }
        return false;
    }

    /**
     * Sends command 1000 only while no client exists, whereas sendRtmCommand sends 1001 only to an
     * existing client with status 0 and talk turned on.
     */
    public static void startRtmService(Context context, String account){
        if (RtmService.signalClient == null){
            Log.e("add","会员初始化信令");
            final Intent intent = new Intent(context, RtmService.class);
            intent.putExtra("key_command", 1000);
            intent.putExtra("account",account);
            ServiceStarter.startBackgroundService(context, intent);
        }
    }

    public static void sendRtmCommand(Context context, String account) {
        if (isRtmDisconnected()) {
            Intent intent = new Intent(context,RtmService.class);
            intent.putExtra("key_command", 1001);
            intent.putExtra("account",account);
            ServiceStarter.startBackgroundService(context, intent);
        }
    }

}
