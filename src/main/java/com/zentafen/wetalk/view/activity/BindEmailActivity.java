/*
 * Shows a screen with an email input and a submit view whose click goes to
 * BindEmailSubmitListener. The server reply arrives in successHC. When "ret" is 0, it stores 1
 * under saveEmailKey in preferences and closes. Otherwise it shows the reply's "msg" as a toast.
 * The back key is consumed, so it cannot close the screen.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;

import core.net.http.ApiResponse;
import common.util.Preferences;

import org.json.JSONObject;

public class BindEmailActivity extends WetalkBaseActivity {
    /**
     * Preferences key that receives the value 1 once the server accepts the email.
     */
    public static String saveEmailKey = "isSaveEmail";
    private TextView submitView;
    EditText emailInput;
    
    private void bindListeners() {
        submitView.setOnClickListener(new BindEmailSubmitListener(this));
    }

    private void initView() {
        submitView = (TextView) findViewById(R.id.activity_register_success_title_right_name_Tv);
        emailInput = (EditText) findViewById(R.id.activity_match_tv_label);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes every back event, both down and up, so super never sees it and
        // the activity does not close.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);
        initView();
        // Must run after initView, because it dereferences submitView.
        bindListeners();
    }

    @Override
    public void successHC(ApiResponse response, int token) {
        JSONObject obj = response.getJson();
        int result = obj.optInt("ret");
        // The progress dialog is dismissed before branching, so it clears on both success and
        // error.
        dismissDialog();

        if (result == 0) {
            Preferences.putInt(saveEmailKey, 1);
            finish();
        } else {
            Toast.makeText(getThis(), obj.optString("msg"), Toast.LENGTH_SHORT).show();
        }
    }
}
