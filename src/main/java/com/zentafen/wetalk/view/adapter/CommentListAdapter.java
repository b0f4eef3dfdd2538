/*
 * Binds comments to rows of row_comment_list and reuses inflated rows through a ViewHolder kept as
 * the view tag. Each row shows the name, a floor label, the time, the avatar and the text. A reply
 * gets a coloured "reply prefix + name:" in front of its text. The adapter holds the context,
 * handler and target class, and its row click listeners read these back. Each bind gives the row
 * new avatar, root and like listeners.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Comments;

import java.util.List;

import common.image.AvatarLoader;

public class CommentListAdapter extends BaseAdapter {

    /**
     * 评论内容
     */
    public List<Comments> comments;

    /**
     * Activity class handed to the login navigator when a logged-out user taps like.
     */
    public Class targetClass;
    private LayoutInflater inflater;// 视图容器
    private String avatarUrl;
    Context context;
    /**
     * Receives the like toggles that CommentLikeClickListener posts as message 100.
     */
    public Handler handler;

    public CommentListAdapter(Context context, Class target,
            List<Comments> comments, Handler handler) {
        this.context = context;
        this.targetClass = target;
        this.handler = handler;
        this.comments = comments;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return comments.size();
    }

    public Object getItem(int paramInt) {
        return comments.get(paramInt);
    }

    public long getItemId(int paramInt) {
        // Ids are just positions, so they shift whenever the list changes.
        return paramInt;
    }

    /**
     * Shared by all rows: it holds the prefix of the last reply bound and is overwritten before
     * each use.
     */
    private String replyPrefix = "";

    public View getView(int arg0, View arg1, ViewGroup arg2) {
        // 自定义视图
        ViewHolder listItemView = null;
        // A null convertView means there is no recycled row. Otherwise the stored holder is
        // reused, and every field below must be reset because the row may still show an earlier
        // comment.
        if (arg1 == null) {
            listItemView = new ViewHolder();
            // 获取list_item布局文件的视图
            arg1 = inflater.inflate(R.layout.row_comment_list, null);

            // 获取控件对象
            listItemView.rowRoot = (RelativeLayout) arg1
                    .findViewById(R.id.row_root);
            listItemView.likeArea = (RelativeLayout) arg1
                    .findViewById(R.id.row_like_area);
            listItemView.nameView = (TextView) arg1.findViewById(R.id.name);
            listItemView.timeView = (TextView) arg1.findViewById(R.id.time);
            listItemView.contentView = (TextView) arg1.findViewById(R.id.msg);
            listItemView.avatarView = (ImageView) arg1.findViewById(R.id.face);
            listItemView.floorView = (TextView) arg1.findViewById(R.id.floor);

            // 设置控件集到convertView
            arg1.setTag(listItemView);
        } else {
            listItemView = (ViewHolder) arg1.getTag();
        }

        final Comments item = comments.get(arg0);
        listItemView.nameView.setText(item.getCommentPeople().getName());
        String post_floor = context.getResources().getString(
                R.string.post_floor);
        // The floor number fills the post_floor format string, e.g. floor 3 puts "3" in place of
        // its placeholder.
        String floorText1 = item.getFloor() + "";
        String floorText2 = String.format(post_floor, floorText1);
        listItemView.floorView.setText(floorText2);
        listItemView.timeView.setText(item.getTime());

        // 回复评论信息
       String text = item.getContent();
        // A reply user id of -1 marks a plain comment. The call to equals needs getReplyUser_id to
        // return a non-null value.
        if (!item.getReplyUser_id().equals(-1l)) {

            replyPrefix = context.getString(R.string.reply_prefix)
                    + item.getReplyUserName() + ":";

            listItemView.contentView.setText("");

            SpannableStringBuilder builder = new SpannableStringBuilder(
                    replyPrefix + text);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(context
                    .getResources().getColor(R.color.msg_text_green));
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(context
                    .getResources().getColor(R.color.msg_text_dark));
            // Both spans use the first colon in the prefix. If the prefix were "AB:", the colon is
            // at index 2, green covers 0 to 3 exclusive and dark runs from 2 to the end. A colon
            // inside the reply_prefix string or the user name would move both spans.
            builder.setSpan(blueSpan, 0, replyPrefix.indexOf(":") + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(blackSpan, replyPrefix.indexOf(":"), builder
                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            listItemView.contentView.setText(builder);

        } else {
            listItemView.contentView.setText(text);
        }

        avatarUrl = item.getCommentPeople().getHeadUrl();
        int headRadio = 100;
        AvatarLoader avatarLoader;
        // The second argument is the comment time with the row index appended, e.g. time "12:00"
        // at row 2 gives "12:002".
        avatarLoader = new AvatarLoader(avatarUrl, item.getTime() + arg0,
                headRadio);

        avatarLoader.load(listItemView.avatarView, R.drawable.login_head, headRadio);
        // Listeners are replaced on every bind so a recycled row never acts on the comment it
        // showed before.
        listItemView.avatarView.setOnClickListener(new CommentUserClickListener(this,item)); // 点击评论人头像的
        listItemView.rowRoot.setOnClickListener(new LeftPanelClickListener(this));
        listItemView.likeArea.setOnClickListener(new CommentLikeClickListener(this,item,arg0));

        return arg1;
    }

    public class ViewHolder {
        public TextView nameView;// 姓名
        public TextView timeView;// 时间
        public TextView contentView;// 内容
        public ImageView avatarView;// 头像
        public TextView floorView;
        public RelativeLayout likeArea; // 点赞按钮的点击区域
        public RelativeLayout rowRoot;
    }
}
