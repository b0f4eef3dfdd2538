/*
 * Click listener that finishes the activity hosting the detail fragment, closing the screen.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    final DynamicDetailFragment host;

    CloseClickListener2(DynamicDetailFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View v) {
        host.activity.finish();
    }
}
