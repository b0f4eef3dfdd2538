/*
 * Main-looper handler for events from the photo grid. What 333 selects the PhotoModel stored under
 * "photo" in the bundle. In single-select mode that returns its path as "filePath" and finishes.
 * In multi-select mode it checks the photo, shows the marker view passed in msg.obj, adds the path
 * and updates the counter. What 444 removes the path in msg.obj and updates the counter.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.zentafen.wetalk.bean.model.PhotoModel;

class PhotosSelectorHandler extends Handler {
    final PhotosSelectorActivity activity;

    PhotosSelectorHandler(PhotosSelectorActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 333) {
            Bundle bundle = msg.getData();
            PhotoModel tag = (PhotoModel) bundle.get("photo");
            if (!activity.multiSelect) {
                Intent intent = new Intent();
                intent.putExtra("filePath", tag.getOriginalPath());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                // Caps the selection at 4. With 4 paths already chosen, a fifth tap only shows a
                // toast and changes nothing.
                if (activity.selectedPaths.size() >= 4) {
                    activity.showCenterToast(String.format(activity.getString(R.string.photos_pick_limit), 4));
                } else {
                    LinearLayout selectedMarker = (LinearLayout) msg.obj;
                    tag.setChecked(true);
                    selectedMarker.setVisibility(View.VISIBLE);
                    activity.selectedPaths.add(tag.getOriginalPath());
                    // The counter reads the current count over 4, for example "3/4".
                    activity.selectedCountText.setText(activity.selectedPaths.size() + "/4");
                }
            }
        } else if (msg.what == 444) {
            String currentSelection = (String) msg.obj;
            // Removes by value. If the path is absent, the list is unchanged but the counter is
            // still rewritten.
            activity.selectedPaths.remove(currentSelection);
            activity.selectedCountText.setText(activity.selectedPaths.size() + "/4");
        }
    }
}
