/*
 * Shows a paged list of Dynamic items for the user id given to the constructor. It also has a
 * comment input panel whose keyboard is raised and dropped through a main-looper handler and
 * delayed runnables. onCreate builds the DynamicAdapter around that handler, and onCreateView
 * wires the input panel. createRequest and parsePageList feed pages into the ListFragment base.
 * onResume and insertPendingDynamic pull changes left in static BaseApplication fields into the
 * rows. successHC applies server replies by tag to currentDynamic, so that field must point at the
 * item acted on before those replies arrive.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.DynamicComment;
import com.zentafen.wetalk.bean.UserDataConfig;
import com.zentafen.wetalk.dialog.ConfirmDialog;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.view.activity.TrendsMyselfActivity;
import com.zentafen.wetalk.view.adapter.DynamicAdapter;

import app.list.ListFragment;
import core.net.http.ApiResponse;
import core.net.http.HttpRequest;

import org.json.JSONObject;

import others.base.bean.PageList;

@SuppressLint("ValidFragment")
public class CommentListFragment extends ListFragment<Dynamic> {


    DynamicComment deleteComment;

    DynamicComment replyComment;
    EditText inputEditText;
    RelativeLayout inputPanel;
    LinearLayout inputBar;
    int dynamicPosition;
    /**
     * Set in onAttach by casting the context, so the host must be a TrendsMyselfActivity or
     * attaching throws ClassCastException.
     */
    TrendsMyselfActivity activity;
    /**
     * The item that replies with tags 111, 112 and 115 act on; it must be non-null when those
     * replies arrive.
     */
    Dynamic currentDynamic;
    Handler handler = new DynamicHandler(this, Looper.getMainLooper());
    /**
     * Set true by ShowKeyboardRunnable2 and cleared by initViews; initViews does nothing while it
     * is false.
     */
    boolean keyboardShown;
    /**
     * Read with replyOffset by RestoreScrollRunnable, which places the row at selectedPosition
     * replyOffset pixels above the list's bottom edge.
     */
    int selectedPosition;
    int replyOffset;
    DynamicAdapter dynamicAdapter;

    public Long userId;
    ConfirmDialog confirmDialog;

    /**
     * userId must be non-null, since onCreateView unboxes it with longValue().
     */
    @SuppressLint("ValidFragment")
    public CommentListFragment(Long userId) {
        this.userId = userId;
    }

    /**
     * The runnable reads the list's height when it runs, 400 ms later, not when it is posted.
     */
    void restoreScrollPosition() {
        handler.postDelayed(new RestoreScrollRunnable(this), 400);
    }

    /**
     * The activity's bottom bar is hidden first. The keyboard is raised 100 ms later from
     * the handler.
     */
    void showKeyboard() {
        activity.hideBottomBar();
        // keyboardShown only turns true when this runnable runs, so an initViews call within the
        // next 100 ms leaves the panel alone.
        handler.postDelayed(new ShowKeyboardRunnable2(this), 100);
    }


    //隐藏评论输入框和软键盘
    public void initViews() {

        // toggleSoftInput flips the keyboard rather than hiding it, so the flag keeps this from
        // raising a keyboard that is already down.
        if (keyboardShown) {
            inputBar.setVisibility(View.GONE);
            inputPanel.setVisibility(View.GONE);
            InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            keyboardShown = false;
            handler.postDelayed(new DeferredActionRunnable(this), 100);
        }
    }


    /**
     * A call while row 0 is visible refreshes the list; otherwise the fling is stopped and the
     * list jumps to row 0 without animation.
     */
    public void scrollToTop() {
        if (adapter != null && listView != null) {
            if (listView.getFirstVisiblePosition() == 0) {
                listView.autoRefresh();
            } else {
                CommonUtils.stopListFling(listView);
                listView.setSelection(0);
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (TrendsMyselfActivity) context;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter starts with an empty PageList and gets the shared handler; the base class's
        // adapter field points at the same object.
        dynamicAdapter = new DynamicAdapter(getActivity(), handler, new PageList<>(), null);
        adapter = dynamicAdapter;
        loadFromCache = true;

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // super.onCreateView must run first, because rootView and listView are read right after
        // it.
        super.onCreateView(inflater, container, savedInstanceState);
        //只有是自己显示滚动监听
        if (BaseApplication.currentUser.getUserId().longValue() == this.userId.longValue()) {
            listView.setOnMyScrollListener(activity.scrollListener);
        }
        dynamicAdapter.setListView(this.listView);

        //评论框
        inputBar = (LinearLayout) rootView.findViewById(R.id.input_bar);
        inputEditText = (EditText) rootView.findViewById(R.id.commentInput);
        Button commit = (Button) rootView.findViewById(R.id.commit);
        inputPanel = (RelativeLayout) rootView.findViewById(R.id.layout_input);

        inputPanel.setOnTouchListener(new TouchDismissListener(this));

        commit.setOnClickListener(new CommentSubmitListener(this));

        final View contentLayout = rootView.findViewById(R.id.content);
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardVisibilityListener2(this, contentLayout)
        );

        return rootView;
    }

    /**
     * Each entry in BaseApplication.dynamicMap overwrites the like and comment fields of the first
     * row with the same dynamic id. For example, an entry for id 7 with zanNo 5 sets that row's
     * zanNo to 5. The row matching selectedDynamic is then dropped and the list redrawn once.
     * Neither static field is cleared here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (BaseApplication.dynamicMap != null) {

            for (Long id : BaseApplication.dynamicMap.keySet()) {
                Dynamic dynamic = BaseApplication.dynamicMap.get(id);
                for (int i = 0; i < adapter.pageList.size(); i++) {
                    if (adapter.pageList.get(i).getDynamicId().longValue() == dynamic.getDynamicId().longValue()) {
                        adapter.pageList.get(i).setZanNo(dynamic.getZanNo());
                        adapter.pageList.get(i).setZanlList(dynamic.getZanlList());
                        adapter.pageList.get(i).setIsZan(dynamic.getIsZan());
                        adapter.pageList.get(i).setCommentNo(dynamic.getCommentNo());
                        adapter.pageList.get(i).setComments(dynamic.getComments());
                        break;
                    }
                }
            }
        }

        if (BaseApplication.selectedDynamic != null) {

            if (adapter.pageList != null) {
                for (int i = 0; i < adapter.pageList.size(); i++) {
                    if (adapter.pageList.get(i).getDynamicId().longValue() == BaseApplication.selectedDynamic.getDynamicId().longValue()) {
                        adapter.pageList.removeAt(i);
                        break;
                    }
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Moves BaseApplication.currentDynamic, if set, to the top of the list, with audit state 1
     * when the user config has content audit on. The static field is then cleared, so a second
     * call does not insert the same item again.
     */
    public void insertPendingDynamic() {
        if (BaseApplication.currentDynamic != null) {
            if (adapter.pageList != null) {

                UserDataConfig dataConfig = BaseApplication.userDataConfig;
                if (dataConfig != null && dataConfig.isContentAudit()) {
                    BaseApplication.currentDynamic.setDynamicAudit(1);
                }
                adapter.pageList.getList().add(0, BaseApplication.currentDynamic);
                adapter.notifyDataSetChanged();
                BaseApplication.currentDynamic = null;

                if (emptyText.isShown()) {
                    emptyText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The tags are 111 comment posted, 112 reply posted, 114 report sent and 115 delete, judging
     * by the messages shown. A reply with ret 0 counts as success; any other ret shows the
     * server's msg.
     */
    @Override
    public void successHC(ApiResponse rsp, int tag) {
        super.successHC(rsp, tag);
        JSONObject j = rsp.getJson();
        switch (tag) {
            case 111:
                if (j.optInt("ret") == 0) {
                    // The comment at index 0 gets the server's comment_id only if it has none yet;
                    // optLong yields 0 when the key is absent.
                    if (currentDynamic.getComments().size() > 0) {
                        DynamicComment comment = currentDynamic.getComments().get(0);
                        if (comment.getCommentId() == null) {
                            comment.setCommentId(j.optLong("comment_id"));
                        }
                    }
                    showMessage(getString(R.string.comment_posted));
                } else {
                    showMessage(j.optString("msg"));
                }
                break;

            case 112:
                if (j.optInt("ret") == 0) {
                    showMessage(getString(R.string.comment_reply_posted));
                    if (currentDynamic.getComments().size() > 0) {
                        DynamicComment comment = currentDynamic.getComments().get(0);
                        if (comment.getCommentId() == null) {
                            comment.setCommentId(j.optLong("comment_id"));
                        }
                    }
                } else {
                    showMessage(j.optString("msg"));
                }
                break;

            case 114:
                // Only tags 114 and 115 dismiss the loading dialog here.
                dismissLoadingDialog();
                if (j.optInt("ret") == 0) {
                    showMessage(getString(R.string.report_sent));
                } else {
                    showMessage(j.optString("msg"));
                }

                break;

            case 115:
                dismissLoadingDialog();
                if (j.optInt("ret") == 0) {
                    showMessage(getString(R.string.comment_deleted));
                    // The whole currentDynamic row leaves pageList, not a single comment inside
                    // it.
                    adapter.pageList.remove(currentDynamic);
                    adapter.notifyDataSetChanged();
                } else {
                    showMessage(j.optString("msg"));
                }

                break;
        }
    }

    @Override
    public void onDataLoaded() {
        dismissLoadingDialog();
        // An empty page list after loading shows the empty message; any rows hide it.
        if (getAdapter().getPageList().size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.list_empty_nothing);
        } else {
            emptyText.setVisibility(View.GONE);
        }

    }

    @Override
    public HttpRequest createRequest(String key) {
        if (key.equals("0")) {
            return RequestFactory.getDynamicNearby(null, userId);
        } else {
            return RequestFactory.getDynamicNearby(key, userId);
        }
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
        return R.id.emptyText;
    }

    /**
     * Newlines become spaces, then any run of two or more spaces shrinks to one: "a\n\n b" becomes
     * "a   b" and then "a b". Tabs and other whitespace are left alone.
     */
    protected String collapseWhitespace(String content) {
        return content.replace('\n', ' ').replaceAll(" {2,}", " ");
    }

    @Override
    public PageList<Dynamic> parsePageList(ApiResponse rsp) {
        JSONObject j = rsp.getJson();
        return ApiJsonParser.parseDynamicPage(j);
    }


}
