/*
 * Shows MallActivity.MallItem entries as square tiles with an icon and a title, sized from the
 * screen width the same way as brand tiles. The constructor replaces a null list with an empty
 * one, so getCount returns 0 instead of failing. getView inflates each tile once, fixes its size
 * and caches its views in a holder, and reused views keep that size. Each tap goes to a
 * MallItemClickListener, which stores a JumpMall and opens the mall detail screen.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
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
import com.zentafen.wetalk.bean.PhoneInfo;
import com.zentafen.wetalk.view.activity.MallActivity;

import java.util.ArrayList;
import java.util.List;

public class MallAdapter extends BaseAdapter {

	Context context;
	private List<MallActivity.MallItem> items;
	private int itemWidth;

	public MallAdapter(Context context, List<MallActivity.MallItem> items) {
		if (items == null) {
			items = new ArrayList<>();
		}
		this.items = items;
		this.context = context;

		PhoneInfo phoneInfo = BaseApplication.phoneInfo;
		int margin = phoneInfo.getDensityInt(16);
		// With screenW 720 and a 32-pixel margin from getDensityInt(16), each tile is 240 - 32 =
		// 208 pixels wide.
		itemWidth = phoneInfo.screenW / 3 - margin;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MallViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mall, null);

			holder = new MallViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.mitem_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.mitem_title);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.mitem_subtitle);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.mitem_layout);

            // The size is set only on freshly inflated views. itemWidth never changes after
            // construction, so recycled views already carry the right size.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemWidth);
			holder.container.setLayoutParams(lp);

			convertView.setTag(holder);
		} else {
			holder = (MallViewHolder) convertView.getTag();
		}

		MallActivity.MallItem item = items.get(position);
		if (item != null) {
			holder.icon.setImageResource(item.iconRes);
			holder.titleView.setText(item.title);
		}
        convertView.setOnClickListener(new MallItemClickListener(this, item));

		return convertView;
	}



	private class MallViewHolder {
		ImageView icon;
		TextView titleView;
		TextView subtitleView;
		RelativeLayout container;
	}
}
