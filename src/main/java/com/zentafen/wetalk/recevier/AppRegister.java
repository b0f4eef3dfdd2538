/*
 * This broadcast receiver's onReceive does nothing, so any broadcast delivered to it is ignored.
 */
package com.zentafen.wetalk.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
