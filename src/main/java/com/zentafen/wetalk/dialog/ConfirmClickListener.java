/*
 * Click listener that hands the wheel picker's choice to its pick listener, the left side as text
 * and the right side as an item index, then closes the picker.
 */
package com.zentafen.wetalk.dialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
		final WheelPickerDialog dialog;
		
		ConfirmClickListener(WheelPickerDialog dialog){
			this.dialog = dialog;
		}
		
		@Override
		public void onClick(View v) {
			dialog.pickListener.onPicked(dialog.selectedLeft, dialog.rightWheel.getCurrentItem());
			dialog.dismiss();
		}
	}
