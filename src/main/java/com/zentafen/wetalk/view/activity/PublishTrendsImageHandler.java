/*
 * Handles photo-grid events for the trends publishing screen, where photoList holds image URL
 * strings plus "addImg" marker entries for the add cell. Message 114 is a tap at position arg1.
 * Tapping the marker strips the markers and shows progressDialog if there is room; tapping a photo
 * opens a preview of the whole list at that position. Message 115 deletes the photo at arg1,
 * appends one marker while fewer than 4 entries remain, and refreshes the grid. Other codes are
 * ignored.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.MultiPictureBean;

import java.util.ArrayList;
import java.util.List;

class PublishTrendsImageHandler extends Handler {

   final PublishTrendsActivity activity;

   PublishTrendsImageHandler(PublishTrendsActivity overrideThis, Looper loop) {
       super(loop);
       this.activity = overrideThis;
   }

   @Override
   public void handleMessage(Message msg) {
       int what = msg.what;
       if (what == 114) {
           int msgPosition = msg.arg1;
           // The tapped item's value arrives in obj, and the marker value means the add cell was
           // tapped.
           if (TextUtils.equals("addImg", (String) msg.obj)) {
               int i = 0;
               while (i < this.activity.photoList.size()) {
                   if (TextUtils.equals("addImg", this.activity.photoList.get(i))) {
                       this.activity.photoList.remove(i);
                       // Step back after a removal so the element that shifted into index i is
                       // checked too; for [a, addImg, addImg] both markers are removed.
                       i--;
                   }
                   i++;
               }
               if (this.activity.photoList.size() >= this.activity.maxPhotos) {
                   this.activity.showToast(String.format(this.activity.getString(R.string.photo_max_show), new Object[]{Integer.valueOf(this.activity.maxPhotos)}));
                   return;
               } else if (this.activity.progressDialog == null || this.activity.progressDialog.isShowing()) {
                   return;
               } else {
                   // Either flag hides the dialog's video button before it is shown.
                   if (this.activity.postType.intValue() == 1 || this.activity.videoPicType == 1) {
                       this.activity.progressDialog.hideVideoButton();
                   }
                   this.activity.progressDialog.show();
                   return;
               }
           } else {
               List<MultiPictureBean> msgList = new ArrayList<MultiPictureBean>();
               for (int kk = 0; kk < this.activity.photoList.size(); kk++) {
                   MultiPictureBean bean = new MultiPictureBean();
                   bean.setImgUrl((String) this.activity.photoList.get(kk));
                   msgList.add(bean);
               }
               this.activity.requestHelper.showPhotos(msgPosition, msgList);
               this.activity.requestHelper.show();
               return;
           }
       } else if (what == 115) {
           int position = msg.arg1;
           // arg1 must be a valid index into photoList, or remove throws.
           this.activity.photoList.remove(position);
           int i2 = 0;
           while (i2 < this.activity.photoList.size()) {
               if (TextUtils.equals("addImg", this.activity.photoList.get(i2))) {
                   this.activity.photoList.remove(i2);
                   i2--;
               }
               i2++;
           }
           // A marker is appended only below 4 entries: deleting one of four photos leaves three
           // plus the marker, while four remaining photos get none.
           if (this.activity.photoList.size() < 4) {
               this.activity.photoList.add("addImg");
           }
           this.activity.refreshPhotoGrid();
       }

   }
}
