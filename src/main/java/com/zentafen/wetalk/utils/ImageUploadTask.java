/*
 * Uploads one image of a multi-image post and reports the outcome to the handler it was given as a
 * single COMPRESS_SUCCESS message whose object is a Boolean. It sends the compressed copy if one
 * exists, otherwise the original. On success it copies the server's file name and URLs into the
 * image bean and deletes the compressed copy.
 */
package com.zentafen.wetalk.utils;

import android.os.Handler;
import android.text.TextUtils;

import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.PublishImgFileBean;

import java.io.File;
import java.io.FileNotFoundException;

import core.net.http.ApiResponse;
import common.upload.ProgressListener;
import common.util.Logger;

import org.json.JSONObject;

public class ImageUploadTask extends NetworkTask {
    ProgressListener progressCallback = new ImageUploadProgressListener(this);
    private PublishImgFileBean imgFile;
    private Handler handler;

    public ImageUploadTask(Handler handler, PublishImgFileBean imgFile) {
        this.handler = handler;
        this.imgFile = imgFile;
    }

    @Override
    public void run() {
        super.run();
        try {
            File fileToUpload = null;
            // Prefers the compressed copy, but falls back to the local original when there is no
            // compressed path or that file is gone.
            if (!TextUtils.isEmpty(imgFile.getCompImgUrl())) {
                fileToUpload = new File(imgFile.getCompImgUrl());
            }
            if (fileToUpload == null || !fileToUpload.exists()) {
                fileToUpload = new File(imgFile.getLocalImgUrl());
            }
            // The request tag 201 (COMPRESS_SUCCESS) is what routes the response to case 201 in
            // successHC. Any other tag is reported as a failure.
            RequestFactory
                    .uploadPhoto(fileToUpload, 0,
                            null, null, progressCallback, imgFile.getQuality(), imgFile.getImgWidth(), imgFile.getImgHeight())
                    .execute(this, PublishTask.COMPRESS_SUCCESS, "uploadImg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            notifyUploadResult(false);
        }
    }

    @Override
    public void successHC(ApiResponse response, int requestTag) {
        JSONObject json = response.getJson();
        Logger.log("json", json+"");
        if (json == null) {
            notifyUploadResult(false);
            return;
        }
        int ret = json.optInt("ret");
        switch (requestTag) {
            case 201:
                if (ret == 0) {
                    JSONObject obj = json.optJSONObject("video_pic");
                    // A stored file name makes CompressRunnable and PublishTask.compressImages
                    // skip this image on a retry, so it is not uploaded twice.
                    imgFile.setFileName(obj.optString("file_name"));
                    imgFile.setImgUrl(obj.optString("img_url"));
                    imgFile.setImgSmallUrl(obj.optString("img_small_url"));

                    // Only the temporary compressed copy is deleted after a successful upload; the
                    // user's original image is left alone.
                    if (!TextUtils.isEmpty(imgFile.getCompImgUrl())) {
                        File fileToClear = new File(imgFile.getCompImgUrl());
                        if (fileToClear.exists()) {
                            fileToClear.delete();
                        }
                    }

                    notifyUploadResult(true);
                } else {
                    notifyUploadResult(false);
                }
                break;
            default:
                notifyUploadResult(false);
                break;
        }
    }

    @Override
    public void nullResultHC(int requestTag) {
        notifyUploadResult(false);
    }

    private void notifyUploadResult(boolean isSuc) {
        // Wraps the result as a Boolean in msg.obj. CompressHandler counts true and marks the
        // whole publish failed on false.
        handler.obtainMessage(PublishTask.COMPRESS_SUCCESS, isSuc).sendToTarget();
    }
}
