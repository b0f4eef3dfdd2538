/*
 * Blocked-users screen. A logged-out user is handed to ActivityNavigator and this instance
 * finishes. Otherwise it shows a UserListAdapter2 and reloads the list with request 1111 on every
 * resume. selectedUser is removed from the adapter when request 99 succeeds, or when a child
 * activity started with code 114 returns removeBlack true.
 */
package com.zentafen.wetalk.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.utils.StatusBarUtils;
import com.zentafen.wetalk.view.adapter.UserListAdapter2;

import core.net.http.ApiResponse;

import java.util.Vector;

import org.json.JSONObject;

public class UserBlackListActivity extends WetalkBaseActivity {

    private UserListAdapter2 adapter;
    private final int blackRequestCode = 114;
    /**
     * The user the options dialog is shown for, and the user both removal paths take out of the
     * adapter.
     */
    User selectedUser;
    private Handler handler = new UserBlackListHandler(this, Looper.getMainLooper());

    /**
     * Single-item dialog titled with the selected user's name; choosing the item goes to
     * CancelBlackDialogListener.
     */
    final void showOptionsDialog() {
        AlertDialog.Builder alert_dialog_builder = new AlertDialog.Builder(this.getThis());
        alert_dialog_builder.setTitle(selectedUser.getName());
        alert_dialog_builder.setItems(new String[]{getString(R.string.cancel_black)}, new CancelBlackDialogListener(this));
        alert_dialog_builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == blackRequestCode && data != null) {
            boolean remove = data.getBooleanExtra("removeBlack", false);
            if (remove) {
                // Removes by object equality from the adapter's list, then redraws.
                adapter.users.remove(selectedUser);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing user id means no login, so the screen hands off to the login-aware starter and
        // returns before setContentView, leaving the view fields unset.
        if (BaseApplication.getUserId() == null) {
            ActivityNavigator.startActivityIfLoggedIn(getThis(), UserBlackListActivity.class);
            finish();
            return;
        }
        StatusBarUtils.setStatusBarStyle(this, true, R.color.toolbar_bg);
        setContentView(R.layout.user_black_list);
        ImageView closeBtn = (ImageView) findViewById(R.id.mine_setting_common_toobar_show_close);
        closeBtn.setVisibility(View.VISIBLE);
        TextView textView = (TextView) findViewById(R.id.mine_setting_common_toobar_content);
        textView.setText(getResources().getText(R.string.black_list));
        closeBtn.setOnClickListener(new UserBlackListClickListener(this));
        ListView listView = (ListView) findViewById(R.id.user_black_list);
        // Starts with no users; the data arrives in successHC under request 1111.
        adapter = new UserListAdapter2(getThis(), null, handler);
        listView.setAdapter(adapter);
        // The progress dialog stays up until successHC dismisses it on the first response.
        showMyProgressDialog(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so changes made on other screens show up when the user
        // returns.
        RequestFactory.getSettings().execute(getThis(), 1111);
    }

    @Override
    public void successHC(ApiResponse response, int requestCode) {
        // Dismisses the dialog first and shows the server message for any non-zero ret, whatever
        // the request code.
        dismissDialog();
        JSONObject jsonObject = response.getJson();
        int ret = jsonObject.optInt("ret");
        if (ret != 0) {
            showToast("" + jsonObject.optString("msg"));
        }
        if (requestCode == 1111) {
            if (ret == 0) {
                Vector<User> users = ApiJsonParser.parsePersonList(jsonObject);
                adapter.setUsers(users);
            }
        }
        // A successful request 99 removes selectedUser locally without refetching.
        if (requestCode == 99) {
            if (ret == 0) {
                adapter.users.remove(selectedUser);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
