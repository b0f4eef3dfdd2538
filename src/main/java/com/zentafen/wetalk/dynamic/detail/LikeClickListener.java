/*
 * Click handler that toggles the logged-in user's like on TrendsDetailFragment's dynamic. It first
 * updates the model locally: the flag, the count and the liker list. It then redraws the detail
 * view and the like button. Last, it schedules LikeRequestRunnable 100 ms later to report the
 * change to the server.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.User;

class LikeClickListener implements View.OnClickListener {
    final TrendsDetailFragment fragment;

    LikeClickListener(TrendsDetailFragment trendsDetailFragment) {
        this.fragment = trendsDetailFragment;
    }

    @Override
    public void onClick(View v) {
        int i = 0;
        if (this.fragment.dynamic.getIsZan()) {
            this.fragment.dynamic.setIsZan(false);
            // Example: a liked dynamic with zanNo 5 becomes unliked with 4; the other branch takes
            // 5 to 6.
            this.fragment.dynamic.setZanNo(this.fragment.dynamic.getZanNo() - 1);
            // Removes entries whose user id equals the logged-in user's, so the liker list matches
            // the cleared flag.
            while (i < this.fragment.dynamic.getZanlList().size()) {
                if (((User) this.fragment.dynamic.getZanlList().get(i)).getUserId().longValue() == BaseApplication.getUserId().longValue()) {
                    this.fragment.dynamic.getZanlList().remove(i);
                }
                i++;
            }
        } else {
            this.fragment.dynamic.setIsZan(true);
            this.fragment.dynamic.setZanNo(this.fragment.dynamic.getZanNo() + 1);
            User user = new User();
            user.setUserId(BaseApplication.getUserId());
            user.setName(BaseApplication.currentUser.getName());
            user.setHeadUrl(BaseApplication.currentUser.getHeadUrl());
            // Index 0 puts the current user first among the likers.
            this.fragment.dynamic.getZanlList().add(0, user);
        }
        // The model changes before the view refresh and the button redraw, so both read the new
        // state.
        this.fragment.updateActivityDetail();
        this.fragment.listView.requestLayout();
        if (this.fragment.dynamic.getIsZan()) {
            this.fragment.likeButton.setBackgroundResource(R.drawable.like_selected);
        } else {
            this.fragment.likeButton.setBackgroundResource(R.drawable.like_normal);
        }
        // The request runs on the handler 100 ms later and reads the like flag at that time.
        this.fragment.handler.postDelayed(new LikeRequestRunnable(this), 100);
    }
}
