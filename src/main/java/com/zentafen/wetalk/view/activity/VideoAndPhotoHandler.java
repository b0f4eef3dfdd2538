/*
 * Turns handler messages into screen launches. Messages 33 and 35 open PublishTrendsActivity with
 * videoPicType 1 or 2 unless edit mode is on. Message 36 opens the video detail screen with every
 * video wrapped as a Dynamic, and 34 opens the photo viewer. message.arg1 travels as extra "p",
 * and each launch uses startActivityForResult with its own request code.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.Video;

import java.io.Serializable;
import java.util.ArrayList;

class VideoAndPhotoHandler extends Handler {
    final VideoAndPhotoActivity activity;


    VideoAndPhotoHandler(VideoAndPhotoActivity activity, Looper looper) {
        super(looper);

        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;
            case 33:
                // In edit mode the publish request is dropped and nothing opens.
                if (!this.activity.editMode) {
                    Intent firstTypeIntent = new Intent(this.activity, PublishTrendsActivity.class);
                    firstTypeIntent.putExtra("PublishDynamic", "VideoAndPhoto");
                    firstTypeIntent.putExtra("videoPicType", 1);
                    // Request code 331 is shared by both publish types; the videoPicType extra
                    // tells them apart.
                    this.activity.startActivityForResult(firstTypeIntent, 331);
                }

                return;
            case 35:
                if (!this.activity.editMode) {
                    Intent secondTypeIntent = new Intent(this.activity, PublishTrendsActivity.class);
                    secondTypeIntent.putExtra("PublishDynamic", "VideoAndPhoto");
                    secondTypeIntent.putExtra("videoPicType", 2);
                    this.activity.startActivityForResult(secondTypeIntent, 331);
                }
                return;
            case 36:
                ArrayList dynamics = new ArrayList();
                // Videos keep their order, so arg1 points at the same item in the new list.
                // Dynamic type and linked type are both set to 0.
                for (int i = 0; i < this.activity.videos.size(); ++i) {
                    Dynamic dynamic = new Dynamic();
                    dynamic.setDynamicId(((Video) this.activity.videos.get(i)).getDynamicId());
                    dynamic.setLinkedId(((Video) this.activity.videos.get(i)).getId());
                    dynamic.setDynamicType(0);
                    dynamic.setLinkedType(0);
                    dynamic.setVideo(((Video) this.activity.videos.get(i)).getVideoUrl());
                    dynamic.setImg(((Video) this.activity.videos.get(i)).getImgUrl());
                    dynamics.add(dynamic);
                }

                Intent detailIntent = new Intent(this.activity.getThis(), TrendsVideoPicDetailActivity.class);
                // ArrayList is Serializable, so the whole list goes as one extra; each Dynamic
                // must be serializable as well.
                detailIntent.putExtra("dynamic", dynamics);
                detailIntent.putExtra("p", message.arg1);
                this.activity.startActivityForResult(detailIntent, 552);
                return;
            case 34:
                Intent photoIntent = new Intent(this.activity.getThis(), PhotoDetailActivity.class);
                // pics is cast to Serializable, so the list object must implement it at runtime or
                // the cast throws. isSelf is passed as "isMe".
                photoIntent.putExtra("listphoto", (Serializable) this.activity.pics);
                photoIntent.putExtra("p", message.arg1);
                photoIntent.putExtra("isMe", this.activity.isSelf);
                this.activity.startActivityForResult(photoIntent, 551);
        }
    }
}
