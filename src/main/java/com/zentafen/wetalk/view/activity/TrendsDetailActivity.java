/*
 * Pages through the list of dynamics passed in the intent under "dynamic", starting at the first
 * one. A DynamicPagerAdapter feeds the pager and gets a main-looper TrendsDetailHandler, while a
 * page-change listener watches page moves. When a child started with request code 200 reports that
 * a Q&A is over, the current page is refreshed, and finish later returns RESULT_OK to the caller.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.custom.TextureVideoView;
import com.zentafen.wetalk.utils.VideoLoader;
import com.zentafen.wetalk.view.adapter.DynamicPagerAdapter;

import java.util.ArrayList;

/**
 * 动态详情页面
 * 
 * 
 */
public class TrendsDetailActivity extends WetalkBaseActivity {

 	 ViewPager viewPager;
	 DynamicPagerAdapter adapter;
	 ArrayList<Dynamic> dynamics;
	 /**
	  * Set only in onActivityResult; finish reads it to decide whether to report RESULT_OK.
	  */
	 boolean isQaOver = false;
	 private Handler handler = new TrendsDetailHandler(TrendsDetailActivity.this, Looper.getMainLooper());

	@Override
	public void finish() {
		if(isQaOver) {
			setResult(RESULT_OK);
		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_of_trends_detail);
		
		// Both shared dynamic selections are cleared before the pager is built.
		BaseApplication.viewingDynamic = null;
		BaseApplication.selectedDynamic = null;
		
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// Unchecked cast; when the extra is missing this is null, and it is passed to the adapter
		// as it is.
		dynamics = (ArrayList<Dynamic>) getIntent().getSerializableExtra("dynamic");
		adapter = new DynamicPagerAdapter(this, dynamics,handler);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		viewPager.addOnPageChangeListener(new TrendsPageChangeListener(TrendsDetailActivity.this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		//判断视频播放器，如果单例模式不为空，暂停播放器
		TextureVideoView player = VideoLoader.currentPlayer;
		// The player is read from a static field of VideoLoader, so whatever video it holds is
		// paused when this screen leaves the foreground.
		if(player!=null) {
			player.pause();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls see the new intent, but onCreate does not run again, so the pager
		// keeps the list it was built with.
		setIntent(intent);
	}

	/**
	 * 处理问答挑战的返回结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK together with request code 200 and an isQAOver extra of true sets the
		// flag; a null data intent is ignored.
		if(resultCode == RESULT_OK){
			switch (requestCode){
				case 200:
					//问答结束后刷新当前界面的内容
					if(data != null && data.getBooleanExtra("isQAOver", false)){
						isQaOver = true;
						if(adapter != null)
							adapter.refreshCurrent();
					}
					break;
				default:
					break;
			}
		}
	}

}
