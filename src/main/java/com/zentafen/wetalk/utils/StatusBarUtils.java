/*
 * Styles the activity status bar: background colour or transparency, plus dark icons.
 * setStatusBarStyle is the entry point. It always colours the bar through setStatusBarColor2 and,
 * for dark icons, uses the MIUI or Flyme reflection path chosen by RomDetector, or else the
 * standard visibility flag on API 23 and up. API 19–20 get a transparent bar with a TintManager
 * overlay, and API 21 and up a real bar colour.
 */
package com.zentafen.wetalk.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import ui.status.tint.TintManager;

public class StatusBarUtils {
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTransparentStatusBar(Activity setStatusBarOld2) {
        // On 21 and up, the flag that the 19–20 branch sets is cleared instead, the window draws
        // the bar background itself, and colour 0 lets content show through.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = setStatusBarOld2.getWindow();
            window.clearFlags(67108864);
            window.getDecorView().setSystemUiVisibility(1280);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= 19) {
            setStatusBarOld2.getWindow().setFlags(67108864, 67108864);
        }
    }

    public static boolean setMiuiDarkStatusBar(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The dark-mode flag is read from the vendor class by reflection; where that class
                // is absent, the exception is swallowed and false is returned.
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
                // setExtraFlags takes a value and a mask: dark passes the flag as both, while
                // light passes 0 under the same mask so only that bit is cleared.
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                try {
                    // On 23 and up the standard decor visibility is set too; a failure here is
                    // ignored, and true is still returned because the vendor flag was applied.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (dark) {
                            activity.getWindow().getDecorView().setSystemUiVisibility(9216);
                        } else {
                            activity.getWindow().getDecorView().setSystemUiVisibility(0);
                        }
                    }
                } catch (Exception ignored) {
                }
                return true;
            } catch (Exception ignored) {

            }
        }
        return false;
    }

    public static void setStatusBarColor2(final Activity activity, int i) {
        if (Build.VERSION.SDK_INT >= 21) {
            if (activity != null) {
                // Below 21 the window has no bar colour, so 19–20 use the transparent bar plus a
                // tint view filled from the colour resource; earlier versions change nothing.
                activity.getWindow().setStatusBarColor(activity.getResources().getColor(i));
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            setTransparentStatusBar(activity);
            TintManager tintManager = new TintManager(activity);
            tintManager.setEnabled(true);
            tintManager.setTintResource(i);
        }
    }

    public static void setStatusBarStyle(Activity activity, boolean dark, int color) {
        if (activity == null) {
            return;
        }
        if (!dark) {
            setStatusBarColor2(activity, color);
        } else {
            setStatusBarColor2(activity, color);
            // Vendor checks come first, so MIUI and Flyme take their reflection paths even on 23
            // and up, and other ROMs below 23 get no dark icons.
            if (Build.VERSION.SDK_INT >= 19) {
                if (RomDetector.isMiui()) {
                    setMiuiDarkStatusBar(activity, dark);
                } else if (RomDetector.isFlyme()) {
                    setMeizuDarkStatusBar(activity, dark);
                } else if (Build.VERSION.SDK_INT >= 23){
                    Window window = activity.getWindow();
                    // Repeats setTransparentStatusBar's 21-and-up flag changes before setting the
                    // visibility for dark icons.
                    window.addFlags(Integer.MIN_VALUE);
                    window.clearFlags(67108864);
                    window.getDecorView().setSystemUiVisibility(8192);
                }
            }
        }
    }

    public static boolean setMeizuDarkStatusBar(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        if (window != null) {
            try {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Both fields are looked up on the platform LayoutParams class; where they do not
                // exist the exception is swallowed and false is returned.
                Field fieldDark = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field fieldFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                fieldDark.setAccessible(true);
                fieldFlags.setAccessible(true);
                int darkFlag = fieldDark.getInt(null);
                // Only the dark bit changes: with oldFlags 0b0100 and darkFlag 0b0001, dark gives
                // 0b0101 and light gives 0b0100.
                int oldFlags = fieldFlags.getInt(layoutParams);
                if (dark) {
                    fieldFlags.setInt(layoutParams, oldFlags | darkFlag);
                } else {
                    fieldFlags.setInt(layoutParams, oldFlags & (~darkFlag));
                }
                // The changed params take effect only once they are written back to the window.
                window.setAttributes(layoutParams);
                return true;
            } catch (Exception ignored) {

            }
        }
        return false;
    }
}
