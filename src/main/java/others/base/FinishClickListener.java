/*
 * Click listener that finishes the activity it was given; FrameActivity exposes it as
 * finishlistener.
 */
package others.base;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final FrameActivity activity;
    FinishClickListener(FrameActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
