/*
 * Lets the signed-in user buy stamps: it shows the current stamp balance, loads the purchasable
 * options into up to three sections, and refreshes the balance after a purchase. onCreate
 * redirects to login when no user id is set; otherwise it requests the country list, whose
 * response fills pay tags, privileges and phone-bill names, each section made visible only when
 * its list is present. The three adapters share one handler with this activity. onResume watches
 * the BuyStampSuccess preference to refetch wallet data, and the back key only leaves once the
 * formatted balance differs from the one recorded at creation.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.Stamp;
import com.zentafen.wetalk.custom.ImageTipDialog;
import com.zentafen.wetalk.custom.MyGridView;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.view.adapter.PayTagAdapter2;
import com.zentafen.wetalk.view.adapter.PhoneBillNameAdapter;
import com.zentafen.wetalk.view.adapter.PrivilegesAdapter;

import core.net.http.ApiResponse;
import common.util.Preferences;

import java.text.DecimalFormat;

import org.json.JSONObject;

import others.analytics.MyMobclickAgent;

public class RechargeStampActivity extends WetalkBaseActivity{

    /**
     * Request codes route responses in successHC: 111 returns the purchase options, 120 the wallet
     * balances.
     */
    private static final int REQUEST_CODE_COUNTRY_LIST = 111;
    private static final int REQUEST_CODE_REFRESH_BALANCE = 120;
    private static final String HTTP_TAG_REFRESH_BALANCE = "refresh_balance";

    private TextView balanceView;

    private ListView payTagsList;
    private RelativeLayout payTagsLayout;

    private MyGridView privilegesGrid;
    private LinearLayout  privilegesLayout;

    private ListView phoneBillList;
    private LinearLayout  phoneBillLayout;

    /**
     * Stamp balance formatted with #,##0 at creation and compared as a string in doback, so 1234.4
     * and 1234.2 both read as 1,234 and count as unchanged.
     */
    String lastBalance;

    String targetId;

    private Handler handler = new RechargePayHandler(this, Looper.getMainLooper());

    final void showStampDialog() {
        ImageTipDialog  dialog = new ImageTipDialog(this, 1);
        dialog.setListener(new RechargeStampDialogListener(this));
        dialog.show();
    }

    /**
     * Returns true to consume the back key while the dialog is shown; once the balance string has
     * changed, the base class handles the key.
     */
    @Override
    public boolean doback(int keyCode, KeyEvent event) {

        String currentBalance = ""+ new DecimalFormat("#,##0").format(BaseApplication.currentUser.getStamp());
        // balance unchanged: show the dialog instead of leaving
        if(lastBalance.equals(currentBalance)){
            showStampDialog();
        }else {
            return super.doback(keyCode, event);
        }

        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An optional class passed by the caller replaces BaseApplication.homeActivityClass when
        // present.
        Class homeClass = (Class) getIntent().getSerializableExtra("jump_class_after_openvip_success");

        targetId = getIntent().getStringExtra("targetId");

        // Read before the login check, so BaseApplication.currentUser must already be non-null
        // here.
        lastBalance = ""+ new DecimalFormat("#,##0").format(BaseApplication.currentUser.getStamp());
        MyMobclickAgent.onEventRechargeStamp();
        if (homeClass != null) {
            BaseApplication.homeActivityClass = homeClass;
        }

        if (BaseApplication.getUserId() == null) {
            // Without a user id the screen is relaunched through the login-aware navigator and
            // this instance closes before any layout is set.
            ActivityNavigator.startActivityIfLoggedIn(getThis(), RechargeStampActivity.class);
            finish();
        } else {

            setContentView(R.layout.activity_pay_stamp2);

            balanceView = (TextView)findViewById(R.id.balance_txt);
            payTagsLayout = (RelativeLayout)findViewById(R.id.pay_tags_layout);
            payTagsList = (ListView)findViewById(R.id.pay_tags_list);
            payTagsLayout = (RelativeLayout)findViewById(R.id.pay_tags_layout);
            privilegesLayout = (LinearLayout)findViewById(R.id.special_layout);
            privilegesGrid = (MyGridView)findViewById(R.id.privileges_grid);
            phoneBillLayout = (LinearLayout)findViewById(R.id.phone_bill_layout);
            phoneBillList = (ListView)findViewById(R.id.phone_bill_list);

            balanceView.setText(new DecimalFormat("#,##0").format(BaseApplication.currentUser.getStamp()) + "");

            ((LinearLayout) findViewById(R.id.return_layout)).setOnClickListener(new RechargeStampClickListener(this));


            showMyProgressDialog(null);

            RequestFactory.getCountryList().execute(getThis(), REQUEST_CODE_COUNTRY_LIST);

        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        if (Preferences.getBoolean("BuyStampSuccess")) {
            // The flag is reset before the request so a later resume does not refetch for the same
            // purchase.
            Preferences.putBoolean("BuyStampSuccess", false);
            showMyProgressDialog(HTTP_TAG_REFRESH_BALANCE);
            RequestFactory.getWalletInfo().execute(getThis(), REQUEST_CODE_REFRESH_BALANCE, HTTP_TAG_REFRESH_BALANCE);
        }
    }

    @Override
    public void successHC(ApiResponse response, int requestCode) {
        dismissDialog();
        JSONObject data = response.getJson();

        int ret = data.optInt("ret");

        // A non-zero ret shows the server message for either request; the views below change only
        // when ret is 0.
        if (ret != 0) {
            showToast(data.optString("msg") + "");
        }

        if (ret == 0 && requestCode == REQUEST_CODE_COUNTRY_LIST) {

            Stamp s = ApiJsonParser.parseStamp(data);
            // Each section stays hidden unless the parsed Stamp has that list.
            if (s != null && s.getPayTags() != null) {
                payTagsLayout.setVisibility(View.VISIBLE);

                PayTagAdapter2 payTagAdapter = new PayTagAdapter2(getThis(), s.getPayTags(), handler);

                payTagsList.setAdapter(payTagAdapter);
            }

            if (s != null && s.getPrivileges() != null) {
                privilegesLayout.setVisibility(View.VISIBLE);

                PrivilegesAdapter privilegesAdapter = new PrivilegesAdapter(getThis(), s.getPrivileges(), handler);

                privilegesGrid.setAdapter( privilegesAdapter);
            }

            if (s != null && s.getPhoneBillName() != null) {
                phoneBillLayout.setVisibility(View.VISIBLE);

                PhoneBillNameAdapter phoneBillNameAdapter = new PhoneBillNameAdapter(getThis(), s.getPhoneBillName(), handler);

                phoneBillList.setAdapter(phoneBillNameAdapter);

            }
        }

        if (ret == 0 && requestCode == REQUEST_CODE_REFRESH_BALANCE) {
            dismissDialog();
            // Stores the new balances globally, then redisplays the stamp count from currentUser
            // rather than from the response directly.
            BaseApplication.updateCoinFcoinStamp(null, data.optDouble("fcoin"), data.optDouble("stamp"));
            balanceView.setText(new DecimalFormat("#,##0").format(BaseApplication.currentUser.getStamp()) + "");
        }

    }


}
