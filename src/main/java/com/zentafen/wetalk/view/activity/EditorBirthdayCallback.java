/*
 * When the date picker confirms, hides the birthday placeholder, shows the chosen date and stores
 * the same text on the activity's editedUser working copy.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.custom.DatePickerDialog;

class EditorBirthdayCallback implements DatePickerDialog.DateConfirmListener
{
    final ProfileClickListener activity;

    EditorBirthdayCallback(ProfileClickListener profileclicklistener)
    {
        activity = profileclicklistener;
    }

    @Override
    public void onDateConfirmed(StringBuffer sb)
    {
        activity.activity.birthdayPlaceholder.setVisibility(View.GONE);
        activity.activity.birthdayText.setText(sb);
        // Concatenating with "" turns the StringBuffer into a String.
        activity.activity.editedUser.setBirthday("" + sb);
    }
}
