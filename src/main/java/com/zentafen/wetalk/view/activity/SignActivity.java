/*
 * Daily sign-in screen that lists sign logs in a grid and shows total and consecutive signed days,
 * the user's name and avatar, and a capped fcoin balance. After signing it shows a reward dialog.
 * onCreate sends request 77, and successHC fills signLogs and the counters from its response. A
 * response to request 88 marks todaySignLog signed, requests 77 again, shows the reward from the
 * same JSON, saves a "sign_day" marker and posts the fcoin balance on EventBus. The adapter holds
 * the same signLogs vector and the handler, so in-place changes and notifyDataSetChanged reach the
 * grid.
 */
package com.zentafen.wetalk.view.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.Sign;
import com.zentafen.wetalk.bean.SignLog;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.custom.MyGridView;
import com.zentafen.wetalk.model.DoubleValue;
import com.zentafen.wetalk.dialog.InfoDialog;
import com.zentafen.wetalk.utils.StatusBarUtils;
import com.zentafen.wetalk.view.adapter.SignLogAdapter;

import core.net.http.ApiResponse;
import common.image.AvatarLoader;
import common.image.ImageLoadRequest;
import common.util.Preferences;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SignActivity extends WetalkBaseActivity {

    private SignLogAdapter signLogAdapter;
    private TextView continuousDaysView;
    private TextView totalSignDaysView;
    /**
     * Shared with SignLogAdapter; it is cleared and refilled in place rather than replaced.
     */
    private Vector<SignLog> signLogs = new Vector<>();
    private Handler handler = new SignHandler(this, Looper.getMainLooper());
    InfoDialog dialog;
    SignLog todaySignLog;
    private TextView fcoinView;
    /**
     * Groups thousands with no decimals: 1234567 becomes "1,234,567".
     */
    Format fcoinFormat = new DecimalFormat("#,##0");
    /**
     * Both are reset and recomputed on every updateSignStats call.
     */
    int totalSignCount = 0,continuousSignCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarStyle(this, true,R.color.sign_title_bg);
        setContentView(R.layout.activity_sign_new);
        dialog = new InfoDialog(R.style.dialog, this);
        continuousDaysView = (TextView) findViewById(R.id.tv_sign_day);
        totalSignDaysView = (TextView) findViewById(R.id.tv_sign_total_day);
        TextView nameView = (TextView) findViewById(R.id.name);
        MyGridView gridView = (MyGridView) findViewById(R.id.gv_sign_logs);
        gridView.setSelector(new ColorDrawable(0));
        signLogAdapter = new SignLogAdapter(getThis(), handler, signLogs);
        gridView.setAdapter(signLogAdapter);
        gridView.setFocusable(false);

        showMyProgressDialog("signActivity");
        // 77 is the request type that successHC matches for the log list.
        RequestFactory.getUserSummary().execute(getThis(), 77);
        ImageView backView = (ImageView) findViewById(R.id.iv_sign_back);
        backView.setOnClickListener(new SignBackClickListener(this));

        fcoinView = (TextView) findViewById(R.id.tv_user_fcoin);

        ImageView picView = (ImageView) findViewById(R.id.iv_head);

        nameView.setText(BaseApplication.currentUser.getName() + "");
        User user = BaseApplication.currentUser;
        if (user != null) {
            new AvatarLoader(user.getHeadUrl(), "photo").load(picView, R.mipmap.default_icon, 200);
            // Balances above 1000000 are capped for display: 2500000 shows "1,000,000+", while
            // 999999 shows "999,999".
            if (BaseApplication.currentUser.getFcoin() > 1000000) {
                fcoinView.setText(getString(R.string.fcoin) + ":" + fcoinFormat.format(1000000) + "+");

            } else {
                fcoinView.setText(getString(R.string.fcoin) + ":" + fcoinFormat.format(BaseApplication.currentUser.getFcoin()) + "");
            }
        }
    }

    @Override
    public void successHC(ApiResponse response, int requestType) {
        dismissDialog();
        JSONObject json = response.getJson();
        // A non-zero ret shows the server message and stops here for every request type.
        if (json.optInt("ret") != 0) {
            showToast(json.optString("msg") + "");
            return;
        }
        if (requestType == 77) {
            Vector<SignLog> result = ApiJsonParser.parseSignLogs(json);
            // Copies the parsed vector into the shared one so the adapter keeps the same
            // reference.
            signLogs.clear();
            signLogs.addAll(result);
            signLogAdapter.setLogs(signLogs);
            updateSignStats(result);
        }
        // todaySignLog must already be set when this response arrives, because it is marked signed
        // directly.
        if (requestType == 88) {
            // Requests the logs again so the grid and counters follow the server once it answers.
            RequestFactory.getUserSummary().execute(getThis(), 77);
            // 签到
            todaySignLog.setIs_sign(1);
            signLogAdapter.notifyDataSetChanged();
            showToast(getString(R.string.sign_success));
            if (response.getJson().optInt("ret") == 0) {
                showGift(ApiJsonParser.parseSign(response.getJson()));
                dialog.show();
                if (!BaseApplication.redPointNews.getIsSignup()) {
                    BaseApplication.redPointNews.setIsSignup(true);
                }
                // The marker is the day formatted as yyyy-MM-dd, followed directly by the user id
                // with no separator.
                Preferences.putString("sign_day", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "" + BaseApplication.currentUser.getUserId());
            } else if (response.getJson().optInt("ret") == 2) {//今日已签到
                Preferences.putString("sign_day", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "" + BaseApplication.currentUser.getUserId());
            } else {
                showToast(response.getJson().optString("msg") + "");
            }
            User user = BaseApplication.currentUser;
            if (user != null) {
                if (BaseApplication.currentUser.getFcoin() > 1000000) {
                    fcoinView.setText(getString(R.string.fcoin) + fcoinFormat.format(1000000) + "+");

                } else {
                    fcoinView.setText(getString(R.string.fcoin) + fcoinFormat.format(BaseApplication.currentUser.getFcoin()) + "");
                }
            }
            // Subscribers receive the fcoin balance, read after showGift has run, as a
            // DoubleValue.
            EventBus.getDefault().post(new DoubleValue(BaseApplication.currentUser.getFcoin()));
        }
    }

    /**
     * 显示签到奖励
     */
    protected void showGift(Sign sign) {
        // Kind -1 shows a day-count title with the gift name and the default icon. Kind 0 is a
        // coin reward that also adds giftnum to the balance when it is positive. Any other kind
        // hides the default icon and loads gift_img into the second icon. With kind 0, giftnum 50
        // and a balance of 100, updateCoinAndFcoin receives 150.
        if (sign.getGiftkind() == -1) {
            dialog.titleView.setVisibility(View.VISIBLE);
            dialog.titleView.setText((int) sign.getGiftnum() + getString(R.string.day));
            dialog.messageView.setText(sign.getGiftname() + "");
            dialog.iconView.setVisibility(View.VISIBLE);
            dialog.secondIconView.setVisibility(View.GONE);
        } else if (sign.getGiftkind() == 0) {
            dialog.titleView.setVisibility(View.GONE);
            dialog.messageView.setText(getString(R.string.get_fcoin) + (int) sign.getGiftnum() + getString(R.string.day));
            dialog.iconView.setVisibility(View.VISIBLE);
            dialog.secondIconView.setVisibility(View.GONE);
            if (sign.getGiftnum() > 0) {
                BaseApplication.updateCoinAndFcoin(null, BaseApplication.currentUser.getFcoin() + sign.getGiftnum());
            }
        } else {
            dialog.iconView.setVisibility(View.GONE);
            dialog.secondIconView.setVisibility(View.VISIBLE);
            new ImageLoadRequest(sign.getGift_img(), null).load(dialog.secondIconView, 300);
            dialog.titleView.setVisibility(View.GONE);
            dialog.messageView.setText(sign.getGiftname() + "");
        }
    }

    /**
     * 更新页面签到统计信息
     */
    public void updateSignStats(Vector<SignLog> logs) {
        // Walks the logs in order. Each signed entry adds to the total, and it extends the streak
        // when the entry before it is signed or restarts it at 1 otherwise. For signed flags
        // 1,1,0,1,1,1,0 the total is 5 and the streak is 3, the last run of signed entries, even
        // when later entries are unsigned. With no signed entry both stay 0.
        totalSignCount = 0;
        continuousSignCount = 0;
        for (int i = 0; i < logs.size(); ++i) {
            SignLog log = logs.get(i);
            if (1 == log.getIs_sign()) {
                totalSignCount++;
                if (i >= 1 && 1 == logs.get(i - 1).getIs_sign()) {
                    continuousSignCount++;
                } else {
                    continuousSignCount = 1;
                }
            }
        }
        // A single signed day always gives a streak of 1.
        if (1 == totalSignCount) {
            continuousSignCount = 1;
        }
        continuousDaysView.setText(continuousSignCount + "");
        totalSignDaysView.setText(totalSignCount + "");
    }
}
