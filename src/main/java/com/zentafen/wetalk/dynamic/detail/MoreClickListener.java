/*
 * Click handler that opens DynamicDetailFragment's comment menu for the dynamic's author, anchored
 * below sayHelloLayout.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
    final DynamicDetailFragment fragment;

    MoreClickListener(DynamicDetailFragment dynamicDetailFragment) {
        this.fragment = dynamicDetailFragment;
    }

    @Override
    public void onClick(View v) {
        // A dynamic without a user has no author id, so no menu is shown.
        if (this.fragment.dynamic.getUser() != null) {
            this.fragment.createCommentMenu(this.fragment.dynamic.getUser().getUserId()).showAsDropDown(this.fragment.sayHelloLayout);
        }
    }
}
