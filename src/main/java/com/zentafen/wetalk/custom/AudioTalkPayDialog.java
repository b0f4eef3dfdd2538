/*
 * Shows the price of an audio talk, taken from the shared user config, and in mode 1 also the
 * user's coin balance, then reports the button choice through an optional PayChoiceListener. The
 * constructor inflates the layout, binds the views and fills the texts for the given mode once;
 * nothing in the class updates them later. Each button dismisses the dialog before it calls the
 * listener, so a listener set after construction but before a click still receives the click.
 */
package com.zentafen.wetalk.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;

import java.text.DecimalFormat;

public class AudioTalkPayDialog extends Dialog implements View.OnClickListener {

    private TextView titleText;
    private TextView priceText;
    private TextView balanceText;
    private Button confirmButton;
    private Button cancelButton;

    public interface PayChoiceListener {
        void onConfirm();
        void onCancel();
    }

    /**
     * A PayChoiceListener that reports the confirm as one action: "confirm" with talk type 1 (an
     * audio talk). A cancel only closes the dialog.
     */
    public abstract static class ActionListener implements PayChoiceListener {
        public abstract void onActionPerform(String method, int what);

        @Override
        public void onConfirm() {
            onActionPerform("confirm", 1);
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Optional; while it is null a button click only dismisses the dialog.
     */
    private PayChoiceListener listener;

    public AudioTalkPayDialog(Context context, int state) {
        super(context, R.style.WetalkDialog);
        setContentView(R.layout.dialog_audio_talk_pay);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the full width and is
        // only as tall as its content.
        getWindow().setLayout(-1, -2);

        initViews();
        // Views must be bound before this call, because updateForMode writes into them.
        updateForMode(state);
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.pay_title);
        priceText = (TextView) findViewById(R.id.pay_price);
        balanceText = (TextView) findViewById(R.id.pay_balance);

        confirmButton = (Button) findViewById(R.id.pay_confirm);
        cancelButton = (Button) findViewById(R.id.pay_cancel);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Builds the unit shown after the slash in the price, from the configured time unit in
     * seconds. A whole number of minutes gives the minute string, prefixed with the count only
     * when it is above one: 120 gives "2" plus the minute unit, and 60 gives the minute unit
     * alone. Any other value gives the raw seconds instead: 90 gives "90" plus the second unit,
     * and 30 gives "30" plus the second unit.
     */
    private String buildTimeUnitText() {
        int minutes = BaseApplication.userDataConfig.getAudio_talk_pay_timeunit().intValue()
                / 60;
        String unitText = "";
        if (minutes > 1) {
            unitText = "" + BaseApplication.userDataConfig.getAudio_talk_pay_timeunit().intValue()
                    / 60;
        }
        if (BaseApplication.userDataConfig.getAudio_talk_pay_timeunit().intValue() % 60 == 0) {
            unitText = unitText + getContext().getString(R.string.unit_minute);
        } else {
            // This assignment replaces any minute count built above, so a non-whole value never
            // mixes minutes and seconds.
            unitText = BaseApplication.userDataConfig.getAudio_talk_pay_timeunit()
                    + getContext().getString(R.string.unit_second);
        }
        return unitText;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_confirm:
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.pay_cancel:
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
    }

    /**
     * Only states 1 and 2 change the texts; any other value leaves what the layout defines. The
     * pattern #,##0 groups thousands and prints no decimals, so a price of 12345 shows as 12,345.
     */
    private void updateForMode(int state) {
        if (state == 1) {
            balanceText.setVisibility(View.VISIBLE);
            titleText.setText(R.string.talk_pay_title);

            // Only state 1 sets the highlight colour; state 2 keeps the layout's colour for the
            // price.
            priceText.setTextColor(getContext().getResources().getColor(R.color.pay_price_highlight));
            priceText.setText(getContext().getString(R.string.talk_pay_price)
                    + new DecimalFormat("#,##0")
                    .format(BaseApplication.userDataConfig.getAudio_talk_pay_fcoin())
                    + getContext().getString(R.string.unit_fcoins) + "/" + buildTimeUnitText());

            balanceText.setText(getContext().getString(R.string.balance_prefix)
                    + new DecimalFormat("#,##0")
                    .format(BaseApplication.currentUser.getFcoin())
                    + getContext().getString(R.string.unit_fcoins));

            // pay_confirm carries the not-now text and pay_cancel the call-now text; onClick
            // routes by view id, so onConfirm fires from the not-now button.
            confirmButton.setText(R.string.talk_pay_not_now);
            cancelButton.setText(R.string.talk_pay_call_now);
        } else if (state == 2) {
            // State 2 hides the balance line and shows the low-balance title and price prefix
            // instead.
            balanceText.setVisibility(View.GONE);
            titleText.setText(R.string.talk_pay_low_title);

            priceText.setText(getContext().getString(R.string.talk_pay_low_price)
                    + new DecimalFormat("#,##0")
                    .format(BaseApplication.userDataConfig.getAudio_talk_pay_fcoin())
                    + getContext().getString(R.string.unit_fcoins) + "/" + buildTimeUnitText());

            // In this state pay_confirm shows the cancel text and pay_cancel the recharge text, so
            // onCancel fires from the recharge button.
            confirmButton.setText(R.string.talk_pay_low_cancel);
            cancelButton.setText(R.string.talk_pay_recharge);
        }
    }

    public void setListener(PayChoiceListener listener) {
        this.listener = listener;
    }

}
