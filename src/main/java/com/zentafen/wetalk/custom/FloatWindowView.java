/*
 * Floating bar that shows a new-message count and is added directly to the WindowManager rather
 * than to an activity layout. The constructor inflates window_notice into this view, wires the
 * close icon and the whole bar to their listeners, and builds the window parameters once. show,
 * hide and remove use the shown flag so repeated calls do not add or remove the view twice. show
 * does nothing once the activity is finishing or destroyed.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.PhoneInfo;

import common.util.Logger;

public class FloatWindowView
  extends LinearLayout
{
  private Activity activity;
  private WindowManager.LayoutParams layoutParams;
  private WindowManager windowManager;
  private boolean shown;
  private TextView countText;
  private ImageView closeIcon;
  
  public FloatWindowView(Activity activity)
  {
    super(activity);
    this.activity = activity;
    setContentView(R.layout.window_notice);
    initLayoutParams();
  }
  
  private void initLayoutParams()
  {
    windowManager = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE));
    PhoneInfo phoneInfo = BaseApplication.phoneInfo;
    // Arguments are width, height, x, y, type, flags and format. -1 and -2 are MATCH_PARENT and
    // WRAP_CONTENT, and x is the screen width with y at 56 dp.
    layoutParams = new WindowManager.LayoutParams(-1, -2, phoneInfo.screenW, phoneInfo.getDensityInt(56), 2, 40, -3);
    // 51 is Gravity.TOP | Gravity.LEFT, so x and y are measured from the top-left corner.
    layoutParams.gravity = 51;
  }
  
  private void setContentView(int layoutId)
  {
    LayoutInflater.from(getContext()).inflate(layoutId, this);
    countText = ((TextView)findViewById(R.id.count));
    closeIcon = ((ImageView)findViewById(R.id.close_icon));
    closeIcon.setOnClickListener(new FloatWindowCloseListener(this));
    setOnClickListener(new FloatWindowClickListener(this));
  }
  
  public void hide()
  {
    if (shown)
    {
      // hide detaches synchronously with removeViewImmediate, while remove uses removeView. Both
      // clear shown even when the view was not attached.
      windowManager.removeViewImmediate(this);
      Logger.log("mFloatWindow", "hide");
    }
    shown = false;
  }
  
  public void remove()
  {
    if (shown)
    {
      windowManager.removeView(this);
      Logger.log("mFloatWindow", "remove");
    }
    shown = false;
  }
  
  public void show()
  {
    // Activity.isDestroyed needs API level 17 or later.
    if ((activity.isFinishing()) || (activity.isDestroyed())) {
      return;
    }
    if (!shown)
    {
      windowManager.addView(this, layoutParams);
      Logger.log("mFloatWindow", "show");
    }
    shown = true;
  }
 
  
  public void setCount(int count){
	  
	 // The count is substituted into the new_message_hint_number format string, which is read
	 // through the application instance.
	 countText.setText(String.format(BaseApplication.getInstance().getString(R.string.new_message_hint_number), count));
  }
  
  
}
