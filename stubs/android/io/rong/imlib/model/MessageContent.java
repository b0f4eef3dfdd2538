/*
 * Stand-in for RongCloud IMLib's MessageContent: the base of every message body of the in-process IM
 * replacement (stubs/android/io/rong). A body turns itself into bytes with encode(); a type that is
 * stored or delivered in encoded form also has a constructor taking those bytes, which the client uses
 * to decode it (the built-in io.rong.message types encode to JSON, with the helpers below). A body
 * travels in a Parcel as its encoded bytes.
 */
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;

public abstract class MessageContent implements Parcelable {

    protected MessageContent() {
    }

    /**
     * Subclasses decode their fields from {@code data} in their own constructor of this shape.
     */
    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    /**
     * The CREATOR of a body type: it decodes the parcelled bytes with the type's (byte[]) constructor.
     */
    protected static <T extends MessageContent> Parcelable.Creator<T> creator(final Class<T> type) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                try {
                    return type.getConstructor(byte[].class).newInstance((Object) source.createByteArray());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public T[] newArray(int size) {
                return (T[]) Array.newInstance(type, size);
            }
        };
    }

    /**
     * The JSON object {@code data} holds; an empty one (the fault printed) when it holds none.
     */
    protected static JSONObject decodeJson(byte[] data) {
        try {
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * The JSON form of alternating keys and values (a Uri is written as its string; a null value is
     * left out).
     */
    protected static byte[] encodeJson(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                Object value = keysAndValues[i + 1];
                json.put((String) keysAndValues[i], value instanceof Uri ? value.toString() : value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    protected static Uri optUri(JSONObject json, String key) {
        String value = json.optString(key, null);
        return value != null ? Uri.parse(value) : null;
    }
}
