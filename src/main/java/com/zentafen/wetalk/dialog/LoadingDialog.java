/*
 * Shows a full-width card built from the share QR-code layout, with an avatar, QR image, text rows
 * and two actions, and closes on an outside touch. The views are public so the caller fills them
 * in after construction. Taps on the button or the cancel text dismiss the dialog and then post a
 * message to the Handler passed in, which is how the choice reaches the caller.
 */
package com.zentafen.wetalk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.R;

public class LoadingDialog extends Dialog {

    public SimpleDraweeView avatarView;
    public TextView nameView;
    public TextView timeView;
    public TextView priceView;
    public TextView addressView;
    public TextView phoneView;
    public TextView cancelView;
    public ImageView qrImage;
    public LinearLayout container;
    public ImageView shareImage;

    public TextView tagView;
    public TextView descView;

    public View contentView;
    public Button confirmButton;
    public Context context;
    public Handler handler;
    public Window window = null;

    private ShareClickListener clickListener;

    /**
     * facade receives the result messages and must be non-null, since the click handler sends
     * through it without a check.
     */
    public LoadingDialog(Context context, int themeResId, Handler facade) {
        super(context, themeResId);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.handler = facade;
        // Inflated with no parent, so the root's own layout_ attributes are ignored and the window
        // size set below governs the width.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share_qrcode, null);
        setContentView(contentView);
        window = getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        clickListener = new ShareClickListener();
        initViews();
    }

    private void initViews() {
        avatarView = (SimpleDraweeView) contentView.findViewById(R.id.sdv_share_qrcode_1);
        nameView = (TextView) contentView.findViewById(R.id.tv_share_qrcode_1);
        qrImage = (ImageView) contentView.findViewById(R.id.iv_share_qrcode_1);
        container = (LinearLayout) contentView.findViewById(R.id.ll_share_qrcode_3);
        shareImage = (ImageView) contentView.findViewById(R.id.iv_share_qrcode_2);
        timeView = (TextView) contentView.findViewById(R.id.tv_share_qrcode_2);
        descView = (TextView) contentView.findViewById(R.id.tv_share_qrcode_6);
        priceView = (TextView) contentView.findViewById(R.id.tv_share_qrcode_3);
        addressView = (TextView) contentView.findViewById(R.id.tv_share_qrcode_4);
        phoneView = (TextView) contentView.findViewById(R.id.tv_share_qrcode_5);
        tagView = (TextView) contentView.findViewById(R.id.tv_share_qrcode_0);
        confirmButton = (Button) contentView.findViewById(R.id.btn_share_qrcode_1);
        cancelView = (TextView) contentView.findViewById(R.id.tv_share_qrcode_7);
        confirmButton.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
    }

    public class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_share_qrcode_1:
                    dismiss();
                    // Sends what 789, with no arguments, to the handler after dismiss has been
                    // requested.
                    handler.obtainMessage(789).sendToTarget();
                    break;

                case R.id.tv_share_qrcode_7:
                    dismiss();
                    // The cancel text sends what 456 instead, so the handler tells the two taps
                    // apart by what alone.
                    handler.obtainMessage(456).sendToTarget();
                    break;
            }
        }
    }
}
