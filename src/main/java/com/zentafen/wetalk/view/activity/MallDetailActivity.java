package com.zentafen.wetalk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.Goods;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.custom.GoodsBuyDialog;
import com.zentafen.wetalk.custom.InputBarPanel;
import com.zentafen.wetalk.dynamic.detail.GoodsListFragment;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.view.adapter.GoodsAdapter;

import core.net.http.ApiResponse;
import common.util.Preferences;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import others.base.bean.PageList;

/**
 * 礼物商店详情
 */
public class MallDetailActivity extends WetalkBaseActivity {
	/**
	 * sortType and listMode are handed to GoodsListFragment when it is built.
	 */
	int sortType = 2;
	TextView tabAllText, tabHotText, tabNewText, priceText;
	LinearLayout tabPriceLayout;
	int listMode;
	ImageView tabBackground, iconView;
	private LinearLayout tabAllLayout, tabHotLayout, tabNewLayout;
	private InputBarPanel titleBar;
	private FragmentTransaction fragmentTransaction;
	private GoodsListFragment goodsFragment;
	private PageList<Goods> goodsPage;
	private GoodsAdapter goodsAdapter;
	Goods selectedGoods;
	GoodsBuyDialog dialog;
	Long targetUserId;
	Handler updateHandler = new MallDetailHandler(this);

	/**
	 * Starts as BaseApplication.lastUser when the activity is built. A request 222 result can
	 * replace it.
	 */
	private User chatTarget = BaseApplication.lastUser;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored. For request 222, data and dialog are used without null
		// checks.
		if (resultCode != Activity.RESULT_OK)
			return;
		if (requestCode == 222) {
			chatTarget = (User) data.getSerializableExtra("user");
			dialog.userId = chatTarget.getUserId();
			dialog.bindUser(chatTarget);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (BaseApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getThis(), MallDetailActivity.class);
			finish();
			return;
		}

		setContentView(R.layout.wetalk_activity_mall_detail);
		titleBar = new InputBarPanel(getThis(), findViewById(R.id.title_mall));
		tabAllText = (TextView) findViewById(R.id.tabAllText);
		tabHotText = (TextView) findViewById(R.id.tabHotText);
		tabNewText = (TextView) findViewById(R.id.tabNewText);
		priceText = (TextView) findViewById(R.id.tabPriceText);
		tabAllLayout = (LinearLayout) findViewById(R.id.tabAllLayout);
		tabHotLayout = (LinearLayout) findViewById(R.id.tabHotLayout);
		tabNewLayout = (LinearLayout) findViewById(R.id.tabNewLayout);
		tabPriceLayout = (LinearLayout) findViewById(R.id.tabPriceLayout);
		tabBackground = (ImageView) findViewById(R.id.blue_background);
		iconView = (ImageView) findViewById(R.id.tabPriceIcon);

		// Concatenation turns a null title into the text "null". jumpMall must be set before this
		// screen starts.
		titleBar.hintText.setText("" + BaseApplication.jumpMall.title);
		titleBar.textButton.setVisibility(View.GONE);

		tabAllLayout.setOnClickListener(new MallDetailFirstTabListener(this));

		tabHotLayout.setOnClickListener(new MallDetailSecondTabListener(this));

		tabNewLayout.setOnClickListener(new MallDetailCycleTabListener(this));

		tabPriceLayout.setOnClickListener(new MallDetailSortClickListener(this));

