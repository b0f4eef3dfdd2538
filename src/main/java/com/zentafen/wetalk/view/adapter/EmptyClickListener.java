/*
 * Click listener tied to a DynamicCommentAdapter; a click starts no activity and sends no handler
 * message.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Intent;
import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final DynamicCommentAdapter adapter;

    EmptyClickListener(DynamicCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        new Intent();
    }
}
