/*
 * Single click handler for the profile editor, dispatching on view id and reading and writing
 * EditorPersonalDetailsActivity's fields directly. Each click first moves focus to focusHolder.
 * Text rows swap their label for an input, copy the current text in and open the keyboard. Choice
 * rows open a dialog whose callback is built from this listener. The header bar checks that gender
 * (the onBackRequested text) and name are filled, marks the missing rows, and otherwise sends
 * updateUserInfo with editedUser under key 112.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.custom.CityPickerDialog;
import com.zentafen.wetalk.custom.DatePickerDialog;
import com.zentafen.wetalk.custom.OptionDialog;
import com.zentafen.wetalk.custom.PromptDialog;
import com.zentafen.wetalk.custom.TwoOptionDialog;

class ProfileClickListener implements View.OnClickListener {

    final EditorPersonalDetailsActivity activity;

    ProfileClickListener(EditorPersonalDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Moving focus to focusHolder first takes focus away from any open inline input before the
        // click is handled.
        activity.focusHolder.setFocusable(true);
        activity.focusHolder.setFocusableInTouchMode(true);
        activity.focusHolder.requestFocus();
        switch (v.getId()) {
            case R.id.header_bar:
                // A failure while hiding the keyboard is only logged, so validation below still
                // runs.
                try {
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(activity.dateAddressInput.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When both gender and name are empty, both rows get the missing background and
                // nothing is sent.
                if (activity.onBackRequested.getText().toString().equals("") && activity.nameText.getText().toString().equals("")) {
                    Toast.makeText(BaseApplication.getInstance(), R.string.profile_need_gender_and_name, Toast.LENGTH_LONG).show();
                    activity.avatarRow.setBackgroundResource(R.drawable.bg_profile_row_missing);
                    activity.nameRow.setBackgroundResource(R.drawable.bg_profile_row_missing);
                } else if (activity.nameText.getText().toString().equals("") || activity.onBackRequested.getText().toString().equals("")) {
                    if (activity.onBackRequested.getText().toString().equals("")) {
                        Toast.makeText(BaseApplication.getInstance(), R.string.profile_need_gender, Toast.LENGTH_LONG).show();
                        activity.avatarRow.setBackgroundResource(R.drawable.bg_profile_row_missing);
                    } else {
                        Toast.makeText(BaseApplication.getInstance(), R.string.profile_need_name, Toast.LENGTH_LONG).show();
                        activity.nameRow.setBackgroundResource(R.drawable.bg_profile_row_missing);
                    }
                } else {
                    activity.showDialog(activity.getString(R.string.profile_saving), "");
                    // The null check must come first, because comparing with 0 unboxes the value;
                    // a temperament of 0 is sent as null.
                    if (activity.editedUser.getTemperament() != null && activity.editedUser.getTemperament() == 0) {
                        activity.editedUser.setTemperament(null);
                    }

                    RequestFactory.updateUserInfo(BaseApplication.getUserId(), BaseApplication.getToken(), activity.editedUser).execute(activity.getThis(), 112);
                }

                break;
            case R.id.head_choose:
                com.zentafen.wetalk.custom.VideoOptionDialog videoOptionDialog = new com.zentafen.wetalk.custom.VideoOptionDialog(activity, R.style.WetalkDialog);
                videoOptionDialog.setOnVideoSelectListener(new PhotoSourceListener(this));
                if (!videoOptionDialog.isShowing()) videoOptionDialog.show();
                break;
            case R.id.temperament_field_row:
                // The dialog depends on the gender text: the female string opens OptionDialog and
                // the male string opens MenuOptionDialog. With no gender yet, a toast asks for it
                // first.
                if (activity.onBackRequested.getText().toString().equals(activity.getString(R.string.gender_female))) {
                    OptionDialog optionDialog = new OptionDialog(activity, R.style.WetalkDialog);
                    optionDialog.setListener(new TemperamentListener(this));
                    if (!optionDialog.isShowing()) optionDialog.show();
                } else if (activity.onBackRequested.getText().toString().equals(activity.getString(R.string.gender_male))) {
                    com.zentafen.wetalk.custom.MenuOptionDialog menuOptionDialog = new com.zentafen.wetalk.custom.MenuOptionDialog(activity, R.style.WetalkDialog);
                    menuOptionDialog.setListener(new TemperamentCallback(this));
                    if (!menuOptionDialog.isShowing()) menuOptionDialog.show();
                } else {
                    Toast.makeText(BaseApplication.getInstance(), R.string.profile_gender_first, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.emotional_row:
                TwoOptionDialog twoOptionDialog = new TwoOptionDialog(activity, R.style.WetalkDialog);
                twoOptionDialog.setListener(new EmotionalStateListener(this));
                if (!twoOptionDialog.isShowing()) twoOptionDialog.show();
                break;
            case R.id.edit_gender_ctrl:
                // Changing gender clears any chosen temperament, both on screen and in editedUser,
                // because the temperament choices depend on gender.
                if (!activity.temperamentPlaceholder.getText().toString().equals("") || activity.editedUser.getTemperament() != null) {
                    activity.temperamentPlaceholder.setVisibility(View.VISIBLE);
                    activity.temperamentPlaceholder.setText("");
                    activity.temperamentText.setText("");
                    activity.editedUser.setTemperament(null);
                }
                // Clears any missing-field mark left on the gender row by an earlier save attempt.
                activity.avatarRow.setBackgroundResource(R.drawable.bg_profile_row_normal);
                PromptDialog promptDialog = new PromptDialog(activity, R.style.WetalkDialog);
                promptDialog.setListener(new GenderSelectListener(this));
                if (!promptDialog.isShowing()) promptDialog.show();
                break;
            case R.id.date_address_form_row:
                // Each text row works the same way: hide the label, show the input prefilled with
                // the label's text, then focus it and open the keyboard.
                activity.dateAddressInput.setVisibility(View.VISIBLE);
                activity.dateAddressText.setVisibility(View.GONE);
                activity.dateAddressInput.setText(activity.dateAddressText.getText().toString());
                activity.dateAddressInput.setFocusable(true);
                activity.dateAddressInput.setFocusableInTouchMode(true);
                activity.dateAddressInput.requestFocus();
                activity.showKeyboard(activity.dateAddressInput);
                break;
            case R.id.form_name_row:
                activity.nameInput.setVisibility(View.VISIBLE);
                activity.nameText.setVisibility(View.GONE);
                activity.nameInput.setText(activity.nameText.getText().toString());
                activity.nameInput.setFocusable(true);
                activity.nameInput.setFocusableInTouchMode(true);
                activity.nameInput.requestFocus();
                activity.showKeyboard(activity.nameInput);
                break;
            case R.id.job_row:
                activity.jobInput.setVisibility(View.VISIBLE);
                activity.jobText.setVisibility(View.GONE);
                activity.jobInput.setText(activity.jobText.getText().toString());
                activity.jobInput.setFocusable(true);
                activity.jobInput.setFocusableInTouchMode(true);
                activity.jobInput.requestFocus();
                activity.showKeyboard(activity.jobInput);
                break;
            case R.id.hobby_form_row:
                activity.hobbyInput.setVisibility(View.VISIBLE);
                activity.hobbyText.setVisibility(View.GONE);
                activity.hobbyInput.setText(activity.hobbyText.getText().toString());
                activity.hobbyInput.setFocusable(true);
                activity.hobbyInput.setFocusableInTouchMode(true);
                activity.hobbyInput.requestFocus();
                activity.showKeyboard(activity.hobbyInput);
                break;
            case R.id.signature_field_row:
                activity.signatureInput.setVisibility(View.VISIBLE);
                activity.signatureText.setVisibility(View.GONE);
                activity.signatureInput.setText(activity.signatureText.getText().toString());
                activity.signatureInput.setFocusable(true);
                activity.signatureInput.setFocusableInTouchMode(true);
                activity.signatureInput.requestFocus();
                activity.showKeyboard(activity.signatureInput);
                break;
            case R.id.form_height_weight_row:
                com.zentafen.wetalk.custom.InputDialog inputWeightHeightDialog = new com.zentafen.wetalk.custom.InputDialog(activity, R.style.WetalkDialog);
                // The height and weight fields are prefilled only when both values are known;
                // otherwise the dialog opens empty.
                if (activity.heightValue != null && activity.weightValue != null) {
                    inputWeightHeightDialog.nameInput.setText(activity.integerFormat.format(activity.heightValue));
                    inputWeightHeightDialog.phoneInput.setText(activity.integerFormat.format(activity.weightValue));
                }
                inputWeightHeightDialog.setOnInputConfirmListener(new HeightWeightCallback(this));
                if (!inputWeightHeightDialog.isShowing()) inputWeightHeightDialog.show();
                break;
            case R.id.form_birthday_row:
                //生日:获取当前值
                String birthday;
                // Starts from the current user's birthday, or from a fixed default when it is null
                // or empty.
                if (BaseApplication.currentUser.getBirthday() != null && !"".equals(BaseApplication.currentUser.getBirthday())) {
                    birthday = BaseApplication.currentUser.getBirthday();
                } else {
                    birthday = "1994-01-01";
                }

                if (!(TextUtils.isEmpty(activity.serverTime) && TextUtils.isEmpty(birthday))) {
                    DatePickerDialog datePickerDialog = new DatePickerDialog(activity, R.style.WetalkDialog, activity.serverTime, birthday);
                    datePickerDialog.setConfirmListener(new EditorBirthdayCallback(this));
                    if (!datePickerDialog.isShowing()) datePickerDialog.show();
                }
                break;
            case R.id.form_location_row:

                // The city picker is created once and kept in activity.loadingDialog. Later clicks
                // do not show it directly; they post ShowDialogRunnable through a Handler with a
                // delay.
                if (activity.loadingDialog == null) {

                    activity.loadingDialog = new CityPickerDialog(activity, R.style.WetalkDialog);
                    activity.loadingDialog.setOnCitySelectListener(new ProvinceCityCallback(this));
                    activity.loadingDialog.show();

                } else {
                    new Handler().postDelayed(new ShowDialogRunnable(this), 500);//500毫秒后再显示
                }
                break;
        }
    }
}
