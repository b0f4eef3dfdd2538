/*
 * Shows a full-width tip with an icon and text that closes itself five seconds after each show.
 */
package com.zentafen.wetalk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentafen.wetalk.R;

public class IconTipDialog extends Dialog {
    private ImageView iconView;
    private TextView messageText;

    public IconTipDialog(Context context) {
        super(context, R.style.DialogStyle);
        setContentView(R.layout.dialog_icon_tip);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void initViews() {
        iconView = (ImageView) findViewById(R.id.iv_icon_tip_dialog_1);
        messageText = (TextView) findViewById(R.id.tv_icon_tip_dialog_2);
    }

    public void show() {
        super.show();
        // new Handler() binds to the calling thread's Looper, so show must be called on a thread
        // that has one, normally the main thread. Each call posts its own delayed DismissRunnable.
        new Handler().postDelayed(new DismissRunnable(this), 5000);
    }

    /**
     * Returns this so the call can be chained into show().
     */
    public IconTipDialog setContent(int iconRes, CharSequence content) {
        iconView.setImageResource(iconRes);
        messageText.setText(content);
        return this;
    }
}
