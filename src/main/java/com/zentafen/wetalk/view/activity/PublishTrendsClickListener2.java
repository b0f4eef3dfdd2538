/*
 * Handles three taps on the publish-trends screen: back, submit and the media picker. Submit
 * copies the screen's current video, photo list or text into the activity's publishState, checks
 * the text-only and VideoAndPhoto cases, attaches topics, content and flags, and queues the state
 * in PublishStateStore rather than sending it here. When isEditingState is set, the queued entry
 * being edited is replaced. The picker tap enforces the photo limit and opens the progress dialog
 * with or without its video option.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.PublishImgFileBean;
import com.zentafen.wetalk.utils.PublishStateStore;

import common.image.BitmapDecoder;

class PublishTrendsClickListener2 implements View.OnClickListener {

    private final PublishTrendsActivity activity;

    PublishTrendsClickListener2(PublishTrendsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.publish_trends_title_left_icon: {

                // Hides the keyboard tied to contentEdit before closing.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0); // 隐藏键盘
                activity.finish();
            }
            break;
            case R.id.publish_trends_title_right_icon: { //右上角的提交按钮

                String content = activity.trimContent(activity.contentEdit.getText().toString());

                if (activity.postType == 2) { // 有视频的情况下
                    activity.publishState.setLocalVideoUrl(activity.videoPath);
                    activity.publishState.setRotate(activity.rotate);
                    activity.publishState.setCutposition(activity.cutPosition);
                    // When a queued post is edited and its video path is unchanged, the uploaded
                    // file name and image and video URLs are copied from uploadState; a different
                    // path leaves them unset.
                    if (activity.isEditingState && activity.videoPath.equals(activity.uploadState.getLocalVideoUrl())) {
                        activity.publishState.setFileName(activity.uploadState.getFileName());
                        activity.publishState.setImgUrl(activity.uploadState.getImgUrl());
                        activity.publishState.setImgSmallUrl(activity.uploadState.getImgSmallUrl());
                        activity.publishState.setViedoUrl(activity.uploadState.getViedoUrl());
                    }
                }
                //有图片的情况下
                else if (activity.postType == 1 ) {
                    // publishImages is rebuilt from scratch on each submit, so repeated taps do
                    // not add duplicates.
                    activity.publishImages.clear();
                    // delete the plus image button
                    for (int i = 0; i < activity.photoList.size(); i++) {
                        // The i-- after remove keeps the index on the element that shifted into
                        // place, so consecutive addImg entries are all removed.
                        if (TextUtils.equals("addImg",activity.photoList.get(i))) {
                            activity.photoList.remove(i);
                            i--;
                        }
                    }
                    for (int i = 0; i < activity.photoList.size(); i++) {
                        boolean  isInPublishState =false ;
                            // While editing, the first existing bean whose local path matches is
                            // reused with its earlier data instead of building a new one.
                            if(activity.isEditingState){
                                for(PublishImgFileBean existImgFileBean: activity.uploadState.getImgFileList()){
                                    if(activity.photoList.get(i).equals(existImgFileBean.getLocalImgUrl())){
                                        activity.publishImages.add(existImgFileBean);
                                        isInPublishState = true ;
                                        break;
                                    }
                                }
                            }

                        if(!isInPublishState){

                            PublishImgFileBean publishImg = new PublishImgFileBean();
                            publishImg.setLocalImgUrl(activity.photoList.get(i));
                            // Width and height come from the decoded options' outWidth and
                            // outHeight; null options leave the size unset.
                            BitmapFactory.Options options = BitmapDecoder.decodeOptions(activity.photoList.get(i));
                            if (options != null) {
                                publishImg.setImgWidth(options.outWidth);
                                publishImg.setImgHeight(options.outHeight);
                            }
                            activity.publishImages.add(publishImg);

                        }


                    }
                    activity.publishState.setImgFileList(activity.publishImages);
                }
                //没有视频，图片，发图文的情况下
                else {
                    // VideoAndPhoto posts are blocked while videoPicType is 1 or 2 and skip the
                    // empty-text check; any other post needs non-empty trimmed content.
                    if(activity.publishType != null && activity.publishType.equals("VideoAndPhoto")){

                        if(activity.videoPicType == 1 ){
                            activity.showToast(activity.getString(R.string.insert_video_cover_tip));

                            return;
                        }
                        else if(activity.videoPicType == 2){
                            activity.showToast(activity.getString(R.string.insert_video_cover_auth_failed));
                            return;

                        }


                    }
                    else if(content.equals("")){
                        activity.showToast(activity.getString(R.string.no_content_to_publish_tip));
                        return;
                    }
                    // A post that passes these checks is queued as type 0 with no media type.
                    activity.postType = 0;
                    activity.mediaType = null;

                }

                // removeTopics runs with the # marker before activity.topics is stored on the
                // state.
                activity.removeTopics(content, "#");
                activity.publishState.setTopicList(activity.topics);
                activity.publishState.setType(activity.postType);
                activity.publishState.setContent(content);
                // VideoAndPhoto sets mediaType to 1 after the null above, and that value goes into
                // setSync.
                if(activity.publishType != null && activity.publishType.equals("VideoAndPhoto")){
                    activity.mediaType = 1;
                }
                activity.publishState.setSync(activity.mediaType);

                activity.publishState.setVideoPicType(activity.videoPicType);
                // The edited entry is removed before the new state is added, so the store keeps
                // one copy of the post.
                if(activity.isEditingState){
                    PublishStateStore.publishStates.remove(activity.uploadState);
                }
                PublishStateStore.addPublishState(activity.publishState);

                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0); // 隐藏键盘
                activity.showToast(activity.getString(R.string.add_queue_suc_tip));
                activity.finish();
            }
            break;

            case R.id.activity_publish_trends_photo_layout: {

                // At or above maxPhotos, only the limit toast appears and the picker stays closed.
                if (activity.photoList.size() >= activity.maxPhotos) {
                    activity.showToast(String.format(activity.getString(R.string.insert_multi_pic_limite_tip), activity.maxPhotos));
                    return;
                }

                // The dialog opens only if it exists and is not already showing; its video option
                // is hidden once photos are the post type or videoPicType is 1.
                if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
                    if (activity.postType == 1 || activity.videoPicType == 1) {
                        activity.progressDialog.hideVideoButton();

                    } else {

                        activity.progressDialog.showVideoButton();
                    }

                    activity.progressDialog.show();

                }

            }
            break;
        }

    }


}
