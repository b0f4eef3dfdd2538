/*
 * Maps the check box to the activity's mediaType. Checked sets 1 and shows the
 * tip_publish_trends_choose_female text; unchecked sets 0 and shows the
 * tip_publish_trends_choose_male text.
 */
package com.zentafen.wetalk.view.activity;

import android.widget.CompoundButton;

import com.zentafen.wetalk.R;

class PublishTrendsCheckListener implements CompoundButton.OnCheckedChangeListener {

   final PublishTrendsActivity activity;

   PublishTrendsCheckListener(PublishTrendsActivity overrideThis) {
       this.activity = overrideThis;
   }

   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
       if (isChecked) {
           this.activity.mediaType = 1;
           this.activity.tipText.setText(R.string.tip_publish_trends_choose_female);
       } else {
           this.activity.mediaType = 0;
           this.activity.tipText.setText(R.string.tip_publish_trends_choose_male);
       }
   }
}
