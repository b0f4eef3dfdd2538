/*
 * Handles a tap on the floating notice window: it finishes activities through
 * BaseApplication.finishActivitiesExceptMain, starts MainActivityWetalk with the extra "page" set
 * to 3 using the floating view's context, and then records two analytics events.
 */
package com.zentafen.wetalk.custom;

import android.content.Intent;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.view.activity.MainActivityWetalk;

import others.analytics.MyMobclickAgent;

class FloatWindowClickListener implements View.OnClickListener {
  final FloatWindowView floatWindow;
  
  FloatWindowClickListener(FloatWindowView floatWindow)
  {
    this.floatWindow = floatWindow;
  }
  
  @Override
  public void onClick(View view)
  {
    BaseApplication.finishActivitiesExceptMain();
    Intent intent = new Intent(this.floatWindow.getContext(), MainActivityWetalk.class);
    intent.putExtra("page", 3);
    this.floatWindow.getContext().startActivity(intent);
    MyMobclickAgent.onEventEnterMailBox();
    MyMobclickAgent.onEventFloatWindowClick();
  }
}
