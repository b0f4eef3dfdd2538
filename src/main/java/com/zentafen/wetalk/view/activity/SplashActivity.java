/*
 * Launch screen that either shows the logo or a one-tap sign-up panel, and drives one-key
 * registration. onCreate quits early when the task was brought to the front, when the SD card or
 * close flag forces exit, or when a pending logout is processed. Otherwise it fetches the app
 * config (tag 121, server date kept in calendar) and the public register switches (tag 122), then
 * shows the logo. goNext uses those switches and the agreement checkbox to open RegistActivity or
 * an age wheel dialog, and oneKeyRegist sends tag 111. On success, successHC stores the user,
 * fills location preferences, sends service broadcasts and opens the main screen. Permission
 * results lead to device info setup, location and a repeating timer.
 */
package com.zentafen.wetalk.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.ApiConfig;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.RedPointNews;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.count.LogSDKEvent;
import com.zentafen.wetalk.custom.wheel.WheelView;
import com.zentafen.wetalk.recevier.Receiver;
import com.zentafen.wetalk.utils.AlarmScheduler;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.LocationHelper;
import com.zentafen.wetalk.utils.NoOpResultListener;
import com.zentafen.wetalk.utils.ServiceStarter;
import com.zentafen.wetalk.utils.VideoDownloader2;

import app.image.ImageLoader2;
import core.net.http.ApiResponse;
import common.util.Logger;
import common.util.Preferences;
import common.util.StreamUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;

import org.json.JSONObject;

import others.analytics.service.MyBackService;

public class SplashActivity extends WetalkBaseActivity {
    private SimpleDraweeView splashImage;
    private ConstraintLayout loginLayout;

    private CheckBox agreeCheckBox;
    private TextView registButton;

    WheelView wheelView;
    AlertDialog dialog;

    /**
     * Created by startTimer and cancelled in onDestroy, so at most one timer runs at a time.
     */
    Timer timer=null;
    Boolean pendingFlag=false;
    boolean locationSuccess;
    boolean registFlag=false;

    private String akeyName;
    Calendar calendar;
    int defaultIndex = 2;
    /**
     * Loaded from application resources when the field is set up; oneKeyRegist picks one at random
     * when akeyName is empty.
     */
    private String[] randomNames = BaseApplication.getInstance().getResources().getStringArray(R.array.one_key_name);
    /**
     * Used both to parse the server's time4 value and to format the birth date sent at
     * registration.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());


    /**
     * Both switches stay false until the tag 122 response arrives, so goNext shows the wheel
     * dialog before then.
     */
    private boolean phoneRegisterOpen=false;
    private boolean femaleRegisterOpen =false;
    /**
     * Passed on as the "sex" extra and sent in oneKeyRegist; goNext treats 1 and every other value
     * differently.
     */
    int sexType=1;

    /**
     * Registered once in onResume and unregistered in onDestroy only if it was created.
     */
    private ReLocationReceiver reLocationReceiver;

    Handler delayHandler = new SplashHandler(this, Looper.getMainLooper());


    /**
     * Reused across checks; checkAndRequestPermissions clears it at the start.
     */
    private List<String> deniedPermissions = new ArrayList<String>();


    View.OnClickListener clickListener = new SplashClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 已有任务被带到前台时直接结束该界面
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Short-circuit order means checkLoginOut runs only when isClosed returned false; both
        // have side effects.
        if (isClosed() || checkLoginOut()) {
            finish();
            return;
        } else {
            // Fullscreen is set before setContentView so the layout is measured without the status
            // bar.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                    .FLAG_FULLSCREEN);
            setContentView(R.layout.activity_splash);

            // initView must come first because showLogo uses splashImage and loginLayout, and
            // requestConfig creates calendar before oneKeyRegist can read it.
            initView();
            requestConfig();
            requestRandomName();
            showLogo();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the scheduled task from firing after the activity is gone.
        if(timer!=null){
            timer.cancel();
            timer=null;
        }

        if (reLocationReceiver!=null){
            Logger.d("注销重新定位广播","注销重新定位广播");
            unregisterReceiver(reLocationReceiver);
        }
    }

