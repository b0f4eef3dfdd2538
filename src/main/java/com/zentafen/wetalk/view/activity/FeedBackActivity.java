/*
 * Feedback screen: signed-out users are handed to the login-aware navigator, while others get an
 * input box and a notice loaded from module config. Both network calls report back through
 * successHC, keyed by code 110 for the notice and 111 for the submission. A successful submission
 * shows a toast and closes the screen; a failure shows the server's msg and leaves the screen open
 * with its text.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.AppNotice;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.utils.StatusBarUtils;
import core.net.http.ApiResponse;

import org.json.JSONObject;

/**
 * 意见反馈页面功能
 *
 */
public class FeedBackActivity extends WetalkBaseActivity implements View.OnClickListener {

    /** 返回按钮 */
    private LinearLayout backButton;
    /** 提交按钮 */
    private LinearLayout submitButton;
    /**
     * Text to submit; it is trimmed before sending.
     */
    private EditText feedbackInput;
    private TextView noticeText;

    /**
     * 获取意见反馈公告通知内容
     */
    private void loadAppNotice() {
        // Module 10 is requested with 1 for VIP users and 2 for others; the reply returns to
        // successHC as code 110.
        RequestFactory.getModuleConfig(10,
                BaseApplication.isVip() ? 1 : 2)
                .execute(getThis(), 110, "appNotice");
    }

    /**
     * 初始化页面
     */
    private void initView() {
        // These lookups need the layout set first, which is why onCreate calls initView only after
        // setContentView.
        backButton = (LinearLayout) findViewById(R.id.title_backLayout);
        submitButton = (LinearLayout) findViewById(R.id.feedback_RightButton);
        feedbackInput = (EditText) findViewById(R.id.feedback_content);
        noticeText = (TextView) findViewById(R.id.feedback_notice);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.title_backLayout) {
            finish();
        } else if (viewId == R.id.feedback_RightButton) {
            // Empty input only shows a hint toast; whitespace-only input passes this check and is
            // sent as an empty string after trim.
            if (TextUtils.isEmpty(feedbackInput.getText())) {
                showToast(getString(R.string.text_question_desc_hit));
            } else {
                // The progress dialog is dismissed in successHC when code 111 returns.
                showMyProgressDialog("feedback");
                RequestFactory.submitFeedback(feedbackInput.getText().toString().trim())
                        .execute(getThis(), 111, "feedback");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no current user the screen hands off to startActivityIfLoggedIn and finishes at
        // once, without building its layout or requesting the notice.
        if (BaseApplication.currentUser == null) {
            ActivityNavigator.startActivityIfLoggedIn(getThis(), FeedBackActivity.class);
            finish();
        } else {
            StatusBarUtils.setStatusBarStyle(this, true, R.color.color_register_background);
            setContentView(R.layout.activity_feedback);
            initView();
            loadAppNotice();
        }
    }

    @Override
    public void successHC(ApiResponse response, int api) {
        JSONObject json = response.getJson();
        // A ret of 0 means success for both calls; optInt gives 0 when ret is absent, so a reply
        // without ret counts as success.
        int success = json.optInt("ret");
        if (api == 110) {
            if (success == 0) {
                AppNotice notice = ApiJsonParser.parseAppNotice(json);
                // The notice replaces the layout's text only when its content is non-empty.
                if (!TextUtils.isEmpty(notice.getContent())) {
                    noticeText.setText(notice.getContent());
                }
            }
        } else  if (api == 111) {
            // dismissDialog runs before the ret check, so the progress dialog closes on success
            // and failure alike.
            dismissDialog();
            if (success == 0) {
                showToast(getString(R.string.text_receive_opinion));
                finish();
            } else {
                showToast(json.optString("msg"));
            }
        }
    }

}
