/*
 * Handles focus changes for five profile fields in EditorPersonalDetailsActivity, each made of an
 * input, a display text and a divider. Gaining focus sets that field's divider to color C2. Losing
 * focus copies the input into the display text and into activity.editedUser. If the input is
 * non-empty, it then swaps the input out for the display text. It also resets the divider to C6:
 * for date/address and hobby in every case, and for signature, nickname and job only when the
 * input is non-empty. editedUser is the object EditorProfileSaveCallback later sends, so every
 * blur writes it, even when the value is empty.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.utils.CommonUtils;

class EditorFieldFocusListener implements View.OnFocusChangeListener {
    final EditorPersonalDetailsActivity activity;

    EditorFieldFocusListener(EditorPersonalDetailsActivity value) {
        activity = value;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.signature_field_input:
                if (hasFocus) {
                    activity.divider2.setBackgroundColor(activity.getResources().getColor(R.color.C2));
                } else {
                    // The display text and editedUser receive the raw input, including an empty
                    // value, before the emptiness check runs.
                    activity.signatureText.setText(activity.signatureInput.getText().toString());
                    activity.editedUser.setSignature(activity.signatureInput.getText().toString());
                    // On empty input the method returns here, so the input stays visible and the
                    // divider keeps the C2 color it got on focus.
                    if ("".equals(activity.signatureInput.getText().toString()))
                        return;
                    activity.signatureInput.setVisibility(View.GONE);
                    activity.signatureText.setVisibility(View.VISIBLE);
                    activity.divider2.setBackgroundColor(activity.getResources().getColor(R.color.C6));
                }
                break;

            case R.id.nickname_input:
                if (hasFocus) {
                    activity.divider1.setBackgroundColor(activity.getResources().getColor(R.color.C2));
                } else {
                    // The nickname is trimmed and passed through CommonUtils.filterText before it
                    // is shown and stored, so the text and the model hold the same value.
                    String nameData = activity.nameInput.getText().toString().trim();
                    activity.nameText.setText(CommonUtils.filterText(nameData));
                    activity.editedUser.setName(CommonUtils.filterText(nameData));
                    // This check reads the untrimmed input, so a name made only of spaces counts
                    // as non-empty and still hides the input.
                    if ("".equals(activity.nameInput.getText().toString()))
                        return;
                    activity.nameInput.setVisibility(View.GONE);
                    activity.nameText.setVisibility(View.VISIBLE);
                    activity.divider1.setBackgroundColor(activity.getResources().getColor(R.color.C6));
                }
                break;

            case R.id.date_address_field_input:
                if (hasFocus) {
                    activity.divider4.setBackgroundColor(activity.getResources().getColor(R.color.C2));
                } else {
                    activity.dateAddressText.setText(activity.dateAddressInput.getText().toString());
                    activity.editedUser.setDateAddress(activity.dateAddressInput.getText().toString());
                    // An empty date/address keeps the input visible, but unlike signature,
                    // nickname and job it still falls through to reset the divider to C6.
                    if (!"".equals(activity.dateAddressInput.getText().toString())) {
                        activity.dateAddressInput.setVisibility(View.GONE);
                        activity.dateAddressText.setVisibility(View.VISIBLE);
                    }
                    activity.divider4.setBackgroundColor(activity.getResources().getColor(R.color.C6));
                }
                break;

            case R.id.hobby_field_input:
                if (hasFocus) {
                    activity.divider3.setBackgroundColor(activity.getResources().getColor(R.color.C2));
                } else {
                    activity.hobbyText.setText(activity.hobbyInput.getText().toString());
                    activity.editedUser.setHobby(activity.hobbyInput.getText().toString());
                    // Same pattern as date/address: the divider is reset to C6 whether or not the
                    // hobby text is empty.
                    if (!"".equals(activity.hobbyInput.getText().toString())) {
                        activity.hobbyInput.setVisibility(View.GONE);
                        activity.hobbyText.setVisibility(View.VISIBLE);
                    }
                    activity.divider3.setBackgroundColor(activity.getResources().getColor(R.color.C6));
                }
                break;

            case R.id.job_field_input:
                if (hasFocus) {
                    activity.divider5.setBackgroundColor(activity.getResources().getColor(R.color.C2));
                } else {
                    activity.jobText.setText(activity.jobInput.getText().toString());
                    activity.editedUser.setJob(activity.jobInput.getText().toString());
                    if ("".equals(activity.jobInput.getText().toString()))
                        return;
                    activity.jobInput.setVisibility(View.GONE);
                    activity.jobText.setVisibility(View.VISIBLE);
                    activity.divider5.setBackgroundColor(activity.getResources().getColor(R.color.C6));
                }
                break;
        }

    }
}
