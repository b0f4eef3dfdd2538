/*
 * Stand-in for RongCloud IMKit's AndroidEmoji: turns message text into the spannable the kit's views
 * show. Emoji are plain Unicode that TextView draws itself, so the text is kept as it is.
 */
package io.rong.imkit.emoticon;

import android.text.SpannableStringBuilder;

public class AndroidEmoji {

    public static CharSequence ensure(String input) {
        return new SpannableStringBuilder(input == null ? "" : input);
    }
}
