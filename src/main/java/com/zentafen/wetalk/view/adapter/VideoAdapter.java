/*
 * Shows video thumbnails in square cells, three per screen width, with an optional leading cell
 * that holds an add button. getCount and getView share one rule for that extra cell, so while it
 * is present, positions in getView are shifted back by one. A thumbnail click goes to
 * VideoDeleteClickListener when isSelf and showAddButton are both set. Otherwise it goes to
 * CommentResendClickListener with the list index. setVideos swaps the list and refreshes.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.PhoneInfo;
import com.zentafen.wetalk.bean.Video;
import com.zentafen.wetalk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseAdapter {

    /**
     * Starts empty; a null list given to the constructor or to setVideos leaves the current list
     * in place.
     */
    List<Video> videos = new ArrayList<Video>();
    Handler handler;

    /**
     * Both flags are unboxed in getCount or getView, so neither may be null; the constructor
     * overwrites the false default.
     */
    private Boolean isSelf;
    private Boolean showAddButton = false;


    private int itemWidth;
    private LayoutInflater inflater;

    class ViewHolder {
        RelativeLayout container;
        SimpleDraweeView image;
        ImageView addButton;
        ImageView playIcon;
        LinearLayout deleteLayout;
        TextView auditText;
    }

    public VideoAdapter(Handler handler, Context context, List<Video> videos, Boolean isSelf, Boolean showAddButton) {

        inflater = LayoutInflater.from(context);
        this.handler = handler;
        this.isSelf = isSelf;
        this.showAddButton = showAddButton;

        if (null != videos) {
            this.videos = videos;
        }

        PhoneInfo phoneInfo = BaseApplication.phoneInfo;
        // Three cells across after a 20dp inset: on a 1080px screen where 20dp is 60px, (1080 -
        // 60) / 3 = 340.
        itemWidth = (phoneInfo.screenW - phoneInfo.getDensityInt(20)) / 3;
    }


    @Override
    public int getCount() {
        // The add cell appears only for one to five videos, so 4 videos give 5 cells, while 0 or 6
        // videos get no extra cell.
        if (showAddButton && videos.size() > 0 && videos.size() < 6) {
            return videos.size() + 1;
        }
        return videos.size();
    }

    @Override
    public Object getItem(int i) {
        return videos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.custom_photo_view, null);
            holder = new ViewHolder();
            holder.container = (RelativeLayout) convertView.findViewById(R.id.imageRow);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.imageLoader);
            holder.addButton = (ImageView) convertView.findViewById(R.id.addButton);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.playIcon);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.deleteLayout);
            holder.auditText = (TextView) convertView.findViewById(R.id.auditText);

            // Size is set only when the cell is created; recycled cells keep it.
            holder.container.getLayoutParams().width = itemWidth;
            holder.container.getLayoutParams().height = itemWidth;

            convertView.setTag(holder);

        } else {
            //避免重复创建View
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind so a reused cell always starts without the delete panel.
        holder.deleteLayout.setVisibility(View.GONE);

        int realPosition = position;
        // Must match the getCount condition: position 0 becomes -1, the add cell, and position 1
        // shows video 0.
        if (showAddButton && videos.size() > 0 && videos.size() < 6) {
            realPosition = position - 1;
        }

        if (realPosition < 0) {
            holder.image.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
            holder.addButton.setOnClickListener(new SendMessageClickListener(this));
        } else {
            holder.addButton.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            holder.playIcon.setVisibility(View.VISIBLE);


            final LinearLayout deleteLayout = holder.deleteLayout;

            holder.image.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(videos.get(realPosition).getImgUrl())));
            holder.auditText.setVisibility(videos.get(realPosition).getVideoAudit() == 1 ? View.VISIBLE : View.GONE);


            if (isSelf && showAddButton) {
                holder.image.setOnClickListener(new VideoDeleteClickListener(this, realPosition, deleteLayout));
            } else {
                holder.image.setOnClickListener(new CommentResendClickListener(this, realPosition));
            }
        }


        return convertView;
    }

    /**
     * isSelf is updated even when the list is null.
     */
    public void setVideos(List<Video> videos, boolean isSelf) {
        if (null != videos) {
            this.videos = videos;
        }
        this.isSelf = isSelf;
        notifyDataSetChanged();
    }
}
