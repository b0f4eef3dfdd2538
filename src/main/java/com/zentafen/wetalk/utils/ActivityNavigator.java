/*
 * Starts screens by explicit Intent, and for the login-gated variants checks the shared
 * BaseApplication.currentUser first. A non-null user gets the target activity directly. Otherwise
 * LoginChooseActivity is started with the target class under "jumpClass", so that screen can read
 * back where to go. The gated variants differ only in whether they show the not-logged-in toast,
 * add the "clear" or "back" extras, add FLAG_ACTIVITY_NEW_TASK, or put a boolean extra under a key
 * the caller chooses.
 */
package com.zentafen.wetalk.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.view.activity.LoginChooseActivity;

/**
 * @ClassName: ActivityNavigator.java
 * @Description: Activity 跳转逻辑
 */
public class ActivityNavigator {
    /**
     * 全局函数用于跳跃到别的activity
     */
    public static void startActivity(Context context, Class clazz) {
        context.startActivity(new Intent(context, clazz));
    }

    /**
     * 必须登录的界面跳转,没有登录则提示并跳转到登录界面，带上clear标记
     */
    public static void startActivityOrLoginClear(Context context, Class clazz) {
        if (BaseApplication.currentUser != null) {
            context.startActivity(new Intent(context, clazz));
        } else {
            // The toast is built on the application instance, not the passed context, so the toast
            // does not depend on the caller's context.
            Toast.makeText(BaseApplication.getInstance(), context.getString(R.string.not_logged_in), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, LoginChooseActivity.class);
            intent.putExtra("clear", true);
            // A Class is Serializable, so it travels in the Intent as a serializable extra and
            // comes back out as the same class.
            intent.putExtra("jumpClass", clazz);
            context.startActivity(intent);
        }
    }

    /**
     * 必须登录的界面跳转,没有登录则在新任务中打开登录界面，不提示
     */
    public static void startActivityOrLoginClearTask(Context context, Class clazz) {
        if (BaseApplication.currentUser != null) {
            context.startActivity(new Intent(context, clazz));
        } else {
            Intent intent = new Intent(context, LoginChooseActivity.class);
            // This variant shows no toast and adds the new-task flag, which lets it start the
            // login screen from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("back", true);
            intent.putExtra("clear", true);
            intent.putExtra("jumpClass", clazz);
            context.startActivity(intent);
        }
    }


    /**
     * 必须登录的界面跳转,没有登录则跳转到登录页面，并附带额外参数
     */
    public static void startActivityOrLoginWithFlag(Context context, Class clazz, String requery, boolean bool) {
        if (BaseApplication.currentUser != null) {
            context.startActivity(new Intent(context, clazz));
        } else {
            Toast.makeText(BaseApplication.getInstance(), context.getString(R.string.not_logged_in), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, LoginChooseActivity.class);
            // The caller picks both the key and the value; for example ("clear", true) gives the
            // same Intent as startActivityOrLoginClear, toast included.
            intent.putExtra(requery, bool);
            intent.putExtra("jumpClass", clazz);
            context.startActivity(intent);
        }
    }

    /**
     * 必须登录的界面跳转,没有登录则提示并跳转到登录页面
     */
    public static void startActivityIfLoggedIn(Context context, Class clazz) {
        if (BaseApplication.currentUser != null) {
            context.startActivity(new Intent(context, clazz));
        } else {
            Toast.makeText(BaseApplication.getInstance(), context.getString(R.string.not_logged_in), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, LoginChooseActivity.class);
            intent.putExtra("jumpClass", clazz);
            context.startActivity(intent);
        }
    }

}
