/*
 * Click handler for CommentListAdapter whose only effect is writing one fixed log entry through
 * Logger.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import common.util.Logger;

class LeftPanelClickListener implements View.OnClickListener {
  final CommentListAdapter holder;

  LeftPanelClickListener(CommentListAdapter holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    Logger.log("leftLy","leftLy");
  }
}
