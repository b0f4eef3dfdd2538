/*
 * Entry screen that offers login, phone registration and a one-tap registration that needs only an
 * age. onCreate sends two requests. The app-config request (key 121) returns a time4 date that
 * replaces the birthCalendar base. The public-config request (key 122) supplies a random nickname
 * and the phone-register and female-register flags. The female button opens RegistActivity when
 * phone registration is open, and otherwise shows an age wheel whose button sends a one-key
 * registration (key 111). A successful 111 reply saves the user, sends three Receiver broadcasts,
 * starts a background service and moves to OldNearbyActivityWetalk; a failed or empty reply
 * enables the register button again.
 */
package com.zentafen.wetalk.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.ApiConfig;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.PhoneInfo;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.custom.wheel.WheelView;
import com.zentafen.wetalk.recevier.Receiver;
import com.zentafen.wetalk.utils.AlarmScheduler;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.ServiceStarter;

import app.image.ImageLoader2;
import core.net.http.ApiResponse;
import common.util.Logger;
import common.util.Preferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONObject;

import others.analytics.service.MyBackService;

/**
 * 选择类型 男 女 号码登录
 */
public class LoginChooseActivity extends WetalkBaseActivity implements View.OnClickListener {

    private RelativeLayout registLayout;

    /**
     * Inflated inside the age dialog, so it stays null until showAgePicker first runs;
     * nullResultHC and the 111 error path reset its state.
     */
    private TextView registButton;
    private WheelView ageWheel;
    private AlertDialog ageDialog;

