/*
 * Clickable text span that reports its link index to the owning AutoLinkStyleTextView's click
 * listener and draws itself in a shared link colour.
 */
package com.zentafen.wetalk.custom;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class AutoLinkSpan extends ClickableSpan {
    final int position;
    final AutoLinkStyleTextView linkView;

    AutoLinkSpan(AutoLinkStyleTextView linkView, int linkIndex) {
        this.linkView = linkView;
        this.position = linkIndex;
    }

    @Override
    public void onClick(View view) {
        // The listener is optional; without one a tap on the link does nothing.
        if (this.linkView.linkClickListener != null) {
            this.linkView.linkClickListener.onClick(this.position);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The colour is static, so every span drawn from this class uses the same colour;
        // underlining follows the owning view's flag.
        ds.setColor(AutoLinkStyleTextView.linkColor);
        ds.setUnderlineText(this.linkView.underlineLinks);
    }
}
