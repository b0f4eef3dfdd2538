/*
 * Starts a load-more on click when loading more is enabled and none is running (footerState 1).
 * When refresh is also enabled, it also waits while headerState is 2. Setting footerState to 1
 * before startLoadMore makes further clicks return early until it changes.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

class HomeListClickListener implements View.OnClickListener {
  final HomeListView homeList;
  
  HomeListClickListener(HomeListView homeList)
  {
    this.homeList = homeList;
  }
  
  @Override
  public void onClick(View view)
  {
    if (homeList.loadMoreEnabled)
    {
      if (homeList.refreshEnabled)
      {
        if ((homeList.footerState == 1) || (homeList.headerState == 2)) {
          return;
        }
        homeList.footerState = 1;
        homeList.startLoadMore();
        return;
      }
      if (homeList.footerState != 1)
      {
        homeList.footerState = 1;
        homeList.startLoadMore();
       return;
      }
    }
 }
}