    /**
     * 重新检查退出状态和登出状态
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both checks run for their side effects (exit or logout); nothing follows the return.
        if (isClosed() || checkLoginOut()) {
            return;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

//        该方法在Activity.onCreate执行完后会调用，或者在onRestoreinstanceState()被调用后调用
        new Handler().postDelayed(new SplashCheckRunnable(this), 500);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Stops at the first denied result. For example, results {GRANTED, DENIED} give false and
        // the screen finishes. An empty array leaves granted true. The request code is not
        // checked.
        boolean granted=true;
        for (int i : grantResults) {
            granted = i == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                break;
            }
        }

        if (granted) {
            // Device info is set up before location starts.
            BaseApplication.initDeviceInfo(getThis());
            startLocation();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("注册广播","注册广播");
        // The null check stops repeated onResume calls from registering the receiver more than
        // once.
        if (reLocationReceiver==null){
            reLocationReceiver=new ReLocationReceiver();
            IntentFilter intentFilter=new IntentFilter();
            intentFilter.addAction("reLocation");
            registerReceiver(reLocationReceiver,intentFilter);
        }
    }

    class ReLocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("接收重新定位广播","接收重新定位广播");
            if(TextUtils.equals("reLocation",intent.getAction())){
                long currentTime=System.currentTimeMillis();
                //不同时间段才开启定位
                if (Math.abs(currentTime-Preferences.getLong("locationTime",0L))>10*60*1000L){
                    // The time is saved before requesting, so further broadcasts inside the window
                    // are ignored.
                    Preferences.put("locationTime",currentTime);
                    requestLocation();
                }
            }
        }
    }

    private boolean isClosed() {
        //SD卡
        if (!CommonUtils.isSdCardMounted()) {
            Logger.d("SplashActivity", "SD卡不可用");
            finish();
            BaseApplication.exitApp(getApplicationContext());
            return true;
        }
        Logger.d("doClose", "doClose");
        // When the doClose flag is set, the video folder is deleted before exiting.
        if (Preferences.getBoolean("doClose")) {
            Logger.d("退出", "退出");
            StreamUtil.delete(VideoDownloader2.videoDir);
            finish();
            BaseApplication.exitApp(getApplicationContext());
            return true;
        }
        return false;
    }

    private boolean checkLoginOut() {
        if (Preferences.getBoolean("loginOut")) {
            Logger.d("结束", "结束所有界面");
            // The flag is reset to false first, so the logout runs only once per request.
            Preferences.put("loginOut", false);

            BaseApplication.redPointNews = new RedPointNews();


            //退出时一系列释放资源操作
            BaseApplication.logout2();

            return true;
        }

        return false;
    }

    final void checkCountryCode() {
        // The default country code is stored only when none is saved; an existing value is kept.
        if (TextUtils.isEmpty(Preferences.getString("country_code"))) {
            Preferences.put("country_code", getString(R.string.zzz1_china_country_code));
        }
        goNext();
    }

    private void requestConfig() {
        // Holds the current time in the GMT+8 zone until the tag 121 response replaces it with the
        // server date.
        calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        RequestFactory.getAppConfig().send(getThis(), 121);
    }

    private void requestRandomName() {
        // The progress dialog opened here is closed when tag 122 returns.
        showMyProgressDialog(null);
        RequestFactory.getPublicConfig().send(getThis(), 122, "RandomName");
    }

    /**
     * 显示logo
     */
    private void showLogo(){

        // Set to true after a successful registration. On later launches the login panel is hidden
        // and only the logo zoom plays.
        if (Preferences.getBoolean("is_regist_new")){
            loginLayout.setVisibility(View.GONE);
            // The logo is loaded from an app resource at half the screen width and height.
            splashImage.setController(ImageLoader2.loadImage(splashImage,  Uri.parse("res://com.zentafen.wetalk/" + R.drawable.img_splash_logo),BaseApplication.phoneInfo.screenW/2,BaseApplication.phoneInfo.screenH/2));
            splashImage.startAnimation(createScaleAnimation());

            // If the data config is still missing, a broadcast to Receiver asks for it again.
            if (BaseApplication.userDataConfig ==null){
                Intent intent=new Intent(this,Receiver.class);
                intent.setAction("startDataConfigService");
                Logger.d("xxx","未获取到运营配置数据，重新发送请求运营配置数据广播");
                sendBroadcast(intent);
            }

        }else {

            splashImage.setController(ImageLoader2.loadImage(splashImage,  Uri.parse("res://com.zentafen.wetalk/" + R.drawable.img_splash_logo),BaseApplication.phoneInfo.screenW/2,BaseApplication.phoneInfo.screenH/2));
            loginLayout.setVisibility(View.VISIBLE);
            // The login panel slides up into place as it appears.
            loginLayout.startAnimation(createTranslateAnimation());
        }
    }

