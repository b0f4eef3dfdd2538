/*
 * Runnable whose only action is to request a new layout of its HorizontalListView, so a relayout
 * can be posted to run later.
 */
package com.zentafen.wetalk.custom;

class HVListLayoutRunnable implements Runnable {
  final HorizontalListView owner;
  
  HVListLayoutRunnable(HorizontalListView owner)
  {
    this.owner = owner;
  }
  
  
  @Override
  public void run()
  {
    owner.requestLayout();
  }
}
