/*
 * Item action listener for the profile photo strip. For actions tagged "image", it stores the
 * profiled user's id under "videoAndPhoto_userId" in Preferences and opens the photo activity;
 * other action tags are ignored.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.content.Intent;
import android.text.TextUtils;

import com.zentafen.wetalk.bean.Pic;
import com.zentafen.wetalk.custom.adapter.ItemActionListener;
import com.zentafen.wetalk.view.activity.PhoneActivity;

import common.util.Preferences;

class PicItemClickListener implements ItemActionListener<Pic> {
    final PersonalInfoFragment host;
    PicItemClickListener(PersonalInfoFragment fragment){
        host = fragment;
    }

    @Override
    public void onItemAction(Pic pic, int position, String t) {
        if (TextUtils.equals("image", t)) {
            Preferences.putLong("videoAndPhoto_userId", host.personalInfo.getUser().getUserId().longValue());
            Intent intent = new Intent(host.activity, PhoneActivity.class);
            host.activity.startActivity(intent);
        }
    }

}
