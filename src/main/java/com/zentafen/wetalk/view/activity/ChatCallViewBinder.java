/*
 * Binds SimpleAdapter values for chat call rows, writing the string to text views and parsing it
 * as an image URI for drawee views.
 */
package com.zentafen.wetalk.view.activity;

import android.net.Uri;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class ChatCallViewBinder implements SimpleAdapter.ViewBinder
{
    final ChatCallActivity activity;

    ChatCallViewBinder(ChatCallActivity chatcallactivity)
    {
        activity = chatcallactivity;
    }

    @Override
    public boolean setViewValue(View view, Object obj, String s)
    {
        if(view instanceof TextView)
            ((TextView) view).setText(s);

        if(view instanceof SimpleDraweeView)
            ((SimpleDraweeView) view).setImageURI(Uri.parse(s));
        // Returning true for every view tells SimpleAdapter the binding is done, so its default
        // binding never runs.
        return true;
    }
}
