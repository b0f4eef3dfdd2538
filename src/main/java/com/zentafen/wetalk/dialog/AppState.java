/*
 * Shows a full-width status dialog whose message row can be hidden, and tracks through a static
 * flag whether one of these dialogs is up. show and dismiss set and clear the flag before
 * delegating to Dialog. A tap on the cancel row runs the optional listener first and then
 * dismisses.
 */
package com.zentafen.wetalk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.R;

public class AppState extends Dialog implements View.OnClickListener {
    private ImageView iconView;
    private TextView messageText;
    private LinearLayout cancelLayout;
    private ProgressListener listener;
    /**
     * Shared by every instance, so if two of these dialogs are open, dismissing either one clears
     * it while the other stays on screen.
     */
    public static boolean showing = false;

    public AppState(Context context) {
        super(context, R.style.DialogStyle);
        setContentView(R.layout.dia_apk_state);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void initViews() {
        iconView = (ImageView) findViewById(R.id.iv_apk_state_01);
        messageText = (TextView) findViewById(R.id.tv_apk_state_02);
        cancelLayout = (LinearLayout) findViewById(R.id.ll_apk_state_03);
        cancelLayout.setOnClickListener(this);
    }

    public void dismiss() {
        showing = false;
        super.dismiss();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_apk_state_03:
                if (listener != null) {
                    listener.onTap();
                }
                // Runs after the callback, so the listener still sees showing as true.
                dismiss();
                break;
        }
    }

    public void show() {
        showing = true;
        super.show();
    }

    public void setMessage(String msg) {
        // TextUtils.isEmpty treats null and "" alike, so either one hides the message row instead
        // of showing blank text.
        if (!TextUtils.isEmpty(msg)) {
            messageText.setText(msg);
            messageText.setVisibility(View.VISIBLE);
        } else {
            messageText.setVisibility(View.GONE);
        }
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public interface ProgressListener {
        void onTap();
    }
}
