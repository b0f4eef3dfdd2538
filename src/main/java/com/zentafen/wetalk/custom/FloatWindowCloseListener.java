/*
 * Handles the close icon of the floating window: it detaches the window at once, stores false
 * under "isShowFloatWindow" in Preferences, and records an analytics event.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

import common.util.Preferences;
import others.analytics.MyMobclickAgent;

class FloatWindowCloseListener implements View.OnClickListener {
  final FloatWindowView floatWindow;
  
  FloatWindowCloseListener(FloatWindowView floatWindow)
  {
    this.floatWindow = floatWindow;
  }
  
  @Override
  public void onClick(View view)
  {
    this.floatWindow.hide();
    Preferences.putBoolean("isShowFloatWindow", false);
    MyMobclickAgent.onEventFloatWindowClose();
  }
}
