/*
 * Shows the topics list. onCreate sets the layout, hooks the back button to a TopicsCloseListener,
 * and puts a TopicsListFragment into the list container. The fragment wraps a TopicsAdapter that
 * shares the topics page list and a TopicsHandler created with this activity.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.Topics;
import com.zentafen.wetalk.dynamic.detail.TopicsListFragment;
import com.zentafen.wetalk.view.adapter.TopicsAdapter;

import others.base.bean.PageList;

/**
 * 话题广场
 * 
 * 
 */
public class TopicsActivity extends WetalkBaseActivity{

	private LinearLayout backLayout;
	
	private  PageList<Topics> topics =new PageList<>();
	private TopicsAdapter adapter;
	private TopicsListFragment fragment;
	
	/**
	 * topic and position are never assigned in this class; they stay package-private so classes in
	 * the same package can use them.
	 */
	Topics topic;
	int position;
	Handler handler = new TopicsHandler(TopicsActivity.this);
	
	//初始化Fragment
	protected void initFragment() {
		adapter = new TopicsAdapter(getThis(), topics, handler,
				"TopicsAdapter");
			fragment = new TopicsListFragment(adapter, "TopicsAdapter");
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.topics_listview, fragment);
		// The replace is committed even after the state has been saved, so it can be lost when the
		// activity is restored.
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_of_topics);
		
		backLayout = (LinearLayout) findViewById(R.id.btn_topics_back);
		backLayout.setOnClickListener(new TopicsCloseListener(this));
		
		initFragment();
	}
}
