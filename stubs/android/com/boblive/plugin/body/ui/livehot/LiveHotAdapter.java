package com.boblive.plugin.body.ui.livehot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.boblive.host.utils.R;
import com.boblive.host.utils.common.imageloader.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the live module's hall list adapter (the module of the app's maker is not here):
 * one row per host with avatar and nickname; a tap on a row goes to the listener.
 */
public class LiveHotAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void itemClick(int position, LiveHotBean bean);
    }

    private final Context context;
    private final List<LiveHotBean> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public LiveHotAdapter(Context context) {
        this.context = context;
    }

    /** The rows are copied, so later changes to the given list show only with the next call. */
    public void setData(ArrayList<LiveHotBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public LiveHotBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_hot_item, parent, false);
        }
        final LiveHotBean bean = data.get(position);
        ImageLoader.getInstance().displayImage((SimpleDraweeView) convertView.findViewById(R.id.live_hot_avatar), bean.getMiniAvatar());
        ((TextView) convertView.findViewById(R.id.live_hot_nickname)).setText(bean.getNickname());
        convertView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.itemClick(position, bean);
            }
        });
        return convertView;
    }
}
