/*
 * Deletes a photo when its item reports the delete action. It marks the pic deleted locally, then
 * submits an empty add list and a delete list holding its one id, answered under code 223 with the
 * tag dele.
 */
package com.zentafen.wetalk.view.activity;

import android.text.TextUtils;

import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Pic;
import com.zentafen.wetalk.custom.adapter.ItemActionListener;

import java.util.ArrayList;

class PicDeleteListener implements ItemActionListener<Pic> {
    final PhoneActivity phoneActivity;

    @Override
    public void onItemAction(Pic pic, int i, String s) {
        // Any action string other than delete is ignored.
        if(TextUtils.equals("delete", s)) {
            ArrayList<String> arraylist = new ArrayList<>();
            ArrayList<String> arraylist1 = new ArrayList<>();
            arraylist1.add(pic.getId().toString());
            pic.setIsDel(true);
            RequestFactory.submitMediaList(arraylist, arraylist1).a(phoneActivity.getThis(), 223, "dele");
        }
    }

    PicDeleteListener(PhoneActivity phoneactivity) {
        this.phoneActivity = phoneactivity;
    }
}
