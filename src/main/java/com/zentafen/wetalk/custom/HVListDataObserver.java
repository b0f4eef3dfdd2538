/*
 * Reacts to adapter changes for HorizontalListView. A change sets needsReset under the list's lock
 * for the next layout pass, while invalidation resets the list at once; both then redraw and
 * request layout.
 */
package com.zentafen.wetalk.custom;

import android.database.DataSetObserver;

class HVListDataObserver extends DataSetObserver {
  final HorizontalListView owner;
  
  HVListDataObserver(HorizontalListView owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onChanged()
  {
    synchronized (owner)
    {
      owner.needsReset = true;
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
