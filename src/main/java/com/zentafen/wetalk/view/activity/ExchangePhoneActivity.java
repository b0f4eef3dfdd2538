/*
 * Sends a phone number entered by the user to the server and handles the reply. A trimmed,
 * validated number is sent under request code 100, with a progress dialog shown. On success the
 * fcoin balance from the reply is applied and the screen closes. Two other result codes show icon
 * dialogs, and anything else shows the server's message.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.dialog.IconTipDialog;
import com.zentafen.wetalk.utils.CommonUtils;

import core.net.http.ApiResponse;

import org.json.JSONObject;

public class ExchangePhoneActivity extends WetalkBaseActivity implements View.OnClickListener {

    private EditText phoneInput;

    /**
     * Must run after setContentView in onCreate; both buttons use this activity as their click
     * listener.
     */
    private void initView() {
        TextView backBtn = findViewById(R.id.back_btn);
        phoneInput = findViewById(R.id.phone_edit);
        TextView exchangeBtn = findViewById(R.id.exchange_btn);
        backBtn.setOnClickListener(this);
        exchangeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.exchange_btn:
                // Input is trimmed first, so "  138 " is checked as "138"; an empty or badly
                // formatted number shows its own toast and sends nothing.
                String phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(getString(R.string.to_phone_tip));
                } else if (!CommonUtils.isValidPhoneNumber(phone)) {
                    showToast(getString(R.string.phone_format_error));
                } else {
                    // The progress dialog stays up until successHC dismisses it.
                    showMyProgressDialog(null);
                    RequestFactory.checkMobileBound(phone).execute(getThis(), 100, "fcoinToPhoneBill");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_exchange_dialog);
        initView();
    }

    @Override
    public void successHC(ApiResponse resp, int reqCode) {
        // Dismissed first for every reply, whatever the request code.
        dismissDialog();
        JSONObject jObj = resp.getJson();
        // optInt gives 0 when "ret" is missing, which selects the success case below.
        int ret = jObj.optInt("ret");
        if (reqCode == 100) {
            switch (ret) {
                default:
                    showToast(jObj.optString("msg"));
                    break;
                case 0:
                    showToast(jObj.optString("msg"));
                    // optDouble gives NaN, not null, when "user_fcoin" is missing; null is passed
                    // as the first argument of updateCoinAndFcoin.
                    Double userFcoin = jObj.optDouble("user_fcoin");
                    BaseApplication.updateCoinAndFcoin(null, userFcoin);
                    finish();
                    break;
                // ret 4 and 5 each show an icon dialog with its own tip and keep the screen open
                // for another try.
                case 4:
                    IconTipDialog record = new IconTipDialog(this);
                    record.setContent(R.drawable.gko_charged_coin, this.getString(R.string.not_bound_tip));
                    record.show();
                    break;
                case 5:
                    IconTipDialog dialog = new IconTipDialog(this);
                    dialog.setContent(R.drawable.toast_hint_icon, this.getString(R.string.phone_bound_tip));
                    dialog.show();
                    break;
            }
        }
    }
}
