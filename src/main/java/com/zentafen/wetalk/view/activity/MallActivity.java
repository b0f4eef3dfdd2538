package com.zentafen.wetalk.view.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.Brand;
import com.zentafen.wetalk.bean.Special;
import com.zentafen.wetalk.custom.InputBarPanel;
import com.zentafen.wetalk.custom.MyGridView;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.view.adapter.BrandAdapter;
import com.zentafen.wetalk.view.adapter.MallAdapter;
import com.zentafen.wetalk.view.adapter.SpecialAdapter;

import core.net.http.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Mall screen: a fixed twelve-item menu grid, plus brand and special grids filled from the flag
 * 111 profile response.
 */
public class MallActivity extends WetalkBaseActivity {
	private GridView gridView;
	private MyGridView brandGrid, specialGrid;
	private List<MallItem> menuItems;
	private List<Brand> brands;
	private List<Special> specials;
	private int gridItemHeight;
	private BrandAdapter brandAdapter;
	private SpecialAdapter specialAdapter;
	private MallAdapter menuAdapter;
	private int margin;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Center and Enter are consumed here and never reach the views.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest: 20 dp at density 2.625 is 52.5, which becomes 53.
		int px = (int) (dp * scale + 0.5f);
		return px;
	}

	View.OnClickListener itemClickListener = new MallClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in user, this hands off to ActivityNavigator and closes this instance.
		if (BaseApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getThis(), MallActivity.class);
			finish();
			return;
		}

		setContentView(R.layout.wetalk_activity_mall);

		gridView = (GridView) findViewById(R.id.mallGrid);
		brandGrid = (MyGridView) findViewById(R.id.brand_grid);
		specialGrid = (MyGridView) findViewById(R.id.special_time_grid);

		InputBarPanel title = new InputBarPanel(getThis(), findViewById(R.id.title_mall));
		title.hintText.setText(R.string.mall_title);
		title.textButton.setVisibility(View.GONE);

		margin = dpToPx(this, 28);

		margin = dpToPx(this, 20);
		// Integer division runs first. Width 1080 gives 1080/3*4 = 1440, minus 53 gives 1387. The
		// cast below needs the grid's parent to be a LinearLayout.
		gridItemHeight = getWindowManager().getDefaultDisplay().getWidth() / 3 * 4 - margin;
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		((LinearLayout.LayoutParams)params).height = gridItemHeight;

		// Only indexes 1 to 12 are read, so the array needs at least 13 entries. The order of the
		// adds is the display order; the ids do not follow it.
		String[] values = getResources().getStringArray(R.array.wetalk_mall_menu);
		menuItems = new ArrayList<MallItem>();
		menuItems.add(new MallItem(1, R.drawable.bob_share_toufang, values[1], 0));
		menuItems.add(new MallItem(6, R.drawable.wetalk_mall_zhiding, values[6], 0));
		menuItems.add(new MallItem(3, R.drawable.bob_share_shensuo, values[3], 0));
		menuItems.add(new MallItem(7, R.drawable.wetalk_mall_guanfang, values[7], 0));
		menuItems.add(new MallItem(5, R.drawable.bob_share_youxian, values[5], 0));
		menuItems.add(new MallItem(4, R.drawable.wetalk_mall_shoucang, values[4], 0));
		menuItems.add(new MallItem(2, R.drawable.bob_share_tigao, values[2], 0));
		menuItems.add(new MallItem(8, R.drawable.wetalk_mall_tosee, values[8], 0));
		menuItems.add(new MallItem(9, R.drawable.bob_share_paixu, values[9], 0));
		menuItems.add(new MallItem(10, R.drawable.wetalk_mall_shiciyouxian, values[10], 0));
		menuItems.add(new MallItem(11, R.drawable.bob_share_baoliu, values[11], 0));
		menuItems.add(new MallItem(12, R.drawable.wetalk_mall_mihao, values[12], 0));

		menuAdapter = new MallAdapter(this, menuItems);
		// A transparent selector hides the pressed highlight.
		gridView.setSelector(new ColorDrawable(0));
		gridView.setAdapter(menuAdapter);

		brandGrid.setSelector(new ColorDrawable(0));

		// The dialog is dismissed on any response in successHC.
		showMyProgressDialog(null);
		RequestFactory.getMyProfile().execute(getThis(), 111, "mallhome");
	}

	@Override
	public void successHC(ApiResponse response, int flag) {
		JSONObject json = response.getJson();

		dismissDialog();

		if (flag == 111) {
			int ret = json.optInt("ret");
			if (ret == 0) {
				brands = ApiJsonParser.parseBrandList(json);
				brandAdapter = new BrandAdapter(MallActivity.this, brands);
				brandGrid.setAdapter(brandAdapter);

				specials = ApiJsonParser.parseSpecialList(json);
				specialAdapter = new SpecialAdapter(MallActivity.this, specials);
				specialGrid.setAdapter(specialAdapter);

			} else {
				showToast(json.optString("msg"));
			}

		}
	}

	public class MallItem {
		public int id, iconRes;

		public String title;

		public int count;

		public MallItem(int id, int iconRes, String title, int count) {
			this.id = id;
			this.iconRes = iconRes;
			this.title = title;
			this.count = count;
		}
	}
}
