/*
 * Shows a full-width prompt with an icon, an optional title and message, and two buttons. Both
 * taps go through one onClick that calls the matching OptionListener method and then dismisses.
 * setContent also stores a caller-supplied object as the confirm button's tag, where getTag can
 * read it back.
 */
package com.zentafen.wetalk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentafen.wetalk.R;

public class OptionDialog extends Dialog implements View.OnClickListener {
    private ImageView iconView;
    private TextView titleText;
    private TextView messageText;
    private Button cancelButton;
    private Button confirmButton;
    private OptionListener listener;

    public OptionDialog(Context context) {
        super(context, R.style.DialogStyle);
        setContentView(R.layout.dlg_login_tip);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        iconView = (ImageView) findViewById(R.id.iv_login_tip_1);
        titleText = (TextView) findViewById(R.id.tv_login_tip_1);
        messageText = (TextView) findViewById(R.id.tv_login_tip_2);
        cancelButton = (Button) findViewById(R.id.btn_login_tip_1);
        confirmButton = (Button) findViewById(R.id.btn_login_tip_0);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // The btn_login_tip_0 id is confirmButton and maps to onSelect; btn_login_tip_1 is
            // cancelButton and maps to onCancel. With a null listener, either button still
            // dismisses.
            case R.id.btn_login_tip_0:
                if (listener != null) {
                    listener.onSelect();
                }
                dismiss();
                break;

            case R.id.btn_login_tip_1:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
        }
    }

    public void setContent(Spanned title, String message, Object user) {
        // TextUtils.isEmpty treats null and zero-length alike, so either one hides the title; the
        // same rule applies to the message below.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
            messageText.setVisibility(View.VISIBLE);
        } else {
            messageText.setVisibility(View.GONE);
        }
        // Replaces any earlier tag, including with null.
        confirmButton.setTag(user);
    }

    public void setButtonTexts(String cancelStr, String confirmStr) {
        // Null or empty labels leave the layout's default text untouched.
        if (!TextUtils.isEmpty(cancelStr)) {
            cancelButton.setText(cancelStr);
        }
        if (!TextUtils.isEmpty(confirmStr)) {
            confirmButton.setText(confirmStr);
            // Labels longer than four characters drop to 14sp: "OK" (2) stays at 16sp, while
            // "Continue" (8) gets 14sp. Length counts UTF-16 chars, not display width.
            confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, confirmStr.length() > 4 ? 14 : 16);
        }
    }

    public void setListener(OptionListener listener) {
        this.listener = listener;
    }

    public interface OptionListener {
        void onCancel();

        void onSelect();
    }
}
