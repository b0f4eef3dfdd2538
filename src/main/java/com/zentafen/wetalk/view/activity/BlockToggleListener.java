/*
 * Handles a tap on the block menu item of another user's home page: it closes the popup, shows a
 * progress dialog, and sends a block or unblock request whose reply returns to the activity under
 * request code 115 or 116.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.zentafen.wetalk.api.RequestFactory;

/**
 * 拉黑和取消拉黑的逻辑
 */
class BlockToggleListener implements View.OnClickListener{

    private final OldOthersHomeActivity activity;
    private final PopupWindow popupWindow;

    BlockToggleListener(OldOthersHomeActivity activity,PopupWindow popupWindow){
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {

        popupWindow.dismiss();

        // getIsBlack() of 0 means the user is not blocked yet, so the tap blocks; any other value
        // unblocks.
        if( activity.personalHome.getIsBlack() == 0) {

            activity.showMyProgressDialog("addBlack");
            RequestFactory.getFollowingList(activity.otherUserId).execute(activity.getThis(), 115, "addBlack");

        } else {
            activity.showMyProgressDialog("cancelBlack");
            RequestFactory.getFansList(activity.otherUserId).execute(activity.getThis(), 116, "cancelBlack");
        }
    }
}
