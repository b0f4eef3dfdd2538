/*
 * Shows the dynamics of one topic through a TrendsTopicFragment, with the topic id and text read
 * from the preferences "newhome_topicsId" and "newhome_topic_content". It extends
 * TrendsShowStateActivity, and every publish-state refresh inserts the pending dynamic into the
 * fragment. A bottom bar fades out over 500 ms or appears at once. Separate scroll, click and
 * animation listener classes built with this activity work through its package-private fields.
 * topicContent is read before initView, which puts it in the title.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.custom.TextureVideoView;
import com.zentafen.wetalk.dynamic.detail.TrendsTopicFragment;
import com.zentafen.wetalk.utils.VideoLoader;

import common.util.Preferences;

/**
 * 话题页面
 * 
 * 
 */
public class TrendsTopicActivity extends TrendsShowStateActivity {
	
	RelativeLayout bottomLayout;
	long extraId;
	/**
	 * Topic text from preferences; loaded in onCreate before initView displays it.
	 */
	String topicContent;
	/**
	 * Assigned in onCreate, before onResume's first state refresh reaches onStateUpdated.
	 */
	TrendsTopicFragment fragment;
	
	private LinearLayout rootLayout;
	private Animation fadeAnimation;

	/**
	 * 点击事件
	 */
	View.OnClickListener clickListener=new TrendsTopicClickListener(this);
	
	/** 显示的第一个索引 **/
	int firstVisible = 0;
	/** 显示的最后一个位置 **/
	int lastVisible = 0;
	
	/**  是否隐藏了 **/
	boolean hidden = false; 
	
	/** 状态 **/
	int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	
	/**
	 * 底部是否正在执行动画
	 */
	boolean animating = false;

	public AbsListView.OnScrollListener scrollListener=new TrendsTopicScrollListener(this);
    
    private void startFadeAnimation(){
    	// fadeAnimation is assigned only in initAnimation, which onCreate calls.
    	bottomLayout.startAnimation(fadeAnimation);
    }

	private void initAnimation() {
		// Fades from fully opaque to fully transparent over 500 ms; the animation's events go to a
		// TrendsTopicAnimationListener built with this activity.
		fadeAnimation = new AlphaAnimation(1, 0);
		fadeAnimation.setDuration(500);
		fadeAnimation.setAnimationListener(new TrendsTopicAnimationListener(this));
	}
	
	/**
	 * 底部动画是否被中途打断
	 */
	boolean pendingHide = false;
	
	/** 立即显示底部栏 **/
	private void showBottomBarNow() {
		// A running fade is cleared and pendingHide is set, and then the bar is made visible
		// either way.
		if(this.animating) {
			this.pendingHide = true;
			//结束正在进行的动画
			bottomLayout.clearAnimation();
		}
		bottomLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No login check is made here, unlike TrendsMyselfActivity; the shared dynamic selections
		// are cleared first.
		BaseApplication.currentDynamic = null;
		BaseApplication.selectedDynamic = null;
		setContentView(R.layout.activity_of_trends_topic);
		
		//读取话题id和内容
		long topicId = Preferences.getLong("newhome_topicsId",-1L);
		topicContent = Preferences.getString("newhome_topic_content");
		
		// initView needs topicContent, which is read just above.
		initView();
		
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
			// When no topic id is stored, the fragment gets -1, the default given in the read
			// above.
			fragment = new TrendsTopicFragment(topicId);
		fragmentTransaction.replace(R.id.topic_listview, fragment);
		fragmentTransaction.commit();
		

		//透明动画
		initAnimation();
		
		// Called after setContentView, so the banner views exist before onResume refreshes them.
		initStateView();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		//判断视频播放器，如果单例模式不为空，暂停播放器
		TextureVideoView player = VideoLoader.currentPlayer;
		if(player!=null) {
			player.pause();
		}
		// The keyboard is hidden on every pause, using the content view's window token.
		hideKeyboard();
	}

	/**
	 * 刷新列表数据
	 */
	@Override
	protected void onStateUpdated() {
		super.onStateUpdated();
		// Every refresh inserts the pending dynamic, with no check on who is signed in.
		fragment.insertPendingDynamic();
	}
	
	public void hideKeyboard(){
		InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (inputMgr.isActive()) {
			inputMgr.hideSoftInputFromWindow(rootLayout.getApplicationWindowToken(), 0);
		}
	}

	public void hideBottomBar(){
		// Records hidden and removes the bar at once, with no fade.
		hidden = true;
		bottomLayout.setVisibility(View.GONE);
	}

	void initView(){
        TextView tvTopic = (TextView) findViewById(R.id.tv_topic);
		// setSelected(true) is what lets a TextView marquee scroll when its layout asks for one.
		tvTopic.setSelected(true);
		tvTopic.setText(topicContent);
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.btn_topic_back);
		rootLayout = (LinearLayout) findViewById(R.id.view_content);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		backLayout.setOnClickListener(clickListener);
		rootLayout.setOnClickListener(clickListener);
		bottomLayout.setOnClickListener(clickListener);
	}
	
	public void showBottomBar(){
		hidden = false;
		bottomLayout.setVisibility(View.VISIBLE);
	}
	
	final void toggleBottomBar(boolean hide) {
		// true only starts the fade; false shows the bar at once and cuts short any running fade.
		if(hide){
			startFadeAnimation();
		} else {
			showBottomBarNow();
		}
	}
}
