/*
 * Shows a full-width confirmation dialog that an outside touch cannot close; tapping its single
 * confirm row calls the optional callback and then dismisses it.
 */
package com.zentafen.wetalk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.zentafen.wetalk.R;

public class ClickConfirmDialog extends Dialog implements View.OnClickListener {
    private LinearLayout confirmLayout;
    private ConfirmCallback listener;

    public ClickConfirmDialog(Context context) {
        super(context, R.style.DialogStyle);
        setContentView(R.layout.dialog_open_page_confirm);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Outside touches are ignored, which leaves the confirm row and the back key to close the
        // dialog.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        confirmLayout = (LinearLayout) findViewById(R.id.ll_open_page_confirm);
        confirmLayout.setOnClickListener(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_open_page_confirm:
                // A null callback is allowed; the dialog still closes.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    public void setListener(ConfirmCallback listener) {
        this.listener = listener;
    }

    public interface ConfirmCallback {
        void onConfirm();
    }
}
