/*
 * Watches layout changes of a root view while the host's keyboardShown flag is set, and treats a
 * small gap between the root height and the visible frame as the keyboard having closed. It then
 * hides the comment input and bottom bar, clears the flag so later layouts are ignored, and closes
 * the input method.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import common.util.Logger;

// Hides the comment input once the soft keyboard has been closed.
class KeyboardVisibilityListener3
    implements ViewTreeObserver.OnGlobalLayoutListener
{

    final TrendsTopicFragment host;
    final View rootView;

    KeyboardVisibilityListener3(TrendsTopicFragment _host, View view)
    {
        host = _host;
        rootView = view;
    }

    @Override
    public void onGlobalLayout()
    {
        if(host.keyboardShown)
        {
            Object obj = new Rect();
            rootView.getWindowVisibleDisplayFrame(((Rect) (obj)));
            int i = rootView.getRootView().getHeight();
            int j = ((Rect) (obj)).bottom;
            int k = ((Rect) (obj)).top;
            // heightDiff is the root height minus the visible frame height; e.g. root 1920 with
            // frame 0..1900 gives 20 and counts as closed, while frame 0..1100 gives 820 and is
            // ignored.
            j = i - (j - k);
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("heightDiff:");
            stringbuilder.append(j);
            stringbuilder.append("  (r.bottom - r.top):");
            k = ((Rect) (obj)).bottom;
            i = ((Rect) (obj)).top;
            stringbuilder.append(k - i);
            Logger.debug("", stringbuilder.toString());
            if(j < 100)
            {
                host.commentInputLayout.setVisibility(View.GONE);
                host.bottomBar.setVisibility(View.GONE);
                host.keyboardShown = false;
                obj = (InputMethodManager)host.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // hideSoftInputFromWindow and the activity's hideKeyboard run only when the input
                // method reports itself active.
                if(((InputMethodManager) (obj)).isActive())
                {
                    ((InputMethodManager) (obj)).hideSoftInputFromWindow(host.commentInput.getApplicationWindowToken(), 0);
                    host.activity.hideKeyboard();
                    return;
                }
            }
        }
    }
}
