/*
 * Shows people from a VideoList in a RecyclerView, each with avatar, nickname and online state,
 * and opens VideoActivity for the tapped person. The list stays null until setVideos is called,
 * and getItemCount reports zero until then, so no bind runs before data exists. Each bind attaches
 * a click handler that passes the person as the "video_data" extra.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.VideoList;
import com.zentafen.wetalk.view.activity.VideoActivity;

import java.io.Serializable;

public class VideoAdapter2 extends RecyclerView.Adapter<VideoAdapter2.VideoViewHolder> {

    private Context context;
    public VideoList videos;

    public VideoAdapter2(Context context) {
        this.context = context;
    }

    public void setVideos(VideoList videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        final VideoList.PersonsBean person = videos.getPersons().get(position);
        holder.nameText.setText(person.getNickname());
        holder.avatar.setImageURI(person.getHeadImg());

        // Only status 1 counts as online; every other value shows offline.
        if (person.getOnlineStatus() == 1) {
            holder.statusText.setText(context.getString(R.string.video_person_online));
        } else {
            holder.statusText.setText(context.getString(R.string.video_person_offline));
        }

        holder.container.setOnClickListener(v -> {
            Intent intent = new Intent(context, VideoActivity.class);
            // The person is fetched again at click time using the bound position and cast to
            // Serializable, so PersonsBean must implement it or the click throws
            // ClassCastException.
            intent.putExtra("video_data", (Serializable) videos.getPersons().get(position));
            context.startActivity(intent);
        });
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row RecyclerView layout
        // params without adding it to the parent; RecyclerView attaches it later.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_person, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows; once set, getPersons must be non-null.
        return videos == null ? 0 : videos.getPersons().size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatar;
        public TextView nameText;
        public TextView statusText;
        public ConstraintLayout container;

        public VideoViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_video_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_video_name);
            statusText = (TextView) itemView.findViewById(R.id.tv_video_status);
            container = (ConstraintLayout) itemView.findViewById(R.id.cl_video_container);
        }
    }

}
