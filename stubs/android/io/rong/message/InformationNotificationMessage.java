/*
 * Stand-in for RongCloud IMLib's InformationNotificationMessage: a grey notice line in a
 * conversation of the in-process IM replacement; stored but never counted as unread.
 */
package io.rong.message;

import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:InfoNtf", flag = MessageTag.ISPERSISTED)
public class InformationNotificationMessage extends MessageContent {
    private String message;
    private String extra;

    public static final Parcelable.Creator<InformationNotificationMessage> CREATOR = creator(InformationNotificationMessage.class);

    public InformationNotificationMessage(byte[] data) {
        JSONObject json = decodeJson(data);
        message = json.optString("message", null);
        extra = json.optString("extra", null);
    }

    private InformationNotificationMessage(String message) {
        this.message = message;
    }

    public static InformationNotificationMessage obtain(String message) {
        return new InformationNotificationMessage(message);
    }

    @Override
    public byte[] encode() {
        return encodeJson("message", message, "extra", extra);
    }

    /**
     * The vendor class exposes getExtra and setExtra, but this stub has neither, so extra is set
     * only by decoding.
     */
    public String getMessage() {
        return message;
    }
}
