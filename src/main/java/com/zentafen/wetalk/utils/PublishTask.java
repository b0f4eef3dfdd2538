/*
 * Publishes one post described by a PublishStateBean and reports the result as a state broadcast.
 * run() picks a path by type. Text posts are submitted at once. Image posts are compressed on a
 * new thread, uploaded one by one through compressHandler on the main looper, and submitted after
 * every image reports success. Video posts upload the video first (tag 202), unless a server file
 * name is already stored. Server responses reach successHC by request tag, and each path ends in
 * markSucceeded or markFailed, which set the bean's state and send the broadcast.
 */
package com.zentafen.wetalk.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.MultiPictureBean;
import com.zentafen.wetalk.bean.PublishImgFileBean;
import com.zentafen.wetalk.bean.PublishStateBean;
import com.zentafen.wetalk.bean.Topics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import core.net.http.ApiResponse;
import common.image.BitmapDecoder;
import common.upload.ProgressListener;
import common.util.Logger;
import common.util.Preferences;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublishTask extends NetworkTask {
    /**
     * Used both as the image-upload request tag and as the handler message code for one image's
     * upload result.
     */
    final static int COMPRESS_SUCCESS = 201;
    /**
     * Handler message code meaning the compression thread has finished.
     */
    final static int COMPRESS_OVER = 0x72;
    PublishStateBean publishState;
    /**
     * Number of images reported uploaded. Only CompressHandler changes it, on the main looper.
     */
    int compressedCount = 0;

    /**
     * Bound to the main looper, so handleMessage, and the image uploads that compressImages starts
     * from it, run on the main thread.
     */
    Handler compressHandler = new CompressHandler(this, Looper.getMainLooper());
    ProgressListener progressListener = new PublishProgressListener(this);
    private Context context;

    public PublishTask(final PublishStateBean publishState) {
        this.publishState = publishState;
        // The application context keeps the broadcasts and string lookups independent of any
        // activity.
        context = BaseApplication.getInstance();
    }

    @Override
    public void run() {
        Logger.log("psBean", publishState.toString());
        int type = publishState.getType();//0 文本  1 图片  2 视频
        // Any type other than 0, 1 or 2 fails at once without a network call.
        switch (type) {
            case 0:
                submitPublish();
                break;
            case 1:
                startCompressing();
                break;
            case 2:
                uploadVideo();
                break;
            default:
                markFailed();
                break;
        }
        Logger.log("end", "end");
    }

    @Override
    public void successHC(ApiResponse response, int requestTag) {
        JSONObject json = response.getJson();
        Logger.log("json", json + "");
        if (json == null) {
            markFailed();
            return;
        }
        int ret = json.optInt("ret");
        switch (requestTag) {
            // Video upload response. It stores the server file name, preview image URLs and video
            // URL, then publishes with them.
            case 202:
                if (ret == 0) {
                    JSONObject obj = json.optJSONObject("video_pic");
                    publishState.setFileName(obj.optString("file_name"));
                    publishState.setImgUrl(obj.optString("img_url"));
                    publishState.setImgSmallUrl(obj.optString("img_small_url"));
                    publishState.setViedoUrl(obj.optString("url"));
                    submitPublish();
                } else {
                    markFailed();
                }
                break;
            // Publish response for the request sent by submitPublish.
            case 333:
                if (publishState.getTopicList() != null && !publishState.getTopicList().isEmpty()) {
                    // Set only when the post carried topics.
                    Preferences.putBoolean("LocalLoadingJudgment", true);
                }
                switch (ret) {
                    // ret 3 shows the server's message, then falls through into the success
                    // handling below.
                    case 3:
                        Toast.makeText(BaseApplication.getInstance(), json.optString("msg"), Toast.LENGTH_SHORT).show();
                    case 0://成功
                        // Success toasts appear only when content audit is on. The video pic type
                        // picks the message: 2 for video, 1 for image, anything else generic.
                        if (BaseApplication.userDataConfig != null && BaseApplication.userDataConfig.isContentAudit()) {
                            if (publishState.getVideoPicType() == 2) {
                                Toast.makeText(BaseApplication.getInstance(), R.string.pubishvideo_success, Toast.LENGTH_SHORT).show();
                            } else if (publishState.getVideoPicType() == 1) {
                                Toast.makeText(BaseApplication.getInstance(), R.string.publishimage_success, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(BaseApplication.getInstance(), R.string.publish_success, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Builds a local copy of the new post from the request data and the ids in
                        // the response, so it can be shown before the feed is reloaded.
                        Dynamic data = new Dynamic();
                        data.setContent(publishState.getContent());
                        data.setLinkedId(json.optLong("linked_id"));
                        // The large image URL is copied only when a small URL exists. After a
                        // video upload both are set from the 202 response.
                        if (publishState.getImgSmallUrl() != null) {
                            data.setImg(publishState.getImgUrl());
                            data.setImgSmall(publishState.getImgSmallUrl());
                        }
                        if (publishState.getViedoUrl() != null) {
                            data.setVideo(publishState.getViedoUrl());
                        }
                        if (publishState.getImgFileList() != null && !publishState.getImgFileList().isEmpty()) {
                            JSONArray linkedIds = json.optJSONArray("linked_id_list");
                            ArrayList<MultiPictureBean> imgFileList = new ArrayList<MultiPictureBean>();
                            for (int index = 0; index < publishState.getImgFileList().size(); index++) {
                                MultiPictureBean mPb = new MultiPictureBean();
                                PublishImgFileBean item = publishState.getImgFileList().get(index);
                                // Linked ids are matched to images by position. An image without a
                                // matching entry keeps its linkedId unset.
                                if (linkedIds != null && linkedIds.length() > index) {
                                    mPb.setLinkedId(linkedIds.optLong(index));
                                }
                                mPb.setImgUrl(item.getImgUrl());
                                mPb.setImgSmallUrl(item.getImgSmallUrl());
                                mPb.setImgWidth(item.getImgWidth());
                                mPb.setImgHeight(item.getImgHeight());
                                mPb.setImgIdx(index);
                                imgFileList.add(mPb);
                            }
                            data.setImgFileList(imgFileList);
                        }

                        int type = publishState.getType();
                        // Maps the publish type to the dynamic type: text 0 gives 2, image 1 gives
                        // 1, video 2 gives 0, and anything else gives -1.
                        data.setDynamicType(type == 0 ? 2 : (type == 1 ? 1 : (type == 2 ? 0 : -1)));
                        data.setDynamicId(json.optLong("dynamic_id"));
                        data.setUser(BaseApplication.currentUser);
                        data.getUser().setLocCity(BaseApplication.getSavedCity());
                        data.getUser().setLocProvince(BaseApplication.getProvince());
                        data.setCreateTime(context.getString(R.string.now));
                        data.setCommentNo(0);
                        data.setComments(new ArrayList<>());

                        ArrayList<Topics> topicsList = new ArrayList<>();
                        JSONArray topicContent = json.optJSONArray("topic_content");
                        JSONArray topicId = json.optJSONArray("topic_id");
                        if (topicContent != null && topicId != null) {
                            // Pairs contents and ids up to the shorter array. For example, 3
                            // contents and 2 ids give 2 topics.
                            int length = topicContent.length() <= topicId.length() ? topicContent.length() : topicId.length();
                            for (int i = 0; i < length; i++) {
                                Topics topics = new Topics();
                                topics.setTopic_context(topicContent.optString(i));
                                topics.setTopic_id(topicId.optLong(i));
                                topicsList.add(topics);
                            }
                        }
                        data.setToppic(topicsList);

                        data.setIsZan(false);
                        data.setZanNo(0);
                        data.setZanlList(new ArrayList<>());

                        // Set before markSucceeded broadcasts, so a receiver of the state-1
                        // broadcast can already read the new post.
                        BaseApplication.currentDynamic = data;
                        markSucceeded();
                        break;
                    // ret 1 shows the server's message, then falls through to the failure branch.
                    case 1:
                        Toast.makeText(BaseApplication.getInstance(), json.optString("msg"), Toast.LENGTH_SHORT).show();
                    default:
                        markFailed();
                        break;
                    // ret 2 shows a generic error instead of a server message.
                    case 2:
                        Toast.makeText(BaseApplication.getInstance(), R.string.exception, Toast.LENGTH_SHORT).show();
                        markFailed();
                        break;
                }
                break;
            // A response with any other tag counts as a failure.
            default:
                markFailed();
                break;
        }
    }

    @Override
    public void nullResultHC(int code) {
        markFailed();
    }

    /**
     * State 2 means failed. Unlike markSucceeded, this leaves the bean in
     * PublishStateStore.publishStates.
     */
    final void markFailed() {
        publishState.setState(2);
        broadcastState(2);
    }

    private void markSucceeded() {
        publishState.setState(1);
        // Removing the bean from the store means a successful post is no longer listed as pending.
        PublishStateStore.publishStates.remove(publishState);
        broadcastState(1);
    }

    final void submitPublish() {
        // Uses the file name from the video upload, or the uploaded image list for image posts.
        // Tag 333 routes the reply to successHC.
        RequestFactory
                .publishDynamic(publishState.getContent(), publishState.getType(), publishState.getFileName(), publishState.getSync(), publishState.getTopicList(),
                        publishState.getImgWidth(), publishState.getImgHeight(), null, publishState.getImgFileList())
                .execute(this, 333, "publish");
    }

    /**
     * Called on the handler thread once compression is over. Images that already have a server
     * file name are not uploaded again but are counted as uploaded, so a retry still publishes.
     * Each task's run() is called directly, one after another.
     */
    final void compressImages() {
        for (PublishImgFileBean pibean : publishState.getImgFileList()) {
            if (!TextUtils.isEmpty(pibean.getFileName())) {
                // The message is queued, so the count rises after this loop returns, not during
                // it.
                compressHandler.obtainMessage(COMPRESS_SUCCESS, true).sendToTarget();
                continue;
            }

            // Each upload reports its own result to compressHandler, which counts it toward
            // compressedCount.
            ImageUploadTask upTask = new ImageUploadTask(compressHandler, pibean);
            upTask.run();
        }
    }

    private void uploadVideo() {
        // A stored file name means the video was uploaded by an earlier attempt, so only the
        // publish request is sent.
        if (!TextUtils.isEmpty(publishState.getFileName())) {
            submitPublish();
        } else {
            try {
                // Upload kind 1 is used for video, with rotate and cut position. Quality, width
                // and height are zero. Tag 202 routes the reply.
                RequestFactory
                        .uploadPhoto(new File(publishState.getLocalVideoUrl()), 1, publishState.getRotate(), publishState.getCutposition(), progressListener, 0, 0, 0)
                        .execute(this, 202, "uploadImg");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                markFailed();
            }
        }
    }

    private void startCompressing() {
        // Starts a new thread on each call, which keeps decoding and encoding off the main thread.
        new Thread(new CompressRunnable(this)).start();
    }

    String compressImage(PublishImgFileBean pibean) {
        Logger.log("doCompress()", pibean.getLocalImgUrl() + "");

        File toZip = new File(pibean.getLocalImgUrl());
        // Size in KB, rounded up: 1024 bytes gives 1, 1025 gives 2, and 0 bytes gives 1 because
        // -1/1024 truncates to 0.
        int initSize = (int) ((toZip.length() - 1) / 1024 + 1);
        Logger.log("before compress", initSize + "kb");
        // Files under 100 KB are not compressed. Null tells the caller to upload the original.
        if (initSize < 100) {
            return null;
        }
        // Quality tiers: 150 KB gives 80, 300 KB gives 50, and 500 KB gives 30.
        int quality = initSize < 200 ? 80 : (initSize < 400 ? 50 : 30);
        Bitmap compBitmap = null;
        try {
            // A timestamped name in imageCachePath2 gives each attempt its own temporary file.
            File zippedFile = new File(BaseApplication.imageCachePath2, "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
            if (!zippedFile.exists()) {
                zippedFile.getParentFile().mkdirs();
                zippedFile.createNewFile();
            }
            /**
             * compress with quality
             */
            compBitmap = BitmapDecoder.decodeFile(toZip, 0);
            // Stays 0 when the decode fails, which sends the image on to the dimension pass.
            int qualitySize = 0;
            if (compBitmap != null) {
                Logger.log("quality", quality + "");
                try (FileOutputStream out = new FileOutputStream(zippedFile)) {
                    compBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                }
                qualitySize = (int) ((zippedFile.length() - 1) / 1024 + 1);
                Logger.log("after quality compress", qualitySize + "kb");
            }
            // The quality result is kept only if it is no larger than the original. The quality
            // used is stored on the bean and sent with the upload.
            if (qualitySize != 0 && qualitySize <= initSize) {
                pibean.setQuality(quality);
                return zippedFile.getPath();
            }

            /**
             * quality compress fails
             * dimen compress
             */
            Logger.log("quality compress fail", "use dimen compress");
            // Second pass: decodes a sampled bitmap with bounds 720 and 1280, then re-encodes it
            // at quality 80.
            compBitmap = BitmapDecoder.decodeSampled(pibean.getLocalImgUrl(), 720, 1280);
            if (zippedFile.exists()) {
                zippedFile.delete();
            }
            zippedFile.createNewFile();
            try (FileOutputStream out = new FileOutputStream(zippedFile)) {
                compBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            qualitySize = (int) ((zippedFile.length() - 1) / 1024 + 1);
            Logger.log("after dimen compress", qualitySize + "kb");
            Logger.log("ow", pibean.getImgWidth() + "");
            Logger.log("oh", pibean.getImgHeight() + "");
            Logger.log("nw", compBitmap.getWidth() + "");
            Logger.log("nh", compBitmap.getHeight() + "");

            if (qualitySize != 0 && qualitySize <= initSize) {
                // The new pixel size is stored because the upload sends the bean's width and
                // height.
                pibean.setImgWidth(compBitmap.getWidth());
                pibean.setImgHeight(compBitmap.getHeight());
                return zippedFile.getPath();
            }
            // Neither pass shrank the file, so the method falls through to return null and the
            // original is uploaded.
            Logger.log("compress fail", "use original");

        } catch (Exception e) {
            // Any exception in either pass also yields null, so the original is uploaded.
            Logger.log("", "图片解析失败");
        } finally {
            // Frees whichever bitmap compBitmap holds on exit, on success, failure or exception
            // alike.
            recycleBitmap(compBitmap);
        }
        return null;
    }

    private void recycleBitmap(Bitmap compBitmap) {
        if (compBitmap != null && !compBitmap.isRecycled()) {
            compBitmap.recycle();
        }
    }

    private void broadcastState(int stateTag) {
        // Receivers of the refreshState action read dynamic_state_tag: 1 for success, 2 for
        // failure.
        Intent stateIntent = new Intent();
        stateIntent.setAction("refreshState");
        stateIntent.putExtra("dynamic_state_tag", stateTag);
        context.sendBroadcast(stateIntent);
    }
}
