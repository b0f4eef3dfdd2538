/*
 * Dismisses the popup, then sends one of two requests chosen by the profile's isBlack value, with
 * a progress dialog tagged to match the request.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.zentafen.wetalk.api.RequestFactory;

class MovingDetailsBlackListener implements View.OnClickListener {
    final MovingDetailsActivityWeTalk activity;
    final PopupWindow popup;

    MovingDetailsBlackListener(MovingDetailsActivityWeTalk activity, PopupWindow popup) {

        this.activity = activity;
        this.popup = popup;
    }

    public void onClick(View view) {

        this.popup.dismiss();

        // isBlack 0 sends getFollowingList with request code 16 and tag "addBlack". Any other
        // value sends getFansList with code 17 and tag "cancelBlack". A null isBlack throws on
        // intValue().
        if (this.activity.homeInfo.getIsBlack().intValue() == 0) {
            this.activity.showMyProgressDialog("addBlack");
            RequestFactory.getFollowingList(this.activity.userId).execute(this.activity.getThis(), 16, "addBlack");
            return;
        }

        this.activity.showMyProgressDialog("cancelBlack");
        RequestFactory.getFansList(this.activity.userId).execute(this.activity.getThis(), 17, "cancelBlack");
    }
}
