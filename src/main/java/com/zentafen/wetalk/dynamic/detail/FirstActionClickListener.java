package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {
    final DynamicDetailFragment fragment;

    FirstActionClickListener(DynamicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.scrollToBottom();

    }
}
