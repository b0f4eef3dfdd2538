/*
 * Listens for data-change broadcasts and turns the three success types into a synthetic order
 * result on PayActivity's handler. Any queued queryOrderTask is removed first. A message carrying
 * the JSON {"ret":0,"stat":1} is then sent with a code chosen by payType.
 */
package com.zentafen.wetalk.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

class PaySuccessReceiver extends BroadcastReceiver
{
    final PayActivity activity;

    PaySuccessReceiver(PayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.i("PaySuccessNotification", "收到广播");

        // Errors, such as a JSONException from put, are printed and dropped.
        try
        {
            String changeType = intent.getStringExtra("dataChangeType");
            int payType = intent.getIntExtra("payType", -1);
            if(TextUtils.equals(changeType, "VIPSuccess") || TextUtils.equals(changeType, "buyCoinSuccess") || TextUtils.equals(changeType, "buyStampSuccess"))
            {
                this.activity.handler.removeCallbacks(this.activity.queryOrderTask);
                Message message = Message.obtain(this.activity.handler);
                // payType 16 maps to 801, 17 to 800 and 18 to 802. Any other value, including the
                // -1 default, leaves what at 0, and the message is still sent.
                switch(payType)
                {
                    case 16:
                        message.what = 801;
                        break;
                    case 17:
                        message.what = 800;
                        break;
                    case 18:
                        message.what = 802;
                        break;
                }

                JSONObject result = new JSONObject();
                result.put("ret", 0);
                result.put("stat", 1);
                message.obj = result;
                message.sendToTarget();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }
}
