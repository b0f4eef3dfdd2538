package com.zentafen.wetalk.view.activity;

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
      case 2131232847:
        this.activity.jump(RedeemCodeActivity.class);
        return;
      case 2131232854:
        // The new-fans count is reset to 0 before the fans list opens.
        BaseApplication.redPointNews.setNewFansNum(0);
        this.activity.jumpClearTop(MyFollowsAndFansActivity.class);
        return;
      case 2131232855:
        this.activity.jumpClearTop(MineHomeInfoActivity.class);
        return;
      case 2131232845:
        // When isPresentOpen is true, only a toast is shown. Otherwise lastUser is cleared and
        // goodsList replaced with an empty Vector before the package centre opens.
        if (!BaseApplication.isPresentOpen()) {
          BaseApplication.lastUser = null;
          BaseApplication.goodsList = new Vector();
          this.activity.jumpClearTop(PackageCenterActivity.class);
        } else {
          this.activity.showToast(this.activity.getString(2131494278));
        } 
        return;
      case 2131232859:
        this.activity.jump(SignActivity.class);
        return;
      case 2131232860:
        MyMobclickAgent.onEventMineToMyStamp();
        this.activity.jumpClearTop(StampActivity.class);
        return;
      case 2131232858:
        this.activity.jumpClearTop(SettingMainActivity.class);
        return;
      case 2131232850:
        this.activity.jumpClearTop(CoinPayActivity.class, "page_tag", "mine");
        return;
      case 2131232863:
        // homeActivityClass is cleared before the VIP centre opens. Ids not listed here are
        // ignored.
        BaseApplication.homeActivityClass = null;
        this.activity.jump(VipCenterActivity.class, "is_show_free_desc", "no");
        return;
    } 
  }
}
