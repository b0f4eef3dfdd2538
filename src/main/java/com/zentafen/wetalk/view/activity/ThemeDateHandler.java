/*
 * Handler for ThemeDateListActivity. On message 666 it stores the DateTheme from obj as the
 * activity's theme and, when that theme has nodes, opens SingleThemeActivity with its theme_id.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Handler;
import android.os.Message;

import com.zentafen.wetalk.bean.DateTheme;

class ThemeDateHandler extends Handler {
    final ThemeDateListActivity activity;

    ThemeDateHandler(ThemeDateListActivity themeDateListActivity) {
        this.activity = themeDateListActivity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 666) {
            // The theme is stored even when no navigation follows.
            activity.theme = (DateTheme) message.obj;
            if (activity.theme.getHas_nodes()) {
                activity.jumpBefore(SingleThemeActivity.class, "theme_id", "" + activity.theme.getTheme_id());
            }
        }
    }
}