    /**
     * Local nickname pool from resources, used only when reply 122 gave no name.
     */
    private String[] randomNames;
    /**
     * Holds the first name from reply 122 with ret 0; it stays null when that reply is missing or
     * has no names.
     */
    private String randomName;
    /**
     * Starts at the device time in GMT+8 and is replaced by the server date from reply 121.
     * Choosing an age subtracts years from it for one request, then the base date is restored.
     */
    private Calendar birthCalendar;
    /**
     * Shared by the time4 parse and the birth-date format; it uses the device's default zone and
     * locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Both flags stay false until a 122 reply with ret 0 arrives, so before that the female button
     * shows the age picker.
     */
    private boolean phoneRegisterOpen = false, femaleRegisterOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_choose);
        randomNames = getResources().getStringArray(R.array.random_nick_names);
        initView();
        // Must run before any age choice, because this is where birthCalendar is created.
        loadServerTime();
        loadRandomNames();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.i("onKeyDown", "" + getIntent().getBooleanExtra("back", false));
        if (keyCode == KeyEvent.KEYCODE_BACK && getIntent().getBooleanExtra("back", false)) {
            BaseApplication.restartToSplash(getThis());
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 加载随机名字
     */
    private void loadRandomNames() {
        // The progress dialog is dismissed only when reply 122 reaches successHC; reply 121 leaves
        // it open.
        showMyProgressDialog(null);
        RequestFactory.getPublicConfig().execute(getThis(), 122, "RandomName");
    }

    /**
     * 加载服务器当前时间
     */
    private void loadServerTime() {
        // Created at device time in GMT+8, so the age button still has a base date if reply 121
        // fails or its time4 does not parse.
        birthCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        RequestFactory.getAppConfig().execute(getThis(), 121);
    }

    private void saveRegistDates() {
        // Both dates are set to today, so submitMicrospot is set to true for a fresh registration
        // without any comparison.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        Preferences.put("userRegistDate", today);
        Preferences.put("userLoginDate", today);
        BaseApplication.submitMicrospot = true;
    }

    /**
     * 注册用户
     */
    private void registerAccount() {
        if (TextUtils.isEmpty(randomName)) {
            // Needs a non-empty random_nick_names array, since nextInt(0) throws.
            randomName = randomNames[new Random().nextInt(randomNames.length)];
        }
        // Despite its name, this holds a yyyy-MM-dd birth date built by onClick; for example, age
        // 20 chosen with base year Y is sent as Y-20, January 1.
        final String age = dateFormat.format(birthCalendar.getTime());
        showMyProgressDialog(null);
        RequestFactory.oneKeyRegist(randomName, 1, age, null).execute(getThis(), 111, "akeyRegist");
        // The button stays disabled until reply 111 fails or comes back null, which blocks repeat
        // taps while a registration is pending.
        registButton.setEnabled(false);
        registButton.setBackgroundResource(R.drawable.bg_regist_button_busy);
        registButton.setText(R.string.regist_in_progress);
    }

    /**
     * 显示年龄选择框
     */
    private void showAgePicker() {
        // The dialog and its views are built once and reused, so later calls only show it again
        // and the wheel keeps its last position.
        if (ageDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_age, null);
            ageWheel = (WheelView) view.findViewById(R.id.act_bgcd_age);
            registButton = (TextView) view.findViewById(R.id.act_bgcd_age_regist);
            ageWheel.setAdapter(new LoginAgeWheelAdapter(this));
            ageWheel.setCyclic(false);
            // The wheel starts at item 17; which age that shows depends on LoginAgeWheelAdapter.
            ageWheel.setCurrentItem(17);
            ageWheel.setItemColor(Color.parseColor("#4c4c4c"));
            ageWheel.setValueColor(Color.parseColor("#4c4c4c"));
            ageWheel.setItemSize(CommonUtils.spToPx(this, 12.0F));
            ageWheel.setValueSize(CommonUtils.spToPx(this, 15.0F));
            registButton.setOnClickListener(this);
            ageDialog = builder.create();
            ageDialog.setCanceledOnTouchOutside(true);
            ageDialog.setCancelable(true);
            Window window = ageDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            ageDialog.show();
            // The custom view is set after show() because AlertDialog installs its own layout when
            // first shown; the window is then sized to 198dp and centred.
            ageDialog.setContentView(view);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = CommonUtils.dpToPx(this, 198.0F);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            ageDialog.show();
        }
    }

    /**
     * 初始化组件
     */
    private void initView() {
        SimpleDraweeView headerView = (SimpleDraweeView) findViewById(R.id.actlgcw_header_view);
        ImageView registLink = (ImageView) findViewById(R.id.actlgcw_register_link);//注册
        ImageView loginLink = (ImageView) findViewById(R.id.actlgcw_login_link);//登陆
        Uri uri = Uri.parse("res://com.zentafen.wetalk/" + R.drawable.img_splash_logo);
        PhoneInfo phoneInfo = BaseApplication.phoneInfo;
        headerView.setController(ImageLoader2.loadImage(headerView, uri, phoneInfo.screenW / 2, phoneInfo.screenH / 2));
        registLink.setOnClickListener(this);
        loginLink.setOnClickListener(this);
        registLayout = (RelativeLayout) findViewById(R.id.actlgcw_register_root);
        Button maleButton = (Button) findViewById(R.id.act_login_choose_man);
        Button femaleButton = (Button) findViewById(R.id.act_login_choose_woman);
        TextView loginTextLink = (TextView) findViewById(R.id.act_login_choose_login_link);
        loginTextLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginTextLink.getPaint().setAntiAlias(true);
        maleButton.setOnClickListener(this);
        femaleButton.setOnClickListener(this);
        loginTextLink.setOnClickListener(this);
    }

    @Override
    public void nullResultHC(int serviceKey) {
        super.nullResultHC(serviceKey);
        // Only a null reply to the registration (key 111) touches the button, returning it to its
        // enabled state and label.
        if (serviceKey == 111) {
            registButton.setEnabled(true);
            registButton.setBackgroundResource(R.drawable.bg_regist_button_enabled);
            registButton.setText(R.string.regist_one_tap);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_bgcd_age_regist://一键注册(选择年龄)
                // The selected item must parse as an integer age, or Integer.valueOf below throws.
                String text = ageWheel.getAdapter().getItem(ageWheel.getCurrentItem());
                // The base time is saved so it can be restored after registerAccount has formatted
                // the shifted date; without the restore, each choice would subtract from the
                // previous one.
                Date baseTime = birthCalendar.getTime();
                // Moves back by the age, then to January 1; for example, age 25 with base year Y
                // gives Y-25, January 1.
                birthCalendar.add(Calendar.YEAR, -Integer.valueOf(text));
                birthCalendar.set(Calendar.MONTH, 0);
                birthCalendar.set(Calendar.DATE, 1);
                registerAccount();
                birthCalendar.setTime(baseTime);
                ageDialog.dismiss();
                break;
            case R.id.act_login_choose_man://男
                // The male button always goes to RegistActivity with sex 0 and passes on the
                // incoming jumpClass extra.
                jump(RegistActivity.class, "sex", 0, "jumpClass", getIntent().getSerializableExtra("jumpClass"));
                break;
            case R.id.act_login_choose_woman://女
                // Only phoneRegisterOpen is read here; while it is false, female users register
                // through the age dialog.
                if (phoneRegisterOpen) {
                    jump(RegistActivity.class, "sex", 1, "jumpClass", getIntent().getSerializableExtra("jumpClass"));
                } else {
                    showAgePicker();
                }
                break;
            case R.id.act_login_choose_login_link://登陆
                jump(LoginActivity.class, "jumpClass", getIntent().getSerializableExtra("jumpClass"));
                break;
            case R.id.actlgcw_register_link://注册
                jump(RegistActivity.class, "jumpClass", getIntent().getSerializableExtra("jumpClass"));
                break;
            case R.id.actlgcw_login_link://登陆
                jump(LoginActivity.class, "jumpClass", getIntent().getSerializableExtra("jumpClass"));
                break;
        }
    }

    @Override
    public void successHC(ApiResponse resp, int serviceKey) {
        JSONObject result = resp.getJson();
        switch (serviceKey) {
            case 121://加载服务器时间
                if (result.optInt("ret") == 0) {
                    String time = result.optString("time4");

                    try {
                        // A time4 that does not parse only logs the error and keeps the earlier
                        // birthCalendar time.
                        Date date = dateFormat.parse(time);
                        birthCalendar.setTime(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 122:
                dismissDialog();
                if (result.optInt("ret") == 0) {
                    LinkedList<String> names = ApiJsonParser.parseNameList(result);
                    if (!names.isEmpty()) {
                        // Only the first parsed name is used; an empty list leaves randomName as
                        // it was.
                        randomName = names.get(0);
                    }
                    phoneRegisterOpen = result.optBoolean("isOpenPhoneRegister");
                    femaleRegisterOpen = result.optBoolean("isOpenFemaleRegister");
                }
                break;
            case 111:
                dismissDialog();
                if (result.optInt("ret") == 0) {
                    //注册
                    showToast(getString(R.string.action_succeeded));
                    String token = result.optString("token");
                    String rcToken = result.optString("rctoken");
                    User user = ApiJsonParser.parseUser(result);
                    user.setToken(token);
                    user.setRcToken(rcToken);

                    // The tokens come from top-level reply fields and are set on the parsed user
                    // before it becomes currentUser and is saved.
                    BaseApplication.currentUser = user;
                    BaseApplication.saveUserData();

                    BaseApplication.initRongIM();

                    Intent intent = new Intent(LoginChooseActivity.this, Receiver.class);
                    intent.setAction("startNewsService");
                    sendBroadcast(intent);

                    Intent intentRun = new Intent(LoginChooseActivity.this, Receiver.class);//启动运营配置数据广播
                    Logger.i("xxx", "登录成功开始发送请求运营配置数据广播");
                    intentRun.setAction("startDataConfigService");
                    sendBroadcast(intentRun);


                    Intent intentTimer = new Intent(LoginChooseActivity.this, Receiver.class);//启动弹窗定时器
                    intentTimer.setAction("startShowDialogTimer");
                    sendBroadcast(intentTimer);

                    // Stores the registration moment in epoch milliseconds.
                    Preferences.put("userRegisterTime", System.currentTimeMillis());

                    ServiceStarter.startBackgroundService(LoginChooseActivity.this, new Intent(LoginChooseActivity.this, MyBackService.class)
                            .setAction("others.analytics.service.MyBackService.OCPAConversion")
                            .putExtra("conversionType", "MOBILEAPP_REGISTER"));

                    // Customer service tag 1 is set only for channels listed in
                    // ApiConfig.apiVersions.
                    if (Arrays.asList(ApiConfig.apiVersions).contains(ApiConfig.umengChannel)) {
                        Preferences.put("CUSTOMER_SERVICE_OPEN_TAG", 1);
                    }

                    // Opens the next screen with the top of the stack cleared; finish() below then
                    // removes this screen too.
                    jumpClearTop(OldNearbyActivityWetalk.class);
                    // is_regist_new is set to true, so a later LoginActivity login on this device
                    // goes to OldNearbyActivityWetalk.
                    BaseApplication.pendingUser = null;
                    Preferences.put("is_regist_new", true);
                    if (!Preferences.getBoolean("isAlarmReceiver")) {//定时广播只设置一次
                        // The flag is stored before scheduling, so every later registration skips
                        // the alarm.
                        Preferences.put("isAlarmReceiver", true);
                        AlarmScheduler.schedule(getThis(), (System.currentTimeMillis()));//设置定时
                    }
                    saveRegistDates();
                    finish();
                } else {
                    showToast(result.optString("msg"));
                    // A non-zero ret shows the server message and restores the button, so the user
                    // can try again.
                    registButton.setEnabled(true);
                    registButton.setBackgroundResource(R.drawable.bg_regist_button_enabled);
                    registButton.setText(R.string.regist_one_tap);
                }
                break;
        }
    }

}
