package com.boblive.plugin.body.ui.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.boblive.host.utils.HostCallback;
import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.R;
import com.boblive.host.utils.UserMode;
import com.boblive.host.utils.mode.CommonParams;
import com.boblive.plugin.body.ui.livehot.NetworkTask;

import org.json.JSONObject;

/**
 * Stand-in for the live module's welcome screen (the module of the app's maker is not here): logs
 * the app's user into the module's server with the user id and token it is started with. On
 * success the module keeps the session and hands the user mode to the host, then reports login
 * result 19 with the end time; on failure result 20. With AutoFinish it closes afterwards.
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_welcome);
        Intent intent = getIntent();
        final boolean autoFinish = intent.getBooleanExtra("AutoFinish", false);
        if (!intent.getBooleanExtra("isLogin", false)) {
            if (autoFinish) {
                finish();
            }
            return;
        }
        final CommonParams params = new NetworkTask();
        params.setUrl("spectator/login.do");
        params.put("userId", intent.getStringExtra("userid"));
        params.put("token", intent.getStringExtra("token"));
        params.put("imei", intent.getStringExtra("imei"));
        new Thread(() -> {
            final JSONObject answer = params.request();
            runOnUiThread(() -> onLogin(answer, autoFinish));
        }).start();
    }

    private void onLogin(JSONObject answer, boolean autoFinish) {
        HostCallback host = HostCommUtils.getInstance().getHostCallback();
        JSONObject result = answer != null && answer.optInt("errcode", -1) == 0 ? answer.optJSONObject("result") : null;
        if (result != null) {
            HostCommUtils.getInstance().setSession(result.optString("ss"));
            UserMode userMode = new UserMode(result.optString("user_id"), result.optString("nickname"),
                    result.optString("mini_avatar"), result.optString("ry_id"));
            if (host != null) {
                host.sendUserModel(userMode);
                host.connectRongIM(this);
                host.sendPluginLoginResult(19, result.optLong("end_time"));
            }
        } else {
            ((TextView) findViewById(R.id.live_welcome_text)).setText(R.string.live_login_failed);
            if (host != null) {
                host.sendPluginLoginResult(20, 0);
            }
        }
        if (autoFinish) {
            finish();
        }
    }
}
