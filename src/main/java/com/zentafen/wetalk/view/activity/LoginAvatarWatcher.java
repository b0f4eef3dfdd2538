package com.zentafen.wetalk.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zentafen.wetalk.R;

import common.image.AvatarLoader;

/**
 * Swaps the login avatar as the watched text changes. When the text equals a non-empty loginName,
 * the stored headUrl avatar is shown; otherwise the default avatar is shown.
 */
class LoginAvatarWatcher implements TextWatcher {
    private CharSequence lastText;
    final LoginActivity activity;

    LoginAvatarWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Depends on onTextChanged having stored lastText first; TextWatcher calls onTextChanged
     * before afterTextChanged. If the text matches but headUrl is empty, the image is left as it
     * is.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (this.lastText.toString().equals(this.activity.loginName)
                && !"".equals(this.activity.loginName)) {
            // Loads the image with default_avatar as the placeholder, and passes the "photo" and 0
            // arguments to AvatarLoader and 100 to load.
            if (!"".equals(this.activity.headUrl))
                new AvatarLoader(this.activity.headUrl, "photo", 0).load(
                        this.activity.headImage,
                        R.drawable.default_avatar,
                        100);
        } else {
            this.activity.headImage.setImageResource(R.drawable.default_avatar);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        lastText = s;
    }
}
