/*
 * Hosts the date-theme list. onCreate sets the layout, wires the back and publish buttons, and
 * then puts a DateThemeFragment into the list container. The fragment wraps a DateThemeAdapter
 * that shares this activity's themes page list and a ThemeDateHandler created with this activity,
 * so the adapter and the fragment work on the same list instance.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.DateTheme;
import com.zentafen.wetalk.dynamic.detail.DateThemeFragment;
import com.zentafen.wetalk.view.adapter.DateThemeAdapter;

import others.base.bean.PageList;

/**
 * 预定主题
 * 
 * 
 */
public class ThemeDateListActivity extends WetalkBaseActivity{

	private LinearLayout backLayout;
	private TextView publishText;
	
	/**
	 * A single listener serves both buttons and chooses the action by view id.
	 */
	private ThemeClickListener clickListener = new ThemeClickListener();
	
	/**
	 * Starts empty; the adapter is given this same list instance.
	 */
	private  PageList<DateTheme> themes =new PageList<>();
	private DateThemeAdapter adapter;
	private DateThemeFragment fragment;
	
	/**
	 * Never assigned in this class; it is package-private, so classes in the same package can
	 * reach it.
	 */
	DateTheme theme;
	Handler handler = new ThemeDateHandler(this);
	//初始化
	private void initView() {
		backLayout=(LinearLayout) findViewById(R.id.themedate_back);
		backLayout.setOnClickListener(clickListener);
		publishText=(TextView) findViewById(R.id.publish_dynamic_text);
		publishText.setOnClickListener(clickListener);
		// The publish entry is visible only when a user id is present, and is removed from layout
		// otherwise.
		if(BaseApplication.getUserId() != null){
			publishText.setVisibility(View.VISIBLE);
		}else{
			publishText.setVisibility(View.GONE);
		}
	}
	//初始化Fragment
	protected void initFragment() {
		// The adapter and the fragment get the same "DateThemeAdapter" tag string.
		adapter = new DateThemeAdapter(getThis(), themes, handler,
				"DateThemeAdapter");
			fragment = new DateThemeFragment(adapter, "DateThemeAdapter");
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.themedate_listview, fragment);
		// commitAllowingStateLoss lets the replace go through even after the activity state has
		// been saved, but the change may be lost if the activity is restored.
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	/**
	 * 主题点击监听器
	 * 
	 * 
	 */
	class ThemeClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.themedate_back:
				finish();
				break;
			case R.id.publish_dynamic_text:
				jump(WantGoToActivity.class);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_of_date_theme);
		
		initView();
		initFragment();
	}
}
