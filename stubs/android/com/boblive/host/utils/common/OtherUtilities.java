package com.boblive.host.utils.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the live module's toast helper (the module of the app's maker is not here).
 */
public class OtherUtilities {

    public static void showToastText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
