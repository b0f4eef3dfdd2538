package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens ChoiceVideoActivity for a result with request code 1121; a chosen clip comes back with its
 * "path" extra.
 */
class RecordVideoChooseListener implements View.OnClickListener {
    final RecordVideoActivity activity;

    RecordVideoChooseListener(RecordVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.getThis(),
                ChoiceVideoActivity.class);
        this.activity.startActivityForResult(intent, 1121);
    }
}
