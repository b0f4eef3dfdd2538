/*
 * Lists Topic banners in a column. The constructor computes a banner height and a top margin from
 * screen metrics, and getView reuses them for each row. A tap goes through TopicItemListener to
 * the handler passed in here. setTopics swaps the list and refreshes.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.PhoneInfo;
import com.zentafen.wetalk.bean.Topic;
import com.zentafen.wetalk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends BaseAdapter {
    private int imageWidth;
    private Context context;
    private int topMargin;
    private List<Topic> topics;
    private PhoneInfo phoneInfo;

    Handler handler;

    public TopicAdapter(Context context, List<Topic> topics, Handler handler) {
        this.context = context;
        this.handler = handler;
        // A null list becomes empty, so getCount works before data arrives.
        if (topics == null) {
            this.topics = new ArrayList<>();
        } else {
            this.topics = topics;
        }

        phoneInfo = BaseApplication.phoneInfo;
        // Example: screenW 1080 and getDensityInt(16) of 48 give (1032 * 176) / 718 = 252 by
        // integer division. Multiplying first avoids losing the fraction early.
        imageWidth = (phoneInfo.screenW - phoneInfo.getDensityInt(16)) * 176 / 718;
        topMargin = phoneInfo.getDensityInt(8);
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the boxed position, not the Topic, so callers must index topics
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder;
        final Topic item = topics.get(position);
        if (convertView == null) {
            holder = new TopicViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.topic_list_item, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.topic_container);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.topic_image);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.container.getLayoutParams();
        // Only the first row gets the top margin. Other rows are reset to 0 because a recycled
        // view could still carry the first row's margin.
        if (position == 0)
            lp.topMargin = topMargin;
        else
            lp.topMargin = 0;

        // The image height is set to the precomputed value in place, on the existing layout
        // params.
        holder.image.getLayoutParams().height = imageWidth;
        holder.image.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(item.getTopicImg())));

        convertView.setOnClickListener(new TopicItemListener(this, position, item));

        return convertView;
    }

    /**
     * A null list keeps the current topics, but the notify still runs and rebinds them.
     */
    public void setTopics(List<Topic> topics) {
        if (topics != null)
            this.topics = topics;
        notifyDataSetChanged();
    }

    private class TopicViewHolder {
        private LinearLayout container;
        private SimpleDraweeView image;
    }
}
