/*
 * Makes a user name in text open a profile. onClick first stamps the shared static clickTime, then
 * reads the logged-in user from BaseApplication. It starts MineHomeInfoActivity when the id is the
 * current user's own; for anyone else it stores the id in Preferences, passes it as the user_id
 * extra and starts MovingDetailsActivityWeTalk.
 */
package com.zentafen.wetalk.bean;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.view.activity.MineHomeInfoActivity;
import com.zentafen.wetalk.view.activity.MovingDetailsActivityWeTalk;

import common.util.Preferences;

/**
 * A user name inside a comment: a click opens that user's page (the own page for the current
 * user). The click time is kept so the row's own click listener can ignore the same tap.
 */
public class UserClickSpan extends ClickableSpan {
    /**
     * Static and public; the comment rows compare their click time with it.
     */
    public static long clickTime;
    private Context context;
    /**
     * Kept as a string and compared as text with the current user's id; it is parsed to a long
     * only in the other-user branch.
     */
    private String userId;

    /**
     * The name is shown by the caller's text; the span needs only the id.
     */
    public UserClickSpan(Context context, String userId, String name) {
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void onClick(View widget) {
        // The time is stamped before the login check, so a click that opens nothing still records
        // its time for the row's listener to compare.
        clickTime = System.currentTimeMillis();
        if (BaseApplication.currentUser == null) {
            return;
        }
        Intent intent = new Intent();
        // The current id is turned into text for the check, e.g. a current id of 42 matches "42"
        // but not "042", and "042" therefore opens the other-user page.
        if (userId.equals("" + BaseApplication.currentUser.getUserId())) {
            intent.setClass(context, MineHomeInfoActivity.class);
        } else {
            // Long.parseLong needs a plain decimal id and throws NumberFormatException otherwise.
            // The parsed value is written to Preferences under othersHome_userId before the
            // activity starts, and is also sent as the user_id extra.
            Preferences.putLong("othersHome_userId", Long.parseLong(userId));
            intent.putExtra("user_id", Long.parseLong(userId));
            intent.setClass(context, MovingDetailsActivityWeTalk.class);
        }
        context.startActivity(intent);
    }
}
