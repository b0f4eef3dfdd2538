/*
 * Shows a full-screen dialog with a title and a password field, and exposes the field and both
 * buttons publicly so callers can read the input or tag a button. Both buttons share one click
 * listener. The view with id btn_input_password_no just dismisses, while btn_input_password_yes
 * runs the confirm listener and normally dismisses first.
 */
package com.zentafen.wetalk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.R;

public class ConfirmDialog2 extends Dialog {

    private View contentView;
    private Window window = null;

    private TextView titleText;
    private LinearLayout inputLayout;
    public EditText passwordInput;
    public Button cancelButton;
    public Button confirmButton;

    private PasswordClickListener clickListener;
    private ConfirmDialogListener confirmListener;

    public ConfirmDialog2(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_password_confirm, null);
        setContentView(contentView);
        window = getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        clickListener = new PasswordClickListener();
        initViews();
    }

    void initViews() {
        titleText = (TextView) contentView.findViewById(R.id.tv_input_password_title);
        // The field named confirmButton holds the no button and cancelButton holds the yes button;
        // the click handler switches on view ids, so these field names do not decide behaviour.
        confirmButton = (Button) contentView.findViewById(R.id.btn_input_password_no);
        confirmButton.setOnClickListener(clickListener);
        cancelButton = (Button) contentView.findViewById(R.id.btn_input_password_yes);
        cancelButton.setOnClickListener(clickListener);
        inputLayout = (LinearLayout) contentView.findViewById(R.id.ll_input_password_frame);
        passwordInput = (EditText) contentView.findViewById(R.id.et_input_password);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setConfirmListener(ConfirmDialogListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public class PasswordClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_input_password_no:
                    dismiss();
                    break;

                case R.id.btn_input_password_yes:
                    // If a caller has tagged cancelButton with the string "123", the dialog stays
                    // open while the listener runs; any other tag, including none, dismisses
                    // first.
                    if(!"123".equals(cancelButton.getTag())) {
                        dismiss();
                    }
                    // No null check: setConfirmListener must be called before this button is
                    // tapped.
                    confirmListener.onConfirm();
                    break;
            }
        }
    }

    public interface ConfirmDialogListener {
        void onConfirm();
    }
}
