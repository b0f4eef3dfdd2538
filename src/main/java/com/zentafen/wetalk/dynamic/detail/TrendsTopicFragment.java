package com.zentafen.wetalk.dynamic.detail;

import com.zentafen.wetalk.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.DynamicComment;
import com.zentafen.wetalk.dialog.ConfirmDialog;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.view.activity.TrendsTopicActivity;
import com.zentafen.wetalk.view.adapter.DynamicAdapter;

import app.list.ListFragment;
import core.net.http.ApiResponse;
import core.net.http.HttpRequest;
import common.util.Preferences;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import others.base.bean.PageList;

@SuppressLint("ValidFragment")
public class TrendsTopicFragment extends ListFragment<Dynamic> {
    LinearLayout commentInputLayout;
    EditText commentInput;
    boolean keyboardShown;
    int selectedPosition;
    int selectedOffset;
    RelativeLayout bottomBar;
    DynamicComment replyToComment;
    DynamicComment pendingComment;
    Dynamic currentDynamic;
    private DynamicAdapter dynamicAdapter;
    ConfirmDialog progressDialog;
    TrendsTopicActivity activity;
    Handler uiHandler = new TrendsTopicHandler(this, Looper.getMainLooper());
    public Long topicId;
    int commentPosition;


    public TrendsTopicFragment(Long topicId) {
        super();
        this.topicId = topicId;

    }


    final void scrollToSelection() {
        this.uiHandler.postDelayed(new ScrollToSelectionTask(this), 400L);
    }

    final void showInputPanel() {
        this.activity.hideBottomBar();
        this.uiHandler.postDelayed(new ShowKeyboardTask(this), 100L);
    }

    public void initViews() {
        if(keyboardShown) {
            this.commentInputLayout.setVisibility(View.GONE);
            this.bottomBar.setVisibility(View.GONE);
            InputMethodManager inputManager = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            keyboardShown = false;
            this.uiHandler.postDelayed(new DismissRunnable(this), 100L);
        }

    }

