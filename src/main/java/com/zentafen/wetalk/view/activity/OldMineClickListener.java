/*
 * Click handler for the entries of the old "mine" screen. It dispatches on the clicked view id to
 * open another screen, using plain jump for some targets and jumpClearTop for others. Some cases
 * first reset shared application state. Ids with no case do nothing.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;

import java.util.Vector;

import others.analytics.MyMobclickAgent;

class OldMineClickListener implements View.OnClickListener {
  final OldMineActivityWetalk activity;
  
  OldMineClickListener(OldMineActivityWetalk activity) {
    this.activity = activity;
  }
  
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.id_bookstore_rl:
        this.activity.jump(RedeemCodeActivity.class);
        return;
      case R.id.id_minefans_rl:
        // The new-fans count is zeroed before opening the list.
        BaseApplication.redPointNews.setNewFansNum(0);
        this.activity.jumpClearTop(MyFollowsAndFansActivity.class);
        return;
      case R.id.id_personalcAuthentication_rl:
        this.activity.jumpClearTop(MineHomeInfoActivity.class);
        return;
      case R.id.id_shop_rl:
        // The package center opens only when isPresentOpen() returns false. It first clears
        // lastUser and gives goodsList a fresh empty Vector. Otherwise only the "closed" toast is
        // shown.
        if (!BaseApplication.isPresentOpen()) {
          BaseApplication.lastUser = null;
          BaseApplication.goodsList = new Vector();
          this.activity.jumpClearTop(PackageCenterActivity.class);
        } else {
          this.activity.showToast(this.activity.getString(R.string.package_center_closed));
        } 
        return;
      case R.id.id_member_icon:
        this.activity.jump(SignActivity.class);
        return;
      case R.id.id_stamp_rl:
        MyMobclickAgent.onEventMineToMyStamp();
        this.activity.jumpClearTop(StampActivity.class);
        return;
      case R.id.id_activitycenter_rl:
        this.activity.jumpClearTop(SettingMainActivity.class);
        return;
      case R.id.id_one_yuan:
        this.activity.jumpClearTop(CoinPayActivity.class, "page_tag", "mine");
        return;
      case R.id.id_tgjxcertification_rl:
        // homeActivityClass is cleared before opening the VIP center, which is passed
        // is_show_free_desc set to "no".
        BaseApplication.homeActivityClass = null;
        this.activity.jump(VipCenterActivity.class, "is_show_free_desc", "no");
        return;
    } 
  }
}
