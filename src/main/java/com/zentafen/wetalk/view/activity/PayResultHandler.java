package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.model.EmptyModelB;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Handles payment-result messages 800, 801 and 802 the same way, using the JSONObject carried in
 * msg.obj. Success requires ret 0 and stat 1. It is announced once per activity through
 * pendingFlag, by a toast, a success broadcast tagged with channelType, an EmptyModelB event and a
 * conversion report. Anything else shows an error toast and broadcasts a failure with errCode "-2"
 * and usewap true.
 */
class PayResultHandler extends Handler {
    final PayActivity activity;

    PayResultHandler(PayActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 800:
            case 801:
            case 802: {
                this.activity.dismissDialog();
                JSONObject json = (JSONObject) msg.obj;
                // optInt returns 0 for a missing key. A reply without "stat" therefore counts as a
                // failure, and one without "ret" passes the ret check.
                if ((json.optInt("ret") == 0) && (json.optInt("stat") == 1)) {
                    // handle a successful payment only once
                    if (!this.activity.pendingFlag.get()) {
                        // Later success messages see pendingFlag already true and skip every
                        // notice. A failure message is still reported each time it arrives.
                        this.activity.pendingFlag.compareAndSet(false, true);
                        Toast.makeText(BaseApplication.getInstance(), activity.getString(R.string.payment_success), Toast.LENGTH_SHORT).show();
                        this.activity.sendBroadcast(new Intent("action_order_payment_success").putExtra("way2pay", activity.channelType));
                        EventBus.getDefault().post(new EmptyModelB());
                        this.activity.reportConversion(msg);
                    }
                }
                else {
                    this.activity.showToast(this.activity.getString(R.string.payment_error));
                    this.activity.sendBroadcast(new Intent("action_order_payment_failed").putExtra("way2pay", this.activity.channelType).putExtra("errCode", "-2").putExtra("errString", this.activity.getString(R.string.order_not_available)).putExtra("usewap", true));
                }
            }
            default:
                break;
        }
    }
}
