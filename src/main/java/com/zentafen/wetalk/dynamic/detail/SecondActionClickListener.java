package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {
    final DynamicDetailFragment fragment;

    SecondActionClickListener(DynamicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showReplyBox();
    }
}
