/*
 * Click handler that sends message 510 to DynamicDetailFragment's uiHandler, but only while the
 * comment input is not already marked visible.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

class CommentBoxClickListener implements View.OnClickListener {
    final DynamicDetailFragment fragment;

    CommentBoxClickListener(DynamicDetailFragment dynamicDetailFragment) {
        this.fragment = dynamicDetailFragment;
    }

    @Override
    public void onClick(View v) {
        if (!this.fragment.inputVisible) {
            this.fragment.uiHandler.obtainMessage(510).sendToTarget();
        }
    }
}
