/*
 * Handles taps in the phone screen's photo grid. The add tile opens publishing, and any other tile
 * opens the photo viewer at the tapped index.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;

import com.zentafen.wetalk.bean.Pic;
import com.zentafen.wetalk.custom.adapter.ItemClickListener;

import java.io.Serializable;

class PhotoClickListener implements ItemClickListener<Pic> {
    final PhoneActivity phoneActivity;

    @Override
    public void onItemClick(Pic pic, int i) {
        if(!pic.isAdd()) {
            // Passes the whole pic list, the tapped position as p and isMe as true, and expects a
            // result under request code 551. The cast requires pics to be a Serializable list at
            // runtime.
            Intent intent = new Intent(phoneActivity.getThis(), com.zentafen.wetalk.view.activity.PhotoDetailActivity.class);
            intent.putExtra("listphoto", (Serializable)phoneActivity.pics);
            intent.putExtra("p", i);
            intent.putExtra("isMe", true);
            phoneActivity.startActivityForResult(intent, 551);
            return;
        } else {
            phoneActivity.openPublish();
            return;
        }
    }

    PhotoClickListener(PhoneActivity phoneactivity) {
        this.phoneActivity = phoneactivity;
    }
}
