/*
 * Shows the user's fcoin balance and runs a once-a-day sign-in for non-VIP users. onCreate
 * requires a current user, builds the views and an InfoDialog, then calls needSignToday. That
 * method compares today's date plus the user id against the "sign_day" preference, and if they
 * differ the daily-sign request goes out with token 88. In successHC, ret 0 fills and shows the
 * dialog through showSignResult, stores today's key and posts the balance on EventBus. Ret 2 only
 * stores the key, and anything else shows a toast. onResume refreshes the balance text each time.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.Sign;
import com.zentafen.wetalk.model.DoubleValue;
import com.zentafen.wetalk.dialog.InfoDialog;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.utils.StatusBarUtils;

import common.image.ImageLoadRequest;
import core.net.http.ApiResponse;
import common.util.Preferences;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CoinPayActivity extends WetalkBaseActivity {
    private InfoDialog dialog;
    private TextView fcoinView;

    private void initViews() {
        LinearLayout back_Layout = (LinearLayout) findViewById(R.id.fl_back);
        back_Layout.setOnClickListener(clickListener);
        RelativeLayout fcoin_bonus_Layout = (RelativeLayout) findViewById(R.id.activity_detail_data_Rl2);
        fcoin_bonus_Layout.setOnClickListener(clickListener);
        fcoinView = (TextView) findViewById(R.id.activity_detail_data_Tv);
        Button coin_change_img_Rl = (Button) findViewById(R.id.coin_change_img_Rl);
        // The change button shows for VIP users, when no config is loaded, or when
        // beforevip_myfcoin_buy is non-zero. It is hidden only for a non-VIP user whose config
        // flag is 0.
        if (BaseApplication.isVip() || BaseApplication.userDataConfig == null ||
                BaseApplication.userDataConfig.getBeforevip_myfcoin_buy() != 0) {
            coin_change_img_Rl.setVisibility(View.VISIBLE);
            coin_change_img_Rl.setOnClickListener(clickListener);
        } else {
            coin_change_img_Rl.setVisibility(View.GONE);
        }

        RelativeLayout gold_pocket_Layout = (RelativeLayout) findViewById(R.id.gold_pocket_Rl);
        gold_pocket_Layout.setOnClickListener(clickListener);
    }

    /**
     * One listener instance serves every clickable view. As a field initializer, it is set before
     * onCreate calls initViews.
     */
    View.OnClickListener clickListener = new CoinPayClickListener(this);

    /**
     * Returns true only when a current user exists and the stored key differs from today's. The
     * key is the date in yyyy-MM-dd form followed directly by the user id, so a different user on
     * the same day gets a different key, and the method returns true.
     */
    private Boolean needSignToday() {
        Boolean flag = false;
        if (BaseApplication.currentUser != null) {
            SimpleDateFormat matter1 = new SimpleDateFormat("yyyy-MM-dd");
            String localStr = matter1.format(new Date()) + BaseApplication.currentUser.getUserId();
            String lastStr = Preferences.getString("sign_day");
            if (!localStr.equals(lastStr)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Lays out the dialog by gift kind. Kind -1 shows a title with the gift name and the fcoin
     * count. Kind 0 hides the title, shows the count and credits it to the balance. Any other kind
     * hides the button bar and loads the gift image into the second icon. The int cast drops any
     * fraction, so 5.9 shows as 5.
     */
    protected void showSignResult(Sign sign, String msg) {
        if (sign.getGiftkind() == -1) {
            dialog.buttonBar.setVisibility(View.VISIBLE);
            dialog.titleView.setVisibility(View.VISIBLE);
            dialog.messageView.setText((int) sign.getGiftnum() + getString(R.string.unit_fcoins));
            dialog.titleView.setText(sign.getGiftname() + "");
            dialog.iconView.setVisibility(View.VISIBLE);
            dialog.secondIconView.setVisibility(View.GONE);
        } else if (sign.getGiftkind() == 0) {
            dialog.buttonBar.setVisibility(View.VISIBLE);
            dialog.titleView.setVisibility(View.GONE);
            dialog.messageView.setText((int) sign.getGiftnum() + getString(R.string.unit_fcoins));
            dialog.iconView.setVisibility(View.VISIBLE);
            dialog.secondIconView.setVisibility(View.GONE);
            if (sign.getGiftnum() > 0) {
                // Credits the reward locally. For example, a balance of 100 and giftnum 5 becomes
                // 105. "#,##0" groups thousands, so 1234 shows as "1,234".
                BaseApplication.updateCoinAndFcoin(null, BaseApplication.currentUser.getFcoin() + sign.getGiftnum());
                fcoinView.setText(new DecimalFormat("#,##0").format(BaseApplication.currentUser.getFcoin()) + "");
            }
            // The cancel text is replaced with the server message only for non-VIP users and only
            // when that message is non-empty.
            if (!BaseApplication.isVip() && !TextUtils.isEmpty(msg)) {
                dialog.cancelText.setText(msg);
            }
        } else {
            dialog.buttonBar.setVisibility(View.GONE);
            dialog.titleView.setVisibility(View.VISIBLE);
            dialog.titleView.setText(sign.getGiftname() + "");
            dialog.iconView.setVisibility(View.GONE);
            dialog.secondIconView.setVisibility(View.VISIBLE);
            new ImageLoadRequest(sign.getGift_img(), null).loadInto(dialog.secondIconView, 300);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseApplication.currentUser == null) {
            ActivityNavigator.startActivityIfLoggedIn(getThis(), CoinPayActivity.class);
            finish();
            return;
        }
        StatusBarUtils.setStatusBarStyle(this, true, R.color.accent_pink_n);
        setContentView(R.layout.activity_coin_pay);
        initViews();
        // Created before the sign request is sent, because successHC writes into it when the
        // response arrives.
        dialog = new InfoDialog(R.style.WetalkDialog, this);

        if (needSignToday()) {
            if (BaseApplication.currentUser != null) {
                // VIP users never send the request here. They also never store a sign_day key
                // through this path.
                if (!BaseApplication.isVip()) {
                    // Dismissed in successHC when token 88 returns.
                    showMyProgressDialog("Sign");
                    RequestFactory.dailySign().request(getThis(), 88);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the newest one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a balance changed on another screen shows up on return.
        fcoinView.setText(new DecimalFormat("#,##0").format(BaseApplication.currentUser.getFcoin()) + "");
    }

    @Override
    public void successHC(ApiResponse response, int token) {
        if (token == 88) {
            dismissDialog();
            JSONObject obj = response.getJson();
            int result = obj.optInt("ret");
            if (result == 0) {
                Sign sign = ApiJsonParser.parseSign(response.getJson());
                showSignResult(sign, response.getJson().optString("msg"));
                dialog.show();
                if (!BaseApplication.redPointNews.getIsSignup())
                    BaseApplication.redPointNews.setIsSignup(true);

                // Same key format as needSignToday, so a second check today returns false and no
                // second request is sent.
                SimpleDateFormat matter1 = new SimpleDateFormat("yyyy-MM-dd");
                String localStr = matter1.format(new Date()) + BaseApplication.currentUser.getUserId();
                Preferences.putString("sign_day", localStr);

                EventBus.getDefault().post(new DoubleValue(BaseApplication.currentUser.getFcoin()));
            } else if (obj.optInt("ret") == 2) {
                SimpleDateFormat matter1 = new SimpleDateFormat("yyyy-MM-dd");
                String localStr = matter1.format(new Date()) + BaseApplication.currentUser.getUserId();
                Preferences.putString("sign_day", localStr);
            } else {
                showToast(response.getJson().optString("msg"));
            }
        }
    }

    /**
     * Sizes a ListView to show every row by summing the item heights plus the dividers between
     * them. For example, 3 rows of 100px with a 2px divider give 300 + 2*2 = 304. measure(0, 0)
     * measures each row unconstrained in both dimensions. With a null adapter, the height is left
     * untouched.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // 获取listview的adapter
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();
            // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() *
                (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
