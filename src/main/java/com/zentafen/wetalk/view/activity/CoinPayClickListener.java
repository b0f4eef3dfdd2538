package com.zentafen.wetalk.view.activity;

import android.text.SpannableStringBuilder;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.dialog.IconTipDialog;

/**
 * Handles clicks on the coin-pay screen by view id. Back finishes the screen. The coin-exchange
 * row checks the balance and then VIP status before opening the exchange screen. The gold-pocket
 * row opens recharge with an int extra of 2. The remaining row opens the sign screen. Clicks on
 * other ids do nothing.
 */
class CoinPayClickListener implements View.OnClickListener {
    final CoinPayActivity activity;

    CoinPayClickListener(CoinPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back:
                this.activity.finish();
                break;
            case R.id.coin_change_img_Rl:
                // Both gates must pass, in this order. A balance of 9999 shows tip5 whatever the
                // VIP state. A balance of 10000 without VIP shows tip6. Only a balance of at least
                // 10000 with VIP reaches ExchangePhoneActivity.
                if (BaseApplication.currentUser.getFcoin() < 10000) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(this.activity.getString(R.string.coin_recharge_buy_coin_tip5));
                    IconTipDialog dialog = new IconTipDialog(this.activity);
                    dialog.setContent(R.drawable.icon_coin, builder);
                    dialog.show();
                } else if (!BaseApplication.isVip()) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(this.activity.getString(R.string.coin_recharge_buy_coin_tip6));
                    IconTipDialog dialog = new IconTipDialog(this.activity);
                    dialog.setContent(R.drawable.icon_coin, builder);
                    dialog.show();
                } else {
                    this.activity.jump(ExchangePhoneActivity.class);
                }
                break;
            case R.id.gold_pocket_Rl:
                // The "int_jump_class_after_buy_coin_success" extra is passed as the boxed Integer
                // 2.
                this.activity.jump(RechargeVoiceActivity.class, "int_jump_class_after_buy_coin_success", Integer.valueOf(2));
                break;
            case R.id.activity_detail_data_Rl2:
                this.activity.jump(SignActivity.class);
                break;
        }
    }
}
