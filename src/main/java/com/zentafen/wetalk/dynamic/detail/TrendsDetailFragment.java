/*
 * Shows one picture or video post together with its comments. The Dynamic comes from the
 * constructor or, after the system re-creates the fragment, from the saved state. onCreateView
 * wires the views and click listeners, draws the media from that first Dynamic and sends request
 * 211 for the full detail. successHC then swaps in the parsed Dynamic and calls bindDynamic, which
 * redraws the media, counts, text, like state and comment adapter. The other request types handled
 * in successHC cover comment and reply results, report and delete results, greetings, and further
 * pages of comments that are appended to the current list.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.DynamicComment;
import com.zentafen.wetalk.bean.DynamicContentClickSpan;
import com.zentafen.wetalk.bean.Greet;
import com.zentafen.wetalk.bean.MultiPictureBean;
import com.zentafen.wetalk.bean.PhoneInfo;
import com.zentafen.wetalk.bean.Topics;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.custom.DetailButtomScrollView;
import com.zentafen.wetalk.custom.DetailListView;
import com.zentafen.wetalk.custom.UserCardHolder;
import com.zentafen.wetalk.dialog.ConfirmDialog;
import com.zentafen.wetalk.dialog.PhotoPreviewDialog;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.RelationMessageHelper;
import com.zentafen.wetalk.view.activity.TrendsVideoPicDetailActivity;
import com.zentafen.wetalk.view.adapter.DynamicCommentAdapter;
import com.zentafen.wetalk.view.adapter.MultiPictureAdapter;

import core.net.http.ApiResponse;
import core.net.http.HttpRequest;
import common.util.Logger;
import common.util.Preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import others.analytics.MyMobclickAgent;
import others.base.BaseFragment;

// 视频/图片详情Fragment
@SuppressLint("ValidFragment")
public class TrendsDetailFragment extends BaseFragment {
	TrendsVideoPicDetailActivity activity;
	/**
	 * Index of this post in the host activity. It is passed to activity.setDynamic and bindVideo,
	 * and it is kept across re-creation through the saved state.
	 */
	private int position;
	private PhoneInfo phoneInfo;
	private int itemWidth;

	/**
	 * Kept across re-creation through the saved state. When a type 0 post is deleted, it is
	 * returned to the calling screen as the "voidPicId" extra.
	 */
	private String voidPicId;

	private View rootView;
	private TextView titleView;
	private ImageView sayHelloIcon;
	private LinearLayout bottomBar;
	private LinearLayout userBar;
	Button likeButton;
	LinearLayout zanBar, commentEmptyBar;
	private LinearLayout commentBar;
	LinearLayout forwardBar;
	DetailButtomScrollView scrollView;


	UserCardHolder headerView;
	private ImageView headerIcon; 
	private TextView loadingText;
	private RelativeLayout loadingLayout;
	private ProgressBar loadingBar;
	EditText commentInput;
	private Button sendButton;
	RelativeLayout replyLayer;
	DetailListView listView;

	DynamicCommentAdapter detailAdapter;

	ConcurrentHashMap<String, Object> requestParams;

	PhotoPreviewDialog commentAdapter;

	/**
	 * Replaced as a whole when request 211 succeeds. Request 212 appends its comments to this
	 * object.
	 */
	Dynamic dynamic;
	DynamicComment lastComment;
	DynamicComment pendingComment;
	/**
	 * Offset for scrollToBottomTask, which lowers it by 4000 on each run.
	 */
	int scrollY;
	int loadedCount;
	int keyboardHeight;
	/**
	 * Parsed from a successful request 118; its text and extra are then sent as a message.
	 */
	Greet greet;

	ConfirmDialog dynamicDetail;

	/**
	 * hideInput acts only while this is true and sets it back to false.
	 */
	boolean inputVisible;
	private MultiPictureAdapter mediaAdapter;
	/**
	 * Read from Preferences once, when the fragment object is built. onCreateView compares it with
	 * the logged-in user to decide whether to call setSlide.
	 */
	Long sessionUserId = Preferences.getLong("videoAndPhoto_userId");

	/**
	 * Both callbacks are empty; setupListView hands this listener to listView.scrollListener.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int first, int visible, int total) {
		}
	};

	Runnable scrollToBottomTask = new Runnable() {
		@Override
		public void run() {
			// Each run moves the target 400 * 10 = 4000 pixels further up. Once the header's top
			// is above that offset, the list jumps to row 0. Otherwise row 0 is placed at scrollY,
			// for example at -4000 after the first run from 0.
			scrollY -= 400 * 10;
			if (headerView.itemView.getTop() < scrollY)
				listView.setSelection(0);
			else {
				listView.setSelectionFromTop(0, scrollY);
				scrollToBottomDelayed();
			}
		}
	};

	/**
	 * Receives tasks posted by this fragment and is also given to the comment adapter and to
	 * RelationMessageHelper. onPause clears everything queued on it.
	 */
	Handler handler = new DynamicDetailHandler(this);

	/**
	 * Fragments need a public no-arg constructor so the framework can re-create them. This one
	 * sets no fields; onCreateView restores them from the saved state.
	 */
	public TrendsDetailFragment() {
	}

	/**
	 * itemWidth is the side length of one thumbnail in the multi-picture strip. It is worked out
	 * once from the screen width.
	 */
	public TrendsDetailFragment(Dynamic dynamic) {
		// 动态(图片,视频)参数
		this.dynamic = dynamic;
		phoneInfo = BaseApplication.phoneInfo;
		// With screenW 1080, getDensityInt(78) = 234 and getDensityInt(2) = 6, the width is (1080
		// - 234) / 4 = 211 after integer division, plus 6, which gives 217.
		itemWidth = (phoneInfo.screenW - phoneInfo.getDensityInt(78)) / 4
				+ phoneInfo.getDensityInt(2);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if any other activity hosts this fragment.
		this.activity = (TrendsVideoPicDetailActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the system recreates the fragment through the no-argument constructor, its fields
		// come back from the state saved in onSaveInstanceState.
		if (dynamic == null) {
			dynamic = (Dynamic) savedInstanceState.getSerializable("bundle_dynamic");
			position = savedInstanceState.getInt("bundle_position");
			voidPicId = savedInstanceState.getString("bundle_void_pic_id");
		}
		// The no-argument constructor leaves phoneInfo and itemWidth unset, so they are computed
		// here with the same formula the other constructor uses.
		if (phoneInfo == null) {
			phoneInfo = BaseApplication.phoneInfo;
			itemWidth = (phoneInfo.screenW - phoneInfo.getDensityInt(78)) / 4 + phoneInfo.getDensityInt(2);
		}
		// edgeMargin is static, so this resets it for every DetailButtomScrollView, not just this
		// one.
		DetailButtomScrollView.edgeMargin = 0;
		rootView = inflater.inflate(R.layout.fragment_detail, container, false);

		titleView = (TextView) rootView.findViewById(R.id.app_title);
		titleView.setText(R.string.trends_main_title);
		scrollView = (DetailButtomScrollView) rootView.findViewById(R.id.detail_action_scroll);
		bottomBar = (LinearLayout) rootView.findViewById(R.id.detail_like_bar);
		likeButton = (Button) rootView.findViewById(R.id.detail_like_button);
		userBar = (LinearLayout) rootView.findViewById(R.id.detail_user_bar);
		sayHelloIcon = (ImageView) rootView.findViewById(R.id.detail_sayhello_icon);
		Logger.debug("userId", "userId" + sessionUserId + BaseApplication.getUserId());

		// setSlide is called only when the stored user differs from the logged-in user, and it
		// receives the VIP flag. For the same user the scroll view keeps its current setting.
		if (sessionUserId.longValue() != BaseApplication.getUserId()) {
			scrollView.setSlide(BaseApplication.isVip());
		}
		//  显示下方信息栏
		updateFollowVisibility();

		zanBar = (LinearLayout) rootView.findViewById(R.id.bar_zan);
		zanBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping this bar closes the host activity.
				getActivity().finish();
			}
		});
		commentEmptyBar = (LinearLayout) rootView.findViewById(R.id.commentEmpty_bar);
		// An empty listener still makes the bar clickable, so taps on it stop there.
		commentEmptyBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		forwardBar = (LinearLayout) rootView.findViewById(R.id.bar_forward);
		forwardBar.setOnClickListener(new FragmentMoreClickListener(this));

		sendButton = (Button) rootView.findViewById(R.id.send);
		listView = (DetailListView) rootView.findViewById(R.id.list_view);
		headerIcon = (ImageView) rootView.findViewById(R.id.headerIcon);
		commentBar = (LinearLayout) rootView.findViewById(R.id.comment_write);
		commentInput = (EditText) rootView.findViewById(R.id.comment_input);
		// "-1" is the same tag value that CommentSubmitListener reads as a new comment rather than
		// a reply.
		commentInput.setTag("-1");
		// While the input is not focusable, a tap fires its click listener instead of opening the
		// keyboard. focusCommentInput makes it focusable later.
		commentInput.setFocusable(false);
		commentInput.setOnClickListener(new VideoPicClickListener(this));

		loadingLayout = (RelativeLayout) rootView
				.findViewById(R.id.loadingLayout);
		loadingText = (TextView) rootView.findViewById(R.id.loadingText);
		loadingBar = (ProgressBar) rootView
				.findViewById(R.id.progress_loading);
		// Setting even a null listener makes the layout clickable, so while it is shown it catches
		// taps meant for the views beneath it.
		loadingLayout.setOnClickListener(null);
		loadingLayout.setVisibility(View.GONE);
		replyLayer = (RelativeLayout) rootView.findViewById(R.id.layer_reply);
		replyLayer.setOnClickListener(
				new FragmentRefreshClickListener(this));

		// 视频或者图片上显示的信息
		headerView = new UserCardHolder(getActivity());
		// The header is added before any adapter is set, because ListView on older Android
		// releases does not accept addHeaderView after setAdapter. The real adapter is set in
		// bindDynamic.
		listView.addHeaderView(headerView.itemView);
		listView.setAdapter(null);
		setupListView();

		commentAdapter = new PhotoPreviewDialog(getActivity(), null, false);
		// 绘制视频或者图片
		bindMedia();
		commentBar.setOnClickListener(
				new LoginCheckClickListener(this));
		View contentView = rootView.findViewById(R.id.content_layout);
		contentView
				.getViewTreeObserver().addOnGlobalLayoutListener(
						new FragmentKeyboardVisibilityListener(
								this, contentView));

		sendButton.setOnClickListener(
				new SendReplyClickListener(this));
		bottomBar.setOnClickListener(
				new LikeClickListener(this));

		// The overlay stays up until request 211 succeeds or fails, or until nullResultHC runs.
		loadingLayout.setVisibility(View.VISIBLE);
		HttpRequest request = RequestFactory.getDynamicList(dynamic.getDynamicId(),
				null, true, dynamic.getLinkedId(),
				Integer.valueOf(dynamic.getLinkedType()));
		getThis();
		// Request type 211 sends the response to the full-detail branch of successHC.
		request.execute(this, 211);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (headerView.videoView != null)
			headerView.videoView.stopPlayback();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Moving focus to the root takes it away from the comment input before hideInput runs.
		rootView.requestFocus();
		// Passing null removes every pending runnable and message, including the delayed scroll
		// tasks.
		handler.removeCallbacksAndMessages(null);
		if (headerView.videoView != null) {
			headerView.videoView.stopPlayback();
			// Only type 0 posts show the play button again after playback stops.
			if (dynamic != null && dynamic.getDynamicType() == 0)
				headerView.playButton.setVisibility(View.VISIBLE);
		}
		hideInput();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("bundle_dynamic", dynamic);
		outState.putInt("bundle_position", position);
		outState.putString("bundle_void_pic_id", voidPicId);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (headerView.videoHelper != null)
			headerView.videoHelper.cancelled = true;
	}

	/**
	 * Hides the loading views and shows the empty-comment bar, which is the same handling as a
	 * failed request 211.
	 */
	@Override
	public void nullResultHC(int requestType) {
		super.nullResultHC(requestType);
		commentEmptyBar.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void successHC(ApiResponse response, int requestType) {
		super.successHC(response, requestType);
		JSONObject json = response.getJson();
		switch (requestType) {
		case 111:
			// optInt returns 0 when "ret" is missing, so a response without it takes the success
			// branch here and in the other cases.
			if (json.optInt("ret") == 0) {
				showToast(getString(R.string.trends_comment_success));
				// The server's id is written only to the comment at index 0, and only while that
				// comment has none. optLong gives 0 if "comment_id" is absent.
				if (dynamic.getComments().size() > 0 && dynamic.getComments().get(0).getCommentId() == null) {
					dynamic.getComments().get(0).setCommentId(json.optLong("comment_id"));
				}
			} else
				showToast(json.optString("msg"));
			break;
		case 112:
			if (json.optInt("ret") == 0) {
				showToast(getString(R.string.trends_comment_reply_success));
				if (dynamic.getComments().size() > 0 && dynamic.getComments().get(0).getCommentId() == null) {
					dynamic.getComments().get(0).setCommentId(json.optLong("comment_id"));
				}
			} else
				showToast(json.optString("msg"));
			break;
		case 114:
			dismissDialog();
			if (json.optInt("ret") == 0) {
				showToast(getString(R.string.trends_report_success));
			} else
				showToast(json.optString("msg"));
			break;
		case 115:
			dismissDialog();
			if (json.optInt("ret") == 0) {
				showToast(getString(R.string.obtain_delete_dynamic));
				// Only type 0 posts report RESULT_OK with voidPicId. Every successful delete
				// closes the activity.
				if (dynamic.getDynamicType() == 0) {
					Intent intent = new Intent();
					intent.putExtra("voidPicId", getVoidPicId());
					getActivity().setResult(getActivity().RESULT_OK, intent);
				}
				getActivity().finish();
			} else
				showToast(json.optString("msg"));
			break;
		case 118:
			dismissDialog();
			if (json.optInt("ret") == 0) {
				// A successful greeting sets the step to 0 and switches to the same icon that
				// bindDynamic shows for step 0.
				dynamic.getUser().setSayHelloStep(0);
				sayHelloIcon.setImageResource(R.drawable.sayhello);
				greet = ApiJsonParser.parseGreet(response.getJson());
				// Sends the parsed greeting text and extra as a message to the post author's id.
				RelationMessageHelper.sendTextMessage(
						greet.getMessageContent(),
						"" + dynamic.getUser().getUserId(),
						greet.getMessageExtra(), handler, 1);
				MyMobclickAgent.onEventInitiateQA();
			} else {
				showToast(response.getJson().optString("msg"));
			}
			break;
		case 211:
			if (json.optInt("ret") == 0) {
				loadingLayout.setVisibility(View.GONE);
				Dynamic d = ApiJsonParser.parseDynamicDetail(json);
				// The image already shown becomes the low-resolution source, which bindMedia's
				// type 0 branch loads first.
				d.setImgSmall(dynamic.getImg());
				if (d.getImgFileList() != null && !d.getImgFileList().isEmpty() 
						&& dynamic.getImgFileList() != null && !dynamic.getImgFileList().isEmpty()) {
				    // The first picture of the old list holds the index to reselect. For example,
				    // if that index is 3 and the new list holds indexes 1 to 5, the bean with
				    // index 3 (position 2) is checked, and bindMedia starts from it.
				    int imgIdx = dynamic.getImgFileList().get(0).getImgIdx();
				    for (int i = 0; i < d.getImgFileList().size(); i++) {
				        MultiPictureBean bean = d.getImgFileList().get(i);
				    	if (bean.getImgIdx() == imgIdx) {
				    		bean.setCheck(true);
				    		break;
				    	}
				    }
				}
				dynamic = d;
				bindDynamic();
			} else {
				showToast(json.optString("msg"));
				commentEmptyBar.setVisibility(View.VISIBLE);
				loadingBar.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
			}
			break;
		case 212:
			// Runs before ret is checked, so the load-more footer is reset on failure too.
			listView.onLoadMoreComplete();
			if (json.optInt("ret") == 0) {
				Dynamic d = ApiJsonParser.parseDynamicDetail(json);
				// Comments from the next page are added after the ones already loaded. hasNext and
				// last_id are replaced with the response's values.
				dynamic.getComments().addAll(d.getComments());
				dynamic.setHasNext(d.getHasNext());
				dynamic.setLast_id(d.getLast_id());
				refreshComments();
			} else
				showToast(json.optString("msg"));
			break;
		default:
			break;
		}
	}

	private void setupListView() {
		// Loading more on scroll is turned on and pull-to-refresh is turned off.
		listView.setOnLoadListener(new ThemeLoadMoreListener(this));
		listView.setCanLoadMore(true);
		listView.setCanRefresh(false);
		listView.setOnRefreshListener(null);
		listView.scrollListener = scrollListener;
	}

	/**
	 * Makes the input focusable and focuses it, then after 100 ms calls scrollToBottomDelayed.
	 */
	final void onKeyboardOpened() {
		Logger.debug("", "键盘打开");
		focusCommentInput();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollToBottomDelayed();
			}
		}, 100L);
	}

	/**
	 * First resets the header's sections, then fills the media area by post type: 0 shows a
	 * picture with a video, 1 shows one or more pictures, and 2 hides the media area. Any other
	 * type keeps only the reset.
	 */
	private void bindMedia() {
		headerView.bottomLayout.setVisibility(View.VISIBLE);
		headerView.videoLayout.setVisibility(View.GONE);
		headerView.headerLayout.setVisibility(View.GONE);
		headerView.likeLayout.setVisibility(View.GONE);

		List<MultiPictureBean> mediaList;
		switch (dynamic.getDynamicType()) {
		case 0:
			// The media area is made square, with the screen width as its side.
			headerView.bottomLayout.getLayoutParams().height = BaseApplication.phoneInfo.screenW;
			Uri imageSmallUri = Uri.parse(CommonUtils.ensureHttpUrl(dynamic
					.getImgSmall()));// 先加载小图
			Logger.debug("dynamic.getImgSmall()", "" + dynamic.getImgSmall());
			Uri imageUri = Uri.parse(CommonUtils.ensureHttpUrl(dynamic.getImg()));

			PipelineDraweeControllerBuilder builder = Fresco
					.newDraweeControllerBuilder().setLowResImageRequest(ImageRequest
							.fromUri(imageSmallUri)).setImageRequest(ImageRequest.fromUri(imageUri));
			builder.setOldController(
					headerView.thumbView.getController());
			AbstractDraweeController controller = builder.build();
			headerView.thumbView.setController(controller);

			headerView.bindVideo(dynamic.getVideo(), position);
			break;
		case 1:
			mediaList = dynamic.getImgFileList();
			// An empty or missing list returns here, before the thumbnail click listener is set.
			if (mediaList == null || mediaList.isEmpty())
				return;
			headerView.bottomLayout.setVisibility(View.VISIBLE);
			if (mediaList.size() == 1) {
				//单张图把高度调整到一样的高度
				//图片的宽
				int w = (int)mediaList.get(0).getImgWidth();
				//图片的高
				int h = (int)mediaList.get(0).getImgHeight();
				// The area's height follows the image's aspect ratio at full screen width, with
				// the screen width as its minimum. With screenW 1080, an 800x1200 image gives 1080
				// * 1200 / 800 = 1620. A 1200x600 image gives 540, which is raised to 1080. A zero
				// width or height also ends at 1080.
				headerView.bottomLayout.getLayoutParams().height = w > 0 && h > 0 ? phoneInfo.screenW*h/w : 0;
				if (headerView.bottomLayout.getLayoutParams().height < phoneInfo.screenW) {
					headerView.bottomLayout.getLayoutParams().height = phoneInfo.screenW;
				}
				headerView.bottomLayout.requestLayout();

				Uri imageUriOrigin = Uri.parse(CommonUtils.ensureHttpUrl(mediaList.get(0).getImgSmallUrl()));

				Uri imageUri1 = Uri.parse(CommonUtils.ensureHttpUrl(mediaList.get(0).getImgUrl()));
				ImageResizePostprocessor imageResizePostprocessor = new ImageResizePostprocessor(this);
				ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder
						.newBuilderWithSource(imageUri1);
				imageRequestBuilder.setPostprocessor(imageResizePostprocessor);
				// Decodes at half the area's size, for example 540 by 810 when the area is 1080 by
				// 1620.
				ResizeOptions resizeOptions = new ResizeOptions(phoneInfo.screenW/2, headerView.bottomLayout.getLayoutParams().height/2);// 压缩宽高
				imageRequestBuilder.setResizeOptions(resizeOptions);
				ImageRequest imageRequest = imageRequestBuilder.build();

				ImageFallbackListener listener = new ImageFallbackListener(this, imageUriOrigin);
				PipelineDraweeControllerBuilder controllerBuilder = Fresco
						.newDraweeControllerBuilder().setControllerListener(listener);
				controllerBuilder
				.setLowResImageRequest(ImageRequest.fromUri(imageUriOrigin));// 缩略图
				controllerBuilder.setImageRequest(imageRequest);// 原图
				controllerBuilder
				.setOldController(
						headerView.thumbView.getController());
				AbstractDraweeController controller1 = controllerBuilder.build();
				headerView.thumbView.setController(controller1);
			} else {
				headerView.photoList.setVisibility(View.VISIBLE);
				// The strip is as wide as its items, up to the screen width, and scrolls only when
				// that cap applies. With itemWidth 217 and 24 for the gap, 5 pictures need 241 * 5
				// = 1205, so the width is cut to 1080 and scrolling is turned on. 4 pictures need
				// 964 and do not scroll.
				int w = (itemWidth + phoneInfo.getDensityInt(8))
						* mediaList.size();
				if (w > phoneInfo.screenW) {
					w = phoneInfo.screenW;
					headerView.photoList.setIsNeedScroll(true);
				} else {
					headerView.photoList.setIsNeedScroll(false);
				}
				headerView.photoList.getLayoutParams().width = w;
				headerView.photoList.getLayoutParams().height = itemWidth;
				// Uses the first checked picture, or position 0 if none is checked, and then makes
				// sure that picture is marked as checked.
				int checkedPosition = 0;
				for (int i=0; i<mediaList.size(); i++) {
					if (mediaList.get(i).isCheck()) {
						checkedPosition = i;
						break;
					}
				}
				mediaList.get(checkedPosition).setCheck(true);
				headerView.bottomLayout.getLayoutParams().height = phoneInfo.screenW;
				// The adapter is built on the first bind only; later binds just notify it.
				if (mediaAdapter == null) {
					mediaAdapter = new MultiPictureAdapter(
							getActivity(),
							headerView.thumbView, mediaList, itemWidth);
					headerView.photoList.setAdapter(mediaAdapter);
					// When the checked picture is past position 3, the strip scrolls so that it
					// sits third from the left. For position 5 with 241 per item, the offset is 3
					// * 241 = 723.
					if (checkedPosition > 3) {
						headerView.photoList
						.scrollToOffset((itemWidth + phoneInfo.getDensityInt(8))
								* (checkedPosition - 2));
					}
				} else
					mediaAdapter.notifyDataSetChanged();
			}
			headerView.thumbView.setOnClickListener(new PictureClickListener(this, mediaList));

			break;
		case 2:
			headerView.bottomLayout.setVisibility(View.GONE);
			break;
		}
	}

	private void focusCommentInput() {
		commentInput.setFocusable(true);
		commentInput.setFocusableInTouchMode(true);
		commentInput.requestFocus();
		commentInput.requestFocusFromTouch();
	}

	final void scrollToBottomDelayed() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 400);
	}

	/**
	 * Uses the Dynamic held at onCreateView time. The bar is hidden for a post with no user or for
	 * the viewer's own post; otherwise tapping it greets the author.
	 */
	private void updateFollowVisibility() {

		// User可能为空, 不用toString
		if (dynamic == null || dynamic.getUser() == null || dynamic.getUser().getUserId().longValue() == BaseApplication.currentUser.getUserId().longValue())
			userBar.setVisibility(View.GONE);
		else {
			userBar.setVisibility(View.VISIBLE);
			userBar.setOnClickListener(
					new SayHelloClickListener(this));
		}
	}

	/**
	 * Only type 1 posts are handed back to the activity at this fragment's position.
	 */
	final void updateActivityDetail() {
		if (dynamic.getDynamicType() == 1)
			activity.setDynamic(position, dynamic);
	}

	// == Getter/Setter ==
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getVoidPicId() {
		return voidPicId;
	}

	public void setVoidPicId(String voidPicId) {
		this.voidPicId = voidPicId;
	}

	/**
	 * Runs after request 211 succeeds. Each call builds a new comment adapter from the current
	 * Dynamic, the handler and the author's id.
	 */
	void bindDynamic() {
		bindMedia();
		bindCommentNo();
		updateActivityDetail();
		detailAdapter = new DynamicCommentAdapter(getActivity(), dynamic,
				handler, dynamic.getUser().getUserId());
		listView.setAdapter(detailAdapter);
		if (dynamic.getIsZan()) {
			likeButton.setBackgroundResource(R.drawable.live_show_zan);
		} else {
			likeButton.setBackgroundResource(R.drawable.live_show_not_zan);
		}

		headerView.distanceText.setText(dynamic.getCreateTime());
		headerView.bindUser(dynamic.getUser());
		if (dynamic.getContent() == null || dynamic.getContent().equals("")) {
			headerView.descText.setVisibility(View.GONE);
			headerView.photoLayout.setVisibility(View.GONE);
		} else {
			headerView.descText.setVisibility(View.VISIBLE);
			if (dynamic.getToppic() != null) {
				// Each topic's text is made clickable wherever it appears in the content.
				SpannableString spanString = new SpannableString(dynamic.getContent());     
				for(Topics topics : dynamic.getToppic()) {
					List<Integer> idxList = new ArrayList<Integer>();
					int index = 0, startIdx = 0;
					// The loop ends through the break once indexOf finds no more matches. For the
					// content "#a# x #a#" and the topic "#a#", the search finds 0, then 6, then
					// -1, which gives the spans [0,3) and [6,9).
					while (dynamic.getContent().contains(topics.getTopic_context())) {
						if ((startIdx = dynamic.getContent().indexOf(topics.getTopic_context(), index)) >= 0){
							idxList.add(startIdx);
						}
						else{
							break;
						}
						index = startIdx + topics.getTopic_context().length();
					}

					if(idxList.size() > 0){
						//添加超链接   
						for(int i = 0; i < idxList.size(); i++){
							spanString.setSpan(new DynamicContentClickSpan(getActivity(), dynamic, getResources().getColor(R.color.color_topic), topics),   
									idxList.get(i), idxList.get(i) + topics.getTopic_context().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
						}                         

					}
				}
				headerView.descText.setText(spanString);   
			} else {
				headerView.descText.setText(dynamic.getContent());
			}
		}
		headerView.coverView.setImageURI(Uri.parse(CommonUtils
				.ensureHttpUrl(dynamic.getUser().getHeadUrl())));
		headerView.coverView.setOnClickListener(new OthersHomeClickListener(this));

		headerView.titleText
		.setVisibility(dynamic.getDynamicAudit() == 1 ? View.VISIBLE : View.GONE);
		// A null step, or any step other than 0, shows the no_new_sayhello icon.
		if (dynamic.getUser().getSayHelloStep() != null
				&& dynamic.getUser().getSayHelloStep().intValue() == 0)
			sayHelloIcon.setImageResource(R.drawable.sayhello);
		else
			sayHelloIcon.setImageResource(R.drawable.no_new_sayhello);
	}

	/**
	 * Gives the adapter the whole comment list, including pages appended by request 212.
	 */
	void refreshComments() {
		detailAdapter.setComments(dynamic.getComments());
	}

	/**
	 * Does nothing when the post has no user. Otherwise it shows a progress dialog that the 118
	 * branch of successHC closes.
	 */
	protected void sayHello() {
		if (dynamic.getUser() != null) {
			showProgressDialog(null);
			HttpRequest request =
					RequestFactory.sayHello(""
							+ dynamic.getUser().getUserId(), ""
									+ dynamic.getUser().getSex(), dynamic
									.getUser().getSayHelloStep());
			getThis();
			request.execute(this, 118, "obtain_sayHello_info");
		}
	}

	/**
	 * Shows the post's comment count in the header. Type 1 posts are also pushed back to the
	 * activity.
	 */
	public void bindCommentNo() {
		headerView.bindCounts(dynamic.getCommentNo());
		if (dynamic.getDynamicType() == 1) {
			activity.setDynamic(position, dynamic);
		}
	}

	public void hideInput() {
		if (inputVisible) {
			replyLayer.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput with HIDE_NOT_ALWAYS hides the keyboard only if it was not forced
			// open.
			imm.toggleSoftInput(
					InputMethodManager.HIDE_NOT_ALWAYS, 0);
			inputVisible = false;
		}
	}

	/**
	 * Turns each newline into a space, then shrinks runs of two or more spaces to one. For
	 * example, "a\n\n b" becomes "a   b" and then "a b"; tabs are left as they are.
	 */
	protected String normalizeText(String text) {
		return text.replace('\n', ' ').replaceAll(" {2,}", " ");
	}

	PopupWindow buildMoreMenu(final Long userId) {
		
		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.widget_more_menu, null, false);
		// The true argument makes the popup focusable, so it takes key and touch input while it is
		// shown.
		final PopupWindow menu = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		LinearLayout btnReport = (LinearLayout) layout.findViewById(R.id.btnReport);
		TextView reportText = (TextView) layout.findViewById(R.id.btn_report_text);
		// For the viewer's own post the menu item reads as delete; for anyone else's post it reads
		// as report.
		if(userId.longValue() ==  BaseApplication.getUserId()) {
			reportText.setText(R.string.trends_delete_btn);
		} else {
			reportText.setText(R.string.trends_report_btn);
		}
		// A background is set because on older Android releases a PopupWindow without one does not
		// close on an outside touch or the back key.
		menu.setBackgroundDrawable(new BitmapDrawable());
		menu.setOnDismissListener(new PopupDismissListener(this));
		btnReport.setOnClickListener(new FragmentReportClickListener(this, menu, userId));
		return menu;
	}
}
