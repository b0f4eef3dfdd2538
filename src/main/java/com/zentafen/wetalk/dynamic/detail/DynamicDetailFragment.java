/*
 * Shows one dynamic with its header card and comment list. It loads the full record over HTTP and
 * handles every server reply in successHC, switching on the request code. bindHeader and
 * bindDynamic turn the record into the UserCardHolder header views, and the adapter lists
 * dynamic's comments. The listener and runnable classes are built with this fragment and act
 * through its package-visible fields and methods. Those fields include dynamic, commentIndex,
 * autoScroll, commentInput and uiHandler, which several handlers read and write. The two-argument
 * constructor or the saved bundle must supply dynamic before onCreateView runs, because it reads
 * dynamic's id to start the load.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.model.BooleanStringPair;
import com.zentafen.wetalk.model.StringValue;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.DynamicComment;
import com.zentafen.wetalk.bean.DynamicContentClickSpan;
import com.zentafen.wetalk.bean.Greet;
import com.zentafen.wetalk.bean.LongContentSection;
import com.zentafen.wetalk.bean.MultiPictureBean;
import com.zentafen.wetalk.bean.PhoneInfo;
import com.zentafen.wetalk.bean.Topics;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.custom.DetailButtomScrollView;
import com.zentafen.wetalk.custom.DetailListView;
import com.zentafen.wetalk.custom.UserCardHolder;
import com.zentafen.wetalk.dialog.ConfirmDialog;
import com.zentafen.wetalk.dialog.PhotoPreviewDialog;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.KeyboardUtils;
import com.zentafen.wetalk.utils.RelationMessageHelper;
import com.zentafen.wetalk.view.adapter.DynamicCommentAdapter;
import com.zentafen.wetalk.view.adapter.MultiPictureAdapter;

import core.net.http.ApiResponse;
import core.net.http.HttpRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import others.analytics.MyMobclickAgent;
import others.base.BaseFragment;

/**
 * The lint suppression allows the extra constructor. When the platform recreates the fragment it
 * uses the empty constructor, so the handler and dynamic passed in are lost. dynamic is restored
 * from the saved bundle, and phoneInfo and imageSize are recomputed in onCreateView.
 */
@SuppressLint("ValidFragment")
public class DynamicDetailFragment extends BaseFragment {

    /**
     * The dynamic on screen. It comes from the constructor or the saved bundle, and the code 211
     * reply replaces it whole. Its comment list is changed in place by bindHeader, the like
     * handler and load-more paging.
     */
    Dynamic dynamic;

    DetailListView commentList;

    private DynamicCommentAdapter commentAdapter;
    /**
     * Passed on to bindVideo when a type 0 dynamic is bound.
     */
    private int type;
    /**
     * Set only through setDynamicId and used as the payload of the EventBus posts. It is kept
     * apart from dynamic.getDynamicId(), which drives the requests and the cache key.
     */
    private String dynamicId;

    PhotoPreviewDialog loadingDialog;
    UserCardHolder headerView;

    EditText commentInput;
    RelativeLayout inputLayout;

