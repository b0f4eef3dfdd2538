/*
 * Registration screen that collects name, sex and birthday, plus a phone number, code, password
 * and invite code when the server opens those sections. On create it fills a local default
 * birthday, then fires two requests whose replies reach successHC by request code: 121 replaces
 * the date with server time, and 122 sets the phone and female registration flags that decide what
 * updateSexButtons shows. RegistCallback handles every click and sends either the register request
 * (111) or the code request (123). A Timer drives the code-button countdown and is cancelled on
 * destroy and on failures.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.ApiConfig;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.custom.DatePickerDialog;
import com.zentafen.wetalk.custom.EmptyStateView;
import com.zentafen.wetalk.recevier.Receiver;
import com.zentafen.wetalk.utils.AlarmScheduler;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.ServiceStarter;

import common.util.Logger;
import common.util.Preferences;
import core.net.http.ApiResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import others.analytics.service.MyBackService;

public class RegistActivity extends WetalkBaseActivity {

    private EditText nameEdit, phoneEdit, codeEdit, passwordEdit, inviteEdit;
    private TextView resendButton, agreementText;
    TextView birthdayText, getCodeButton;
    private Button maleButton, femaleButton, submitButton;
    private LinearLayout birthdayLayout, inviteLayout, phoneLayout;

    /**
     * Current date as yyyy-MM-dd, passed to the birthday picker. requestServerTime replaces the
     * initial literal with the device date, and a successful 121 reply replaces it with the
     * server's time4 string.
     */
    private String serverDate = "2018-05-01";
    private String defaultBirthday;
    /**
     * 1 means male and 0 means female. It is read from the launching intent, with 1 as the
     * default, and submit also rejects -1.
     */
    private int sex = 1;
    /**
     * boundPhone is captured at submit so that the success branch can store it after the server
     * accepts the registration.
     */
    private String userName, birthday, boundPhone;
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.getDefault());
    private DatePickerDialog birthdayDialog;
    /**
     * Both flags stay false until the 122 reply arrives. So the first updateSexButtons call hides
     * the phone section for male and shows the invite section for female.
     */
    private boolean phoneRegisterOpen = false;
    private boolean femaleRegisterOpen = false;
    /**
     * Queue of strings that the resend button moves into the name field one at a time. It may be
     * null, and fillNextCode needs it non-empty.
     */
    LinkedList<String> pendingCodes;

    /**
     * Swallows Enter and D-pad center, on both key down and key up, before any view sees them, so
     * neither key can press a focused button or add a line in a field. All other keys pass
     * through.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Finishes the screen whatever the request code or event.
     */
    @Override
    public boolean doback(int requestCode, KeyEvent event) {
        finish();
        return true;
    }

    /**
     * Restores the UI when a request yields no result. For 122 the resend button becomes usable
     * again; for 123 the code button is re-enabled and relabelled and its countdown is stopped, so
     * the user can retry.
     */
    @Override
    public void nullResultHC(int requestCode) {
        super.nullResultHC(requestCode);
        switch (requestCode) {
            case 122:
                setResendEnabled(true);
                break;
            case 123:
                getCodeButton.setEnabled(true);
                getCodeButton.setText(R.string.regist_get_code);
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        // The splash screen launches this with sex 1, and without the extra the screen also starts
        // as male.
        sex = getIntent().getIntExtra("sex", 1);
        // initViews must run before the next three calls, because they write into maleButton,
        // birthdayText and resendButton.
        initViews();
        // Runs before the 122 reply, so both register flags are still false here.
        updateSexButtons();
        requestServerTime();
        afterInit();
        EmptyStateView emptyStateView = new EmptyStateView(getThis(), findViewById(R.id.regist_top_layout));
        emptyStateView.setLeftIconAndTitle(R.drawable.back_detail,
                getString(R.string.regist_title));
        emptyStateView.leftView.setOnClickListener(new RegistCloseListener(this));
    }

    /**
     * Cancels the countdown so its timer thread stops ticking once the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public void successHC(ApiResponse response, int requestCode) {
        JSONObject jsonObject = response.getJson();
        int returnCode = jsonObject.optInt("ret");
        switch (requestCode) {
            // Register reply, sent by either phoneRegister or oneKeyRegist. On success the parsed
            // user, with both tokens attached, becomes the current user before it is saved and the
            // messaging client is initialised. Broadcasts to Receiver then start background work,
            // flags and dates are stored, and the nearby screen replaces the stack.
            case 111:
                dismissDialog();
                if (returnCode == 0) {
                    showToast(getString(R.string.regist_success));
                    String token = jsonObject.optString("token");
                    String rcToken = jsonObject.optString("rctoken");
                    User user = ApiJsonParser.parseUser(jsonObject);
                    user.setToken(token);
                    user.setRcToken(rcToken);
                    BaseApplication.currentUser = user;
                    BaseApplication.saveUserData();
                    BaseApplication.initRongIM();
                    //启动动态通知服务
                    Intent dynamicNewsIntent = new Intent(this,Receiver.class);
                    dynamicNewsIntent.setAction("startNewsService");
                    this.sendBroadcast(dynamicNewsIntent);
                    Intent intent = new Intent(this,Receiver.class);
                    intent.setAction("startDataConfigService");
                    Logger.debug("xxx","登录成功开始发送请求运营配置数据广播");
                    this.sendBroadcast(intent);
                    //发送广播开启弹窗功能
                    Intent broadcastIntent = new Intent(this,Receiver.class);
                    broadcastIntent.setAction("startShowDialogTimer");
                    this.sendBroadcast(broadcastIntent);
                    // boundPhone is only assigned in the phone branch of submit, and an empty or
                    // invalid value is not stored.
                    if (!TextUtils.isEmpty(boundPhone) && CommonUtils.isValidPhoneNumber(boundPhone) ) {
                        Preferences.put("bound_phone_number", boundPhone);
                    }
                    Preferences.put("userRegisterTime",System.currentTimeMillis());
                    Intent intentMT = new Intent(this, MyBackService.class);
                    intentMT.setAction("others.analytics.service.MyBackService.OCPAConversion");
                    intentMT.putExtra("conversionType",
                            "MOBILEAPP_REGISTER");
                    ServiceStarter.startBackgroundService(this, intentMT);
                    // The customer service flag is set only when the current channel appears in
                    // ApiConfig.apiVersions.
                    if(Arrays.asList(ApiConfig.apiVersions).contains(ApiConfig.umengChannel)){
                        //开启客服标志
                        Preferences.put("CUSTOMER_SERVICE_OPEN_TAG", 1);
                    }
                    // Opens the nearby screen with the back stack cleared; pendingUser is then
                    // cleared and this screen finishes after the remaining writes.
                    jumpClearTop(OldNearbyActivityWetalk.class);
                    BaseApplication.pendingUser = null;
                    Preferences.put("is_regist_new",true);
                    // 只注册一次定时提醒
                    if(!Preferences.getBoolean("isAlarmReceiver")){
                        Preferences.put("isAlarmReceiver", true);
                        AlarmScheduler.schedule(getThis(), System.currentTimeMillis());
                    }
                    saveRegisterDate();
                    finish();
                } else {
                    showToast(jsonObject.optString("msg"));
                }
                break;
            // App config reply. serverDate takes time4 before it is parsed, so if parsing fails
            // the birthday text keeps its local default.
            case 121:
                if (returnCode == 0) {
                    serverDate = jsonObject.optString("time4");
                    try {
                        setDefaultBirthday(dateFormat.parse(serverDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Public config reply. The resend button is re-enabled whatever the outcome; on
            // success both flags are refreshed and the sections are recomputed.
            case 122:
                dismissDialog();
                setResendEnabled(true);
                if (returnCode == 0) {
                    phoneRegisterOpen = jsonObject.optBoolean("isOpenPhoneRegister");
                    femaleRegisterOpen = jsonObject.optBoolean("isOpenFemaleRegister");
                    updateSexButtons();
                } else {
                    showToast(jsonObject.optString("msg"));
                }
                break;
            // Code request reply. The server message is always shown; on failure the countdown
            // stops and the button is restored so another code can be requested.
            case 123:
                showToast(jsonObject.optString("msg"));
                if (returnCode != 0) {
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(R.string.regist_get_code);
                }
                break;

        }
    }

    /**
     * Highlights the chosen sex and sets the sections from the two server flags. Male shows the
     * phone section only when phone registration is open, and never shows the invite section.
     * Female shows the phone section when either flag is true, and the invite section only when
     * female registration is closed; for example, phone open and female closed shows both. The
     * agreement text follows the phone section's visibility.
     */
    private void updateSexButtons() {
        if (sex == 1) {
            maleButton.setBackgroundResource(R.drawable.blue_button_shape);
            femaleButton.setBackgroundResource(R.drawable.blue_stroke_shape);
            maleButton.setTextColor(getResources().getColor(R.color.white_80));
            femaleButton.setTextColor(getResources().getColor(R.color.blue));
            phoneLayout.setVisibility(phoneRegisterOpen ? View.VISIBLE : View.GONE);
            inviteLayout.setVisibility(View.GONE);
            femaleButton.setEnabled(false);
        } else {
            femaleButton.setBackgroundResource(R.drawable.blue_button_shape);
            maleButton.setBackgroundResource(R.drawable.blue_stroke_shape);
            femaleButton.setTextColor(getResources().getColor(R.color.white_80));
            maleButton.setTextColor(getResources().getColor(R.color.blue));
            phoneLayout.setVisibility(phoneRegisterOpen || femaleRegisterOpen ?
                    View.VISIBLE : View.GONE);
            inviteLayout.setVisibility(femaleRegisterOpen ? View.GONE : View.VISIBLE);
            maleButton.setEnabled(false);
        }
        agreementText.setVisibility(phoneLayout.getVisibility());
    }

    /**
     * Looks up all views and gives the seven clickable ones a single RegistCallback, which
     * dispatches on view ID.
     */
    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.regist_name);
        resendButton = (TextView) findViewById(R.id.regist_resend);
        birthdayText = (TextView) findViewById(R.id.birthday_text);
        maleButton = (Button) findViewById(R.id.regist_male);
        femaleButton = (Button) findViewById(R.id.regist_female);
        submitButton = (Button) findViewById(R.id.regist_submit);
        birthdayLayout = (LinearLayout) findViewById(R.id.regist_birthday);
        phoneLayout = (LinearLayout) findViewById(R.id.regist_phone_layout);
        phoneEdit = (EditText) findViewById(R.id.regist_phone);
        codeEdit = (EditText) findViewById(R.id.regist_code);
        getCodeButton = (TextView) findViewById(R.id.regist_get_code);
        passwordEdit = (EditText) findViewById(R.id.regist_password);
        inviteLayout = (LinearLayout) findViewById(R.id.regist_invite_code_layout);
        inviteEdit = (EditText) findViewById(R.id.regist_invite_code);
        agreementText = (TextView) findViewById(R.id.regist_agreement_text);
        RegistCallback clickListener = new RegistCallback();
        resendButton.setOnClickListener(clickListener);
        maleButton.setOnClickListener(clickListener);
        femaleButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        birthdayLayout.setOnClickListener(clickListener);
        getCodeButton.setOnClickListener(clickListener);
        agreementText.setOnClickListener(clickListener);
    }

    /**
     * Disables resend while public config is fetched under 122. Both the success path and the
     * no-result path turn it back on.
     */
    private void afterInit() {
        setResendEnabled(false);
        RequestFactory.getPublicConfig().send(getThis(), 122, "RandomName");
    }

    /**
     * Fills the birthday from the device date at once, so the field is never empty while the 121
     * request is in flight.
     */
    private void requestServerTime() {
        Date date = new Date();
        serverDate = dateFormat.format(date);
        setDefaultBirthday(date);
        RequestFactory.getAppConfig().send(getThis(), 121);
    }

    /**
     * Writes today's date under both the register and login date keys and sets submitMicrospot. It
     * uses its own formatter with the same pattern as the field.
     */
    private void saveRegisterDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault());
        String date = dateFormat.format(new Date());
        Preferences.put("userRegistDate", date);
        Preferences.put("userLoginDate", date);
        BaseApplication.submitMicrospot = true;
    }

    /**
     * Puts the head of pendingCodes into the name field with the cursor at the end, then removes
     * it. getFirst throws on an empty list, so the caller checks it first.
     */
    private void fillNextCode() {
        nameEdit.setText(pendingCodes.getFirst());
        nameEdit.setSelection(nameEdit.getText().length());
        pendingCodes.pollFirst();
    }

    /**
     * countdownTimer is null whenever no countdown runs. Every start, failure and destroy path
     * cancels it and clears it.
     */
    Timer countdownTimer = null;
    /**
     * Reset to 61 each time a code is requested.
     */
    int countdown;
    Handler handler = new RegistCountdownHandler(this);

    /**
     * Cancels any running timer before creating a new one, so repeated requests never leave two
     * timers ticking. The task runs at once and then every 1000 ms.
     */
    public void startCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new Timer();
        final TimerTask countdownTask = new RegistCountdownTask(this);
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /**
     * Moves the given date back 20 years for the default birthday, keeping month and day.
     * Calendar.add turns February 29 into February 28 when the target year is not a leap year.
     */
    private void setDefaultBirthday(Date curDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        calendar.add(Calendar.YEAR, -20);
        defaultBirthday = dateFormat.format(calendar.getTime());
        birthdayText.setText(defaultBirthday);
    }

    /**
     * Toggles resend between its clickable state and a disabled waiting state with its own label
     * and background.
     */
    private void setResendEnabled(boolean isEnable) {
        if (isEnable) {
            resendButton.setText(R.string.regist_resend);
            resendButton.setBackgroundResource(R.drawable.blue_button_selector);
            resendButton.setEnabled(true);
        } else {
            resendButton.setText(R.string.regist_sending_code);
            resendButton.setBackgroundResource(R.drawable.bg_resend_code_waiting);
            resendButton.setEnabled(false);
        }
    }

    public class RegistCallback implements
            android.view.View.OnClickListener {
        final RegistActivity activity = RegistActivity.this;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // A new picker is built on each click from serverDate and defaultBirthday; after
                // onCreate both are non-empty, so the check passes.
                case R.id.regist_birthday:
                    if (!TextUtils.isEmpty(serverDate)
                            || !TextUtils.isEmpty(defaultBirthday)) {
                        birthdayDialog = new DatePickerDialog(RegistActivity.this,
                                R.style.DialogStyle, serverDate, defaultBirthday);
                        birthdayDialog.setConfirmListener(new RegistTextListener(this));
                        if (!birthdayDialog.isShowing())
                            birthdayDialog.show();
                    }
                    break;
                case R.id.regist_male:
                    sex = 1;
                    updateSexButtons();
                    break;
                case R.id.regist_female:
                    sex = 0;
                    updateSexButtons();
                    break;
                // Uses the next queued string when any remain; otherwise it fetches public config
                // again.
                case R.id.regist_resend:
                    if (pendingCodes != null && !pendingCodes.isEmpty()) {
                        fillNextCode();
                    } else {
                        afterInit();
                    }
                    break;
                case R.id.regist_agreement_text:
                    jump(OtherServiceActivity.class, "title", getString(R.string.regist_user_agreement),
                            "content", getString(R.string.agreement_url));
                    break;
                // Checks name, sex and birthday in that order, then the phone fields only when the
                // phone section is visible. The first failure shows a toast and stops.
                case R.id.regist_submit:

                    userName = nameEdit.getText().toString();
                    birthday = birthdayText.getText().toString();
                    if (TextUtils.isEmpty(userName)) {
                        showToast(getString(R.string.regist_user_name));
                    } else if (sex == -1) {
                        showToast(getString(R.string.regist_select_sex));
                    } else if (TextUtils.isEmpty(birthday)) {
                        showToast(getString(R.string.regist_regist_select_birthday));
                    } else if (phoneLayout.getVisibility() == View.VISIBLE) {
                        boundPhone = phoneEdit.getText().toString();
                        String verifyCode = codeEdit.getText().toString();
                        String password = passwordEdit.getText().toString();
                        if (TextUtils.isEmpty(boundPhone)) {
                            showToast(getString(R.string.sign_in_phone));
                        } else if (!CommonUtils.isValidPhoneNumber(boundPhone)) {
                            showToast(getString(R.string.regist_illegal_phone));
                        } else if (TextUtils.isEmpty(verifyCode)) {
                            showToast(getString(R.string.security_code));
                        } else if (TextUtils.isEmpty(password)) {
                            showToast(getString(R.string.security_sign_in_passwd));
                        } else if (sex == 0 && inviteLayout.getVisibility() == View.VISIBLE) {
                            if (TextUtils.isEmpty(inviteEdit.getText().toString().trim())) {
                                showToast(getString(R.string.regist_input_inviteCode));
                            } else {
                                showMyProgressDialog(null);
                                new Handler().postDelayed(new RegistErrorRunnable(this), 1000);
                            }

                        } else {
                            // Phone registration sends phone, password, code and profile under
                            // request code 111.
                            User user = new User();
                            user.setName(userName);
                            user.setSex(sex);
                            user.setBirthday(birthday);
                            showMyProgressDialog(null);
                            RequestFactory.phoneRegister(boundPhone, password,
                                    verifyCode, userName, sex, birthday).send(getThis(), 111);
                        }
                    } else if (sex == 0) {
                        // Female without the phone section: the invite code is required when its
                        // section shows. Otherwise the filled User goes to PhoneBoundActivity as
                        // editUser, and nothing is sent from here.
                        if (inviteLayout.getVisibility() == View.VISIBLE) {
                            if (TextUtils.isEmpty(inviteEdit.getText().toString().trim())) {
                                showToast(getString(R.string.regist_input_inviteCode));
                            } else {
                                showMyProgressDialog(null);
                                new Handler().postDelayed(new RegistFailureRunnable(this), 1000);
                            }
                        } else {
                            User user = new User();
                            user.setName(userName);
                            user.setSex(sex);
                            user.setBirthday(birthday);
                            jump(PhoneBoundActivity.class, "editUser", user);
                        }
                    } else {
                        // Male without the phone section registers in one step under 111, with no
                        // phone.
                        showMyProgressDialog(null);
                        RequestFactory.oneKeyRegist(userName, sex, birthday, null).send(
                                getThis(), 111, "akeyRegist");
                    }
                    break;
                case R.id.regist_get_code:
                    // Sends the code request under 123, disables the button and starts the
                    // countdown at once without waiting for the reply. A failed or empty reply
                    // undoes this.
                    String phone = phoneEdit.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        showToast(getString(R.string.sign_in_phone));
                    } else if (!CommonUtils.isValidPhoneNumber(phone)) {
                        showToast(getString(R.string.regist_illegal_phone));
                    } else {
                        RequestFactory.unbindPhone(phone).send(getThis(), 123);

                        countdown = 61;
                        getCodeButton.setEnabled(false);
                        startCountdown();
                    }
                    break;
            }
        }

    }
}
