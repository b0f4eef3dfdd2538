/*
 * When the popup window this listener is attached to closes, the activity's icon view is set back
 * to the upward sort arrow drawable.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.widget.PopupWindow;

class MallDetailDismissListener implements PopupWindow.OnDismissListener {
    final MallDetailActivity activity;

    MallDetailDismissListener(MallDetailActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onDismiss() {
        activity.iconView.setImageResource(R.drawable.ic_mall_sort_arrow_up);
    }
}
