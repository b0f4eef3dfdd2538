/*
 * Shows the progress of posts being published, read from the shared
 * PublishStateStore.publishStates list. A nested BaseAdapter draws each entry by its type and
 * state. Tapping a failed entry opens a dialog offering retry or delete. While the screen is
 * resumed, a receiver for the "refreshState" broadcast is registered, and refreshList redraws from
 * the shared list.
 */
package com.zentafen.wetalk.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.PublishImgFileBean;
import com.zentafen.wetalk.bean.PublishStateBean;
import com.zentafen.wetalk.dialog.ConfirmDialog;
import com.zentafen.wetalk.utils.PublishStateStore;
import com.zentafen.wetalk.utils.VideoThumbnailLoader;

import java.util.ArrayList;
import java.util.List;

public class TrendsUploadStateActivity extends WetalkBaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * Holds the same list object as PublishStateStore.publishStates, so entries changed elsewhere
	 * appear on the next refreshList.
	 */
	List<PublishStateBean> states;
	private PublishStateAdapter adapter = null;
	private TextView emptyView;
	private ListView listView;

	/**
	 * Builds the adapter on the first call only; later calls just notify, which works because the
	 * adapter keeps the same list reference.
	 */
	final void refreshList() {
		if (states.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		if (adapter == null) {
			adapter = new PublishStateAdapter(this, states);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void initView() {
		/** 动态数据  */
		states = PublishStateStore.publishStates;
		ImageView close = (ImageView) findViewById(R.id.close);
		emptyView = (TextView)findViewById(R.id.empty_view);
		listView = (ListView)findViewById(R.id.circle_list_lv);
		// Item taps are handled by this activity's own onItemClick.
		listView.setOnItemClickListener(this);

		close.setOnClickListener(new TrendsUploadCloseListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trends_upload_state);
		initView();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// only failed uploads (state 2) offer retry / delete
		if (states.get(position).getState() != 0 && states.get(position).getState() == 2) {
			// The confirm button carries the delete label and is wired to RemoveItemCallback, and
			// the action listener is a TrendsUploadPublishCallback; both receive the tapped
			// position.
			ConfirmDialog confirmDialog = new ConfirmDialog(this, R.style.PlainDialog);
			confirmDialog.setMessage(getString(R.string.dialog_retry_publish));
			confirmDialog.setMessageColor("#3c3c3c");
			confirmDialog.setConfirmText(getString(R.string.dialog_delete));
			confirmDialog.setActionListener(new TrendsUploadPublishCallback(this, position));
			confirmDialog.setConfirmListener(new RemoveItemCallback(this, position));
			confirmDialog.show();
		}
	}

	/**
	 * List adapter over the shared state list. A null list is replaced by a fresh empty one, which
	 * would then not follow the store.
	 */
	class PublishStateAdapter extends BaseAdapter {
		private List<PublishStateBean> items;
		private Context context;

		public PublishStateAdapter(Context context , List<PublishStateBean> reports) {
			this.context = context;
			this.items = reports == null ? new ArrayList<PublishStateBean>() : reports;
		}

		@Override
		public int getCount() {
			return this.items.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			PublishStateViewHolder publishStateViewHolder ;
			// Inflates a row only when there is none to recycle and caches its child views in the
			// tag; recycled rows reuse that holder and are rebound below.
			if (convertView == null) {
				// Inflating with a null parent means the root's layout params from the XML are not
				// applied.
				convertView = LayoutInflater.from(context).inflate(R.layout.news_publish_state_item, null);
				publishStateViewHolder = new PublishStateViewHolder();
				publishStateViewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.contentLayout);
				publishStateViewHolder.thumbView = (SimpleDraweeView) convertView.findViewById(R.id.thumbView);
				publishStateViewHolder.playIcon = (ImageView) convertView.findViewById(R.id.play_icon);
				publishStateViewHolder.countText = (TextView) convertView.findViewById(R.id.count);
				publishStateViewHolder.stateIcon = (ImageView) convertView.findViewById(R.id.stateIcon);
				publishStateViewHolder.stateText = (TextView) convertView.findViewById(R.id.stateText);
				publishStateViewHolder.textRow = (RelativeLayout)convertView.findViewById(R.id.textRow);
				publishStateViewHolder.textContent = (TextView)convertView.findViewById(R.id.textContent);
				publishStateViewHolder.retryIcon = (ImageView)convertView.findViewById(R.id.retry_icon);
				publishStateViewHolder.retryText = (TextView)convertView.findViewById(R.id.retry_text);
				convertView.setTag(publishStateViewHolder);
			} else {
				publishStateViewHolder = (PublishStateViewHolder) convertView.getTag();
			}
			PublishStateBean item = items.get(position);
			// type 0: text only, 1: images, 2: video; state 2: upload failed
			if(item.getType() == 0){
				publishStateViewHolder.contentLayout.setVisibility(View.GONE);
				publishStateViewHolder.textRow.setVisibility(View.VISIBLE);
				publishStateViewHolder.textContent.setText(getString(R.string.trends_publish_status_publish_content)+item.getContent());
				// Failed text posts show the retry icon with the retry label; every other state
				// hides the icon and shows the uploading label.
				if(item.getState() == 2) {
					publishStateViewHolder.retryIcon.setVisibility(View.VISIBLE);
					publishStateViewHolder.retryText.setText(R.string.trends_upload_retry);
				}else{
					publishStateViewHolder.retryIcon.setVisibility(View.GONE);
					publishStateViewHolder.retryText.setText(R.string.trends_upload_retry_uploading);
				}
			}else{
				publishStateViewHolder.textRow.setVisibility(View.GONE);
				publishStateViewHolder.contentLayout.setVisibility(View.VISIBLE);
				if(item.getType() == 1) {
					publishStateViewHolder.playIcon.setVisibility(View.GONE);
					publishStateViewHolder.countText.setVisibility(View.VISIBLE);
					if (item.getImgFileList() != null && !item.getImgFileList().isEmpty()) {
						publishStateViewHolder.thumbView.setImageURI(Uri.parse("file://" + ((PublishImgFileBean) item.getImgFileList().get(0)).getLocalImgUrl()));
						publishStateViewHolder.countText.setText("" + item.getImgFileList().size());
					}
				}else if(item.getType() == 2) {
					publishStateViewHolder.playIcon.setVisibility(View.VISIBLE);
					publishStateViewHolder.countText.setVisibility(View.GONE);
					// The video thumbnail comes from the local video path, which is passed as both
					// constructor arguments; display gets -1 as its second argument.
					VideoThumbnailLoader loader = new VideoThumbnailLoader(item.getLocalVideoUrl(), item.getLocalVideoUrl());
					loader.display(publishStateViewHolder.thumbView, -1);
				}
				// Media rows report state through stateIcon and stateText rather than the text
				// row's retry views.
				if(item.getState() == 2) {
					publishStateViewHolder.stateIcon.setVisibility(View.VISIBLE);
					publishStateViewHolder.stateText.setText(getString(R.string.trends_upload_retry));
				}else{
					publishStateViewHolder.stateIcon.setVisibility(View.GONE);
					publishStateViewHolder.stateText.setText(R.string.trends_upload_retry_uploading);
				}
			}
			return convertView;
		}

		/**
		 * Per-row cache of child views, stored with setTag so recycled rows skip findViewById.
		 */
		class PublishStateViewHolder {
			private SimpleDraweeView thumbView;
			private ImageView playIcon;
			private TextView countText;
			private ImageView stateIcon;
			private LinearLayout contentLayout;
			private TextView stateText;
			private RelativeLayout textRow;
			private TextView textContent;
			private ImageView retryIcon;
			private TextView retryText;
		}

	}


	/**
	 * Registered in onResume and unregistered in onPause, so it only receives broadcasts while the
	 * screen is in the foreground.
	 */
	private BroadcastReceiver stateReceiver = new RefreshStateReceiver( this);
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(stateReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refreshState");
		registerReceiver(stateReceiver,intentFilter);
        // Redraws on each resume, because broadcasts sent while paused are not received.
        refreshList();
	}
}
