/*
 * Builds JSON strings for message extras. Each method puts fixed keys into a new JSONObject and
 * returns its text. If a put throws, the exception is printed and the object as filled so far is
 * still returned. Every key name is a literal, so the set of keys depends only on which arguments
 * are null and, in the reply builder, on replyId.
 */
package com.zentafen.wetalk.utils;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MessageExtraJson.java
 * @Description: 动态编码Json相关类
 */
public class MessageExtraJson {

    /**
     * 构建后台通讯rongcloud - date-message消息需要的json
     */
    public static String buildDateExtra(String extratype, long dateId, int star, String date_end, String extratext, int datetypeId) {
        // org.json's put with a null value removes the key, so a null date_end or extratext is
        // left out rather than written as null. fromtype_isrbt is always written as 0.
        JSONObject object = new JSONObject();
        try {
            object.put("extratype", extratype);
            object.put("date_id", dateId);
            object.put("star", star);
            object.put("date_end", date_end);
            object.put("extratext", extratext);
            object.put("datetype_id", datetypeId);
            object.put("fromtype_isrbt", 0);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
    /**
     * 构建usestamp_chat的json
     */
    public static String buildUseStampJson(String useStampTag) {
        // Produces a single-key object, for example "x" gives {"usestamp_chat":"x"}.
        JSONObject object = new JSONObject();
        try {
            object.put("usestamp_chat", useStampTag);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 构建视频通话的时候需要知道的信息
     */
    public static String buildVideoCallJson(int callType, long userId, String userNickName, int userSex, int userAge, String userHeadImgPath, String user_LocCity, long virtualUserId, String virtualNickName, int virtualUserSex, int virtualUserAge, String virtualUserHeadImgPath, String virtualLocCity, int gift) {
        // Writes fourteen keys for the user and the virtual user. Any null string argument drops
        // its key, following the same org.json null rule.
        JSONObject object = new JSONObject();
        try {
            object.put("call_type", callType);
            object.put("user_id", userId);
            object.put("user_nickname", userNickName);
            object.put("user_sex", userSex);
            object.put("user_age", userAge);
            object.put("user_head_img", userHeadImgPath);
            object.put("user_loc_city", user_LocCity);
            object.put("virtual_id", virtualUserId);
            object.put("virtual_nickname", virtualNickName);
            object.put("virtual_sex", virtualUserSex);
            object.put("virtual_age", virtualUserAge);
            object.put("virtual_head_img", virtualUserHeadImgPath);
            object.put("virtual_loc_city", virtualLocCity);
            object.put("enable_gift", gift);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 构建只有Extratype判断的Json
     */
    public static String buildExtraOnlyJson(String extratype) {
        // Returns the same text as buildExtraTypeJson for any input, for example {"extratype":"x"}
        // for "x". A null extratype yields "{}".
        JSONObject object = new JSONObject();
        try {
            object.put("extratype", extratype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 构建只包含Extratype的Json
     */
    public static String buildExtraTypeJson(String extratype) {
        // The output is the same as buildExtraOnlyJson.
        JSONObject object = new JSONObject();
        try {
            object.put("extratype", extratype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 构建回复的json，extratext固定使用字符串资源中的文本
     */
    public static String buildReplyJson(String extratype, long dateId, long replyId, long sendUserId, String extratext) {
        JSONObject object = new JSONObject();
        try {
            object.put("extratype", extratype);
            object.put("date_id", dateId);
            // A replyId of 0 leaves the key out, so the object then has only extratype, date_id,
            // send_user_id, textcolor and extratext.
            if (replyId != 0) {
                object.put("reply_id", replyId);
            }
            object.put("send_user_id", sendUserId);
            object.put("textcolor", "#5b7993");
            // The text is read from the application's string resources at call time, so it follows
            // the app's current locale.
            object.put("extratext", (BaseApplication.getInstance().getString(R.string.hello_there_single_quote)));
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 构建包含回复id的json
     */
    public static String buildReplyIdJson(String extratype, long dateId, long replyId) {
        // Unlike buildReplyJson, reply_id is always written, even when it is 0.
        JSONObject object = new JSONObject();
        try {
            object.put("extratype", extratype);
            object.put("date_id", dateId);
            object.put("reply_id", replyId);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

}
