package com.boblive.baselive;

import android.os.Handler;

import com.boblive.host.utils.mode.HttpType;
import com.boblive.plugin.body.ui.livehot.UserInfoRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the live module's user-details model (the module of the app's maker is not here):
 * asks the module's server for a host's details on a worker thread and reports to the Handler
 * 1000001 with [live room id, nickname, user id, chat id, avatar], or 1000002 when it failed.
 */
public class GetUserInfoModel {

    private final Handler handler;

    public GetUserInfoModel(Handler handler) {
        this.handler = handler;
    }

    public void getUserInfo(String userId) {
        final UserInfoRequest request = new UserInfoRequest();
        request.setUrl("spectator/rongYun/getUserInfos.do").setApiType(HttpType.GetUserInfo);
        request.putParam("userId", userId);
        new Thread(() -> {
            JSONObject answer = request.request();
            JSONObject result = answer != null && answer.optInt("errcode", -1) == 0 ? answer.optJSONObject("result") : null;
            if (result == null) {
                handler.sendEmptyMessage(1000002);
                return;
            }
            List<String> info = new ArrayList<>();
            info.add(result.optString("live_id"));
            info.add(result.optString("nickname"));
            info.add(result.optString("user_id"));
            info.add(result.optString("ry_id"));
            info.add(result.optString("mini_avatar"));
            handler.obtainMessage(1000001, info).sendToTarget();
        }).start();
    }
}
