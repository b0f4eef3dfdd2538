package com.boblive.baselive.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the live module's chat message that closes a 1-to-1 video call (the module of the
 * app's maker is not here): its text, e.g. the call's length. Encoded as {"content":"..."}.
 */
@MessageTag(value = "LIVE:VideoCallEnd", flag = MessageTag.ISPERSISTED)
public class VideoCallEndMessage extends MessageContent {

    private String content;

    public static final Parcelable.Creator<VideoCallEndMessage> CREATOR = new Parcelable.Creator<VideoCallEndMessage>() {
        @Override
        public VideoCallEndMessage createFromParcel(Parcel source) {
            return new VideoCallEndMessage(source.createByteArray());
        }

        @Override
        public VideoCallEndMessage[] newArray(int size) {
            return new VideoCallEndMessage[size];
        }
    };

    public VideoCallEndMessage() {
    }

    public VideoCallEndMessage(byte[] data) {
        try {
            content = new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("content", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
