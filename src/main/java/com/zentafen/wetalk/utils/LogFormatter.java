/*
 * Packs one log event together with the current user and app version into a JSON object and
 * returns its text.
 */
package com.zentafen.wetalk.utils;

import com.zentafen.wetalk.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Builds one line of the record log (see FileLogger): a JSON object with the current user, the
 * app version, the kind of event (1 connection/RTM, 2 received message), its time, its status
 * (1 success, 2 bad token, 3 error) and its content.
 */
public class LogFormatter {

    public static String format(BaseApplication app, int type, long time, String content, int status) {
        JSONObject line = new JSONObject();
        try {
            Long userId = BaseApplication.getUserId();
            // An absent user id is written as an empty string, and the id is always written as a
            // string, not a number.
            line.put("user_id", userId == null ? "" : String.valueOf(userId));
            line.put("appver", app.getVersionName());
            line.put("type", type);
            // Formatted in the device's default time zone; Locale.US keeps the digits Western
            // whatever the device language is.
            line.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time)));
            line.put("status", status);
            line.put("content", content == null ? "" : content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return line.toString();
    }
}
