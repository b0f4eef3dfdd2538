/*
 * Shows a user's dynamics and comments through a CommentListFragment, for the user id stored under
 * "DynamicMyself_userid". Because it extends TrendsShowStateActivity, every publish-state refresh
 * calls onStateUpdated, which inserts the pending dynamic only when the viewed user is the
 * signed-in user. A bottom bar, visible at first only on the user's own page, fades out over 500
 * ms or appears at once. Separate scroll, click and animation listener classes hold this activity
 * and work through its package-private fields. userId is read before initView and the fragment,
 * because both use it.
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

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.custom.TextureVideoView;
import com.zentafen.wetalk.dynamic.detail.CommentListFragment;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.utils.VideoLoader;

import common.util.Preferences;

/**
 * 用户动态
 * 
 * 
 */
public class TrendsMyselfActivity extends TrendsShowStateActivity {

	RelativeLayout bottomLayout;
	long extraId;
	/**
	 * Id of the user whose dynamics are shown; it is compared with the signed-in user to decide
	 * the bottom bar's visibility and whether to insert the pending dynamic.
	 */
	private long userId;
	private LinearLayout rootLayout;
	CommentListFragment fragment;
	private Animation fadeAnimation;
	

	/**
	 * 点击事件
	 */
	View.OnClickListener clickListener=new TrendsMyselfClickListener(this);
	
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
	
	/**
	 * 底部动画是否被中途打断
	 */
	boolean pendingHide = false;
	
	// 底部栏淡出
    private void startFadeAnimation(){
    	// fadeAnimation is assigned only in initAnimation, which onCreate calls.
    	bottomLayout.startAnimation(fadeAnimation);
    }

	public AbsListView.OnScrollListener scrollListener=new TrendsMyselfScrollListener(this);
	

	private void initAnimation() {
		// Fades from fully opaque to fully transparent over 500 ms; the animation's events go to a
		// TrendsMyselfAnimationListener built with this activity.
		fadeAnimation = new AlphaAnimation(1, 0);
		fadeAnimation.setDuration(500);
		fadeAnimation.setAnimationListener(new TrendsMyselfAnimationListener(this));
	}
	
	private void showBottomBarNow() {
		// pendingHide is set before the running fade is cleared, and the bar is then made visible
		// whether or not a fade was running.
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
		// This checks currentUser rather than the user id; with no user, the login path is started
		// and the screen closes before any layout is set.
		if(BaseApplication.currentUser == null){
			//请求登录
			ActivityNavigator.startActivityIfLoggedIn(getThis(), TrendsMyselfActivity.class);
			finish();
			return;
		}
		BaseApplication.currentDynamic = null;
		BaseApplication.selectedDynamic = null;
		setContentView(R.layout.activity_of_trends_myself);
		
		//获取要查看的用户id
		userId = Preferences.getLong("DynamicMyself_userid");
		
		// userId has to be read before this call, because initView compares it with the signed-in
		// user.
		initView();
		
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
			fragment = new CommentListFragment(userId);
		fragmentTransaction.replace(R.id.comment_listview, fragment);
		fragmentTransaction.commit();

		//透明动画
		initAnimation();
		
		// Called after setContentView, so the publish-state views exist by the time onResume
		// refreshes them.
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
		// The keyboard is hidden on every pause, using the root layout's window token.
		hideKeyboard();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Redraws the list when the user returns to the screen; the checks cover a missing
		// fragment or adapter.
		if(fragment != null && fragment.adapter != null)
		    fragment.adapter.notifyDataSetChanged();
	}

	@Override
	protected void onStateUpdated() {
		super.onStateUpdated();
		// The pending dynamic is inserted only on the signed-in user's own page.
		if(BaseApplication.currentUser.getUserId().longValue() == userId) {
			fragment.insertPendingDynamic();
		}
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
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.btn_trends_myself_back);
		rootLayout = (LinearLayout) findViewById(R.id.about_quit_root_layout);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		backLayout.setOnClickListener(clickListener);
		rootLayout.setOnClickListener(clickListener);
		bottomLayout.setOnClickListener(clickListener);
		
		// On another user's page the bar starts hidden.
		if(BaseApplication.currentUser.getUserId().longValue() != userId) {
			bottomLayout.setVisibility(View.GONE);
		}
	}
	
	public void showBottomBar(){
		hidden = false;
		bottomLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * true only starts the fade and changes neither hidden nor visibility here; false shows the
	 * bar at once and cuts short any running fade.
	 */
	final void toggleBottomBar(boolean hide) {
		if(hide){
			startFadeAnimation();
		} else {
			showBottomBarNow();
		}
	}
}