    int replyIndex;
    DynamicComment replyComment;
    DynamicComment pendingComment;
    ConfirmDialog moreMenu;
    /**
     * True when the list's last visible row is its last item, as updated by scrollListener.
     * Comment and reply successes jump the list only when this is true.
     */
    boolean autoScroll = true;
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Runs on scroll state changes only, not on every scroll step. Example: with 12 rows
            // including the header, the flag is true only when getLastVisiblePosition() is 11.
            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                autoScroll = true;
            } else {
                autoScroll = false;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };
    /**
     * commentIndex is the position of the first real comment in dynamic's comments. It is 0 unless
     * bindHeader put long-content rows in front, and then it is their count plus one.
     */
    int lastPosition, commentIndex;
    LinearLayout contentLayout, zanLayout, sayHelloLayout;
    private LinearLayout emptyCommentLayout;
    /**
     * hideInput acts only while this is true and resets it to false.
     */
    boolean inputVisible;
    /**
     * Bound to the main looper. It runs the delayed ZanTask, ShowInputRunnable and
     * ScrollToBottomRunnable, and is also handed to the comment adapter and the message helper.
     * onPause clears everything queued on it.
     */
    Handler uiHandler = new ChatDetailHandler(this, Looper.getMainLooper());
    private RelativeLayout loadingLayout;
    private ProgressBar loadingBar;
    private final int maxSize = 200;
    Activity activity;
    private PhoneInfo phoneInfo;
    /**
     * The thumbnail edge in pixels for the picture strip, computed in the constructor or in
     * onCreateView.
     */
    private int imageSize;
    private MultiPictureAdapter imageAdapter;
    Greet greet;

    /**
     * On an empty result the content is shown and both loading views are hidden, so the screen is
     * not left under the overlay.
     */
    @Override
    public void nullResultHC(int requestCode) {
        super.nullResultHC(requestCode);
        contentLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Used by the platform when it recreates the fragment. dynamic then comes from
     * savedInstanceState in onCreateView.
     */
    public DynamicDetailFragment() {
    }

    public DynamicDetailFragment(Dynamic value, Handler parentHandler) {
        this.dynamic = value;
        mParentHandler = parentHandler;
        phoneInfo = BaseApplication.phoneInfo;
        // The screen width less getDensityInt(78), split four ways, plus getDensityInt(2).
        // Example: width 1080 with those calls returning 234 and 6 gives 846 / 4 = 211 by integer
        // division, plus 6, so 217.
        imageSize = (phoneInfo.screenW - phoneInfo.getDensityInt(78)) / 4 + phoneInfo.getDensityInt(2);

    }

    /**
     * Sent message 1 after a say-hello succeeds. It is null after recreation through the empty
     * constructor, so it is checked before use.
     */
    private Handler mParentHandler;
    /**
     * Read from the host activity's intent in onAttach. It chooses how the 211 reply merges the
     * image list.
     */
    private boolean fromOther;
    /**
     * Read from the intent extra reply_user_from_new_dynamic. When present, setReplyTarget opens
     * the input in reply mode once the load finishes.
     */
    private User replyUser;

    @Override
    public void onAttach(Context context){
        // The cast needs the host context to be an Activity. It is stored before super.onAttach
        // and before the intent extras are read.
        activity = (Activity)context;
        super.onAttach(context);
        fromOther = activity.getIntent().getBooleanExtra("from_other",false);
        replyUser = (User) activity.getIntent().getSerializableExtra("reply_user_from_new_dynamic");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreation through the empty constructor leaves dynamic null, so it is taken from the
        // bundle written in onSaveInstanceState.
        if (dynamic == null) {
            dynamic = (Dynamic) savedInstanceState.getSerializable("bundle_dynamic");
        }
        // phoneInfo is set only by the two-argument constructor, so a recreated fragment sets it
        // here with the same imageSize formula.
        if (phoneInfo == null) {
            phoneInfo = BaseApplication.phoneInfo;
            imageSize = (phoneInfo.screenW - phoneInfo.getDensityInt(78)) / 4 + phoneInfo.getDensityInt(2);
        }
        // edgeMargin is a static field, so this write affects every DetailButtomScrollView, not
        // only the one in this layout.
        DetailButtomScrollView.edgeMargin = 0;
        View root = inflater.inflate(R.layout.fragment_chat_plus, container, false);
        zanLayout = (LinearLayout) root.findViewById(R.id.ll_count);
        emptyCommentLayout = (LinearLayout) root.findViewById(R.id.ll_empty_comment);
        zanLayout.setOnClickListener(new CloseClickListener2(this));

        contentLayout = (LinearLayout) root.findViewById(R.id.ll_content);
        contentLayout.setOnClickListener(new CloseClickListener(this));
        sayHelloLayout = (LinearLayout) root.findViewById(R.id.ll_sayhello);
        sayHelloLayout.setOnClickListener(new MoreClickListener(this));

        // Bind send button
        Button btnSend = (Button) root.findViewById(R.id.btn_send);

        commentList = (DetailListView) root.findViewById(R.id.lv_detail);

        commentInput = (EditText) root.findViewById(R.id.et_chat_detail_input);
        // "-1" marks plain comment mode, the same value showReplyBox sets. setReplyTarget replaces
        // it with the reply user's id.
        commentInput.setTag("-1");

        // While not focusable, a tap reaches CommentBoxClickListener instead of opening the
        // keyboard. showReplyBox and requestInputFocus make it focusable again, and onPause turns
        // that off.
        commentInput.setFocusable(false);
        commentInput.setOnClickListener(new CommentBoxClickListener(this));
        commentInput.setOnKeyListener(new BackKeyListener(this));


        loadingLayout = (RelativeLayout)root.findViewById(R.id.layout_progress);
        loadingBar = (ProgressBar)root.findViewById(R.id.progressBar_circle);
        // Setting even a null listener makes the view clickable, so the overlay takes taps and the
        // views under it get none while it is visible.
        loadingLayout.setOnClickListener(null);
        loadingLayout.setVisibility(View.GONE);

        inputLayout = (RelativeLayout) root.findViewById(R.id.rl_comment);
        inputLayout.setOnClickListener(new RefreshClickListener(this));

        // The header card is added before any adapter is set, because older ListView versions
        // allow header views only before setAdapter. The card takes list position 0 and the
        // comments start at 1.
        headerView = new UserCardHolder(activity);
        commentList.addHeaderView(headerView.itemView);
        commentList.setAdapter(null);
        // The real adapter is attached only in bindDynamic after the 211 reply. Until then the
        // list shows just the header.
        initListView();

        loadingDialog = new PhotoPreviewDialog(activity, null, false);

        // With an author already present, the header is bound from the passed data so it shows
        // before the network reply. Otherwise every optional section is hidden until bindDynamic
        // runs.
        if (dynamic != null && dynamic.getUser() != null) {
            bindHeader();
        } else {
            headerView.headerLayout.setVisibility(View.GONE);
            headerView.likeLayout.setVisibility(View.GONE);
            headerView.bottomLayout.setVisibility(View.GONE);
            headerView.photoList.setVisibility(View.GONE);
            headerView.videoLayout.setVisibility(View.GONE);
            headerView.moreIcon.setVisibility(View.GONE);
        }
        final View activityRootView = root.findViewById(R.id.activityRoot);
        ViewTreeObserver treeObserver = activityRootView.getViewTreeObserver();
        // Registered on the root view, so the listener runs on every global layout pass of the
        // screen.
        treeObserver.addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, activityRootView));
        // Attach callback to the send button
        btnSend.setOnClickListener(new SendCommentClickListener(this));

        bindReplyClick();

        headerView.shareText.setOnClickListener(new FirstActionClickListener(this));
        headerView.shareIcon.setOnClickListener(new SecondActionClickListener(this));
        headerView.badgeIcon.setOnClickListener(new OwnerClickListener(this));
        headerView.commentCountText.setOnClickListener(new CommentCountClickListener(this));
        //获取数据
        loadingLayout.setVisibility(View.VISIBLE);
        // Starts the full-record load under code 211, handled in successHC. prepareRequest is
        // called before each execute in this class.
        HttpRequest httpRequest = RequestFactory.getDynamicList(dynamic.getDynamicId(), null, true, null, null);
        prepareRequest();
        httpRequest.execute(this, 211);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the header's video player when the view is torn down.
        if (headerView.videoView != null) {
            headerView.videoView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops every queued runnable and message, so none of them, such as the keyboard runnable
        // posted with a 100 ms delay, runs while paused.
        uiHandler.removeCallbacksAndMessages(null);
        if(headerView.videoView != null) {
            headerView.videoView.release();
            // After playback is released, a type 0 dynamic shows its play button again.
            if (dynamic != null && dynamic.getDynamicType() != null && dynamic.getDynamicType() == 0) {
                headerView.playButton.setVisibility(View.VISIBLE);
            }
        }
        // Resets the input to not focusable and hides the keyboard. The activity is passed through
        // a WeakReference.
        if (commentInput != null) {
            commentInput.setFocusable(false);
            commentInput.setFocusableInTouchMode(false);
            KeyboardUtils.hideKeyboard(commentInput, new WeakReference<>(activity));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // Saved so that onCreateView can restore dynamic after recreation. This requires Dynamic
        // to be Serializable.
        outState.putSerializable("bundle_dynamic",dynamic);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (headerView.videoHelper != null) {
            // Sets the helper's cancelled flag when the fragment stops.
            headerView.videoHelper.cancelled = true;
        }
    }

    /**
     * Dispatches on the request code. dismissDialog runs first for every code, and some cases call
     * it again. Unknown codes fall through to default and do nothing more.
     */
    @Override
    public void successHC(ApiResponse apiResponse, int requestCode) {
        super.successHC(apiResponse, requestCode);
        dismissDialog();
        JSONObject response = apiResponse.getJson();
        switch (requestCode) {
            // A new comment was posted. On ret 0, the entry at commentIndex, which is the first
            // real comment past any long-content rows, gets comment_id from the reply if it has no
            // id yet.
            case 111:
                if (response.optInt("ret") == 0) {
                    showToast(getString(R.string.comment_submit_finished));
                    if (dynamic.getComments().size() > 0 && dynamic.getComments().get(commentIndex).getCommentId() == null)
                        dynamic.getComments().get(commentIndex).setCommentId(response.optLong("comment_id"));
                    // Only when the user was at the bottom does the list jump to position 1, the
                    // first row after the header, offset getDensityInt(50) from the top.
                    if (autoScroll)
                        commentList.setSelectionFromTop(1, BaseApplication.phoneInfo.getDensityInt(50));
                } else {
                    showToast(response.optString("msg"));
                }
                break;
            // Same flow as code 111 for a reply, with the reply-finished toast.
            case 112:
                if (response.optInt("ret") == 0) {
                    showToast(getString(R.string.comment_reply_finished));
                    if (dynamic.getComments().size() > 0 && dynamic.getComments().get(commentIndex).getCommentId() == null)
                        dynamic.getComments().get(commentIndex).setCommentId(response.optLong("comment_id"));
                    if (autoScroll)
                        commentList.setSelectionFromTop(1, BaseApplication.phoneInfo.getDensityInt(50));
                } else {
                    showToast(response.optString("msg"));
                }
                break;
            case 113:
                dismissDialog();
                if (response.optInt("ret") == 0) {
                    // Reverses the local like state. Unliking lowers the count and drops the
                    // current user's entry, comparing ids by longValue.
                    if (dynamic.getIsZan()) {
                        dynamic.setIsZan(false);
                        dynamic.setZanNo(dynamic.getZanNo() - 1);
                        for (int i = 0; i < dynamic.getZanlList().size(); i++) {
                            if (BaseApplication.getUserId() != null && dynamic.getZanlList().get(i).getUserId().longValue() == BaseApplication.getUserId().longValue()) {
                                dynamic.getZanlList().remove(i);
                            }
                        }
                    } else {
                        // Liking raises the count and puts a User built from the current user at
                        // the front of the like list.
                        dynamic.setIsZan(true);
                        dynamic.setZanNo(dynamic.getZanNo() + 1);
                        User user = new User();
                        user.setUserId(BaseApplication.getUserId());
                        user.setName(BaseApplication.currentUser.getName());
                        user.setHeadUrl(BaseApplication.currentUser.getHeadUrl());
                        dynamic.getZanlList().add(0, user);
                    }
                    headerView.shareText.setText("" + dynamic.getZanNo());
                    // For type -2 the adapter is notified through refreshComments(0), which also
                    // shows or hides the empty-comment view.
                    if(dynamic.getDynamicType() == -2){
                        refreshComments(0);
                    }
                    commentList.requestLayout();
                    // Refreshes the shared cache snapshot, then posts the new like flag with the
                    // dynamicId field on the EventBus.
                    cacheDynamic();
                    headerView.shareIcon.setImageResource(dynamic.getIsZan() ? R.drawable.info_details_heart_p : R.drawable.info_details_heart_n);
                    EventBus.getDefault().post(new BooleanStringPair(dynamic.getIsZan(), dynamicId));
                }
                break;
            case 114:
                dismissDialog();
                if (response.optInt("ret") == 0) {
                    showToast(getString(R.string.trends_report_success));
                } else {
                    showToast(response.optString("msg"));
                }
                break;
            // On a successful delete, the dynamic is left in BaseApplication.deletedDynamic and
            // the host activity is closed.
            case 115:
                dismissDialog();
                if (response.optInt("ret") == 0) {
                    showToast(getString(R.string.delete_finished));
                    BaseApplication.deletedDynamic = dynamic;
                    activity.finish();
                } else {
                    showToast(response.optString("msg"));
                }
                break;
            // A page of older comments arrived. onLoadComplete runs before the ret check so the
            // list's load-more state ends even on failure.
            case 212:
                commentList.onLoadComplete();
                if (response.optInt("ret") == 0) {
                    Dynamic moreDynamic = ApiJsonParser.parseDynamicDetail(response);
                    // New comments are appended, and hasNext and last_id are copied for the next
                    // page. refreshComments(2) then gives the whole list to the adapter.
                    dynamic.getComments().addAll(moreDynamic.getComments());
                    dynamic.setHasNext(moreDynamic.getHasNext());
                    dynamic.setLast_id(moreDynamic.getLast_id());
                    refreshComments(2);
                } else {
                    showToast(response.optString("msg"));
                }
                break;
            // The full record arrived. The parsed object replaces dynamic after its image list has
            // been merged with the old one.
            case 211:
                if (response.optInt("ret") == 0) {
                    loadingLayout.setVisibility(View.GONE);
                    Dynamic newDynamic = ApiJsonParser.parseDynamicDetail(response);
                    // From another screen, the old dynamic's first image picks the selection. The
                    // new entry with the same imgUrl is checked and gets the old small URL.
                    // Example: old first image "b", new list [a, b, c] makes b checked, so
                    // bindHeader selects index 1.
                    if(fromOther){
                        //设置图片信息
                        if(newDynamic.getImgFileList() != null && !newDynamic.getImgFileList().isEmpty() && dynamic.getImgFileList() != null && !dynamic.getImgFileList().isEmpty()){
                            String imageUrl = dynamic.getImgFileList().get(0).getImgUrl();
                            String imgSmallUrl = dynamic.getImgFileList().get(0).getImgSmallUrl();
                            if(!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(imgSmallUrl)){
                                for(int i=0;i<newDynamic.getImgFileList().size();i++){
                                    MultiPictureBean imgBean = newDynamic.getImgFileList().get(i);
                                    if(imageUrl.equals(imgBean.getImgUrl())){
                                        imgBean.setCheck(true);
                                        imgBean.setImgSmallUrl(imgSmallUrl);
                                        break;
                                    }
                                }
                            }
                        }
                    }else{
                        //设置图片信息
                        if(dynamic.getImgFileList() != null && !dynamic.getImgFileList().isEmpty()){
                            // Otherwise the old image list is kept in place of the server's, along
                            // with its check flags.
                            newDynamic.setImgFileList(dynamic.getImgFileList());
                        }
                    }
                    // Binding comes after the swap so the views reflect the new object.
                    // setReplyTarget comes last so reply mode opens on a bound screen.
                    dynamic = newDynamic;
                    bindDynamic();
                    setReplyTarget();
                }else{
                    showToast(response.optString("msg"));
                    contentLayout.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                }
                break;
            // Say-hello succeeded. The parent handler is told, the button is restyled and the
            // greeting is parsed. Its text is then sent as a message to the author through
            // uiHandler with argument 1, and an analytics event is logged.
            case 118:
                dismissDialog();
                if (response.optInt("ret") == 0) {
                    showToast(getString(R.string.sayhello_send_success));
                    if (mParentHandler != null) {
                        mParentHandler.obtainMessage(1).sendToTarget();
                    }
                    updateSayHelloState();
                    greet = ApiJsonParser.parseGreet(apiResponse.getJson());
                    RelationMessageHelper.sendTextMessage(greet.getMessageContent(), String.valueOf(dynamic.getUser().getUserId()), greet.getMessageExtra(), uiHandler, 1);
                    MyMobclickAgent.onEventInitiateQA();
                }else{
                    showToast(apiResponse.getJson().optString("msg"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the input for a plain comment. The tag goes back to "-1", the hint becomes
     * leave_message_comment and replyIndex resets to 0.
     */
    final void showReplyBox() {
        inputLayout.setVisibility(View.VISIBLE);
        commentInput.setFocusable(true);
        commentInput.requestFocus();
        commentInput.setHint(getString(R.string.leave_message_comment));
        commentInput.setTag("-1");
        showSoftInput();
        replyIndex = 0;

    }

    final void scrollToBottom() {
        // Runs ZanTask on the main thread 10 ms later.
        uiHandler.postDelayed(new ZanTask(this), 10);

    }

    private void setReplyTarget() {
        if(replyUser != null){
            DynamicComment comment = new DynamicComment();
            comment.setUserId(""+replyUser.getUserId());
            comment.setName(replyUser.getName());
            replyComment = comment;
            inputLayout.setVisibility(View.VISIBLE);
            commentInput.setFocusable(true);
            commentInput.requestFocus();
            commentInput.setTag("1");
            commentInput.setHint(getString(R.string.reply_to)+replyUser.getName()+":");
            commentInput.setTag(replyUser.getUserId());
            showSoftInput();
        }
    }

    /**
     * Sets the list to load more at its end and not to pull-refresh. The fragment's scroll
     * listener is handed over by assigning the list's public field.
     */
    private void initListView(){

        // DynamicLoadMoreListener is what fires when the list asks for the next page.
        commentList.setOnLoadListener(new DynamicLoadMoreListener(this));
        commentList.setCanLoadMore(true);
        commentList.setCanRefresh(false);
        commentList.setOnRefreshListener(null);
        commentList.scrollListener = this.scrollListener;
    }

    /**
     * Focus is taken at once, but the keyboard is shown by ShowInputRunnable 100 ms later. onPause
     * cancels it if the fragment pauses first.
     */
    final void showSoftInput() {
        requestInputFocus();
        uiHandler.postDelayed(new ShowInputRunnable(this), 100);
    }

    /**
     * Sets focus both normally and as from touch, so the EditText holds focus whether or not the
     * device is in touch mode.
     */
    private void requestInputFocus(){
        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);
        commentInput.requestFocus();
        commentInput.requestFocusFromTouch();
    }

    final void scrollToComments() {
        // ScrollToBottomRunnable runs on the main thread 400 ms after this call.
        uiHandler.postDelayed(new ScrollToBottomRunnable(this), 400);
    }

    /**
     * Requests the dynamic again under code 211, the same load onCreateView starts, with the
     * loading overlay shown until the reply.
     */
    void loadData() {
        loadingLayout.setVisibility(View.VISIBLE);
        HttpRequest httpRequest = RequestFactory.getDynamicList(dynamic.getDynamicId(), null, true, null, null);
        prepareRequest();
        httpRequest.execute(this, 211);
    }

    /**
     * Stores a small copy of the dynamic in the app-wide map, keyed by its id. The map is created
     * on first use. The copy holds the counts, like state and list, comment count, and up to six
     * comments starting at commentIndex.
     */
    final void cacheDynamic() {
        if (BaseApplication.dynamicMap == null) {
            BaseApplication.dynamicMap = new ConcurrentHashMap<>();
        }

        Dynamic curDynamic = new Dynamic();
        ArrayList<DynamicComment> comments = new ArrayList<>();
        // Caps the end index at the list size. Example: commentIndex 3 with 20 comments copies
        // indices 3 to 8, and with 5 comments only 3 and 4. A commentIndex at or past the size
        // copies nothing.
        int size = dynamic.getComments().size() > commentIndex + 6 ? commentIndex + 6 : dynamic.getComments().size();
        for (int i = commentIndex; i < size; i++) {
            comments.add(dynamic.getComments().get(i));
        }
        curDynamic.setDynamicId(dynamic.getDynamicId());
        curDynamic.setZanNo(dynamic.getZanNo());
        curDynamic.setZanlList(dynamic.getZanlList());
        curDynamic.setIsZan(dynamic.getIsZan());
        curDynamic.setCommentNo(dynamic.getCommentNo());
        curDynamic.setComments(comments);
        BaseApplication.dynamicMap.put(dynamic.getDynamicId(), curDynamic);
    }

    /**
     * Only another user's dynamic gets the say-hello click on followText. Authors viewing their
     * own post get no listener.
     */
    private void bindReplyClick(){

        if(dynamic != null && dynamic.getUser() != null && dynamic.getUser().getUserId().longValue() != BaseApplication.currentUser.getUserId().longValue()) {
            headerView.followText.setOnClickListener(new SayHelloClickListener2(this));
        }
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Marks the author as greeted with step 0 and hello_status 1, then styles followText from the
     * step. A null or non-zero step gives the blue say_hello button, and 0 gives the sent state.
     */
    protected void updateSayHelloState(){
        if (dynamic != null && dynamic.getUser() != null){
            dynamic.getUser().setSayHelloStep(0);
            dynamic.getUser().setHello_status(1);
            if(dynamic.getUser().getSayHelloStep() == null || dynamic.getUser().getSayHelloStep() != 0){
                headerView.followText.setText(R.string.say_hello);
                headerView.followText.setBackgroundResource(R.drawable.btn_rectangle_blue);
            }else{
                showSayHelloSent();
            }
        }
    }

    /**
     * Shows the greeting as sent, with a filled background, white text and the yes icon, then
     * posts the dynamicId field as a StringValue on the EventBus.
     */
    public void showSayHelloSent(){
        headerView.followText.setBackgroundResource(R.drawable.rectangle_blue_cccccc);
        headerView.followText.setTextColor(Color.parseColor("#ffffff"));
        headerView.followText.setText(R.string.sayhello_sent);
        headerView.followText.setCompoundDrawables(getDrawableWithBounds(R.drawable.icon_sayhi_yes),null,null,null);
        EventBus.getDefault().post(new StringValue(dynamicId));
    }

    /**
     * Binds a freshly loaded dynamic. bindHeader runs first so any long-content rows it adds are
     * in the comment list before a new adapter wraps it. The author's id is passed to the adapter,
     * and the heart icon and say-hi button follow the loaded state.
     */
    void bindDynamic() {
        bindHeader();
        headerView.bindCounts(dynamic.getCommentNo());
        headerView.shareText.setText("" + dynamic.getZanNo());
        commentAdapter = new DynamicCommentAdapter(activity, dynamic, uiHandler, dynamic.getUser().getUserId());
        commentList.setAdapter(commentAdapter);
        if(dynamic.getIsZan()){
            headerView.shareIcon.setImageResource(R.drawable.info_details_heart_p);
        }else{
            headerView.shareIcon.setImageResource(R.drawable.info_details_heart_n);
        }

        // A null or non-zero say-hello step shows the active say_hi button. Step 0 shows the sent
        // state.
        if (dynamic.getUser().getSayHelloStep() == null || dynamic.getUser().getSayHelloStep() != 0){
            headerView.followText.setBackgroundResource(R.drawable.btn_rectangle_blue);
            headerView.followText.setTextColor(Color.parseColor("#333333"));
            headerView.followText.setText(R.string.say_hi);
            headerView.followText.setCompoundDrawables(getDrawableWithBounds(R.drawable.icon_sayhi),null,null,null);
        }else{
            showSayHelloSent();
        }
    }

    /**
     * Fills the header card from dynamic. It builds the text, hides every optional section, then
     * shows the ones for this type. Because every call starts from all sections hidden, the header
     * can be bound twice, from the passed data and again after the load.
     */
    void bindHeader() {
        headerView.bindUser(dynamic.getUser());
        headerView.distanceText.setText(dynamic.getCreateTime());

        if (dynamic.getContent() != null && !dynamic.getContent().equals("")) {
            headerView.descText.setVisibility(View.VISIBLE);
            // Spans are built only when there is replacement text or a topic list. Otherwise the
            // content is set as plain text.
            if ((dynamic.getContent_replace() != null && !dynamic.getContent_replace().equals("")) || dynamic.getToppic() != null) {
                String stringUrl = dynamic.getContent();
                List<Integer> keys = new ArrayList<>();
                // Placeholder start positions are recorded in the original content before it is
                // replaced.
                Pattern replacePattern = Pattern.compile("@REPLACE_CONTENT@");
                Matcher replaceMatcher = replacePattern.matcher(stringUrl);
                while (replaceMatcher.find()) {
                    keys.add(replaceMatcher.start());
                }
                if (dynamic.getContent_replace() != null && dynamic.getContent_replace().length() > 0)
                    stringUrl = dynamic.getContent().replace("@REPLACE_CONTENT@", dynamic.getContent_replace());
                SpannableString spanText = new SpannableString(stringUrl);
                if (keys.size() > 0 && dynamic.getContent_replace() != null && dynamic.getContent_replace().length() > 0) {
                    // Each earlier placeholder moves later ones by the length difference. Example:
                    // "Hi @REPLACE_CONTENT@ and @REPLACE_CONTENT@" has starts 3 and 25 for the
                    // 17-character placeholder. With replacement "Ann" the shift is -14, so spans
                    // cover 3 to 6 and 11 to 14 of "Hi Ann and Ann".
                    int shift = dynamic.getContent_replace().length() - "@REPLACE_CONTENT@".length();
                    for (int i = 0; i < keys.size(); i++) {
                        // Each span runs from the placeholder's position in the replaced text
                        // for the length of the replacement text.
                        int spanStart = keys.get(i) + i * shift;
                        spanText.setSpan(new DynamicContentClickSpan(activity, dynamic, Color.parseColor("#333333"), null), spanStart, spanStart + dynamic.getContent_replace().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // Every occurrence of each topic's text in the replaced string gets a red_topic
                // click span. The search resumes after the previous match and stops when indexOf
                // returns -1. Example: "#a# x #a#" with topic "#a#" yields starts 0 and 6.
                if (dynamic.getToppic() != null) {
                    for (Topics topic : dynamic.getToppic()) {
                        List<Integer> topicKeys = new ArrayList<>();
                        String topicUrl = topic.getTopic_context();
                        int start = 0;
                        while (stringUrl.contains(topicUrl)) {
                            int index = stringUrl.indexOf(topicUrl, start);
                            if (index < 0) {
                                break;
                            }
                            topicKeys.add(index);
                            start = index + topicUrl.length();
                        }
                        if (topicKeys.size() > 0) {
                            for (int i = 0; i < topicKeys.size(); i++) {
                                spanText.setSpan(new DynamicContentClickSpan(activity, dynamic, getResources().getColor(R.color.red_topic), topic), topicKeys.get(i), topicKeys.get(i) + topicUrl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }

                headerView.descText.setText(spanText);
            } else {
                headerView.descText.setText(dynamic.getContent());
            }
        } else {
            headerView.descText.setVisibility(View.GONE);
        }

        headerView.headerLayout.setVisibility(View.GONE);
        headerView.likeLayout.setVisibility(View.GONE);
        headerView.bottomLayout.setVisibility(View.GONE);
        headerView.photoList.setVisibility(View.GONE);
        headerView.videoLayout.setVisibility(View.GONE);
        headerView.moreIcon.setVisibility(View.GONE);
        headerView.coverView.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(dynamic.getUser().getHeadUrl())));
        headerView.coverView.setOnClickListener(new UserAvatarClickListener(this));
        // The title shows only when getDynamicAudit() is 1.
        headerView.titleText.setVisibility(dynamic.getDynamicAudit() == 1 ? View.VISIBLE : View.GONE);
        switch (dynamic.getDynamicType()) {
            // Type -2 shows the header and like sections. Each long-content section becomes a type
            // "2" row at the front of the comments, followed by one type "3" row. Example: 3
            // sections fill rows 0 to 2, the type "3" row is at 3, and commentIndex becomes 4.
            case -2:
                headerView.photoLayout.setVisibility(View.GONE);
                headerView.headerLayout.setVisibility(View.VISIBLE);
                headerView.likeLayout.setVisibility(View.VISIBLE);
                headerView.photoView.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(dynamic.getImg())));
                if (dynamic.getContent() != null) {
                    headerView.timeText.setText(dynamic.getContent());
                }
                if (dynamic.getLongContents() != null && dynamic.getLongContents().size() > 0) {
                    headerView.commentLayout.setVisibility(View.GONE);
                    int count = dynamic.getLongContents().size();
                    for (int i = 0; i < count; i++) {
                        LongContentSection section = dynamic.getLongContents().get(i);
                        DynamicComment comment = new DynamicComment();
                        comment.setType("2");
                        comment.setLongSection(section);
                        dynamic.getComments().add(i,comment);
                    }
                    DynamicComment comment = new DynamicComment();
                    comment.setType("3");
                    dynamic.getComments().add(count,comment);
                    commentIndex = count + 1;
                }
                break;
            // Type 0 gets a square media area as tall as the screen is wide. It shows the
            // thumbnail, or hides the action bar when there is no image, and then binds the video.
            case 0:
                headerView.bottomLayout.setVisibility(View.VISIBLE);
                headerView.bottomLayout.getLayoutParams().height = phoneInfo.screenW;
                if (!TextUtils.isEmpty(dynamic.getImg())) {
                    headerView.thumbView.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(dynamic.getImg())));
                } else {
                    headerView.actionBar.setVisibility(View.GONE);
                }
                headerView.bindVideo(dynamic.getVideo(), this.type);
                headerView.distanceText.setText(dynamic.getCreateTime());
                if (dynamic.getContent() == null || dynamic.getContent().equals("")) {
                    headerView.photoLayout.setVisibility(View.GONE);
                }
                break;
            // Type 1 shows pictures only when the image list has entries. Several images get a
            // strip, and one image gets a sized single view.
            case 1:
                List<MultiPictureBean> urlList = dynamic.getImgFileList();
                if (urlList != null && !urlList.isEmpty()) {
                    headerView.bottomLayout.setVisibility(View.VISIBLE);
                    int selectIndex = 0;
                    if (urlList.size() != 1) {
                        headerView.photoList.setVisibility(View.VISIBLE);
                        // Each strip item takes imageSize plus getDensityInt(8), and the total is
                        // capped at the screen width with scrolling on. Example: items of 241 with
                        // 5 images total 1205, more than 1080, so the width is 1080 and the strip
                        // scrolls.
                        int width = (imageSize + phoneInfo.getDensityInt(8)) * urlList.size();
                        if (width > phoneInfo.screenW) {
                            width = phoneInfo.screenW;
                            headerView.photoList.setIsNeedScroll(true);
                        } else {
                            headerView.photoList.setIsNeedScroll(false);
                        }
                        headerView.photoList.getLayoutParams().width = width;
                        headerView.photoList.getLayoutParams().height = imageSize;
                        // The first checked image is selected, or index 0 if none is checked, and
                        // it is then marked checked.
                        for (int i = 0; i < urlList.size(); i++) {
                            if (urlList.get(i).isCheck()) {
                                selectIndex = i;
                                break;
                            }
                        }
                        urlList.get(selectIndex).setCheck(true);
                        headerView.bottomLayout.getLayoutParams().height = phoneInfo.screenW;
                        // The adapter is built once per fragment, and later binds only notify it.
                        // A first selection past the fourth item scrolls so the selection lands
                        // third. Example: index 5 with 241-pixel items scrolls 241 × 3 = 723.
                        if (imageAdapter == null) {
                            imageAdapter = new MultiPictureAdapter(activity, headerView.thumbView, urlList,imageSize);
                            headerView.photoList.setAdapter(imageAdapter);
                            if(selectIndex > 3){
                                headerView.photoList.scrollToOffset((imageSize+phoneInfo.getDensityInt(8))*(selectIndex-2));
                            }
                        }else{
                            imageAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // The height keeps the image's aspect ratio at screen width but is never
                        // less than the width. Example: on a 1080 screen, 800×1600 gives 2160 and
                        // 1600×800 gives 540, raised to 1080. Unknown sizes give 0, so 1080.
                        int width = (int) urlList.get(0).getImgWidth();
                        int height = (int) urlList.get(0).getImgHeight();
                        int newHeight = 0;
                        if(width > 0 && height > 0){
                            newHeight = phoneInfo.screenW * height/width;
                        }
                        if (newHeight < phoneInfo.screenW) {
                            newHeight = phoneInfo.screenW;
                        }
                        headerView.bottomLayout.getLayoutParams().height = newHeight;
                        Uri smallUri = Uri.parse(CommonUtils.ensureHttpUrl(urlList.get(0).getImgSmallUrl()));
                        Uri imageUri = Uri.parse(CommonUtils.ensureHttpUrl(urlList.get(0).getImgUrl()));
                        // The full image is decoded at half the view size through
                        // BitmapScaleSubscriber, with the small URL shown first as the
                        // low-resolution request. ImageFailureListener receives the list and the
                        // small URL, and the old controller is passed on for reuse.
                        BitmapScaleSubscriber dataSubscriber = new BitmapScaleSubscriber(this);
                        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(imageUri);
                        builder.setPostprocessor(dataSubscriber);
                        builder.setResizeOptions(
                                new ResizeOptions(phoneInfo.screenW / 2, newHeight / 2)
                        );
                        ImageRequest imageRequest = builder.build();
                        ImageFailureListener listener = new ImageFailureListener(this,urlList,smallUri);
                        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setControllerListener(listener)
                                .setLowResImageRequest(ImageRequest.fromUri(smallUri))
                                .setImageRequest(imageRequest)
                                .setOldController(headerView.thumbView.getController())
                                .build();
                        headerView.thumbView.setController(controller);
                    }
                    headerView.thumbView.setOnClickListener(new PictureSelectClickListener(this, urlList));
                    if (dynamic.getContent() == null || dynamic.getContent().equals("")) {
                        headerView.photoLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 2:
                // Type 2 hides the action bar when the author has no getHeadUrlSrc value.
                if (TextUtils.isEmpty(dynamic.getUser().getHeadUrlSrc())) {
                    headerView.actionBar.setVisibility(View.GONE);
                }
                break;
            case 3:
                // Types 3, 5 and 6 show the avatar section only for a non-empty image. Type 4
                // shows it regardless.
                if (dynamic.getImg() != null && !dynamic.getImg().equals("")) {
                    headerView.videoLayout.setVisibility(View.VISIBLE);
                    headerView.avatarView.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(dynamic.getImg())));
                }
                break;
            case 4:
                headerView.videoLayout.setVisibility(View.VISIBLE);
                headerView.avatarView.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(dynamic.getImg())));
                break;
            case 5:
                if (dynamic.getImg() != null && !dynamic.getImg().equals("")) {
                    headerView.videoLayout.setVisibility(View.VISIBLE);
                    headerView.avatarView.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(dynamic.getImg())));
                    headerView.avatarView.setOnClickListener(new AppointmentClickListener(this));
                    // For type 5, the more icon appears only when a video string is present.
                    if(dynamic.getVideo() != null && !dynamic.getVideo().equals(""))
                        headerView.moreIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
                if (dynamic.getImg() != null && !dynamic.getImg().equals("")) {
                    headerView.videoLayout.setVisibility(View.VISIBLE);
                    headerView.avatarView.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(dynamic.getImg())));
                }
                break;
        }
    }
    /**
     * Does nothing without an author. Otherwise it sends the author's id, sex and current
     * say-hello step under code 118, and the progress dialog and the request share one tag string.
     */
    protected void requestSayHelloInfo() {
        if (dynamic.getUser()!= null){
            this.showProgressDialog("obtain_sayHello_info");
            HttpRequest request = RequestFactory.sayHello(dynamic.getUser().getUserId()+"",dynamic.getUser().getSex()+"",dynamic.getUser().getSayHelloStep());
            prepareRequest();
            request.execute(this,118,"obtain_sayHello_info");
        }
    }
    
    /**
     * setCompoundDrawables draws a drawable only if its bounds are already set, so they are set
     * here to its minimum width and height.
     */
    private Drawable getDrawableWithBounds(int resId){
        Drawable drawable = activity.getResources().getDrawable(resId);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * Newlines become spaces, then runs of two or more spaces collapse to one. Example: "a\n\n b"
     * becomes "a   b" and then "a b".
     */
    protected String collapseWhitespace(String stringUrl) {
        return stringUrl.replace('\n', ' ').replaceAll(" {2,}", " ");
    }

    /**
     * Mode 0 toggles the empty-comment view and notifies the adapter. Any other mode hands the
     * adapter dynamic's whole comment list. Both need commentAdapter, which exists only after
     * bindDynamic.
     */
    void refreshComments(int type){
        if(type == 0){
            if(dynamic != null && dynamic.getComments()!=null && dynamic.getComments().size()>0){
                emptyCommentLayout.setVisibility(View.GONE);
            }else{
                emptyCommentLayout.setVisibility(View.VISIBLE);
            }
            commentAdapter.notifyDataSetChanged();
        }else {
            commentAdapter.setComments(this.dynamic.getComments());
        }
    }

    /**
     * Hides the input row and toggles the soft keyboard through InputMethodManager, but only while
     * inputVisible is set.
     */
    public void hideInput() {
        if (inputVisible) {
            inputLayout.setVisibility(View.GONE);
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            inputVisible = false;
        }
    }

    /**
     * Builds a focusable popup for one comment's menu. Its action reads delete when userId is the
     * current user's and report otherwise. With no logged-in user the text from the layout is left
     * as is.
     */
    PopupWindow createCommentMenu(Long userId) {
        View contentView = (View) LayoutInflater.from(activity)
                .inflate(R.layout.dialog_comment, null, false);
        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        LinearLayout reportLayout = (LinearLayout) contentView.findViewById(R.id.ll_report);
        TextView reportText = (TextView) contentView.findViewById(R.id.tv_report);
        if (BaseApplication.getUserId() != null) {
            if (userId.longValue() == BaseApplication.getUserId().longValue()) {
                reportText.setText(R.string.delete);
            } else {
                reportText.setText(R.string.report);
            }
        }
        // A background is set because older platform versions dismiss a PopupWindow on outside
        // touch or the back key only when it has one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        reportLayout.setOnClickListener(new ReportClickListener(this,popupWindow,userId));
        return popupWindow;

    }
}
