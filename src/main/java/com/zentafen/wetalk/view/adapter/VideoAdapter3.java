/*
 * Shows local videos as a grid of square cells, each with a thumbnail and a duration label, for
 * choosing one. The cell size is fixed in the constructor and applied when each cell is inflated.
 * A stored thumbnail path is loaded directly; otherwise a VideoThumbnailLoader builds one from the
 * video file. Taps go to VideoClickListener, which posts to the Handler in the package-private
 * field.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.boblive.host.utils.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.PhoneInfo;
import com.zentafen.wetalk.utils.VideoThumbnailLoader;
import com.zentafen.wetalk.view.activity.ChoiceVideoActivity;

import app.image.ImageLoader2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class VideoAdapter3 extends BaseAdapter {
    private Context context;
    Handler handler;
    private int itemSize;
    private ArrayList<ChoiceVideoActivity.VideoItem> videos;

    class VideoViewHolder {
        SimpleDraweeView thumbnail;
        TextView durationText;
        RelativeLayout container;

        VideoViewHolder() {
        }
    }

    public VideoAdapter3(Context context2, ArrayList<ChoiceVideoActivity.VideoItem> videos2, Handler handler2) {
        this.context = context2;
        this.videos = videos2;
        this.handler = handler2;
        PhoneInfo info = BaseApplication.phoneInfo;
        // If getDensityInt(20) returns 60 on a 1080px-wide screen, each cell is (1080 - 60) / 3 =
        // 340px; integer division drops any remainder.
        this.itemSize = (info.screenW - info.getDensityInt(20)) / 3;
    }

    @Override
    public int getCount() {
        return this.videos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(com.zentafen.wetalk.R.layout.item_choice_video, null);
            holder = new VideoViewHolder();
            holder.container = (RelativeLayout) convertView.findViewById(com.zentafen.wetalk.R.id.choice_video_container);
            holder.thumbnail = (SimpleDraweeView) convertView.findViewById(com.zentafen.wetalk.R.id.choice_video_thumbnail);
            // R here is the imported com.boblive.host.utils.R, so this id comes from that class,
            // while the other ids name the app's R in full.
            holder.durationText = (TextView) convertView.findViewById(R.id.video_duration);
            // Size is set only on inflation; recycled cells keep it because itemSize never
            // changes.
            holder.container.getLayoutParams().width = this.itemSize;
            holder.container.getLayoutParams().height = this.itemSize;
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }
        ChoiceVideoActivity.VideoItem videoItem = this.videos.get(position);
        if (!TextUtils.isEmpty(videoItem.getThumbnail())) {
            holder.thumbnail.setController(ImageLoader2.loadImage(holder.thumbnail, Uri.parse("file://" + videoItem.getThumbnail()), this.itemSize, this.itemSize));
        } else {
            // The key is the video path with the position appended, so the same file at another
            // position gets a separate key.
            VideoThumbnailLoader loader = new VideoThumbnailLoader(videoItem.getPath(), videoItem.getPath() + position);
            SimpleDraweeView simpleDraweeView = holder.thumbnail;
            int i = this.itemSize;
            loader.displaySized(simpleDraweeView, -1, i, i);
        }
        holder.durationText.setText(formatDuration(videoItem.getDuration()));
        convertView.setOnClickListener(new VideoClickListener(this, videoItem));
        return convertView;
    }

    /**
     * Formats milliseconds as elapsed time in GMT so no zone offset shifts it: 75,000 gives 01:15.
     * From 3,600,000 the pattern gains hours, so 3,725,000 gives 01:02:05. HH is the hour of day,
     * so 25 hours shows as 01:00:00. Any exception returns "00:00".
     */
    private String formatDuration(long millis) {
        String pattern = "mm:ss";
        if (millis >= 3600000) {
            pattern = "HH:mm:ss";
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            return format.format(new Date(millis));
        } catch (Exception e) {
            return "00:00";
        }
    }
}
