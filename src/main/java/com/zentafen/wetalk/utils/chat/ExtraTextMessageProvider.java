/*
 * Renders text chat messages and decorates them from the JSON in the message's extra field.
 * bindView may first move the current user's own sent status to read. It then calls applyExtras,
 * which edits the SpannableStringBuilder held by the UIMessage in place: highlighting, call and
 * talk tag icons, and a gift icon. Only after that does the superclass bind the view. Because the
 * builder stays with the UIMessage, the edits outlive each bind, and contains/empty checks stop
 * tag text or gift labels being added twice. getContentSummary builds the list preview from the
 * content, or a gift placeholder for extra-only gift messages.
 */
package com.zentafen.wetalk.utils.chat;

import android.text.Spanned;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.boblive.host.utils.R;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.BitmapLoader;

import io.rong.imkit.RongContext;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(
        messageContent = TextMessage.class,
        showReadState = true
)
public class ExtraTextMessageProvider extends TextMessageItemProvider {
    /**
     * Log tag for the color-parse and gift-icon failures below.
     */
    private static final String TAG;

    static {
        TAG = "f";
    }

    /**
     * Runs only when the extra is valid JSON. Each key is handled independently in the order
     * extratext, extracall, extratalk, presentSrc. isNull treats a missing key and a JSON null
     * alike, so absent keys are skipped.
     */
    private void applyExtras(View v, TextMessage data, UIMessage message) {
        if (CommonUtils.isValidJson(data.getExtra())) {
            try {
                JSONObject json = new JSONObject(data.getExtra());
                if (!json.isNull("extratext")) {
                    String extra = json.optString("extratext");
                    // Default highlight color, used when the JSON has no textcolor.
                    String color = "#5b7993";
                    if (!json.isNull("textcolor")) {
                        color = json.optString("textcolor");
                    }

                    this.highlightText(extra, color, message);
                }

                if ((!json.isNull("extracall"))) {
                    String extra = json.optString("extracall");
                    this.addCallSpan(extra, message, v.getContext());
                }

                if (!json.isNull("extratalk")) {
                    String extra = json.optString("extratalk");
                    this.addTagSpan(extra, message, v.getContext());
                }

                if (!json.isNull("presentSrc")) {
                    String src = json.optString("presentSrc");
                    this.appendPresentIcon(src, message, v);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Adds the call tag text once: appended for sent messages, prepended for received ones. The
     * tag's characters are then covered by a left or right icon. Example: sent "hi" with tag "[c]"
     * gives "hi[c]", which ends with the tag, so the right icon spans indices 2 to 5. A tag that
     * sits only in the middle of the text gets no icon.
     */
    private void addCallSpan(String extraCall, UIMessage message, Context context) {
        SpannableStringBuilder builder = message.getTextMessageContent();
        if (!builder.toString().contains(extraCall)) {
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                builder.append(extraCall);
            } else {
                builder.insert(0, extraCall);
            }
        }

        String content = builder.toString();
        if (content.startsWith(extraCall)) {
            // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE. When the whole text equals the tag,
            // startsWith wins and the left icon is used.
            builder.setSpan(new ImageSpan(context, com.zentafen.wetalk.R.drawable.ic_chat_call_tag_left), 0, extraCall.length(), 17);
        } else if (content.endsWith(extraCall)) {
            builder.setSpan(new ImageSpan(context, com.zentafen.wetalk.R.drawable.ic_chat_call_tag_right), content.length() - extraCall.length(), content.length(), 17);
        }
    }

    @Override
    public void bindView(View v, int position, TextMessage data, UIMessage message) {
        boolean isConversationShowReadReceipt = RongContext.getInstance().getResources().getBoolean(R.bool.rc_read_receipt);
        // Milliseconds since the message was sent. For example, 45000 passes the 30000 threshold
        // below.
        long timeNow = System.currentTimeMillis() - message.getSentTime();
        // Own messages older than 30 seconds are shown as read
        if (isConversationShowReadReceipt && message.getSentStatus() == Message.SentStatus.SENT && TextUtils.equals(message.getSenderUserId(), BaseApplication.getUserId() + "") && timeNow > 30000L) {
            message.setSentStatus(Message.SentStatus.READ);
        }

        // Must run before super.bindView, so the builder already holds highlights and icons when
        // the superclass binds the view.
        applyExtras(v, data, message);
        super.bindView(v, position, data, message);
    }

    @Override
    public Spannable getContentSummary(Context context, TextMessage data) {
        if (data == null) {
            return null;
        }
        String content = data.getContent();
        if (!TextUtils.isEmpty(content)) {
            if (content.length() > 100) {
                content = content.substring(0, 100);
            }

            return new SpannableString(AndroidEmoji.ensure(content));
        }
        String extra = data.getExtra();
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject json = new JSONObject(extra);
                if (!json.isNull("presentSrc")) {
                    return new SpannableString("[" + BaseApplication.getInstance().getString(com.zentafen.wetalk.R.string.gift_summary) + "]");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Colors every non-overlapping literal occurrence of text. Pattern.quote makes regex
     * metacharacters match as plain characters. Example: "ab" in "abxab" gives starts 0 and 3, so
     * the spans cover 0 to 2 and 3 to 5. The color is parsed once, and a failure logs and returns
     * before any span is set.
     */
    private void highlightText(String text, String textColor, UIMessage message) {
        SpannableStringBuilder builder = message.getTextMessageContent();
        String content = builder.toString();
        if (content.contains(text)) {
            List<Integer> indexes = new ArrayList<>();
            Pattern pattern = Pattern.compile(Pattern.quote(text));
            Matcher matcher = pattern.matcher(content);

            while (matcher.find()) {
                indexes.add(matcher.start());
            }

            if (indexes.size() > 0) {
                int color;
                try {
                    color = Color.parseColor(textColor);
                } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                    Log.e(TAG, e.toString());
                    return;
                }
                for (int i = 0; i < indexes.size(); i++) {
                    // An empty or unparsable color leaves the text without highlighting.
                    builder.setSpan(new ForegroundColorSpan(color), indexes.get(i), indexes.get(i) + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Works like addCallSpan, but a tab separates the tag from the message and both ends use the
     * same icon. Example: received "hi" with tag "[t]" becomes "[t]\thi", and the icon covers 0 to
     * 3.
     */
    private void addTagSpan(String extraCall, UIMessage message, Context context) {
        SpannableStringBuilder builder = message.getTextMessageContent();
        if (!builder.toString().contains(extraCall)) {
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                builder.append("\t" + extraCall);
            } else {
                builder.insert(0, extraCall + "\t");
            }
        }

        String content = builder.toString();
        if (content.startsWith(extraCall)) {
            builder.setSpan(new ImageSpan(context, com.zentafen.wetalk.R.drawable.ic_chat_talk_tag), 0, extraCall.length(), 17);
        } else if (content.endsWith(extraCall)) {
            builder.setSpan(new ImageSpan(context, com.zentafen.wetalk.R.drawable.ic_chat_talk_tag), content.length() - extraCall.length(), content.length(), 17);
        }
    }

    /**
     * Acts only on an empty text, so rebinding never adds a second label or icon. The label
     * depends on direction, and other directions get no label. v must be a TextView, because its
     * text size bounds the icon.
     */
    private void appendPresentIcon(String src, UIMessage message, View v) {
        SpannableStringBuilder builder = message.getTextMessageContent();
        if (TextUtils.isEmpty(builder)) {
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                builder.append(BaseApplication.getInstance().getString(com.zentafen.wetalk.R.string.gift_sent_text));
            } else if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                builder.append(BaseApplication.getInstance().getString(com.zentafen.wetalk.R.string.gift_received_text));
            }

            Bitmap result = null;
            int textSize = (int) ((TextView) v).getTextSize();

            try {
                // First choice is a drawable resource named after the last path segment up to its
                // first dot, so ".../gifts/rose.png" gives "rose". A name with no dot or a path
                // with no segments throws, is logged, and falls through.
                if (!TextUtils.isEmpty(src)) {
                    Uri uri = Uri.parse(src);
                    List<String> pathSegments = uri.getPathSegments();
                    String fileName = pathSegments.get(pathSegments.size() - 1);
                    result = BitmapLoader.loadDrawableResource(fileName.substring(0, fileName.indexOf(".")), v.getContext());
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

            if (result == null) {
                // Second choice is a cached bitmap for the full src, requested at 150 by 150.
                result = BitmapLoader.loadCachedBitmap(src, 150, 150);
            }

            if (result == null) {
                try {
                    // Last choice is the bundled default gift drawable.
                    result = BitmapLoader.loadDrawableResource("present_icon_def", v.getContext());
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }

            if (result != null) {
                BitmapDrawable drawable = new BitmapDrawable(result);
                int originWidth = drawable.getIntrinsicWidth();
                int originHeight = drawable.getIntrinsicHeight();
                // Scale icons smaller than the text up to the text size
                if (originWidth < textSize && originHeight < textSize) {
                    // Example: textSize 48 and an icon of 24x12 give scaleX 2 and scaleY 4. The
                    // smaller factor wins, giving 48x24 with the aspect ratio kept. Icons with
                    // either side at or above the text size keep their intrinsic size.
                    float scaleX = 1.0F * (float) textSize / (float) originWidth;
                    float scaleY = 1.0F * (float) textSize / (float) originHeight;
                    if (scaleX < scaleY) {
                        originWidth = textSize;
                        originHeight = (int) ((float) originHeight * scaleX);
                    } else {
                        originWidth = (int) ((float) originWidth * scaleY);
                        originHeight = textSize;
                    }
                }

                drawable.setBounds(0, 0, originWidth, originHeight);
                // 1 is DynamicDrawableSpan.ALIGN_BASELINE.
                ImageSpan image = new ImageSpan(drawable, 1);
                // Of the three appended spaces, only the last carries the icon, leaving two plain
                // spaces between the label and the icon.
                builder.append("   ");
                builder.setSpan(image, builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
    }

}
