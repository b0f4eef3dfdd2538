/*
 * Shows a full-screen two-choice dialog with a title, an optional message block and three tappable
 * rows, all routed through one shared click listener. The constructor inflates the layout and
 * binds the views before any setter can run, so the setters assume those fields are set. The no
 * row only dismisses. The second-title row runs the ConfirmListener and the yes row runs the
 * ActionListener, each before the dismiss.
 */
package com.zentafen.wetalk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.R;

public class ConfirmDialog extends Dialog {

    private View contentView;
    private Window window = null;

    private LinearLayout confirmLayout;
    private LinearLayout cancelLayout;
    private TextView titleText;
    private TextView messageText;
    private TextView confirmText;
    private TextView extraText;
    private LinearLayout secondLayout;

    private ConfirmClickListener clickListener;
    private ActionListener cancelListener;
    private ConfirmListener confirmListener;

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_confirm, null);
        setContentView(contentView);
        window = getWindow();
        // Both dimensions fill the screen, unlike the wrap-content dialogs elsewhere in this
        // package.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        clickListener = new ConfirmClickListener();
        initViews();
    }

    public void setTitleColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot parse.
        titleText.setTextColor(Color.parseColor(color));
    }

    void initViews() {
        confirmLayout = (LinearLayout) contentView.findViewById(R.id.ll_confirm_yes);
        confirmLayout.setOnClickListener(clickListener);
        secondLayout = (LinearLayout) contentView.findViewById(R.id.ll_confirm_second_title);
        secondLayout.setOnClickListener(clickListener);
        titleText = (TextView) contentView.findViewById(R.id.tv_confirm_title);
        messageText = (TextView) contentView.findViewById(R.id.ll_confirm_second_msg);
        confirmText = (TextView) contentView.findViewById(R.id.tv_confirm_second_title);
        extraText = (TextView) contentView.findViewById(R.id.ll_confirm_description);
        cancelLayout = (LinearLayout) contentView.findViewById(R.id.ll_confirm_no);
        cancelLayout.setOnClickListener(clickListener);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setMessage(String message) {
        messageText.setText(message);
        // Setting a message also reveals the second-title row and the description text; if
        // setMessage is never called, both keep whatever visibility the layout gives them.
        secondLayout.setVisibility(View.VISIBLE);
        extraText.setVisibility(View.VISIBLE);
    }

    /** Same colour forms as setTitleColor. */
    public void setMessageColor(String color) {
        messageText.setTextColor(Color.parseColor(color));
    }

    /** Labels the second title row, whose tap runs the confirm listener. */
    public void setConfirmText(String text) {
        confirmText.setText(text);
    }

    public void setActionListener(ActionListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public class ConfirmClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_confirm_no:
                    dismiss();
                    break;
                case R.id.ll_confirm_second_title:
                    // Called without a null check, so setConfirmListener must be called before
                    // this row can be tapped, or the click throws NullPointerException.
                    confirmListener.onConfirm();
                    dismiss();
                    break;
                case R.id.ll_confirm_yes:
                    // The yes row runs the listener set by setActionListener, which also has no
                    // null check and must be set first.
                    cancelListener.onConfirm();
                    dismiss();
                    break;
            }
        }
    }

    public interface ActionListener {
        void onConfirm();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
