/*
 * Shows the logged-in user's follows and fans on two pager pages, switched by radio tabs or by
 * swiping. onCreate sends a user with no id to ActivityNavigator and stops. Otherwise it reads the
 * start page, binds the views, builds one adapter and fragment per list, and sets up the pager, in
 * that order. Both adapters share a main-thread handler. Follow-related replies arrive in
 * successHC, which changes the currentUser record, refreshes the lists and posts a
 * FollowChangedEvent.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.dynamic.detail.GoodsUserFragment;
import com.zentafen.wetalk.dynamic.detail.UserListFragment;
import com.zentafen.wetalk.event.FollowChangedEvent;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.view.adapter.UserPageAdapter;

import core.net.http.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import others.base.bean.PageList;

/**
 * 我的关注和粉丝
 */

public class MyFollowsAndFansActivity extends WetalkBaseActivity {
    /**
     * Created on the main looper and given to both adapters.
     */
    private Handler handler = new MyFollowsAndFansHandler(this, Looper.getMainLooper());
    List<Fragment> mFragments;
    private UserPageAdapter followsAdapter;
    private UserPageAdapter fansAdapter;
    private int startPage;
    private GoodsUserFragment followsFragment;
    /**
     * The user that the latest follow action concerns. successHC changes this object in place, and
     * reply 122 removes exactly this object from the follows list.
     */
    User currentUser;
    private ViewPager.OnPageChangeListener pageChangeListener = new MyFollowsPageChangeListener(this);

    private View.OnClickListener tabClickListener = new MyFollowsTabClickListener(this);

    ViewPager viewPager;
    RadioButton followsTab,fansTab;

    /**
     * The isFans extra picks the checked tab and its page. The final setCurrentItem then moves to
     * the "page" extra, which defaults to the page chosen by isFans.
     */
    private void setupPager() {
        MyFollowsPagerAdapter adapter = new MyFollowsPagerAdapter(this,getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        if (getIntent().getBooleanExtra("isFans", false)) {
            fansTab.setChecked(true);
            viewPager.setCurrentItem(1);
        } else {
            followsTab.setChecked(true);
            viewPager.setCurrentItem(0);
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(startPage);
    }
    private void initView() {
        LinearLayout tabs = findViewById(R.id.ll_tabs);
        followsTab = findViewById(R.id.rb_follows);
        fansTab = findViewById(R.id.rb_fans);
        viewPager = findViewById(R.id.view_pager);
        followsTab.setText(getString(R.string.cwMlosfTv));
        fansTab.setText(getString(R.string.cwfnesmefans));
        tabs.setOnClickListener(tabClickListener);
        followsTab.setOnClickListener(tabClickListener);
        fansTab.setOnClickListener(tabClickListener);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in id, navigation goes through ActivityNavigator and this instance
        // closes before any layout is set.
        if (BaseApplication.getUserId() == null) {
            ActivityNavigator.startActivityIfLoggedIn(getThis(), MyFollowsAndFansActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.activity_rm_follow_fans);
        // readStartPage must run before setupPager, whose last step moves to startPage.
        readStartPage();
        initView();
        initFragments();
        setupPager();
    }

    @Override
    public void successHC(final ApiResponse apiResponse, int reqId) {
        switch (reqId) {
            // Reply 122 drops currentUser from the follows list, redraws the list and
            // reinitialises the follows fragment.
            case 122:
                dismissDialog();
                if (apiResponse.getJson().optInt("ret") == 0) {
                    followsAdapter.pageList.remove(currentUser);
                    followsAdapter.notifyDataSetChanged();
                    followsFragment.initViews();
                    // Other screens learn of the change through this event.
                    EventBus.getDefault().post(new FollowChangedEvent());
                } else {
                    showToast(apiResponse.getString("msg"));
                }
                break;
            // Replies 123 and 124 take the new follow_status from the server and refresh both
            // lists, since the same user can appear in each.
            case 123:
                dismissDialog();
                if (apiResponse.getJson().optInt("ret") == 0) {
                    int status = apiResponse.getJson().optInt("follow_status");
                    currentUser.setFollowStatus(status);
                    followsAdapter.notifyDataSetChanged();
                    fansAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new FollowChangedEvent());
                } else {
                    showToast(apiResponse.getString("msg"));
                }
                break;
            case 124:
                dismissDialog();
                if (apiResponse.getJson().optInt("ret") == 0) {
                    int status = apiResponse.getJson().optInt("follow_status");
                    currentUser.setFollowStatus(status);
                    followsAdapter.notifyDataSetChanged();
                    fansAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new FollowChangedEvent());
                } else {
                    showToast(apiResponse.getString("msg"));
                }
                break;
        }
    }

    private void readStartPage() {
        // Example: isFans true with no page extra gives 1, while isFans true with page 0 checks
        // the fans tab but ends on page 0.
        startPage = getIntent().getIntExtra("page", getIntent().getBooleanExtra("isFans", false) ? 1 : 0);
    }

    private void initFragments() {
        Long localUserId = BaseApplication.getUserId();
        // Each key embeds the current user id, giving each account its own key per list.
        String followsKey = "myFollows_follows_" + localUserId;
        String fansKey = "myFollows_fans_" + localUserId;
        mFragments = new ArrayList<>();
        PageList<User> followsUsers = new PageList<>();
        PageList<User> fansUsers = new PageList<>();
        followsAdapter = new UserPageAdapter(getThis(), followsUsers, handler, followsKey);
        fansAdapter = new UserPageAdapter(getThis(), fansUsers, handler, fansKey);
        // onCreate has already returned when the id is null, so both fragments are normally added
        // here; the adapters are created either way.
        if (localUserId != null) {
            // The follows fragment is kept in a field so that reply 122 can call initViews on it.
            followsFragment = new GoodsUserFragment(followsAdapter, localUserId, followsKey);
            UserListFragment fansFragment = new UserListFragment(fansAdapter, localUserId, fansKey);
            mFragments.add(followsFragment);
            mFragments.add(fansFragment);
        }


    }
}
