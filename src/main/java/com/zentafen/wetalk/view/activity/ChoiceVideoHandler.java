/*
 * Runs on the looper it is given and reacts to three message codes for ChoiceVideoActivity. Code
 * 102 fills the grid after loading, 444 returns a chosen path, and 555 shows the record-limit
 * toast. Any other code is ignored.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.view.adapter.VideoAdapter3;

class ChoiceVideoHandler extends Handler {
    final ChoiceVideoActivity activity;

    ChoiceVideoHandler(ChoiceVideoActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Sent by ChoiceVideoLoadTask once videos is filled. The progress dialog closes first.
            // An empty list shows titleView instead of a grid. A non-empty one gets a new
            // VideoAdapter3 built on the same list and the activity's handler.
            case 102: {
                this.activity.dismissDialog();
                if (this.activity.videos.isEmpty()) {
                    this.activity.titleView.setVisibility(View.VISIBLE);
                } else {
                    VideoAdapter3 adapter = new VideoAdapter3(this.activity,
                            this.activity.videos, this.activity.handler);
                    this.activity.gridView.setAdapter(adapter);
                }
                break;
            }
            // msg.obj must be non-null, because its toString becomes the "path" extra.
            // setResult(-1) is RESULT_OK, so the caller sees a success with that path before the
            // picker finishes.
            case 444: {
                Intent intent = new Intent();
                intent.putExtra("path", msg.obj.toString());
                this.activity.setResult(-1, intent);
                this.activity.finish();
                break;
            }
            case 555: {
                this.activity.showToast(this.activity
                        .getString(R.string.record_video_limit));
                break;
            }
            default:
                break;
        }
    }
}