    /**
     * 初始化控件
     */
    private void initView(){
        splashImage = (SimpleDraweeView) findViewById(R.id.image_splash);
        ImageView imageBg = (ImageView) findViewById(R.id.image_bg);//背景
        ImageView imageContent = (ImageView) findViewById(R.id.image_content);//内容
        loginLayout = (ConstraintLayout) findViewById(R.id.layout_login);
        Button oneBtn = (Button) findViewById(R.id.button_one);
        agreeCheckBox= (CheckBox) findViewById(R.id.checkbox_agree);
        // Checked by default; goNext refuses to continue while it is unchecked.
        agreeCheckBox.setChecked(true);
        TextView middleButton = (TextView) findViewById(R.id.btn_set_middle);
        Button lastButton = (Button) findViewById(R.id.button);
        TextView policyText = (TextView) findViewById(R.id.text_policy);//隐私政策
        policyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        policyText.getPaint().setAntiAlias(true);//抗锯齿
        oneBtn.setOnClickListener(clickListener);
        lastButton.setOnClickListener(clickListener);
        policyText.setOnClickListener(clickListener);
        imageBg.setOnClickListener(clickListener);
        imageContent.setOnClickListener(clickListener);
        //middleButton 设置文字前部分不同的颜色，因字符串需要分开
        String string=getResources().getString(R.string.read_and_agree_a)+"<font color='#444444'>"+getResources().getString(R.string.read_and_agree_b)+"</font>";
        middleButton.setText(Html.fromHtml(string));
        middleButton.setOnClickListener(v -> {
            Intent it=new Intent(this,WebActivity.class);
            it.putExtra("title",getResources().getString(R.string.terms_of_service));
            // The terms page address is built from ApiConfig.baseUrl.
            it.putExtra("url",ApiConfig.baseUrl+"/app/terms.html");
            startActivity(it);
        });
    }

    final void startLocation() {
        // Saving the time here starts the ten-minute window that ReLocationReceiver checks.
        Preferences.put("locationTime",System.currentTimeMillis());
        requestLocation();
        startTimer();
    }

