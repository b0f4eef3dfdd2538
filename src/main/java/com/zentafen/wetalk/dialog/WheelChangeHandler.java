/*
 * Left-wheel change listener that records the new left value on the picker and empties the right
 * wheel whenever that value contains the currency string, restoring the right items once a
 * different value is picked.
 */
package com.zentafen.wetalk.dialog;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.custom.wheel.ArrayWheelAdapter;
import com.zentafen.wetalk.custom.wheel.WheelView;

class WheelChangeHandler implements WheelView.WheelChangeListener {
		final WheelPickerDialog dialog;
		
		WheelChangeHandler(WheelPickerDialog dialog){
			this.dialog = dialog;
		}
		
		@Override
		public void onItemChanged(String value) {
			dialog.selectedLeft = value;
			if(dialog.selectedLeft.contains(dialog.context.getString(R.string.analysis_currency))){
				dialog.rightWheel.setAdapter(new ArrayWheelAdapter(new String[]{}));
				dialog.rightDisabled = true;
			}else{
				// The right adapter is rebuilt only when coming back from the emptied state, so
				// ordinary changes leave it untouched.
				if(dialog.rightDisabled){
					dialog.rightWheel.setAdapter(new ArrayWheelAdapter(dialog.rightItems));
				}
				dialog.rightDisabled = false;
			}
		}
	}
