/*
 * Stand-in for RongCloud IMLib's VoiceMessage: a voice clip body of the in-process IM replacement (a
 * URI of the recording and its length in seconds), encoded as JSON {"uri", "duration", "extra"}.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISCOUNTED)
public class VoiceMessage extends MessageContent {
    private Uri uri;
    private int duration;
    private String extra;

    public static final Parcelable.Creator<VoiceMessage> CREATOR = creator(VoiceMessage.class);

    public VoiceMessage(byte[] data) {
        JSONObject json = decodeJson(data);
        uri = optUri(json, "uri");
        duration = json.optInt("duration");
        extra = json.optString("extra", null);
    }

    private VoiceMessage(Uri uri, int duration) {
        this.uri = uri;
        this.duration = duration;
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        return new VoiceMessage(uri, duration);
    }

    @Override
    public byte[] encode() {
        return encodeJson("uri", uri, "duration", duration, "extra", extra);
    }

    public Uri getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
