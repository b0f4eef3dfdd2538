/*
 * Stand-in for RongCloud IMLib's ImageMessage: a picture body of the in-process IM replacement,
 * carrying the thumbnail and local image URIs (no upload: the URIs travel as they are), encoded as
 * JSON {"thumbUri", "localUri", "extra"}.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localUri;
    private String extra;

    public static final Parcelable.Creator<ImageMessage> CREATOR = creator(ImageMessage.class);

    public ImageMessage(byte[] data) {
        JSONObject json = decodeJson(data);
        thumUri = optUri(json, "thumbUri");
        localUri = optUri(json, "localUri");
        extra = json.optString("extra", null);
    }

    private ImageMessage(Uri thumUri, Uri localUri) {
        this.thumUri = thumUri;
        this.localUri = localUri;
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        return new ImageMessage(thumUri, localUri);
    }

    @Override
    public byte[] encode() {
        return encodeJson("thumbUri", thumUri, "localUri", localUri, "extra", extra);
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
