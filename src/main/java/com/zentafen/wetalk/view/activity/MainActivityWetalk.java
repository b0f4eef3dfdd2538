package com.zentafen.wetalk.view.activity;

import android.location.Address;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.boblive.host.utils.HostCommUtils;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseMessageUnReadCountActivity;
import com.zentafen.wetalk.bean.UpdateInfo;
import com.zentafen.wetalk.custom.BottomNavigationView;
import com.zentafen.wetalk.custom.FloatWindowView;
import com.zentafen.wetalk.dialog.TwoButtonDialog;
import com.zentafen.wetalk.dynamic.detail.ChatListFragment;
import com.zentafen.wetalk.dynamic.detail.FreshFeelFragment;
import com.zentafen.wetalk.dynamic.detail.MatchTabFragment;
import com.zentafen.wetalk.dynamic.detail.MineFragment;
import com.zentafen.wetalk.dynamic.detail.TrendsListFragment;
import com.zentafen.wetalk.live.liveBaseManager;
import com.zentafen.wetalk.utils.FileLogger;
import com.zentafen.wetalk.utils.LocationHelper;
import com.zentafen.wetalk.utils.NoOpResultListener;

import core.net.http.ApiResponse;
import common.util.Preferences;
import common.util.Logger;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Main screen with five pages in a pager driven by the bottom navigation bar. It asks for a
 * location once on create and handles the update-check (flag 16) and config (flag 17) responses.
 */
public class MainActivityWetalk extends WetalkBaseMessageUnReadCountActivity implements BottomNavigationView.OnNavigationChangeListener {

    private ViewPager viewPager;

    public boolean chatTabActive = false;
    private MatchTabFragment messageFragment;
    private long lastBackPressTime = 0;
    private int startPage;
    /**
     * The new-message window of this screen. The tabs hand it to FloatWindowHelper when they are
     * shown, and the chat tab takes it off the screen.
     */
    public FloatWindowView mCurrentFloatWindow;

    /**
     * Positions 0 to 4 must follow the order of the bottom navigation items, because the bar's
     * position is passed straight to setCurrentItem.
     */
    public class MainPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

        MainPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {

                return new FreshFeelFragment();
            } else if (position == 1) {
                return new TrendsListFragment();
            } else if (position == 2) {
                // Kept in a field so onKeyUp can send this page back to its first tab. The field
                // holds the instance created here.
                messageFragment = new MatchTabFragment();

                return messageFragment;
            } else if (position == 3) {
                return new ChatListFragment();
            } else if (position == 4) {
                return new MineFragment();
            }
            // Only positions outside 0 to 4 get null, and getCount keeps the pager inside that
            // range.
            return null;
        }

        @Override
        public int getCount() {

            return 5;
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation_view);
        // Keeps up to three pages on each side alive. From page 0 that is pages 0 to 3, so page 4
        // is created only when reached.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        bottomNavigationView.setOnNavigationChangeListener(this);
        // startPage comes unchecked from the "page" extra, so it must be 0 to 4. Pager and bar are
        // both set so they start in agreement.
        viewPager.setCurrentItem(startPage);
        bottomNavigationView.setCurrentPosition(startPage);


        // With no user mode in HostCommUtils yet, the welcome flow is opened over this screen.
        if(HostCommUtils.getInstance().getmUserMode() == null){
            liveBaseManager.getInstance().openBobliveWelcome(this,true,true);
        }
    }



    private void requestLocation() {
        // The callback fills the location preferences, then reports the location to the server.
        LocationHelper.create().startLocation(BaseApplication.getInstance(), 1000, (Address addressInfo) -> {
                Logger.log("Location", "解析地理位置成功:" + addressInfo.toString());
                String countryCode = addressInfo.getCountryCode();
                // Any code containing "US" becomes "USA" and any containing "IN" becomes "IND";
                // other codes are kept. An empty code falls back to the localized china string.
                if (!TextUtils.isEmpty(countryCode)) {
                    if (countryCode.contains("US")) { // 美国只标识 USA
                        countryCode = "USA";
                    } else if (countryCode.contains("IN")) { // 印度也只标识 IND
                        countryCode = "IND";
                    }
                } else {
                    countryCode = getString(R.string.china);
                }
                String city = addressInfo.getLocality();
                // City fallback order is locality, then sub-admin area, then the saved city.
                if (TextUtils.isEmpty(city)) {
                    city = addressInfo.getSubAdminArea();
                    if (TextUtils.isEmpty(city))
                        city = BaseApplication.getSavedCity();
                }
                // Coordinates are stored as text, so 31.23 is kept as "31.23".
                Preferences.putString("jm_latitude", "" + addressInfo.getLatitude());
                Preferences.putString("jm_longitude", "" + addressInfo.getLongitude());
                Preferences.putString("country_code", countryCode);
                Preferences.putString("country_name", addressInfo.getCountryName());
                Preferences.putString("jm_province", addressInfo.getAdminArea());
                Preferences.putString("jm_city", city);
                Preferences.putString("jm_filter_city", city);
                Preferences.putString("jm_district", addressInfo.getSubLocality());

                // Reported only for a logged-in user. Flag 666 comes back to this activity's
                // callbacks.
                if (BaseApplication.getUserId() != null) {
                    RequestFactory.reportLocation().send(getThis(), 666);
                }
                try {
                    // Same fields as stored above, sent as one JSON string. The response goes to
                    // StrategyCallback with flag 1.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("latitude", addressInfo.getLatitude());
                    jsonObject.put("longitude", addressInfo.getLongitude());
                    jsonObject.put("countryCode", countryCode);
                    jsonObject.put("countryName", addressInfo.getCountryName());
                    jsonObject.put("province", addressInfo.getAdminArea());
                    jsonObject.put("city", city);
                    jsonObject.put("district", addressInfo.getSubLocality());
                    // 上报一下数据到Jm个人位置信息
                    RequestFactory.updateLocation(jsonObject.toString()).send(new StrategyCallback(), 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

        });

    }

    /**
     * Static, so the request holds no reference to the activity.
     */
    public static class StrategyCallback extends NoOpResultListener {

        @Override
        public void successHC(ApiResponse response, int flag) {
            JSONObject jsonResponse = response.getJson();
            Logger.error("StrategyRunnable", jsonResponse.toString());
            if (flag == 1 && jsonResponse.optInt("ret") == 0) {
                JSONObject data = jsonResponse.optJSONObject("data");
                if (data != null) {
                    int status = data.optInt("status");
                    // optInt gives 0 for a missing status, so a zero or missing status leaves
                    // loginType unchanged.
                    if (status != 0) {
                        BaseApplication.loginType = status;
                    }
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wetalk_activity_main);
        startPage = getIntent().getIntExtra("page", 0);

        initView();
        mCurrentFloatWindow = new FloatWindowView(this);

        requestLocation();

    }

    /**
     * Shows the unread count of the private chats (the count UnreadCountObserver stores) on the
     * bottom bar's badge; the badge is hidden while nothing is unread. Each tab calls this when it
     * is shown, and the chat list after marking everything read, so the count is read from the IM
     * itself: the stored copy follows only after the IM's observers have run.
     */
    public void refreshUnreadCount() {
        int unreadCount = RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE);
        bottomNavigationView.badgeView.setText(String.valueOf(unreadCount));
        bottomNavigationView.badgeView.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNavigationChanged(int id) {
        viewPager.setCurrentItem(id);

    }

    @Override
    public void onRedPointNews() {

    }

    @Override
    protected void onRefreshDataSuccess() {

    }

    @Override
    protected void onResume() {
        super.onResume();


    }


    /**
     * Shows the update dialog from updateInfo. It must only run after a flag 16 response has set
     * updateInfo.
     */
    void openAppSettings() {


        updateDialog = new TwoButtonDialog(getThis(), R.style.BobUiLoginConfirmDialog);
        updateDialog.messageView.setText(updateInfo.getDescription());

        updateDialog.titleView.setText(getString(R.string.checkUpdate));

        updateDialog.leftButton.setOnClickListener(new MainExitClickListener(this));

        updateDialog.rightButton.setOnClickListener(new MainLogoutClickListener(this));
        updateDialog.setOnKeyListener(new MainKeyListener(this));

        updateDialog.show();


    }

    TwoButtonDialog updateDialog;
    UpdateInfo updateInfo;

    @Override
    public void successHC(ApiResponse response, int flag) {

        super.successHC(response, flag);
        JSONObject jsonResponse = response.getJson();
        if (flag == 16) {
            int ret = jsonResponse.optInt("ret");
            if (ret == 0) {//success

                updateInfo = ApiJsonParser.parseUpdateInfo(response.getJson());

                // Integer.valueOf throws NumberFormatException on a non-numeric version. Example:
                // version "35" against versionCode 34 opens the dialog.
                int versNum = Integer.valueOf(updateInfo.getVersion()).intValue();
                int versCode = BaseApplication.getInstance().getVersionCode();
                if (versNum > versCode) {
                    Preferences.putString("versionInfo", getString(R.string.hasNewVersion));

                    openAppSettings();
                } else {
                    Preferences.putString("versionInfo", getString(R.string.noNewVersion));
                }

            }
        }

        if (flag == 17) {


            // Config is applied before isRc_log is read below.
            ApiJsonParser.applyConfig(jsonResponse,false);

            if (BaseApplication.userDataConfig.isRc_log()) {
                Log.e(">>>>>>>>", "successHC: register");
                FileLogger.getInstance().init(BaseApplication.getInstance());
                // The log goes to cupid/recode.log under the external storage root.
                FileLogger.getInstance().setOutputPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/cupid/recode.log");
            }
        }


    }


    /** Back is handled on key up (onKeyUp), so the key down alone doesn't close this screen. */
    @Override
    public boolean doback(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // On page 2 with chatTabActive, any key release goes back to the first tab and skips the
        // exit logic below.
        if (bottomNavigationView.getSelectPosition() == 2 && chatTabActive) {
            messageFragment.showFirstTab();
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long curTime = System.currentTimeMillis();
            // Whole seconds: 1999 ms gives 1. The first press always sees a large gap, because
            // lastBackPressTime starts at 0.
            long duration = (curTime - lastBackPressTime) / 1000;
            Log.e("sec",""+duration);
            // A gap of 2000 ms or more only records the time and consumes the key. A quicker
            // second press falls through to exit.
            if (duration >= 2) {
                lastBackPressTime = curTime;

                return true;
            }
            // System.exit ends the whole process, not just this activity.
            System.exit(0);
        }
        return super.onKeyUp(keyCode, event);
    }
}
