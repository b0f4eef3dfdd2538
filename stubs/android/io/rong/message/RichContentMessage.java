/*
 * Stand-in for RongCloud IMLib's RichContentMessage: a title/text/image/link card body of the
 * in-process IM replacement, encoded as JSON {"title", "content", "imageUri", "url", "extra"}.
 */
package io.rong.message;

import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:ImgTextMsg", flag = MessageTag.ISCOUNTED)
public class RichContentMessage extends MessageContent {
    private String title;
    private String content;
    private String imgUrl;
    private String url;
    private String extra;

    public static final Parcelable.Creator<RichContentMessage> CREATOR = creator(RichContentMessage.class);

    public RichContentMessage(byte[] data) {
        JSONObject json = decodeJson(data);
        title = json.optString("title", null);
        content = json.optString("content", null);
        imgUrl = json.optString("imageUri", null);
        url = json.optString("url", null);
        extra = json.optString("extra", null);
    }

    private RichContentMessage(String title, String content, String imgUrl) {
        this.title = title;
        this.content = content;
        this.imgUrl = imgUrl;
    }

    /**
     * The vendor class also has an obtain that takes the link url; here url is set only by
     * decoding.
     */
    public static RichContentMessage obtain(String title, String content, String imgUrl) {
        return new RichContentMessage(title, content, imgUrl);
    }

    @Override
    public byte[] encode() {
        return encodeJson("title", title, "content", content, "imageUri", imgUrl, "url", url, "extra", extra);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
