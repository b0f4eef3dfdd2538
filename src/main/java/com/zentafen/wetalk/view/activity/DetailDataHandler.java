/*
 * Handles messages for a detail activity on a given looper, mostly by copying message fields into
 * the activity and calling its methods. Code 1 shows a toast and, when a user is selected, saves
 * that user's relation state and type. Code 12 stores the chosen goods and refreshes the goods
 * dialog, and 100 stores a comment's like data and schedules TrendsZanTask. Codes 112, 124 and 125
 * drive video playback, the video tip and comment clicks, and codes 3 to 11 or any others do
 * nothing.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;
import com.zentafen.wetalk.R;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zentafen.wetalk.bean.Comments;
import com.zentafen.wetalk.bean.Goods;
import com.zentafen.wetalk.utils.RelationMessageHelper;

class DetailDataHandler extends Handler {
    final DetailDataActivitiy activity;
    DetailDataHandler(DetailDataActivitiy activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                this.activity.showToast(this.activity.getString(R.string.date_forwarded));
                if(this.activity.selectedUser != null) {
                    // The user id as text is the relation key; both status flags are saved as
                    // false and the relation type set to 1.
                    RelationMessageHelper.saveRelationState(this.activity.selectedUser.getUserId().longValue() + "", null, Boolean.valueOf(false), Boolean.valueOf(false), null);
                    RelationMessageHelper.setRelationType(this.activity.selectedUser.getUserId().longValue() + "", Integer.valueOf(1));
                }
                break;
            case 2:
                this.activity.showToast(this.activity.getString(R.string.date_gift_message_sent));
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            default:
                break;
            case 12:
                this.activity.selectedGoods = (Goods)msg.obj;
                this.activity.updateGoodsDialog();
                break;
            case 100:
                // Floor comes from arg1, like count from arg2, the comment from obj, and page and
                // isZan from the data bundle; obj has to be a Comments.
                this.activity.floor = msg.arg1;
                this.activity.zanNum = msg.arg2;
                this.activity.editedComment = (Comments)msg.obj;
                this.activity.listType = msg.getData().getString("page");
                this.activity.isZan = msg.getData().getInt("isZan");
                long commentId = this.activity.editedComment.getCommentID();
                // The task is posted on the activity's mHandler with a 1500 ms delay and gets this
                // handler and the comment id.
                this.activity.mHandler.postDelayed(new TrendsZanTask(this, commentId), 1500L);
                break;
            case 112:
                this.activity.playVideo(this.activity.pendingText);
                break;
            case 124:
                this.activity.videoTipText.setText(msg.obj + "");
                // The tip shows the value as text and is hidden once that text equals "100".
                if(String.valueOf(msg.obj).equals("100")) {
                    this.activity.videoTipText.setVisibility(View.GONE);
                }
                break;
            case 125:
                int showNum = msg.arg1;
                // arg1 is passed on plus one, so 2 becomes 3, with arg2 unchanged.
                this.activity.onCommentClick(showNum + 1, msg.arg2);
        }

    }
}
