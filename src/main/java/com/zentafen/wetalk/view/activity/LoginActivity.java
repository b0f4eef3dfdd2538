/*
 * Login screen that fills in the last saved login name and avatar from preferences and handles the
 * server replies in successHC. On create it binds the views, then sends a public-config request
 * with key 122, whose reply only stores the female-register flag. Any other reply with ret 0 goes
 * to onLoginSuccess. That method sets the parsed user as BaseApplication.currentUser, saves the
 * tokens, the dates and the login name, and sends two Receiver broadcasts. It then opens
 * MainActivityWetalk or OldNearbyActivityWetalk, depending on the is_regist_new flag, and finishes
 * this screen.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.recevier.Receiver;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.DateUtils;
import com.zentafen.wetalk.utils.StubHelper;

import common.image.AvatarLoader;
import core.net.http.ApiResponse;
import common.util.Logger;
import common.util.Preferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class LoginActivity extends WetalkBaseActivity {

    EditText  loginNameInput, passwordInput;
    ImageView headImage;
    Button    loginButton;
    String loginName, headUrl;
    /**
     * Cast from the launching intent's "jumpClass" extra; it stays null when the extra is absent.
     */
    protected Class jumpClass;

    /**
     * Both listeners are built when the activity is constructed and only attached to the views in
     * bindViews.
     */
    View.OnClickListener loginClickListener = new LoginClickListener(this);
    TextWatcher          loginNameWatcher   = new LoginAvatarWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        jumpClass = (Class) getIntent().getSerializableExtra("jumpClass");
        bindViews();
        RequestFactory.getPublicConfig().execute(getThis(), 122, "RandomName");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.i("onKeyDown", "" + getIntent().getBooleanExtra("back", false));
        // Back restarts the app at the splash screen only when the launching intent set "back" to
        // true; either way the key event still reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && getIntent().getBooleanExtra("back", false)) {
            BaseApplication.restartToSplash(getThis());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen refills the name field; when no name
        // is saved, neither the field nor the avatar is changed.
        loginName = Preferences.getString("loginName", "");
        headUrl = Preferences.getString("head_url", "");
        if (!"".equals(loginName)) {
            loginNameInput.setText(loginName);
            if (!"".equals(headUrl)) {
                // A saved URL is loaded through AvatarLoader, while an empty URL sets the
                // placeholder drawable directly.
                new AvatarLoader(headUrl, "head_url", 0).loadInto(headImage, R.drawable.ic_avatar_placeholder, 200);
            } else {
                headImage.setImageResource(R.drawable.ic_avatar_placeholder);
            }
        }
    }

    @Override
    public void successHC(ApiResponse resp, int id) {
        JSONObject result = resp.getJson();
        // The dialog is dismissed before ret is checked, so it closes for success and error alike.
        dismissDialog();
        // optInt gives 0 when "ret" is missing, so a reply without that key counts as success.
        int ret = result.optInt("ret");
        if (id == 122) {
            if (ret == 0) {
                Preferences.put("openExamine", result.optBoolean("isOpenFemaleRegister"));
            }
            // Returning here keeps the 122 config reply from ever being treated as a login result.
            return;
        }
        if (ret != 0) {
            showToast("" + result.optString("msg"));
        } else {
            onLoginSuccess(id, result);
        }
    }

    private void saveDates(String regTime) {
        // The registration time is reformatted to yyyy-MM-dd so it can be compared as a string
        // with today's date; submitMicrospot is true only when the two strings match, that is,
        // when the account was registered on the day of this login.
        String regist = DateUtils.formatDate(regTime, "yyyy-MM-dd");
        String login = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        Preferences.put("userRegistDate", regist);
        Preferences.put("userLoginDate", login);
        BaseApplication.submitMicrospot = login.equals(regist);
    }

    void onLoginSuccess(int id, JSONObject result) {
        String token = result.optString("token");
        String rc_token = result.optString("rctoken");
        User user = ApiJsonParser.parseUser(result);
        // The tokens come from the reply's top-level fields, not from parseUser, and are set on
        // the user before it is saved.
        user.setToken(token);
        user.setRcToken(rc_token);
        BaseApplication.currentUser = user;
        BaseApplication.saveUserData();
        BaseApplication.initRongIM();
        StubHelper.onReset();
        String phone = getText(loginNameInput);
        // The typed name is stored as the bound phone number only if it passes the phone check; a
        // plain user name is skipped here but still saved below as loginName.
        if (!TextUtils.isEmpty(phone) && CommonUtils.isValidPhoneNumber(phone)) {
            Preferences.put("bound_phone_number", phone);
        }
        saveDates(result.optString("regist_time"));
        Preferences.put("loginName", getText(loginNameInput));//保存登录的名字&&头像
        Preferences.put("head_url", user.getHeadUrl());
        Intent intent = new Intent(this, Receiver.class);//启动NewsService广播
        intent.setAction("startNewsService");
        sendBroadcast(intent);
        Intent intentRun = new Intent(this, Receiver.class);//启动运营配置数据广播
        Logger.i("xxx", "登录成功开始发送请求运营配置数据广播");
        intentRun.setAction("startDataConfigService");
        sendBroadcast(intentRun);

        if (BaseApplication.isVip()) {
            Preferences.put("CUSTOMER_SERVICE_OPEN_TAG", 2);
        }

        // The first login without is_regist_new goes to MainActivityWetalk and sets the flag, so
        // every later login on this device goes to OldNearbyActivityWetalk.
        if (!Preferences.getBoolean("is_regist_new")) {
            BaseApplication.setEditUserId(user.getUserId());
            BaseApplication.setEditUserToken(token);
            jumpClearTop(MainActivityWetalk.class);
            Preferences.put("is_regist_new", true);
            finish();
        } else {
            jumpClearTop(OldNearbyActivityWetalk.class);
            finish();
        }
    }

    /**
     * Must run after setContentView, because each findViewById here needs the inflated
     * activity_login layout.
     */
    void bindViews() {
        TextView registLink = (TextView) findViewById(R.id.login_regist_ctrl);
        TextView noopLink = (TextView) findViewById(R.id.login_noop_ctrl);
        loginNameInput = (EditText) findViewById(R.id.login_name);
        passwordInput = (EditText) findViewById(R.id.login_password);
        headImage = (ImageView) findViewById(R.id.login_name_avatar_ctrl);
        loginButton = (Button) findViewById(R.id.login_login_ctrl);
        loginNameInput.addTextChangedListener(loginNameWatcher);
        loginButton.setOnClickListener(loginClickListener);
        registLink.setOnClickListener(new LoginToRegistListener(this));
        noopLink.setOnClickListener(new LoginNoopListener(this));
        ((LinearLayout) findViewById(R.id.topBarMenu)).setOnClickListener(new LoginBackListener(this));
    }

}
