/*
 * Reads the link words, colour and underline flag from the XML attributes while the view is built.
 * It then wraps the first occurrence of each word in the XML text in an AutoLinkSpan that carries
 * the word's index in the list. Taps reach the spans only because a LinkMovementMethod is
 * installed afterwards.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zentafen.wetalk.R;

/**
 * TextView that turns the words listed in autoLinkTexts into links. A tapped link reports its
 * index in that list to linkClickListener.
 */
public class AutoLinkStyleTextView extends TextView {

    /** Colour of the links; shared by all these views. */
    static int linkColor;

    OnLinkClickListener linkClickListener;
    boolean underlineLinks;

    public interface OnLinkClickListener {
        void onClick(int position);
    }

    public AutoLinkStyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoLinkStyleTextView);
        String linkTexts = a.getString(R.styleable.AutoLinkStyleTextView_autoLinkTexts);
        // Every view that is built overwrites the shared colour, falling back to its own text
        // colour when the attribute is absent.
        linkColor = a.getColor(R.styleable.AutoLinkStyleTextView_autoLinkColor, getCurrentTextColor());
        underlineLinks = a.getBoolean(R.styleable.AutoLinkStyleTextView_autoLinkUnderline, false);
        a.recycle();
        if (!TextUtils.isEmpty(linkTexts)) {
            // Entries are split on commas exactly as written, so "a, b" searches for " b" with its
            // leading space.
            applyLinks(linkTexts.split(","));
        }
    }

    private void applyLinks(String[] links) {
        String text = getText().toString();
        SpannableString spannable = new SpannableString(text);
        for (int i = 0; i < links.length; i++) {
            // Only the first occurrence gets a link. A word that is not found gets no span, but
            // later words still keep their own index i.
            int start = text.indexOf(links[i]);
            if (start >= 0) {
                spannable.setSpan(new AutoLinkSpan(this, i), start, start + links[i].length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Works on the text present at construction; a later setText drops these spans.
        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
