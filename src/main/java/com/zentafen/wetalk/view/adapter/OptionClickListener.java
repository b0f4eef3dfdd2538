/*
 * Relays a tap on an option to the adapter's handler as message 10 carrying the QuestionOption;
 * the handler must be non-null, or the click throws.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.QuestionOption;

class OptionClickListener implements View.OnClickListener {
    final OptionAdapter adapter;
    final QuestionOption option;

    OptionClickListener(OptionAdapter adapter, QuestionOption option) {
        this.adapter = adapter;
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.obtainMessage(10, option).sendToTarget();
    }

}
