/*
 * Tip dialog with an optional icon, subtitle, title and detail line and two buttons, whose content
 * depends on a state number given at construction. The constructor binds the views and fills them
 * once for that state. Each button dismisses the dialog and then calls the optional
 * ImageTipListener, left or right by view id.
 */
package com.zentafen.wetalk.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.utils.StubHelper;

public class ImageTipDialog extends Dialog implements View.OnClickListener {

    private ImageView iconView;
    private TextView subtitleView;
    private TextView titleView;
    private TextView detailView;
    private Button leftButton;
    private Button rightButton;

    /**
     * Optional; while it is null a button click only dismisses the dialog.
     */
    private ImageTipListener listener;

    public interface ImageTipListener {
        void onLeftClick();
        void onRightClick();
    }

    public ImageTipDialog(Context context, int state) {
        super(context, R.style.WetalkDialog);
        setContentView(R.layout.dialog_image_tip_state);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and height set by the content.
        getWindow().setLayout(-1, -2);

        bindViews();
        updateForState(state);
    }

    private void bindViews() {
        iconView = (ImageView) findViewById(R.id.white_bottom_center_image);
        subtitleView = (TextView) findViewById(R.id.subtitle_text);
        titleView = (TextView) findViewById(R.id.title_text);
        detailView = (TextView) findViewById(R.id.detail_info_text);

        leftButton = (Button) findViewById(R.id.left_button_image);
        rightButton = (Button) findViewById(R.id.right_button_image);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button_image:
                dismiss();
                if (listener != null) {
                    listener.onLeftClick();
                }
                break;
            case R.id.right_button_image:
                dismiss();
                if (listener != null) {
                    listener.onRightClick();
                }
                break;
        }
    }

    /**
     * Only states 1 to 4 change anything; for other values the views keep what the layout defines.
     * Each state sets only some views, so those it leaves untouched show their layout defaults;
     * state 2 changes neither the icon nor the subtitle.
     */
    private void updateForState(int state) {
        if (state == 1) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.ic_tip_leave_payment);

            subtitleView.setVisibility(View.GONE);
            detailView.setVisibility(View.GONE);

            titleView.setText(R.string.tip_leave_title);

            leftButton.setText(R.string.tip_leave_left);
            rightButton.setText(R.string.tip_leave_right);
        } else if (state == 2) {
            detailView.setVisibility(View.GONE);

            titleView.setText(R.string.tip_pay_leave_title);

            leftButton.setText(R.string.tip_pay_leave_left);
            rightButton.setText(R.string.tip_pay_leave_right);
        } else if (state == 3) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(R.string.tip_support_subtitle);

            titleView.setText(R.string.tip_support_title);

            // The detail line shows the returned text and is hidden when the text is null or
            // empty.
            String detail = StubHelper.getToken(getContext());
            if (!TextUtils.isEmpty(detail)) {
                detailView.setVisibility(View.VISIBLE);
                detailView.setText(detail);
            } else {
                detailView.setVisibility(View.GONE);
            }

            leftButton.setText(R.string.tip_support_left);
            rightButton.setText(R.string.tip_support_right);
        } else if (state == 4) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.ic_tip_stamp_block);

            subtitleView.setVisibility(View.GONE);
            detailView.setVisibility(View.GONE);

            // API 24 and later use the two-argument fromHtml with the flag value 63; older
            // versions use the one-argument form. Both format the title with the stamp unit price
            // as a Double and the accent colour as an int before parsing it as HTML.
            if (Build.VERSION.SDK_INT >= 24) {
                titleView.setText(Html.fromHtml(String.format(getContext().getString(R.string.tip_stamp_title),
                        new Object[] {
                                Double.valueOf(BaseApplication.userDataConfig.getStamp_unitprice()),
                                Integer.valueOf(getContext().getResources().getColor(R.color.accent_pink_n))
                        }), 63));
            } else {
                titleView.setText(Html.fromHtml(String.format(getContext().getString(R.string.tip_stamp_title),
                        new Object[] {
                                Double.valueOf(BaseApplication.userDataConfig.getStamp_unitprice()),
                                Integer.valueOf(getContext().getResources().getColor(R.color.accent_pink_n))
                        })));
            }

            leftButton.setText(R.string.tip_stamp_left);
            rightButton.setText(R.string.tip_stamp_right);
        }
    }

    public void setListener(ImageTipListener listener) {
        this.listener = listener;
    }

}
