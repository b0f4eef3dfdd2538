/*
 * Shows a list of pictures in a swipeable pager, with a page counter, like and comment counts, and
 * a delete button for the owner. The list comes from the "listphoto" extra with add entries
 * removed, and the back key and the return button both hand the possibly changed list back as the
 * result. Each page view is inflated up front. PhotoPagerAdapter loads the small image first and
 * then the full one through Fresco, and RedMeshPostprocessor scales the decoded bitmap and posts
 * it with the page's views to a handler. Like and comment open a detail screen whose result
 * updates the counts, and a confirmed delete ends in action 223, which drops the current picture
 * and closes.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.MultiPictureBean;
import com.zentafen.wetalk.bean.Pic;
import com.zentafen.wetalk.custom.photoview.HackyViewPager;
import com.zentafen.wetalk.custom.photoview.PhotoView;
import com.zentafen.wetalk.dialog.ConfirmDialog2;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.StatusBarUtils;

import core.net.http.ApiResponse;
import common.image.BitmapDecoder;
import common.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PhotoDetailActivity extends WetalkBaseActivity implements
		ViewPager.OnPageChangeListener,  View.OnClickListener{

	private HackyViewPager viewPager;
	private PhotoPagerAdapter pagerAdapter;
	/**
	 * One pre-inflated view per picture, at the same index as in pics; the adapter hands these out
	 * instead of inflating per page.
	 */
	private List<View> pageViews;
	private LinearLayout backLayout,commentLayout,zanLayout;
	private List<Pic> pics;
	private TextView pageIndicator,zanCountView,commentCountView;
	/**
	 * Index into pics of the page on screen, kept in step by onPageSelected.
	 */
	private int currentIndex;
	private ImageView deleteButton;

	private boolean isMine = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setStatusBarStyle(this, true, R.color.transparent);
		setContentView(R.layout.activity_photodetail);
		pics = (ArrayList<Pic>) getIntent().getSerializableExtra("listphoto");
		// Entries whose isAdd is true are removed before anything indexes pics, stepping m back
		// after each removal so the item that shifts into that slot is still checked.
		for (int m = 0; m < pics.size(); m++) {
			if (pics.get(m).isAdd()) {
				pics.remove(m);
				m--;
			}
		}

        // This index is applied to the filtered list, so it points at the picture the caller meant
        // only when no removed entry came before it.
        currentIndex = getIntent().getIntExtra("p", 0);

        isMine = getIntent().getBooleanExtra("isMe", false);

        // Order matters: isMine must be read before initView hides the delete button, initView
        // finds the views that initListener and setupPager use, and updatePageInfo reads pics at
        // currentIndex.
        initView();
		initListener();
		setupPager();
		updatePageInfo();
	}

	private void setupPager() {
		// one page view per picture
		pageViews = new ArrayList<View>();

		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < pics.size(); i++) {
			View pageView = inflater.inflate(R.layout.viewpager_item, null);
			pageViews.add(pageView);
		}
		// Keeps one page on each side alive; pages further away go through destroyItem and get a
		// new controller when they come back.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(1);
		pagerAdapter = new PhotoPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		// Set before the listener is attached, so onPageSelected does not fire for the first page;
		// updatePageInfo in onCreate covers it.
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOnPageChangeListener(this);
	}

	private void updatePageInfo() {
		// For currentIndex 2 of 5 pictures the counter reads 3/5; pics must not be empty, since
		// the counts come from pics.get(currentIndex).
		pageIndicator.setText((currentIndex + 1) + "/" + pics.size());
		zanCountView.setText(String.valueOf(pics.get(currentIndex).getZanNum()));
		commentCountView.setText(String.valueOf(pics.get(currentIndex).getCommentNum()));
	}

	private void initListener() {
		backLayout.setOnClickListener(this);
		zanLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	private void initView() {
		backLayout = (LinearLayout) findViewById(R.id.return_photo_layout);
		pageIndicator = (TextView) findViewById(R.id.photo_index_textview);
		viewPager = (HackyViewPager) findViewById(R.id.photo_detail_viewpager);
		zanLayout = (LinearLayout) findViewById(R.id.zan_layout);
		commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
		zanCountView = (TextView) findViewById(R.id.zan_count_textview);
		commentCountView = (TextView) findViewById(R.id.comment_count_textview);
		deleteButton = (ImageView) findViewById(R.id.delete_photo_imageview);
		if (!isMine) {
			deleteButton.setVisibility(View.GONE);
		}
	}

	public void returnResult() {
		Intent intent = new Intent();
		// The current list, with any deletions and count updates, goes back to the caller under
		// the same key it came in with.
		intent.putExtra("listphoto", (Serializable) pics);
		this.setResult(RESULT_OK, intent);
	}

	@Override
	public boolean doback(int keyCode, KeyEvent event) {
		returnResult();
		return super.doback(keyCode, event);
	}

	class PhotoPagerAdapter extends PagerAdapter {
		/**
		 * Given the main looper; RedMeshPostprocessor posts message 100 to it.
		 */
		private Handler mainHandler = new PhotoDetailHandler(this,Looper.getMainLooper());
		/**
		 * Holds one page's three views so the bitmap it scales can be delivered together with the
		 * views that should show it.
		 */
		class RedMeshPostprocessor extends BasePostprocessor {
			private PhotoView photoView;
			private SimpleDraweeView draweeView;
			private ImageView thumbView;

			public RedMeshPostprocessor(
					PhotoView photoView,
					SimpleDraweeView draweeView,
					ImageView thumbView) {
				this.photoView = photoView;
				this.draweeView = draweeView;
				this.thumbView = thumbView;
			}

			@Override
			public String getName() {
				return "redMeshPostprocessor";
			}

			@Override
			public void process(Bitmap sourceBitmap) {
				int w,h;
				// The target size is two thirds of the screen, dividing first: a 1080-pixel width
				// gives 1080 / 3 * 2 = 720.
				w = BaseApplication.phoneInfo.screenW / 3 * 2;
				h = BaseApplication.phoneInfo.screenH / 3 * 2;
				// If either side exceeds maxTextureSize, the bound for the longer side becomes
				// maxTextureSize: a 5000x3000 bitmap with a limit of 4096 gets w = 4096 and keeps
				// the screen-based h.
				if (sourceBitmap.getWidth() > BaseApplication.phoneInfo.maxTextureSize
						|| sourceBitmap.getHeight() > BaseApplication.phoneInfo.maxTextureSize){
					if (sourceBitmap.getWidth() > sourceBitmap.getHeight()){
						w = BaseApplication.phoneInfo.maxTextureSize;
					}else{
						h = BaseApplication.phoneInfo.maxTextureSize;
					}
				}
				Bitmap bitmap  = BitmapDecoder.scale(sourceBitmap,w,h);
				// The views and the scaled bitmap travel together in one map under the keys pimg,
				// bitmap, simg and limg, which the receiving handler has to read.
				ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<String,Object>();
				map.put("pimg",photoView);
				map.put("bitmap",bitmap);
				map.put("simg",draweeView);
				map.put("limg",thumbView);
				Message message = mainHandler.obtainMessage(100,map);
				message.sendToTarget();
			}
		}


		/**
		 * Runs the placeholder's frame animation while a page loads and, on failure, retries that
		 * page with its small image.
		 */
		class PhotoLoadListener extends BaseControllerListener<ImageInfo> {
			private ImageView placeholderView;
			private SimpleDraweeView draweeView;
			private Uri imageUri;
			private PhotoView photoView;
			private AnimationDrawable loadingAnim;

			public PhotoLoadListener(ImageView view ,SimpleDraweeView draweeView,Uri imageUri,PhotoView photoView) {
				this.placeholderView = view;
				this.draweeView = draweeView;
				this.imageUri = imageUri;
				this.photoView = photoView;
				// The placeholder's drawable must be an AnimationDrawable or this cast throws; the
				// animation starts only if the placeholder is visible.
				loadingAnim = (AnimationDrawable) view.getDrawable();
				if (view.getVisibility()== View.VISIBLE)
					loadingAnim.start();
			}

			@Override
			public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
				// Success and failure both stop the animation and hide the placeholder.
				loadingAnim.stop();
				placeholderView.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				loadingAnim.stop();
				placeholderView.setVisibility(View.GONE);
				// imageUri is the small URL passed in by instantiateItem, so the retry loads the
				// small image resized toward half the screen through the same postprocessor;
				// passing the old controller lets Fresco reuse it for this view.
				final ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(imageUri);
				builder.setResizeOptions(new ResizeOptions(BaseApplication.phoneInfo.screenW / 2, BaseApplication.phoneInfo.screenH / 2));
				builder.setPostprocessor(new RedMeshPostprocessor(photoView,draweeView,placeholderView));
				final ImageRequest request = builder.build();
				final PipelineDraweeControllerBuilder draweeControllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setImageRequest(request);
				draweeControllerBuilder.setOldController(draweeView.getController());
				AbstractDraweeController controller = draweeControllerBuilder.build();
				draweeView.setController(controller);
			}
		}

		@Override
		public int getCount() {
			// The count follows pageViews, which is fixed once setupPager runs, so later removals
			// from pics do not change it.
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			System.out.println("pos:"+position);
			// The pre-inflated view for this position is reused on every call, so destroyItem must
			// have removed it from the container before it is added again.
			View v = pageViews.get(position);
			final ImageView placeholderView = (ImageView) v.findViewById(R.id.pv_photo_placeholder);
			PhotoView photoView = (PhotoView) v.findViewById(R.id.pv_photo);
			SimpleDraweeView draweeView = (SimpleDraweeView)v.findViewById(R.id.sdv_photo);
			draweeView.setVisibility(View.VISIBLE);
			// The low-res request uses the small URL and the main request uses the full URL, both
			// passed through ensureHttpUrl; the main image is resized toward half the screen and
			// then handed to the postprocessor.
			Uri pUrl = Uri.parse(CommonUtils.ensureHttpUrl(pics.get(position).getSmallUrl()));
			final ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(CommonUtils.ensureHttpUrl(pics.get(position).getUrl())));
			builder.setResizeOptions(new ResizeOptions(BaseApplication.phoneInfo.screenW / 2, BaseApplication.phoneInfo.screenH / 2));
			builder.setPostprocessor(new RedMeshPostprocessor(photoView,draweeView,placeholderView));
			final ImageRequest request = builder.build();
			final PhotoLoadListener loadListener = new PhotoLoadListener(placeholderView,draweeView,pUrl,photoView);
			final PipelineDraweeControllerBuilder draweeControllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setControllerListener(loadListener);
			draweeControllerBuilder.setLowResImageRequest(ImageRequest.fromUri(pUrl));
			draweeControllerBuilder.setImageRequest(request);
			draweeControllerBuilder.setOldController(draweeView.getController());
			AbstractDraweeController controller = draweeControllerBuilder.build();
			draweeView.setController(controller);
			((ViewGroup)container).addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewGroup)container).removeView((View)object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so an identity check is enough.
			return view == object;
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {
		if (viewPager!=null)
			viewPager.invalidate();
	}

	@Override
	public void onPageSelected(int position) {

		// Keeps currentIndex in step so the counts, like/comment and delete all act on the picture
		// on screen.
		currentIndex = position;
		updatePageInfo();
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 551) {
			// Only the first Dynamic in the returned list is used.
			Dynamic edn = ((ArrayList<Dynamic>) data.getSerializableExtra("dynamic")).get(0);
			for (Pic p : pics) {
				// A picture matches by dynamic id when it has a positive one, or when its id and
				// the linked id are equal as strings; getLongOrZero keeps a null dynamic id from
				// reaching equals. Every matching picture takes the returned like and comment
				// counts.
				if ((getLongOrZero(p.getDynamicId()) > 0 && (p.getDynamicId().equals(edn.getDynamicId())))
						|| (("" + p.getId()).equals("" + edn.getLinkedId()))
						) {
					p.setZanNum(edn.getZanNo());
                    p.setCommentNum(edn.getCommentNo());
				}
			}
			updatePageInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.return_photo_layout:
				// Returns the list before finishing, the same as the back key.
				returnResult();
				finish();
				break;
			case R.id.comment_layout:
			case R.id.zan_layout:
                // The detail screen gets a one-item list built from the current picture, so
                // position 0 selects it; its result comes back as 551.
                Pic p = pics.get(currentIndex);
                ArrayList<Dynamic> list = new ArrayList<Dynamic>();
                Dynamic dynamicData = new Dynamic();
                dynamicData.setDynamicId(p.getDynamicId());
                dynamicData.setLinkedId(p.getId());
                dynamicData.setDynamicType(1);
                dynamicData.setLinkedType(1);
                dynamicData.setZanNo(p.getZanNum());
                dynamicData.setCommentNo(p.getCommentNum());
                ArrayList<MultiPictureBean> sList = new ArrayList<MultiPictureBean>();
                MultiPictureBean m = new MultiPictureBean();
                m.setImgUrl(p.getUrl());
                m.setImgSmallUrl(p.getSmallUrl());
                m.setImgIdx(p.getImgIdx());
                sList.add(m);
                dynamicData.setImgFileList(sList);
                list.add(dynamicData);
                int position = 0;

                Intent it = new Intent(getThis(), TrendsVideoPicDetailActivity.class);
                it.putExtra("dynamic", list);
                it.putExtra("p", position);
                startActivityForResult(it, 551);
				break;
			case R.id.delete_photo_imageview:
				// picPaths is passed empty, and only the current picture's id goes into picIds for
				// PhotoDetailDeleteConfirm.
				ArrayList<String> picPaths = new ArrayList<>();
				List<String> picIds = new ArrayList<String>();
				picIds.add("" + pics.get(currentIndex).getId());
				ConfirmDialog2 dialog = new ConfirmDialog2(getThis(), (R.style.transparentFrameWindowStyle));
				dialog.setTitleText(getString(R.string.delete_photo_confirm_tips));
				dialog.setConfirmListener(new PhotoDetailDeleteConfirm(this, picPaths, picIds));
				dialog.show();
				break;
			default:
				break;
		}

	}

	@Override
	public void successHC(ApiResponse response, int actionId) {
		dismissDialog();
		JSONObject json = response.getJson();
		Logger.log("json", json.toString());
		switch (actionId) {
			case 223:
				// On success the current picture is removed, the shortened list is returned and
				// the screen closes; any other ret shows the server message and keeps the page.
				if (json.optInt("ret") == 0) {
					showToast(getString(R.string.delete_photo_successfully));
					pics.remove(currentIndex);
					returnResult();
					finish();
				} else {
					showToast(json.optString("msg"));
				}
				break;
		}
	}

	/**
	 * Turns null into 0 so callers can test for a positive id without unboxing a null.
	 */
	private long getLongOrZero(Long l) {
		if (l == null) {
			return 0;
		} else {
			return Long.valueOf(l);
		}
	}

}
