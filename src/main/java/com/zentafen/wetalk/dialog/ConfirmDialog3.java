/*
 * Shows a full-screen, fullscreen-flagged dialog with a title and two buttons. Its one click
 * listener dismisses on the no button. On the yes button it dismisses and then runs the action
 * callback set through setActionListener.
 */
package com.zentafen.wetalk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.R;

public class ConfirmDialog3 extends Dialog {

    private View contentView;
    private Window window = null;

    private TextView titleText;
    private Button confirmButton;
    private Button cancelButton;

    private ActionClickListener clickListener;
    private ConfirmCallback actionListener;

    public ConfirmDialog3(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_confirm3, null);
        setContentView(contentView);

        // FLAG_FULLSCREEN hides the status bar while this window has focus, and the layout call
        // below then stretches the dialog over the whole screen.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window = getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        clickListener = new ActionClickListener();
        initViews();
    }

    void initViews() {
        titleText = (TextView) contentView.findViewById(R.id.tv_confirm3_title);
        // These ids share names with the password dialog's layout; here the no id maps to
        // cancelButton and the yes id to confirmButton.
        cancelButton = (Button) contentView.findViewById(R.id.btn_input_password_no);
        cancelButton.setOnClickListener(clickListener);
        confirmButton = (Button) contentView.findViewById(R.id.btn_input_password_yes);
        confirmButton.setOnClickListener(clickListener);
    }

    public void setActionListener(ConfirmCallback actionListener) {
        this.actionListener = actionListener;
    }

    public interface ConfirmCallback {
        void onAction();
    }

    public class ActionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_input_password_no:
                    dismiss();
                    break;

                case R.id.btn_input_password_yes:
                    dismiss();
                    // The dialog is dismissed before the callback runs, the reverse of
                    // ConfirmDialog. actionListener has no null check, so it must be set before
                    // the yes button is tapped.
                    actionListener.onAction();
                    break;
            }
        }
    }
}