    public void scrollToTop() {
        if(this.adapter != null && this.listView != null) {
            if(this.listView.getFirstVisiblePosition() == 0) {
                this.listView.refresh();
            } else {
                CommonUtils.stopListFling(this.listView);
                this.listView.setSelection(0);
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (TrendsTopicActivity)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dynamicAdapter = new DynamicAdapter(this.getActivity(), this.uiHandler, new PageList<>(), null);
        this.adapter = this.dynamicAdapter;
        this.loadFromCache = true;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.listView.setOnMyScrollListener(this.activity.scrollListener);
        this.dynamicAdapter.setListView(this.listView);
        this.commentInputLayout = (LinearLayout)this.rootView.findViewById(R.id.topic_comment_input_bar);
        this.commentInput = (EditText)this.rootView.findViewById(R.id.topic_comment_input);
        Button submitButton = (Button)this.rootView.findViewById(R.id.topic_comment_submit);
        this.bottomBar = (RelativeLayout)this.rootView.findViewById(R.id.topic_comment_panel);
        this.bottomBar.setOnTouchListener(new HideInputTouchListener(this));
        submitButton.setOnClickListener(new CommentSubmitListener2(this));
        View layoutRoot = this.rootView.findViewById(R.id.topic_content_root);
        layoutRoot.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener3(this, layoutRoot));
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ConcurrentHashMap<Long, Dynamic> map = BaseApplication.dynamicMap;
        if(map != null) {
            // keySet() is called through AbstractMap, not ConcurrentHashMap
            for(Long key : ((AbstractMap<Long, Dynamic>) map).keySet()) {
                Dynamic cached = BaseApplication.dynamicMap.get(key);

                for(int i = 0; i < this.adapter.pageList.size(); ++i) {
                    if(this.adapter.pageList.get(i).getDynamicId().equals(cached.getDynamicId())) {
                        this.adapter.pageList.get(i).setZanNo(cached.getZanNo());
                        this.adapter.pageList.get(i).setZanlList(cached.getZanlList());
                        this.adapter.pageList.get(i).setIsZan(cached.getIsZan());
                        this.adapter.pageList.get(i).setCommentNo(cached.getCommentNo());
                        this.adapter.pageList.get(i).setComments(cached.getComments());
                        break;
                    }
                }
            }
        }

        if(BaseApplication.selectedDynamic != null && this.adapter.pageList != null) {
            for(int i = 0; i < this.adapter.pageList.size(); ++i) {
                if(this.adapter.pageList.get(i).getDynamicId().equals(BaseApplication.selectedDynamic.getDynamicId())) {
                    this.adapter.pageList.removeAt(i);
                    break;
                }
            }
        }

        if(this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

    }

    /**
     * Adds BaseApplication.currentDynamic at the top of the list, then clears it, so a second call
     * adds nothing.
     */
    public void insertPendingDynamic() {
        if (BaseApplication.currentDynamic != null && this.adapter.pageList != null) {
            // When content audit is on, the new dynamic is marked with audit state 1 before it is
            // shown.
            if (BaseApplication.userDataConfig != null && BaseApplication.userDataConfig.isContentAudit()) {
                BaseApplication.currentDynamic.setDynamicAudit(1);
            }
            this.adapter.pageList.getList().add(0, BaseApplication.currentDynamic);
            this.adapter.notifyDataSetChanged();
            BaseApplication.currentDynamic = null;
            if (this.emptyText.isShown()) {
                this.emptyText.setVisibility(View.GONE);
            }
        }
    }

    public void clearLocalLoadingFlag() {
        if(BaseApplication.localDynamic != null && this.adapter.pageList != null && Preferences.getBoolean("LocalLoadingJudgment")) {
            BaseApplication.localDynamic = null;
            Preferences.putBoolean("LocalLoadingJudgment", false);
        }

    }

    @Override
    public void successHC(ApiResponse response, int requestCode) {
        super.successHC(response, requestCode);
        JSONObject json = response.getJson();
        switch(requestCode) {
            case 111:
                if(json.optInt("ret") == 0) {
                    if(this.currentDynamic.getComments().size() > 0 && ((DynamicComment)this.currentDynamic.getComments().get(0)).getCommentId() == null) {
                        ((DynamicComment)this.currentDynamic.getComments().get(0)).setCommentId(json.optLong("comment_id"));
                    }

                    this.showToast(this.getString(R.string.comment_posted));
                } else {
                    this.showToast(json.optString("msg"));
                }
                break;
            case 112:
                if(json.optInt("ret") == 0) {
                    this.showToast(this.getString(R.string.comment_reply_posted));
                    if(this.currentDynamic.getComments().size() > 0 && ((DynamicComment)this.currentDynamic.getComments().get(0)).getCommentId() == null) {
                        ((DynamicComment)this.currentDynamic.getComments().get(0)).setCommentId(json.optLong("comment_id"));
                    }
                } else {
                    this.showToast(json.optString("msg"));
                }
                break;
            case 114:
                this.dismissLoading();
                if(json.optInt("ret") == 0) {
                    this.showToast(this.getString(R.string.report_sent));
                } else {
                    this.showToast(json.optString("msg"));
                }
                break;
            case 115:
                this.dismissLoading();
                if(json.optInt("ret") == 0) {
                    this.showToast(this.getString(R.string.comment_deleted));
                    this.adapter.pageList.remove(this.currentDynamic);
                    this.adapter.notifyDataSetChanged();
                } else {
                    this.showToast(json.optString("msg"));
                }
        }

    }

    @Override
    public void onDataLoaded() {
        this.dismissLoading();
        if(this.getAdapter().getPageList().size() == 0) {
            this.emptyText.setVisibility(View.VISIBLE);
            this.emptyText.setText(R.string.list_empty_nothing);
        } else {
            this.emptyText.setVisibility(View.GONE);
        }

    }

    @Override
    public HttpRequest createRequest(String page) {
        return page.equals("0")?RequestFactory.getTopicDetail("1",topicId):RequestFactory.getTopicDetail(page,topicId);
    }

    protected String normalizeText(String text) {
        return text.replace('\n', ' ').replaceAll(" {2,}", " ");
    }

    @Override
    public PageList<Dynamic> parsePageList(ApiResponse response) {
        return ApiJsonParser.parseDynamicPageByPage(response.getJson());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topic_comment_list;
    }

    @Override
    public int getListViewId() {
        return R.id.comment_list_view;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.topic_empty_text;
    }
}
