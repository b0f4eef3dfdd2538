/*
 * When a report menu item is clicked, closes the popup, shows a progress dialog keyed "impeach"
 * and fetches the other user's profile. The request uses code 117 and tag "impeach", and its
 * result goes back to the activity.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.zentafen.wetalk.api.RequestFactory;

/**
 * 举报菜单点击监听
 */
class ImpeachClickListener implements View.OnClickListener {
    final OldOthersHomeActivity activity;
    final PopupWindow popupWindow;

    ImpeachClickListener(OldOthersHomeActivity target, PopupWindow popup) {
        this.activity = target;
        this.popupWindow = popup;
    }

    @Override
    public void onClick(View v) {

        popupWindow.dismiss();
        activity.showMyProgressDialog("impeach");
        RequestFactory.getPersonInfo(activity.otherUserId)
                .execute(activity.getThis(), 117, "impeach");
    }
}
