/*
 * Shows a bottom-docked panel where the user picks a gift and a quantity and sends it to the user
 * named by the "rcId" extra. Each resume asks the GiftModel for gifts, and the model answers
 * through mHandler with message codes 0 to 6. A loaded gift list triggers a user-info request and
 * builds a pager with four gifts per page and a row of page dots. The user-info reply fills in the
 * balance, avatar, name and quantity list. Sending reads the shared selection state (mPresent,
 * mNumSelectPosition), and the replies either finish with result code 10101 or open a recharge
 * dialog.
 */
package com.zentafen.wetalk.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.common.DpSpPxSwitch;
import com.boblive.host.utils.common.ILiveCloseListener;
import com.boblive.host.utils.common.OtherUtilities;
import com.boblive.host.utils.common.imageloader.ImageLoader;
import com.boblive.plugin.core.PluginManager;
import com.boblive.plugin.body.entity.Present;
import com.boblive.plugin.body.model.videodating.GiftModel;
import com.boblive.plugin.body.model.videodating.ActivityCallbacks;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.view.activity.RechargeVoiceActivity;

import common.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoGiftActivity extends WetalkBaseActivity implements View.OnClickListener,ILiveCloseListener {

	private static final int COLUMN = 4;
	private static final int ROW = 1;
	private static final String TAG = "VideoGiftActivity";
	private Indicator indicator;
	private ArrayList<Present> mPresentList = new ArrayList<Present>();
	private ViewPager mPresentLayout;
	private TextView mCoinTv;
	private View mBtnSend;
	private String mTargetId;
	/**
	 * The currently chosen gift. It is set to the first gift when a list loads, replaced when
	 * another gift is tapped, and given its count just before sending. Grid cells whose Present
	 * equals it are drawn highlighted.
	 */
	private Present mPresent;
	private SimpleDraweeView mHeadSv;
	private TextView mNameTv;
	private ActivityCallbacks mModel;
	private ImageView mNumIv;
	private ListView mNumListV = null;
	private NumAdapter mNumAdapter = null;
	/**
	 * mNumArray and mNumTextArray are parallel arrays from the model's quantity config, and index
	 * i of both forms the label "count丨text". They stay empty until setNumList loads them, so
	 * position 0 then indexes nothing and sending falls back to a count of 1.
	 */
	private Integer[] mNumArray = new Integer[] {};
	private String[] mNumTextArray = new String[] {};
	private int mNumSelectPosition = 0;
	private Dialog mLoadingDialog;
	private String mHeadUrl = "";
	private String mNickname = "";
	private TextView mNumTv;
	/**
	 * The no-argument Handler binds to the looper of the thread building the activity, which is
	 * the main thread, so every model reply below updates views on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:{ // gift list loaded
				try {
					// substring(1) drops the first character of rcId, the same trimming that
					// requestSendPresent applies. A null or empty rcId throws here, and the catch
					// then closes the activity.
					mModel.requestUserInfo(mTargetId.substring(1), HostCommUtils.getInstance().getmUserMode().getId());
					// Assigned before setGifts because getPageSize and GiftPageAdapter both read
					// mPresentList. If requestUserInfo throws, the list is never applied.
					mPresentList = (ArrayList<Present>) msg.obj;
					setGifts();
				} catch (Exception e) {
					e.printStackTrace();
					Logger.log(TAG, "GiftModel.MSG_WHAT_GET_GIFTS_SUCCESS");
					finish();
				}
				break;
			}
			case 1: // gift list failed
				try {
					// On failure the user info is still requested, so the header and balance can
					// fill in even without gift pages.
					mModel.requestUserInfo(mTargetId.substring(1), HostCommUtils.getInstance().getmUserMode().getId());
				} catch (Exception e) {
					e.printStackTrace();
					Logger.log(TAG, "GiftModel.MSG_WHAT_GET_GIFTS_FAIL");
					finish();
				}
				break;
			case 2: // present sent
				dismissDialog();
				// arg1 carries the new balance, which is widened to double. arg2 equal to 0
				// becomes the isShowRechargeDialog flag in the result.
				HostCommUtils.getInstance().setCoins(msg.arg1 / 1.0);
				doFinish(msg.arg2==0);
				break;
			case 3: // present not sent
				dismissDialog();
				OtherUtilities.showToastText(VideoGiftActivity.this, getResources().getString(R.string.send_present_unsuccess_text));
				doFinish(false);
				break;
			case 4: // not enough coins
				dismissDialog();
				// Unlike the other replies, this one keeps the activity open so the user can
				// recharge and try again.
				showRechargeDialog();
				break;
			case 5: // user info loaded
				dismissDialog();
				Map<String, Object> jsonMap = (Map<String, Object>) msg.obj;
				// The map must carry an Integer under this key; the cast and unboxing throw
				// otherwise, and nothing here catches it.
				HostCommUtils.getInstance().setCoins(((Integer) jsonMap.get("afterConsumeSilvers")) / 1.0);
				mHeadUrl = (String) jsonMap.get("miniAvatar");
				mNickname = (String) jsonMap.get("nickname");
				setData();
				// Re-run here as well as from initViews, so the quantities appear once the model's
				// config is non-empty. It also resets the chosen quantity to the first entry.
				setNumList();
				break;
			case 6: // user info failed
				dismissDialog();
				OtherUtilities.showToastText(VideoGiftActivity.this, getResources().getString(R.string.get_user_info_fail));
				break;
			default:
				break;
			}
		}
	};
	private GiftPageAdapter mPageAdapter = null;

	/**
	 * Opens the panel with request code 10100; the panel answers through doFinish with result code
	 * 10101. callId is only read when a gift is sent.
	 */
	public static void JumpToMe(Activity activity,String rcId,String thumb,String nickname,String callId){
		Intent intent = new Intent(activity, VideoGiftActivity.class);
		Bundle bun = new Bundle();
		bun.putString("rcId", rcId);
		bun.putString("thumb", thumb);
		bun.putString("nickname", nickname);
		bun.putString("callId", callId);
		intent.putExtras(bun);
		activity.startActivityForResult(intent, 10100);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
	}
	/**
	 * Draws one dot per gift page. The first dot starts selected to match the ViewPager's initial
	 * page 0.
	 */
	private class Indicator {
		private ViewGroup rootView;
		private ArrayList<ImageView> imageList = new ArrayList<ImageView>();

		public Indicator(ViewGroup rootView) {
			this.rootView = rootView;
			// The container is cleared because setGifts runs again on every gift reply, and each
			// run builds a new Indicator.
			this.rootView.removeAllViews();
			int pageSize = getPageSize();
			for (int pageIdx = 0; pageIdx < pageSize; pageIdx++) {
				ImageView imageView = new ImageView(VideoGiftActivity.this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(DpSpPxSwitch.dp2px(VideoGiftActivity.this, 4), 0,
						DpSpPxSwitch.dp2px(VideoGiftActivity.this, 4), 0);
				imageView.setLayoutParams(layoutParams);
				if (pageIdx == 0) {
					imageView.setImageResource(R.mipmap.gift_page_bg_selected);
				} else {
					imageView.setImageResource(R.mipmap.gift_page_bg_unselected);
				}
				imageList.add(imageView);
				this.rootView.addView(imageView);
			}
		}

		public void setSelected(int position) {
			for (int idx = 0; idx < imageList.size(); idx++) {
				if (idx != position) {
					imageList.get(idx).setImageResource(R.mipmap.gift_page_bg_unselected);
				} else {
					imageList.get(idx).setImageResource(R.mipmap.gift_page_bg_selected);
				}
			}
		}
	}

	/**
	 * Ceiling of size divided by 4: 9 gifts give 9/4 = 2 with remainder 1, so 3 pages; 8 gives 2
	 * pages; an empty list gives 0.
	 */
	private int getPageSize() {
		int additional = mPresentList.size() % 4 == 0 ? 0 : 1;
		return mPresentList.size() / 4 + additional;
	}

	/**
	 * Builds every page up front in the constructor. Each page is a GridView whose own
	 * GiftGridAdapter holds one slice of mPresentList.
	 */
	private class GiftPageAdapter extends PagerAdapter {
		public GiftPageAdapter() {
			super();
			int pageSize = getPageSize();
			for (int pageIdx = 0; pageIdx < pageSize; pageIdx++) {

				int from = pageIdx * 4;
				// The last page is clipped to the list end. For 9 gifts, page 2 gets from = 8 and
				// to = min(12, 9) = 9, so it holds one gift.
				int to = from + 4 > mPresentList.size() ? mPresentList.size() : from + 4;
				final GridView gridView = (GridView) LayoutInflater.from(
						VideoGiftActivity.this).inflate(R.layout.layout_activity_gift_page, null);
				final GiftGridAdapter adapter = new GiftGridAdapter();
				adapter.setList(mPresentList.subList(from, to));
				gridView.setAdapter(adapter);

				// The tapped cell goes to setGiftsOnClick, and every other cell on the same page
				// is reset to unselected with its price shown.
				gridView.setOnItemClickListener((parent, view, position, id) -> {

					for (int idx = 0; idx < parent.getCount(); idx++) {
						View selectedView = parent.getChildAt(idx);
						if(position==idx){
							Present p = (Present) adapter.getItem(position);
							setGiftsOnClick(p,selectedView);
						}else {
							selectedView.findViewById(R.id.gift_img_bg_sv).setSelected(false);
							selectedView.findViewById(R.id.gift_item_price_tv).setVisibility(View.VISIBLE);
						}
					}
				});

				viewContainer.add(gridView);
			}
		}

		/**
		 * Instance field initializers run before the constructor body, so this list already exists
		 * when the constructor adds pages.
		 */
		private ArrayList<View> viewContainer = new ArrayList<View>();

		@Override
		public int getCount() {
			return viewContainer.size();
		}

		public ArrayList<View> getContainer() {
			return viewContainer;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page views themselves serve as the keys that instantiateItem returns.
			return (view == object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are prebuilt and only attached or detached here and in destroyItem, never
			// recreated, so each grid keeps its adapter.
			container.addView(viewContainer.get(position));
			return viewContainer.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		private class GiftGridAdapter extends BaseAdapter {
			List<Present> resList = new ArrayList<Present>();

			/**
			 * Copies the slice into resList, so later changes to the slice's bounds do not affect
			 * this adapter.
			 */
			public void setList(List<Present> list) {
				resList.clear();
				resList.addAll(list);
				notifyDataSetChanged();
			}

			@Override
			public int getCount() {
				return resList.size();
			}

			@Override
			public Object getItem(int position) {
				return resList.get(position);
			}

			@Override
			public long getItemId(int i) {
				// Every id is 0; the click handler works from the position instead.
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewGroup view = null;
				// A fresh cell is inflated only when none is recycled and gets a fixed height of
				// 100dp; recycled cells are rebound below.
				if (convertView == null) {
					view = (ViewGroup) LayoutInflater.from(VideoGiftActivity.this)
							.inflate(R.layout.layout_activity_gift_item, null);
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, DpSpPxSwitch.dp2px(VideoGiftActivity.this, 100));
					view.setLayoutParams(params);
				} else {
					view = (ViewGroup) convertView;
				}
				TextView nameText = (TextView) view.findViewById(R.id.gift_item_name);
				TextView priceText = (TextView) view.findViewById(R.id.gift_item_price_tv);

				SimpleDraweeView iconIv = (SimpleDraweeView) view.findViewById(R.id.gift_item_iv);

				GenericDraweeHierarchy hierarchy =  iconIv.getHierarchy();
				hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
				iconIv.setHierarchy(hierarchy);
				ImageLoader.getInstance().displayImage(iconIv, resList.get(position).getIconUrl());

				nameText.setText(resList.get(position).getName());
				priceText.setText(resList.get(position).getPrice() + getResources().getString(R.string.live_presents_gift_unit));
				// Highlighting is decided from mPresent on every bind, so notifyDataSetChanged on
				// any grid is enough to move the highlight after the selection changes.
				if (mPresent != null && mPresent.equals(resList.get(position))) {
					view.findViewById(R.id.gift_img_bg_sv).setBackgroundResource(R.mipmap.bg_grada_00a4ff);

				}else{
					view.findViewById(R.id.gift_img_bg_sv).setBackgroundResource(R.drawable.gift_item_bg);

				}

				return view;
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PluginManager.getInstance().init(getApplication());
		if(HostCommUtils.getInstance().getmUserMode()==null){
			// Creation continues after this call whether or not a user model becomes available.
			liveBaseManager.getInstance().openBobliveWelcome(this,true,true);
		}
		setContentView(R.layout.activity_gift);
		Logger.log(TAG, "onCreate");
		// finish() only schedules closing, so the rest of onCreate still runs after either check
		// fails.
		if (PluginManager.getInstance().getSpConfig()== null) {
			Logger.log(TAG, "com.boblive.plugin.base.liveBaseManager.getInstance().getSpConfig()");
			finish();
		}
		if (!isNetworkConnected(VideoGiftActivity.this)) {
			Toast.makeText(getApplicationContext(), "Network connection error", Toast.LENGTH_LONG)
					.show();
			Logger.log(TAG, "!isNetworkConnected");
			finish();
		}

		// The model receives mHandler, so all of its results arrive as the messages handled above.
		mModel = new GiftModel(mHandler);
		liveBaseManager.getInstance().setLastActivity(this);
		// Docks the window to the bottom at full screen width, with its height taken from the
		// content.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = getResources().getDisplayMetrics().widthPixels;
		params.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(params);
		// Expects the extras that JumpToMe puts in; starting without extras throws here.
		mTargetId = getIntent().getExtras().getString("rcId");
		mHeadUrl = getIntent().getExtras().getString("thumb");
		mNickname = getIntent().getExtras().getString("nickname");
		initViews();
		// The spinner stays until a reply calls dismissDialog. Codes 0 and 1 do not dismiss it, so
		// it lasts until the user-info reply arrives.
		showMyProgressDialog();
	}

	private void initViews() {
		mPresentLayout = (ViewPager) findViewById(R.id.gift_viewpager_vp);
		mCoinTv = (TextView) findViewById(R.id.coin_num_tv);
		mBtnSend = (View) findViewById(R.id.presents_btn_send);
		mHeadSv = (SimpleDraweeView)findViewById(R.id.user_img_iv);
		mNumIv = (ImageView) findViewById(R.id.gift_num_option_iv);
		mNumIv.setSelected(false);
		GenericDraweeHierarchy hierarchy =  mHeadSv.getHierarchy();
		RoundingParams roundingParams =  new RoundingParams();
		roundingParams.setRoundAsCircle(true);
		hierarchy.setRoundingParams(roundingParams);
		hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
		hierarchy.setPlaceholderImage(R.mipmap.user_head_default);
		mHeadSv.setHierarchy(hierarchy);
		mNameTv = (TextView) findViewById(R.id.presents_nickname_tv);
		mPresentLayout.setPadding(DpSpPxSwitch.dp2px(this, 10), 0, 0, 0);
		mCoinTv.setOnClickListener(this);
		mBtnSend.setOnClickListener(this);
		mNumListV = (ListView) findViewById(R.id.gift_num_lv);
		mNumTv = (TextView) findViewById(R.id.gift_num_tv);
		mNumTv.setOnClickListener(this);
		// If the model's config is still empty, this returns early and the quantity arrays stay
		// empty.
		setNumList();
	}

	/**
	 * Builds a new TextView for every row and ignores convertView. The row at mNumSelectPosition
	 * gets a distinct color, and the color updates after notifyDataSetChanged.
	 */
	class NumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mNumArray.length;
		}

		@Override
		public Object getItem(int position) {
			return mNumArray[position];
		}

		@Override
		public long getItemId(int position) {
			return mNumArray[position];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = new TextView(VideoGiftActivity.this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tv.setTextColor(Color.parseColor(position == mNumSelectPosition ? "#71C1C6"
					: "#666666"));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			int pading = DpSpPxSwitch.dp2px(VideoGiftActivity.this, 10);
			tv.setPadding(pading, pading, pading, pading);
			tv.setGravity(Gravity.CENTER);
			tv.setLayoutParams(params);
			tv.setText(mNumArray[position] + "丨" + mNumTextArray[position]);
			return tv;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requested on every resume, so returning from recharging rebuilds the pages and resets
		// the selection to the first gift.
		mModel.requestGifts();
		setData();
	}

	private void setData() {
		ImageLoader.getInstance().displayImage(mHeadSv, mHeadUrl);
		mNameTv.setText(mNickname);
		// The shown balance comes from BaseApplication.currentUser, not from the value stored
		// through HostCommUtils.setCoins in the handler.
		double coins = BaseApplication.currentUser.getFcoin();
		// The int cast truncates, so 12.9 coins show as 12.
		mCoinTv.setText(getResources().getString(
				R.string.recharge_tips_coin_balance) + (int)coins + " ");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coin_num_tv:
			HostCommUtils.getInstance().openRechargeActivity(this, 1);
			break;
		case R.id.presents_btn_send:
			// Sending needs both a chosen gift and a non-empty target. An empty target is ignored
			// without any message.
			if (mPresent != null) {
				if (!TextUtils.isEmpty(mTargetId)) {
					// The count sent here is the selected quantity, or 1 when no quantity list is loaded.
					mPresent.setCount(mNumSelectPosition < mNumArray.length ? mNumArray[mNumSelectPosition] : 1);
					requestSendPresent();
				}
			} else {
				OtherUtilities.showToastText(this, getResources().getString(R.string.live_presents_dialog_select_present_hint));
			}
			break;

		case R.id.gift_num_tv:
			// Toggles the quantity list, and the arrow icon's selected state mirrors whether the
			// list is visible.
			mNumListV.setVisibility(mNumListV.getVisibility() == View.VISIBLE ? View.GONE
					: View.VISIBLE);
			mNumIv.setSelected(mNumListV.getVisibility() == View.VISIBLE);
			break;

		default:
			break;
		}
	}

	private void requestSendPresent() {
		showMyProgressDialog();
		// rcId is read from the intent again and trimmed by one character, and callId is passed
		// through unchanged.
		mModel.sendPresent(mPresent, getIntent().getExtras().getString("rcId").substring(1),getIntent().getExtras().getString("callId"));
	}

	private void setGifts() {
		// A null or empty list leaves the current pages and the selected gift untouched.
		if (mPresentList != null && mPresentList.size() > 0) {
			mPageAdapter = new GiftPageAdapter();
			// The first gift is preselected, so Send works without any tap.
			mPresent = mPresentList.get(0);
			mPresent.setSelected(true);
			mPresentLayout.setAdapter(mPageAdapter);
			indicator = new Indicator((ViewGroup) findViewById(R.id.gift_dot_container_ll));
			mPresentLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int state) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					// On a page change, the dots move and every grid is refreshed so its highlight
					// matches mPresent.
					Iterator it = mPageAdapter.getContainer().iterator();
					while (it.hasNext()) {
						GridView gv = (GridView) it.next();
						indicator.setSelected(position);
						((GiftPageAdapter.GiftGridAdapter) (gv.getAdapter())).notifyDataSetChanged();
					}
				}
			});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * While the quantity list is open, a tap on a gift only closes it and the selection stays the
	 * same. Otherwise the tapped cell is highlighted. If the gift differs from mPresent, all grids
	 * are refreshed so the old highlight is cleared through getView.
	 */
	private void setGiftsOnClick(Present p,View v) {
		if (mNumListV.getVisibility() == View.VISIBLE) {
			mNumListV.setVisibility(View.GONE);
			mNumIv.setSelected(false);
		} else {
			v.findViewById(R.id.gift_img_bg_sv).setBackgroundResource(R.mipmap.bg_grada_00a4ff);
			if (!(mPresent != null && mPresent.equals(p))) {
				mBtnSend.setEnabled(true);
				mPresent = p;
				Iterator it = mPageAdapter.getContainer().iterator();
				while (it.hasNext()) {
					GridView gv = (GridView) it.next();
					((GiftPageAdapter.GiftGridAdapter) (gv.getAdapter())).notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * An empty config returns early and keeps the earlier arrays. The adapter sizes itself by
	 * mNumArray but indexes mNumTextArray at the same positions, so both arrays must have equal
	 * length.
	 */
	private void setNumList() {
		Map<String, Object> mMap = mModel.getNumConfig();
		if (mMap.isEmpty())
			return;
		mNumArray = (Integer[]) mMap.get("numArray");
		mNumTextArray = (String[]) mMap.get("numTextArray");

		if (mNumArray.length == 0 || mNumTextArray.length == 0)
			return;

		// Each load selects the first quantity again; for example, arrays [1, 10] would show "1丨"
		// plus the first text.
		mNumSelectPosition = 0;
		mNumTv.setText(mNumArray[0] + "丨" + mNumTextArray[0]);
		mNumAdapter = new NumAdapter();
		mNumListV.setAdapter(mNumAdapter);
		mNumListV.setOnItemClickListener((parent, view, position, id) -> {
            mNumSelectPosition = position;
            mNumTv.setText(mNumArray[position] + "丨" + mNumTextArray[position]);
            mNumAdapter.notifyDataSetChanged();
            mNumListV.setVisibility(View.GONE);
        });
	}

	/**
	 * Returns false for a null context or when there is no active network; otherwise it returns
	 * whether the active network is available.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager)
					context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}


	 /**
	  * The dialog is built once and reused on each call. It cannot be cancelled by touch or back,
	  * so it stays until dismissDialog runs. Its animation is started only when the dialog is
	  * built.
	  */
	 public synchronized void showMyProgressDialog() {
	        if (mLoadingDialog == null) {
	            View view2 = LayoutInflater.from(this).inflate(R.layout.dialog_progress,null);
	            LinearLayout layout = (LinearLayout) view2
	                    .findViewById(R.id.dialog_view);

	            ImageView img = (ImageView) view2.findViewById(R.id.img);
	            // 加载动画
	            Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
	                    this, R.anim.loading_animation);
	            // 使用ImageView显示动画
	            img.startAnimation(hyperspaceJumpAnimation);
	            
	            mLoadingDialog = new Dialog(this, R.style.Loding_dialog_theme);
	            mLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
	                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	            mLoadingDialog.setCanceledOnTouchOutside(false);
	            mLoadingDialog.setCancelable(false);
	        }

	        mLoadingDialog.show();
	    }
	 
	 @Override
	 public synchronized void dismissDialog() {
	        // Dismissal is skipped while the activity is finishing.
	        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
	            if (!this.isFinishing())
	                mLoadingDialog.dismiss();
	        }
	    }

	/**
	 * Keeps a second recharge dialog from stacking while one is open; the dismiss listener clears
	 * the flag.
	 */
	protected boolean mIsRecharging = false;
	protected void showRechargeDialog() {

		if (mIsRecharging) {
			return;
		}
		mIsRecharging = true;
		AlertDialog pop = new AlertDialog.Builder(this).create();

		View rechargeView = LayoutInflater.from(VideoGiftActivity.this).inflate(R.layout.layout_call_recharge_dialog, null);
		rechargeView.findViewById(R.id.tv_recharge_call).setOnClickListener(v -> {
            pop.dismiss();
            Intent intent = new Intent(VideoGiftActivity.this, RechargeVoiceActivity.class);
            intent.putExtra("int_jump_class_after_buy_coin_success", 3);
            BaseApplication.homeActivityClass = null;
            startActivity(intent);
        });
		rechargeView.findViewById(R.id.tv_cancel).setOnClickListener(v -> pop.dismiss());
		pop.setOnDismissListener(dialog -> mIsRecharging = false);
		WindowManager.LayoutParams params = pop.getWindow().getAttributes();
		params.width = DpSpPxSwitch.dp2px(this, 300);
		params.height = DpSpPxSwitch.dp2px(this, 230);
		pop.getWindow().setAttributes(params);
		pop.setCanceledOnTouchOutside(false);

		// The custom content is set after show because an AlertDialog installs its own layout when
		// first shown, which would replace any content set earlier.
		if (!isFinishing()) {
			pop.show();
			pop.getWindow().setContentView(rechargeView);
			pop.getWindow().setGravity(Gravity.CENTER);
		}
	}

	@Override
	protected void onDestroy() {
		// The model is torn down before the base class's own cleanup.
		mModel.destroyModel();
		super.onDestroy();
	}

	/**
	 * Returns result code 10101 with the flag to the caller that used request code 10100, then
	 * closes.
	 */
	private void doFinish(boolean isShowRechargeDialog) {
		Intent intent = new Intent();
		intent.putExtra("isShowRechargeDialog", isShowRechargeDialog);
		setResult(10101, intent);
		finish();
	}

	@Override
	public void liveClosed() {
		doFinish(false);
	}
}
