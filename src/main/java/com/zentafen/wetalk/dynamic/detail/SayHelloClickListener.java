package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

class SayHelloClickListener implements View.OnClickListener {
    final TrendsDetailFragment fragment;

    SayHelloClickListener(TrendsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(!(fragment.dynamic.getUser().getSayHelloStep() == null || fragment.dynamic.getUser().getSayHelloStep().intValue() == 0)) {
            fragment.sayHello();
        }

    }
}
