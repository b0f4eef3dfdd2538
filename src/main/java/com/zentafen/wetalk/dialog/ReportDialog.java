/*
 * Shows a full-width passphrase prompt that opens ShowAppInfoActivity and closes itself on a
 * matching entry. The cancel button only dismisses. The confirm button checks the trimmed input,
 * shows a toast when the input is empty or wrong, and in both of those cases leaves the dialog
 * open.
 */
package com.zentafen.wetalk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.view.activity.ShowAppInfoActivity;

import common.util.Digest;

public class ReportDialog extends Dialog implements View.OnClickListener {

    private EditText passwordInput;
    private Button cancelButton;
    private Button confirmButton;

    public ReportDialog(Activity activity) {
        super(activity, R.style.DialogStyle);
        setContentView(R.layout.dia_apk_report);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void initViews() {
        passwordInput = (EditText) findViewById(R.id.et_apk_report_1);
        cancelButton = (Button) findViewById(R.id.btn_apk_report_1);
        confirmButton = (Button) findViewById(R.id.btn_apk_report_2);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_apk_report_1:
                dismiss();
                break;

            case R.id.btn_apk_report_2:
                String pwd = passwordInput.getText().toString().trim();
                // Whitespace-only input trims to empty and gets the enter-passphrase toast without
                // being hashed.
                if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(BaseApplication.getInstance(), "请输入口令", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The input is encoded and then digested with common.util.Digest. The result is
                // compared case-insensitively with the fixed hex string below, so either upper- or
                // lower-case hex output matches.
                pwd = Digest.digest(Digest.encode(pwd, true));
                if ("8A8E9D7E880860B48A1A25691D67B79E".equalsIgnoreCase(pwd)) {
                    Intent intent = new Intent(getContext(), ShowAppInfoActivity.class);
                    // The dialog's context starts the activity; the constructor takes an Activity,
                    // so no new-task flag is needed.
                    getContext().startActivity(intent);
                    dismiss();
                } else {
                    Toast.makeText(BaseApplication.getInstance(), "口令错误", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
