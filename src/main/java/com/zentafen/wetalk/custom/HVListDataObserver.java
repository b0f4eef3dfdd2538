package com.zentafen.wetalk.custom;

import android.database.DataSetObserver;

/**
 * dataChanged is written under the owner's lock, the same lock onScroll uses for nextX.
 * onInvalidated resets the owner entirely.
 */
class HVListDataObserver extends DataSetObserver {
  final HVListView owner;
  
  HVListDataObserver(HVListView owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onChanged()
  {
    synchronized (owner)
    {
      owner.dataChanged = true;
    }
    owner.invalidate();
    owner.requestLayout();
  }
  
  @Override
  public void onInvalidated()
  {
    owner.reset();
    owner.invalidate();
    owner.requestLayout();
  }
}
