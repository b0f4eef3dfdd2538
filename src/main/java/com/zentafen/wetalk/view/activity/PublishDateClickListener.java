/*
 * Click listener for the date-publishing screen. The return button closes the activity, and the
 * new-date menu scrolls the date fragment's list back to the top, ignoring quick repeat taps.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.utils.CommonUtils;

class PublishDateClickListener implements View.OnClickListener {

   final PublishDateActivity activity;

   PublishDateClickListener(PublishDateActivity activity) {
       this.activity = activity;
   }

   @Override
   public void onClick(View v) {
       int id = v.getId();
       if (id != R.id.iv_return) {
           // Only the new-date menu acts here; the publish menu and any other id fall through with
           // no effect.
           if (id != R.id.publish_date_menu_publish && id == R.id.menu_new_date) {
               long currentTimeMillis = System.currentTimeMillis();
               // ignore repeated taps within 500 ms
               if (Math.abs(currentTimeMillis - this.activity.lastClickTime) > 500L) {
                   // The time is saved only for accepted taps, so taps at 0, 300 and 600 ms act at
                   // 0 and 600 only.
                   this.activity.lastClickTime = currentTimeMillis;
                   // Nothing happens until the fragment, its root view and its list all exist.
                   if (this.activity.dateFragment != null && this.activity.dateFragment.rootView != null && this.activity.dateFragment.listView != null) {
                       // When the first row is already visible, the list scrolls itself up.
                       // Otherwise any running fling is stopped first, so it cannot carry the list
                       // away from row 0 after the jump.
                       if (this.activity.dateFragment.listView.getFirstVisiblePosition() == 0) {
                           this.activity.dateFragment.listView.scrollToTop();
                       } else {
                           CommonUtils.stopListFling(this.activity.dateFragment.listView);
                           this.activity.dateFragment.listView.setSelection(0);
                       }
                   }
               }
           }
       } else {
           this.activity.finish();
       }
   }
}
