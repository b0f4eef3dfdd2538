/*
 * Click listener that closes the wheel picker it was given, without reporting any selection.
 */
package com.zentafen.wetalk.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
		final WheelPickerDialog dialog;
		
		CancelClickListener(WheelPickerDialog dilog){
			this.dialog = dilog;
		}
		
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}
