/*
 * Colors a span of text without underline and, on a click, records the time in a static field and
 * opens either the topic screen or the date detail screen. Target ids are written to Preferences
 * under fixed keys just before startActivity. A span built with the two-argument constructor only
 * colors text; its clicks do nothing.
 */
package com.zentafen.wetalk.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zentafen.wetalk.view.activity.DetailDataActivitiy;
import com.zentafen.wetalk.view.activity.TrendsTopicActivity;

import common.util.Preferences;

public class DynamicContentClickSpan extends ClickableSpan {
    private Dynamic dynamic;
    private Context context;
    private int color = 0;
    /**
     * Static, so it is shared by every instance; only clicks that pass the early return update it.
     */
    public static long clickTime;
    private Topics topics;
    private boolean isDynamicPreMsg;

    public DynamicContentClickSpan(Context context, Dynamic dynamic,
                                   int color,Topics topics) {
        this.dynamic = dynamic;
        this.context = context;
        this.color = color;
        this.topics = topics;
        isDynamicPreMsg=false;
    }

    public DynamicContentClickSpan(Context context,
                                   int color) {
        this.context = context;
        this.color = color;
        // dynamic and topics stay null here; onClick returns before touching them.
        isDynamicPreMsg=true;

    }

    @Override
    public void onClick(View widget) {
        if(isDynamicPreMsg)return;
        clickTime=System.currentTimeMillis();
        Intent intent = new Intent();
        // topics wins over dynamic: when both are set, the topic screen opens whatever the
        // dynamicType.
        if (topics != null) {
            intent.setClass(context, TrendsTopicActivity.class);
            Preferences.put("newhome_topicsId", topics.getTopic_id());
            Preferences.put("newhome_topic_content", topics.getTopic_context());
            context.startActivity(intent);
        } else if (dynamic.getDynamicType() == 5) {// 约会模块跳转
            // Long.valueOf turns a tag_id of "123" into 123L; a null or non-numeric tag_id throws
            // NumberFormatException.
            Preferences.put("appointmentID",Long.valueOf(dynamic.getTag_id()).longValue());
            Preferences.put("pageTag", "dynamic");
            intent.setClass(context, DetailDataActivitiy.class);
            context.startActivity(intent);
        }
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        // A color of 0 is fully transparent ARGB, which makes the text invisible.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

}