		goodsPage = new PageList<Goods>();
		goodsAdapter = new GoodsAdapter(getThis(), goodsPage, updateHandler);
		// The fragment reads listMode and sortType only here. Later changes need
		// rebindGoodsFragment.
		goodsFragment = new GoodsListFragment(goodsAdapter, listMode, sortType);

		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.beauty_frame, goodsFragment);
		fragmentTransaction.commit();

	}

	@Override
	protected void onDestroy() {

		// The flag becomes false on the first destroy and stays false.
		if (Preferences.getBoolean("mall_detail_isFirstLaunch", true)) {
			Preferences.putBoolean("mall_detail_isFirstLaunch", false);
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void successHC(ApiResponse response, int flag) {
		dismissDialog();
		JSONObject json = response.getJson();
		int ret = json.optInt("ret");

		// A non-zero ret shows the server message whatever the flag.
		if (ret != 0) {
			showToast("" + json.optString("msg"));
		}

		if (flag == 411) {
			if (ret == 0) {
				// payType 0 deducts the fcoin price and payType 1 the coin price. Other values
				// deduct nothing from the local balance.
				if (dialog.payType == 0) {
					BaseApplication.currentUser.setFcoin(BaseApplication.currentUser.getFcoin() - selectedGoods.getPriceFcoin());
				} else if (dialog.payType == 1) {
					BaseApplication.currentUser.setCoin(BaseApplication.currentUser.getCoin() - selectedGoods.getPriceCoin());
				}
				// A userId of -1 only refreshes the list. Any other id also sends the gift
				// message.
				if (dialog.userId == -1L) {
					showToast(getString(R.string.goods_buy_succeed_return));
					goodsAdapter.refreshCheckedState();
				} else {
					// Compared as long values, because == on Long objects compares references. The
					// goods are added to goodsList only when the target is lastUser.
					if (targetUserId != null && BaseApplication.lastUser != null && targetUserId.longValue() == BaseApplication.lastUser.getUserId().longValue()) {
						if (BaseApplication.goodsList == null)
							BaseApplication.goodsList = new Vector<Goods>();
						BaseApplication.goodsList.add(selectedGoods);
					}

					showToast(getString(R.string.goods_buy_succeed));
					// The key "end_timgstamp" is spelled the same way in buildGiftExtra. Keep both
					// in step.
					sendGiftMessage(json.optLong("end_timgstamp"), json.optLong("gift_id"));
					goodsAdapter.refreshCheckedState();
				}
				// 判断最新的身价等级
				BaseApplication.currentUser.setWorthLevel(json.optInt("worth_level"));
				BaseApplication.saveUserData();
			}
		}
	}

	protected void sendGiftMessage(long endTime, long giftId) {
		String extra = buildGiftExtra(selectedGoods, endTime, giftId);
		String textHint = getString(R.string.send_a_hello_gift);

		RichContentMessage richMessage = RichContentMessage.obtain(selectedGoods.getName(), textHint, selectedGoods.getImgUrl());
		richMessage.setExtra(extra);

		// Sent only while connected and with a chat target. Otherwise no message goes out.
		if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) && chatTarget != null) {
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + chatTarget.getUserId().longValue(), richMessage, "", "", new MallDetailSendCallback(this), null);
		}
	}

	/**
	 * Replaces the fragment so it picks up the current listMode and sortType.
	 */
	final void rebindGoodsFragment() {
		goodsFragment = new GoodsListFragment(goodsAdapter, listMode, sortType);
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.beauty_frame, goodsFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Greys all three tab texts and tags tabNewText with 1.
	 */
	final void resetTabs() {
		tabAllText.setTextColor(Color.parseColor("#a7a6a8"));
		tabHotText.setTextColor(Color.parseColor("#a7a6a8"));
		tabNewText.setTextColor(Color.parseColor("#a7a6a8"));
		tabNewText.setTag(1);
		tabBackground.setBackgroundResource(R.drawable.star_tab_selected);
	}

	/**
	 * tabId 2 hides popAdd, 1 hides popSub, and 0 hides popJian and its divider. Any other id
	 * shows all three.
	 */
	final PopupWindow buildSortPopup(int tabId) {
		View layout = LayoutInflater.from(getThis()).inflate(R.layout.bob_sort_popwindow, null, false);
		PopupWindow sortPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		LinearLayout popSub = (LinearLayout) layout.findViewById(R.id.bob_sort_pop_00);
		LinearLayout popAdd = (LinearLayout) layout.findViewById(R.id.bob_sort_pop_11);
		LinearLayout popJian = (LinearLayout) layout.findViewById(R.id.bob_sort_pop_22);
		View vTemp = layout.findViewById(R.id.bob_sort_pop_view00);
		if (tabId == 2) {
			popAdd.setVisibility(View.GONE);
		} else if (tabId == 1) {
			popSub.setVisibility(View.GONE);
		} else if (tabId == 0) {
			popJian.setVisibility(View.GONE);
			vTemp.setVisibility(View.GONE);
		}
		iconView.setImageResource(R.drawable.ico_goldcoins_arrow_down);
		sortPopupWindow.setOnDismissListener(new MallDetailDismissListener(this));

		popSub.setOnClickListener(new MallPopupClickListener(this, sortPopupWindow));

		popJian.setOnClickListener(new ResetPopupClickListener(this, sortPopupWindow));

		popAdd.setOnClickListener(new MallDetailSelectTwoListener(this, sortPopupWindow));

		// A background is set so that a touch outside the popup dismisses it.
		sortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		return sortPopupWindow;
	}

	private String buildGiftExtra(Goods selectedGoods, long endTime, long giftId) {
		JSONObject json = new JSONObject();
		try {
			json.put("extratype", "hello_gift");
			json.put("send_user_name", BaseApplication.currentUser.getName());
			json.put("end_timgstamp", endTime);
			json.put("id", giftId);
			json.put("gift_name", selectedGoods.getName());
			json.put("gift_level", selectedGoods.getLevel());
			json.put("gift_img", selectedGoods.getImgUrl());
			json.put("price_coin", selectedGoods.getPriceCoin());
			json.put("price_fcoin", selectedGoods.getPriceFcoin());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// After a JSONException the partly filled object is still returned.
		return json.toString();
	}

}
