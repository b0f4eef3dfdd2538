package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.utils.ActivityNavigator;

/**
 * Handles clicks on the personal trends screen. Back finishes. A tap on the root layout scrolls
 * the fragment to the top, at most once per 500 ms. The bottom bar sends logged-out users to login
 * with the "goBackOnlyFinish" flag, and logged-in users to PublishTrendsActivity.
 */
class TrendsMyselfClickListener implements View.OnClickListener {
    final TrendsMyselfActivity activity;

    TrendsMyselfClickListener(TrendsMyselfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_trends_myself_back: {
                this.activity.finish();
                break;
            }
            case R.id.about_quit_root_layout: {
                // ignore repeated taps within 500 ms
                long current = System.currentTimeMillis();
                // extraId holds the last accepted tap time. Taps at 1000 and 1300 ms differ by
                // 300, so the second is dropped and extraId stays 1000. A tap at 1600 differs by
                // 600 and is accepted.
                if (Math.abs(current - this.activity.extraId) > 500) {
                    this.activity.extraId = current;
                    if (this.activity.fragment != null)
                        this.activity.fragment.scrollToTop();
                }
                break;
            }
            case R.id.bottom_layout: {
                if (BaseApplication.currentUser == null) {
                    ActivityNavigator.startActivityOrLoginWithFlag(this.activity.getThis(),
                            TrendsMyselfActivity.class, "goBackOnlyFinish", true);
                    break;
                }
                this.activity.jump(PublishTrendsActivity.class, "PublishDynamic",
                        "Dynamic");
                break;
            }
            default:
                break;
        }
    }
}
