package com.boblive.host.utils.common;

import android.content.Context;

/**
 * Stand-in for the live module's unit conversion (the module of the app's maker is not here).
 */
public class DpSpPxSwitch {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
