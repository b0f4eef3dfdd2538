/*
 * Binds a list of Comments to list rows inflated from custom_list_comment. The looked-up child
 * views are kept in a ViewHolder stored as the row's tag, so recycled rows skip the findViewById
 * calls. For each row, getView fills in the name, floor label and time, decides whether the real
 * content or the comments_double string is shown, and gives replies a two-coloured prefix. Click
 * listeners are built on every bind and carry the adapter plus the position or the Comments
 * object. setComments swaps in a new list and triggers a redraw.
 */
package com.zentafen.wetalk.view.adapter;

import android.text.Spanned;
import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Comments;

import common.image.AvatarLoader;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Read by getCount, getItem and getView, so it must be non-null once the list asks for rows;
     * setComments replaces the reference rather than copying the list.
     */
    public List<Comments> comments;
    public Class targetClass;
    public Handler handler;
    private String headUrl;
    /**
     * Compared with the logged-in user's id in getView; a null value is treated as 0.
     */
    private Long userId;
    /**
     * Rebuilt for every reply row and read only inside that branch, so its value between binds
     * carries no meaning.
     */
    private String replyPrefix = "";
    Context context;

    public class ViewHolder {
        private RelativeLayout avatarContainer;
        private RelativeLayout contentContainer;
        private LinearLayout replyContainer;
        public TextView nameText;
        public TextView timeText;
        public TextView contentText;
        public ImageView avatar;
        public TextView floorText;
    }

    public CommentAdapter(Context context, Class class2, List<Comments> comments, Handler handler, Long userId) {
        this.targetClass = class2;
        this.handler = handler;
        this.context = context;
        this.comments = comments;
        this.userId = userId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.comments.size();
    }

    @Override
    public Object getItem(int n) {
        return this.comments.get(n);
    }

    @Override
    public long getItemId(int n) {
        return n;
    }

    @Override
    public View getView(int n, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.custom_list_comment, (ViewGroup)null);
            viewHolder = new ViewHolder();
            viewHolder.avatarContainer = (RelativeLayout) view.findViewById(R.id.avatarContainer);
            viewHolder.contentContainer = (RelativeLayout) view.findViewById(R.id.contentContainer);
            viewHolder.replyContainer = (LinearLayout) view.findViewById(R.id.replyContainer);
            viewHolder.nameText = (TextView) view.findViewById(R.id.nameText);
            viewHolder.timeText = (TextView) view.findViewById(R.id.timeText);
            viewHolder.contentText = (TextView) view.findViewById(R.id.contentText);
            viewHolder.avatar = (ImageView) view.findViewById(R.id.avatar);
            viewHolder.floorText = (TextView) view.findViewById(R.id.floorText);
            view.setTag((Object)viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }
        Comments comments = this.comments.get(n);
        viewHolder.nameText.setText(comments.getCommentPeople().getName());
        // The floor is turned into a string first, so comments_floor_str must take it through a %s
        // placeholder.
        String string = String.format(this.context.getResources().getString(R.string.comments_floor_str), "" + comments.getFloor());
        viewHolder.floorText.setText(string);
        viewHolder.timeText.setText(comments.getTime());
        string = comments.getContent();
        // BaseApplication.currentUser is null while no user is logged in.
        long l = BaseApplication.currentUser == null ? 0 : BaseApplication.currentUser.getUserId();
        long l2 = this.userId == null ? 0 : this.userId;
        // The real content is shown only to a logged-in viewer whose id matches userId, who wrote
        // the comment, or whom the comment replies to; every other viewer sees comments_double
        // instead.
        if (BaseApplication.currentUser == null || (l != l2 && BaseApplication.currentUser.getUserId().longValue() != comments.getCommentPeople().getUserId().longValue() && comments.getReplyUser_id().longValue() != BaseApplication.currentUser.getUserId().longValue())) {
            string = this.context.getString(R.string.comments_double);
        }
        // A reply-user id of -1 marks a plain comment, which gets no prefix.
        if (comments.getReplyUser_id() != -1) {
            this.replyPrefix = this.context.getString(R.string.comments_reply) + comments.getReplyUserName() + ":";
            viewHolder.contentText.setText("");
            String replyText = this.replyPrefix + string;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(replyText);
            Object object = new ForegroundColorSpan(this.context.getResources().getColor(R.color.CommsRed));
            // The first span runs through the first colon.
            // Example: for prefix "R Bob:" the colon is at 5, so the span covers 0 to 6. The
            // second span starts at 5, so the colon is covered by both spans.
            spannableStringBuilder.setSpan(object, 0, this.replyPrefix.indexOf(":") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            object = new ForegroundColorSpan(this.context.getResources().getColor(R.color.ActionBarTitle));
            // indexOf finds the first colon, so a colon inside the reply label or the user name
            // moves the colour split earlier.
            spannableStringBuilder.setSpan(object, this.replyPrefix.indexOf(":"), replyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.contentText.setText(spannableStringBuilder);
        } else {
            viewHolder.contentText.setText(string);
        }
        this.headUrl = comments.getCommentPeople().getHeadUrl();
        // A new loader is created on every bind; its second argument joins the comment time and
        // the row position.
        new AvatarLoader(this.headUrl, comments.getTime() + n, 100).display(viewHolder.avatar, R.drawable.holdface, 100);
        // Listeners are replaced on every bind so a recycled row never reports the position or
        // comment of the item it showed before.
        viewHolder.avatarContainer.setOnClickListener(new CommentLeftClickListener(this, n));
        viewHolder.avatar.setOnClickListener(new CommentAuthorClickListener(this, comments));
        viewHolder.contentContainer.setOnClickListener(new CommentZanClickListener(this, comments, n));
        return view;
    }

    public void setComments(List<Comments> list) {
        this.comments = list;
        super.notifyDataSetChanged();
    }

}
