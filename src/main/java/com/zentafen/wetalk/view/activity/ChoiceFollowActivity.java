/*
 * Shows a list of users tied to an optional goods item passed in the intent. Without a user id, it
 * hands off to login-guarded navigation and finishes. Otherwise it reads the title and goods from
 * the intent, shows the goods' level and sex line, and adds a GoodsUserFragment backed by a
 * UserListAdapter3. The adapter shares the main-looper handler. Request results come back through
 * successHC, where ret 0 with token 662 sets RESULT_OK and closes the screen.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.Goods;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.custom.EmptyStateView;
import com.zentafen.wetalk.dynamic.detail.GoodsUserFragment;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.view.adapter.UserListAdapter3;

import core.net.http.ApiResponse;

import org.json.JSONObject;

import others.base.bean.PageList;

public class ChoiceFollowActivity extends WetalkBaseActivity {
    UserListAdapter3 adapter;
    Goods goods;
    /**
     * Passed to the adapter, so any message it sends is handled by FollowUserHandler on the main
     * thread.
     */
    private Handler handler = new FollowUserHandler(this, Looper.getMainLooper());

    private void showGoodsInfo() {
        LinearLayout goodDetail = (LinearLayout) findViewById(R.id.layout_good_detail);
        TextView detailTv = (TextView) findViewById(R.id.tv_good_detail);
        // goods is null when the "good_object" extra is missing. In that case the detail row is
        // hidden instead of filled.
        if(goods != null) {
            String sexLabel = getSexLabel();
            int level = goods.getLevel();
            // The format string gets the level and then the sex label. For example, level 3 with
            // sex 1 fills in 3 and the male label.
            detailTv.setText(String.format(getString(R.string.choice_follow_goods_detail), level, sexLabel));
            goodDetail.setVisibility(View.VISIBLE);
        } else {
            goodDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the goods sex code to a label: 0 is female, 1 is male, and any other value gives an
     * empty string. The caller must ensure goods is non-null.
     */
    private String getSexLabel() {
        String sex;
        switch (goods.getSex()) {
            case 0:
                sex = getString(R.string.gender_female);
                break;
            case 1:
                sex = getString(R.string.gender_male);
                break;
            default:
                sex = "";
                break;
        }
        return sex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs the user id. So without one, navigation is delegated and the method
        // returns before any layout is set.
        if (BaseApplication.getUserId() == null) {
            ActivityNavigator.startActivityIfLoggedIn(getThis(), ChoiceFollowActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.activity_choice_follow);
        String title = getIntent().getStringExtra("title_name");
        goods = (Goods) getIntent().getSerializableExtra("good_object");
        // Runs after setContentView because it looks up views. It also runs after goods is read,
        // because it depends on goods.
        showGoodsInfo();

        // A missing or empty title falls back to the default string.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.choice_follow_default_title);
        }
        EmptyStateView emptyState = new EmptyStateView(getThis(), findViewById(R.id.rl_title_view));
        emptyState.setup(R.drawable.ic_title_back_arrow, title);
        emptyState.backView.setOnClickListener(new ChoiceFollowCloseListener(this));
        // The adapter starts on an empty PageList. It is handed to the fragment together with the
        // user id and goods.
        PageList<User> mUserList = new PageList<>();
        adapter = new UserListAdapter3(getThis(), mUserList, handler);
        GoodsUserFragment mFragment = new GoodsUserFragment(adapter, BaseApplication.getUserId(), goods);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fragment_content, mFragment);
        transaction.commit();
    }

    @Override
    public void successHC(ApiResponse response, int token) {
        JSONObject obj = response.getJson();
        int result = obj.optInt("ret");
        // Any non-zero ret shows the server's "msg", whatever the token.
        if (result != 0) {
            showToast("" + obj.optString("msg"));
        }

        // Only token 662 with ret 0 closes the screen. For example, ret 0 with any other token
        // shows nothing and stays open.
        if (result == 0 && token == 662) {
            showToast(getString(R.string.choice_follow_sent));
            final Intent data = new Intent();
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
