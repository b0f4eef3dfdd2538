/*
 * Click handler for the sender avatar of a GoodsGridAdapter item. With no signed-in user, it calls
 * ActivityNavigator.startActivityIfLoggedIn with the main activity. When the sender is the
 * signed-in user, it opens the own-profile screen. For any other sender whose id is above 10000,
 * it stores that id and opens the other-user profile.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Intent;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.Goods;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.view.activity.MainActivityWetalk;
import com.zentafen.wetalk.view.activity.MineHomeInfoActivity;
import com.zentafen.wetalk.view.activity.OldOthersHomeActivity;

import common.util.Preferences;

class GoodsAvatarClickListener implements View.OnClickListener {
  final GoodsGridAdapter adapter;
  final Goods goods;

  GoodsAvatarClickListener(GoodsGridAdapter goodsGridAdapter, Goods goods) {
    adapter = goodsGridAdapter;
    this.goods = goods;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    if (BaseApplication.currentUser == null) {
      ActivityNavigator.startActivityIfLoggedIn(adapter.context5, MainActivityWetalk.class);
    }else if (this.goods.getFromWho().getUserId().longValue() == BaseApplication.currentUser.getUserId().longValue()) {
      intent.setClass(this.adapter.context5, MineHomeInfoActivity.class);
      this.adapter.context5.startActivity(intent);
    }else if (this.goods.getFromWho().getUserId() > 10000L){
      // The target id reaches the other-user screen only through this preference key, because the
      // Intent has no extras.
      Preferences.putLong("othersHome_userId",this.goods.getFromWho().getUserId().longValue());
      intent.setClass(this.adapter.context5, OldOthersHomeActivity.class);
      this.adapter.context5.startActivity(intent);
    }
  }
}
