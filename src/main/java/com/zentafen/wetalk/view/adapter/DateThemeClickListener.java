/*
 * Posts what 666 to the DateThemeAdapter's handler with the row position in arg2, not arg1, and
 * the DateTheme as obj; arg1 is always 0.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.DateTheme;

class DateThemeClickListener implements View.OnClickListener {
    final DateThemeAdapter owner;
    final int position;
    final DateTheme theme;

    DateThemeClickListener(DateThemeAdapter dateThemeAdapter, int i, DateTheme dateTheme) {
        this.owner = dateThemeAdapter;
        this.position = i;
        this.theme = dateTheme;
    }

    @Override
    public void onClick(View v) {
        this.owner.handler.obtainMessage(666, 0, this.position, this.theme).sendToTarget();
    }
}
