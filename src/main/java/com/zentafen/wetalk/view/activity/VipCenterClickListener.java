/*
 * Click handler for the VIP center's buy and back buttons.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;

class VipCenterClickListener implements View.OnClickListener {
    final VipCenterActivity activity;

    VipCenterClickListener(VipCenterActivity value) {
        activity = value;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buyVipButton:
                activity.jump(RepeatVipActivityWeTalk.class);
                break;

            case R.id.backButton:
                // 判断是否是 VIP
                if (BaseApplication.isVip() == false) {
                    activity.showExitDialog();
                    return;
                } else {
                    activity.finish();
                }
                break;
        }
    }
}
