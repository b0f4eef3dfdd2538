/*
 * Shows a paged list of topics as banner images whose height follows the screen width. Sizes are
 * computed once in the constructor. Each bind applies those sizes, loads the topic image and
 * attaches a TopicsClickListener that carries the position and the topic.
 */
package com.zentafen.wetalk.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Topics;
import com.zentafen.wetalk.utils.CommonUtils;

import common.util.Logger;
import others.base.PageAdapter;
import others.base.bean.PageList;

public class TopicsAdapter extends PageAdapter<Topics> {
	
	private Context context4;
	Handler handler;
	private PageList<Topics> topicList;

	private int imageHeight;

	private int topMargin;

	public TopicsAdapter(Context context, PageList<Topics> liveList,
                         Handler handler, String networkState) {
		super(context, liveList, networkState);
		this.context4=context;
		this.topicList=liveList;
		this.handler=handler;

		// dpToPx(16) at density 3 gives 48 pixels.
		int margin = dpToPx(context, 16);
		// The context is cast to Activity to read the display width, so the adapter must be built
		// with an Activity.
		int screenW = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		// Keeps a 718:176 width-to-height ratio using integer math. On a 1080-pixel screen at
		// density 3, (1080 - 48) * 176 / 718 = 252.
		imageHeight = (screenW - margin) * 176 / 718;


		topMargin = dpToPx(context, 8);
	}

	@Override
	public String getCacheKeyPrefix() {
		Logger.debug("nextPageFlag", getPageList().nextPageFlag);
		// Appending "" turns a null nextPageFlag into the text "null".
		return getPageList().nextPageFlag+"";
	}

	@Override
	public int getCount() {
		int number = topicList.size();
		return number;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Topics item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicViewHolder viewHolder;
		Topics topics=topicList.get(position);

		if (convertView==null) {
			viewHolder = new TopicViewHolder();
			convertView = LayoutInflater.from(context4).inflate(
					R.layout.topic_item, null);
			viewHolder.imageLayout = (LinearLayout) convertView
					.findViewById(R.id.topics_imgly);
			viewHolder.image = (SimpleDraweeView) convertView
					.findViewById(R.id.imgurl);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (TopicViewHolder) convertView.getTag();

		}

		LinearLayout.LayoutParams liveLyParam = (LinearLayout.LayoutParams) viewHolder.imageLayout.getLayoutParams();
		// Only the first row gets the 8 dp top gap. The other rows are reset to 0 because a
		// recycled view may still carry the gap from row 0.
		if (position == 0) {
			liveLyParam.topMargin = topMargin;
		} else {
			liveLyParam.topMargin = 0;
		}

		ViewGroup.LayoutParams layoutParams2 = viewHolder.image.getLayoutParams();

		// The height is written into the image's existing params object in place.
		layoutParams2.height = imageHeight;






		viewHolder.image.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(topics.getTopic_img())));
		convertView.setOnClickListener(new TopicsClickListener(this, position, topics));



		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	private class TopicViewHolder {

		private SimpleDraweeView image;
		private LinearLayout imageLayout;

	}





	@Override
	public String getCacheKey() {
		return "1";
	}

	@Override
	public String getItemKey(Topics item) {
		// Topics are keyed by topic_id written as a string.
		return item.getTopic_id()+"";

	}

	public int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel. For example, 10 dp at density
		// 1.33 is 13.3 and gives 13, while at density 1.38 it is 13.8 and gives 14.
		int px = (int) (dp * density + 0.5f);
		return px;
	}



}