    /**
     * 创建动画效果 并设定时间
     *
     * @return
     */
    private ScaleAnimation createScaleAnimation(){
        //参数依次是（开始X轴缩放，结束X轴缩放，开始Y轴缩放，结束Y轴缩放，伸缩中心点X轴坐标,伸缩中心点Y轴坐标）
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.f, 1.2f, 1.f, 1.2f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(2000);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new SplashAnimationListener(this));
        return scaleAnimation;
    }


    @Override
    public boolean doback(int requestCode, KeyEvent event) {
        // The back key closes the whole app, and returning true consumes the event.
        closeApp();
        return true;
    }


    private void requestLocation() {
        LocationHelper.create().startLocation(BaseApplication.getInstance(), 1000L, new LocationResolveListener(this));
    }

    /**
     * 跳转
     */
    private void goNext(){
        // Example: with sexType 1 and phoneRegisterOpen true, RegistActivity opens with sex 1. Any
        // other sexType needs both switches on to open it with sex 0. Every other case shows the
        // wheel dialog. An unchecked agreement only shows a toast.
        if (agreeCheckBox.isChecked()){
            if (sexType==1){
                if (phoneRegisterOpen){
                    jump(RegistActivity.class, "sex", 1);
                }else {
                    showWheelDialog();
                }
            }else {
                if (phoneRegisterOpen&&femaleRegisterOpen){
                    jump(RegistActivity.class, "sex", 0);
                }else {
                    showWheelDialog();
                }
            }

        }else {
            Toast.makeText(BaseApplication.getInstance(),getResources().getText(R.string.account_not_agree_tip),Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * 创建动画效果 并设定时间
     *
     * @return
     */
    private TranslateAnimation createTranslateAnimation(){
        // Starts one full height of the view below its place and moves to 0, sliding up linearly
        // over 800 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setRepeatCount(0);
        translateAnimation.setDuration(800);
        return translateAnimation;
    }

    /**
     * 跳转到主界面
     */
    final void jumpToMain() {
        // The city is saved as the filter city if location succeeded or a city is already known.
        if (locationSuccess || !TextUtils.isEmpty(BaseApplication.getCity())) {
            Preferences.put("jm_filter_city", BaseApplication.getCity());
        }
        jump(MainActivityWetalk.class, "isLocationSuccess", locationSuccess);

        // Called right after starting the next activity so the fade replaces the default
        // transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        finish();
    }

    /**
     * 校验权限
     * sd卡，位置，电话
     */
    protected boolean checkPermissions() {
        // All four permissions go out in one request, with request code 4.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        int requestCode = 4;
        boolean isAllAdmin = checkAndRequestPermissions(permissions, requestCode);
        return isAllAdmin;
    }

    public void startTimer() {
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        timer=new Timer();
        // The first run is after 5000 ms, then every 1000 ms; any earlier timer was cancelled
        // above.
        timer.schedule(new SplashTimerTask(this),5000,1000);
    }

    /**
     * 请求权限
     *
     * @param permissions
     */
    public boolean checkAndRequestPermissions(String[] permissions, int requestCode) {
        deniedPermissions.clear();
        for (String permission : permissions) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        //权限不足 请求
        if (deniedPermissions.size() > 0) {
            // The full list is requested, not only the denied ones; a false return means the
            // answer arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, requestCode);
            return false;
        } else {
            return true;
        }
    }

    private void showWheelDialog() {
        // The dialog is built once and reused, so later calls only show it again.
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View layout = LayoutInflater.from(this).inflate(R.layout.dialog_wheel, null);
            wheelView = (WheelView) layout.findViewById(R.id.wheel);
            registButton = (TextView) layout.findViewById(R.id.regist);

            wheelView.setAdapter(new AgeWheelAdapter(this));
            wheelView.setCyclic(false);
            // The wheel opens on item 5, and the list does not wrap around.
            wheelView.setCurrentItem(5);
            //非选中项颜色
            wheelView.setItemColor(Color.parseColor("#4c4c4c"));
            //选中项颜色
            wheelView.setValueColor(Color.parseColor("#4c4c4c"));
            wheelView.setItemSize(CommonUtils.spToPx(this, 12.0F));
            wheelView.setValueSize(CommonUtils.spToPx(this, 15.0F));

            registButton.setOnClickListener(clickListener);

            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);


            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Content and size are applied after show(), once the dialog window is set up, so the
            // builder's default layout does not replace them.
            dialog.show();
            dialog.setContentView(layout);
            WindowManager.LayoutParams params = window.getAttributes();
            //对话框宽度
            params.width = CommonUtils.dpToPx(this, 233.0F);
            params.gravity = Gravity.CENTER;
            //重新设置layout的param
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            dialog.show();
        }
    }

    private void saveRegistDates(){

        // Today's date in yyyy-MM-dd is stored as both the register date and the login date.
        String registDate=new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()).format(new Date());

        Preferences.put("userRegistDate",registDate);

        Preferences.put("userLoginDate",registDate);

        BaseApplication.submitMicrospot=true;
    }

    final void oneKeyRegist() {
        // A random name is picked only when none is set, so a retry reuses the same name.
        if (TextUtils.isEmpty(akeyName))
            akeyName = randomNames[new Random().nextInt(randomNames.length)];
        // The birth date is taken from calendar, which holds the server date if tag 121 parsed it,
        // otherwise the current GMT+8 date.
        String birth = dateFormat.format(calendar.getTime());
        String inviteCode=null;

        showMyProgressDialog(null);
        RequestFactory.oneKeyRegist(akeyName, sexType, birth, inviteCode).send(getThis(), 111, "akeyRegist");

        // The button stays disabled while the request is pending; successHC on failure and
        // nullResultHC turn it back on.
        registButton.setEnabled(false);
        registButton.setBackgroundResource(R.drawable.checkcode_get_bg);
        registButton.setText(getString(R.string.account_one_key_regist));

    }

    @Override
    public void successHC(ApiResponse response, int tag) {
        JSONObject data = response.getJson();
        switch (tag) {
            case 122:
                dismissDialog();
                if (data.optInt("ret") == 0) {
                    // optBoolean gives false for a missing key, which keeps the switch off.
                    phoneRegisterOpen=data.optBoolean("isOpenPhoneRegister");
                    femaleRegisterOpen=data.optBoolean("isOpenFemaleRegister");
                }
                break;
            case 121:
                if (data.optInt("ret") == 0) {
                    String time = data.optString("time4");
                    try {
                        Date date = dateFormat.parse(time);
                        // If parsing fails the exception is only printed and calendar keeps its
                        // previous time.
                        calendar.setTime(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 111:
                dismissDialog();
                if (data.optInt("ret") == 0) {
                    showToast(getString(R.string.account_regist_success));

                    String token = data.optString("token");
                    String rctoken = data.optString("rctoken");
                    User user = ApiJsonParser.parseUser(data);
                    // Both tokens from the response are attached to the user before it is saved.
                    user.setToken(token);
                    user.setRcToken(rctoken);
                    //初始化经纬度(如果没有设置过)
                    String jm_latitude=Preferences.getString("jm_latitude");
                    // Latitude, longitude and city are filled only when empty, so values already
                    // stored are kept.
                    if (TextUtils.isEmpty(jm_latitude)){
                        Preferences.put("jm_latitude",user.getLatitude());
                    }
                    String jm_longitude=Preferences.getString("jm_longitude");
                    if (TextUtils.isEmpty(jm_longitude)){
                        Preferences.put("jm_longitude",user.getLongitude());
                    }
                    //初始化当前城市(如果没有设置过，一般注册城市和当前城市是一样的)
                    String city=Preferences.getString("jm_city");
                    if (TextUtils.isEmpty(city)){
                        Preferences.put("jm_city",user.getCity());
                    }
                    String filterCity=Preferences.getString("jm_filter_city");
                    if (TextUtils.isEmpty(filterCity)){
                        Preferences.put("jm_filter_city",user.getCity());
                    }

                    // currentUser is set before saveUserData and initRongIM, which come after it.
                    BaseApplication.currentUser = user;
                    // 登录后每次都要保存用户数据和token
                    BaseApplication.saveUserData();
                    BaseApplication.initRongIM();

                    //提交自己数据统计结果  登录方式
                    LogSDKEvent.onRegister();
                    LogSDKEvent.onRegisterMethod(LogSDKEvent.Params.REGIST_METHOD_ONE_KEY.getValue());

                    // Three separate broadcasts to Receiver, each with its own action, start the
                    // follow-up work.
                    Intent intent=new Intent(this, Receiver.class);
                    intent.setAction("startNewsService");
                    sendBroadcast(intent);

                    Intent intent2=new Intent(this, Receiver.class);
                    intent2.setAction("startDataConfigService");
                    Logger.d("xxx","登录成功开始发送请求运营配置数据广播");
                    sendBroadcast(intent2);

                    Intent intent3=new Intent(this, Receiver.class);
                    intent3.setAction("startShowDialogTimer");
                    sendBroadcast(intent3);

                    Preferences.put("userRegisterTime",System.currentTimeMillis());

                    // 登录成功后提交转化任务
                    Intent sdkintent = new Intent(this, MyBackService.class).setAction("others.analytics.service.MyBackService.OCPAConversion")
                            .putExtra("conversionType", "MOBILEAPP_REGISTER");
                    ServiceStarter.startBackgroundService(this,sdkintent);

                    //开启微聊客服功能
                    List<String> checkUmsChannel=Arrays.asList(ApiConfig.apiVersions);
                    // The customer-service flag is set only when the current channel appears in
                    // ApiConfig.apiVersions.
                    if (checkUmsChannel.contains(ApiConfig.umengChannel)){
                        Preferences.put("CUSTOMER_SERVICE_OPEN_TAG", 1);
                    }
                    jumpClearTop(MainActivityWetalk.class);
                    BaseApplication.pendingUser=null;
                    // Makes the next launch take the logo-only path in showLogo.
                    Preferences.put("is_regist_new",true);

                    //未设置过定时任务则设置
                    if (!Preferences.getBoolean("isAlarmReceiver")){
                        Preferences.put("isAlarmReceiver",true);
                        AlarmScheduler.schedule(getThis(),System.currentTimeMillis());
                    }

                    saveRegistDates();
                    finish();
                } else {

                    // On failure the server message is shown and the button is restored for
                    // another try.
                    showToast(data.optString("msg"));

                    registButton.setEnabled(true);
                    registButton.setBackgroundResource(R.drawable.checkcode_text_bg);
                    registButton.setText(R.string.live_regist);
                }
        }
    }

    @Override
    public void nullResultHC(final int tag) {
        super.nullResultHC(tag);
        switch (tag) {
            case 111:
                // An empty response restores the register button the same way a failed
                // registration does.
                registButton.setEnabled(true);
                registButton.setBackgroundResource(R.drawable.checkcode_text_bg);
                registButton.setText(R.string.live_regist);
                break;
        }
    }

    /**
     * Used for tag 131 only; a status of 0 or a missing data object leaves
     * BaseApplication.strategyStatus as it was.
     */
    public static class StrategyResultListener extends NoOpResultListener {
        @Override
        public void successHC(ApiResponse response, int tag) {
            JSONObject data = response.getJson();
            Logger.e("StrategyRunnable", data.toString());
            if (tag == 131 && data.optInt("ret") == 0) {
                JSONObject statusData = data.optJSONObject("data");
                if (statusData != null) {
                    int status = statusData.optInt("status");
                    if (status != 0) {
                        BaseApplication.strategyStatus = status;
                    }
                }
            }
        }
    }

}
