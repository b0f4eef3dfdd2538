/*
 * Full-width pager dialog that previews a list of pictures, either local files or remote images.
 * showPhotos stores the list and inflates one page per picture; the inner adapter then loads each
 * page's image when the pager instantiates it, local files through LocalImageLoader and remote
 * ones through Fresco with a low-resolution request first. For remote images a postprocessor
 * scales the decoded bitmap and posts it with the page's views to a handler owned by the adapter.
 * The dialog tracks the selected page in currentIndex, and the confirm button, shown only when a
 * handler was supplied, sends that index before closing.
 */
package com.zentafen.wetalk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.MultiPictureBean;
import com.zentafen.wetalk.custom.photoview.HackyViewPager;
import com.zentafen.wetalk.custom.photoview.PhotoView;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.LocalImageLoader;
import common.image.BitmapDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PhotoPreviewDialog extends Dialog implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private HackyViewPager viewPager;
	private LinearLayout closeLayer;
	private Button confirmButton;
	private List<MultiPictureBean> photos;
	private int currentIndex;
	private List<View> pageViews = new ArrayList<View>();
	private boolean localMode = true;
	private Handler handler;
	private PhotoPagerAdapter photoAdapter;
    public PhotoPreviewDialog(Context context, Handler handler, boolean localMode) {
		super(context,R.style.dialog);
		this.setContentView(R.layout.fragment_picture_preview);
		Window window = this.getWindow();
	    window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    window.setWindowAnimations(R.style.dialog_anim);
		this.handler = handler;
		this.localMode =localMode;
		viewPager = (HackyViewPager)this.findViewById(R.id.vp_picture);
		closeLayer = (LinearLayout)this.findViewById(R.id.ll_close);
		confirmButton = (Button) this.findViewById(R.id.btn_confirm);
		viewPager.setOnPageChangeListener(this);
		closeLayer.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		// Without a handler there is nothing to receive the chosen index, so the confirm button is
		// hidden.
		if(this.handler == null){
			confirmButton.setVisibility(View.GONE);
		}
	}
    
	@Override
	public void dismiss(){
		super.dismiss();
		// Both the close layer and the confirm button go through this override, so the loader is
		// released in either case.
		LocalImageLoader.release();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_close:
			this.dismiss();
			break;
		case R.id.btn_confirm:
			if(this.handler != null){
				// Message 115 carries the selected page index as both arg1 and arg2.
				handler.obtainMessage(115,currentIndex, currentIndex).sendToTarget();
			}
			this.dismiss();
			break;
		default:
			break;
		}
	}


	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}


	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if(viewPager!= null){
			viewPager.invalidate();	
		}
	}


	@Override
	public void onPageSelected(int pos) {
		// Kept in step with swipes so that confirm reports the page actually on screen.
		currentIndex = pos;
	}


	public void showPhotos(int currentItem, List<MultiPictureBean> photos){
		// A null list becomes an empty one, which gives zero pages instead of a
		// NullPointerException in refreshPages.
		this.photos = photos == null ? new ArrayList<MultiPictureBean>() : photos;
		this.currentIndex = currentItem;
		refreshPages();
	}
	
	private void refreshPages(){
		// Every call discards the previous page views and builds a new adapter, so repeated
		// showPhotos calls replace the preview instead of appending to it.
		pageViews.clear();
		LayoutInflater inflater = getLayoutInflater();
		for(int i = 0; i < photos.size(); i++){
			View view = inflater.inflate(R.layout.page_picture_preview, null);
			pageViews.add(view);
		}
		// With an offscreen limit of 1 the pager keeps the neighbour on each side instantiated, so
		// their images start loading before the user swipes to them.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(1);
		photoAdapter = new PhotoPagerAdapter(pageViews);
		viewPager.setAdapter(photoAdapter);
		viewPager.setCurrentItem(currentIndex);
	}	
	
	
	/**
	 * Serves the pre-inflated page views by position and starts the image load for a page each
	 * time the pager instantiates it.
	 */
	class PhotoPagerAdapter extends PagerAdapter{

		private List<View> views;
		/**
		 * Receives the scaled bitmaps that RedMeshPostprocessor posts as message 100.
		 */
		private Handler handler = new PhotoLoadHandler(this);
		final PhotoPreviewDialog owner = PhotoPreviewDialog.this;
		
		
		
		/**
		 * Fresco postprocessor that leaves the pipeline bitmap as it is; instead it scales a
		 * result for the PhotoView and posts it to the adapter's handler.
		 */
		class RedMeshPostprocessor extends BasePostprocessor{

			private PhotoView photoView;
			private ImageView thumbView;
			private SimpleDraweeView imageView;
			
			public RedMeshPostprocessor(PhotoView photoView, SimpleDraweeView imageView,
					ImageView thumbView) {
				super();
				this.photoView = photoView;
				this.imageView = imageView;
				this.thumbView = thumbView;
			}

			@Override
			public void process(Bitmap srcBitmap) {
				int resizeWidth = 0;
				int resizeHeight = 0;
				// The default target is two thirds of the screen, for example 720x1280 on a
				// 1080x1920 screen.
				resizeWidth = (int) (BaseApplication.phoneInfo.screenW/3*2);
				resizeHeight = (int) (BaseApplication.phoneInfo.screenH/3*2);
				// A source over maxTextureSize on either side has the target of its longer side
				// set to that limit; a 5000x3000 source with a 4096 limit gives 4096x1280 on that
				// screen.
				if(srcBitmap.getWidth() > BaseApplication.phoneInfo.maxTextureSize || srcBitmap.getHeight() > BaseApplication.phoneInfo.maxTextureSize){
					if(srcBitmap.getWidth() > srcBitmap.getHeight()){
						resizeWidth = BaseApplication.phoneInfo.maxTextureSize;
					}else{
						resizeHeight = BaseApplication.phoneInfo.maxTextureSize;
					}
				}
				Bitmap dstBitmap = BitmapDecoder.scale(srcBitmap, resizeWidth, resizeHeight);
				// ConcurrentHashMap rejects null values, so the three views and the scaled bitmap
				// must all be non-null here.
				ConcurrentHashMap<String,Object> dataMap = new ConcurrentHashMap<String,Object>();
				dataMap.put("pimg", photoView);
				dataMap.put("bitmap", dstBitmap);
				dataMap.put("simg", imageView);
				dataMap.put("limg", thumbView);
				handler.obtainMessage(100, dataMap).sendToTarget();
			}

			@Override
		    public String getName() {
		        return "redMeshPostprocessor";
		    }
		}
		
		/**
		 * Drives the loading indicator for a remote page and, if the request fails, retries once
		 * with the stored URI.
		 */
		class ImageLoadListener extends BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>{
			
			private ImageView thumbView;
			private SimpleDraweeView draweeView;
			private Uri imageUri;
			private PhotoView photoView;
			private AnimationDrawable loadingAnimation;
			
			public ImageLoadListener(ImageView thumbView,SimpleDraweeView draweeView,Uri imageUri,PhotoView photoView){
				this.thumbView = thumbView;
				this.draweeView = draweeView;
				this.imageUri = imageUri;
				this.photoView = photoView;
				// The loading view's drawable has to be an AnimationDrawable or this cast throws;
				// the animation starts only if the view is visible.
				loadingAnimation = (AnimationDrawable) thumbView.getDrawable();
				if(thumbView.getVisibility() == View.VISIBLE){
					loadingAnimation.start();
				}
			}

			@Override
			public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo,
					Animatable animatable) {
				loadingAnimation.stop();
				thumbView.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				loadingAnimation.stop();
				thumbView.setVisibility(View.GONE);
				AbstractDraweeController controller = null;
				// The retry uses imageUri, which instantiateItem sets to the small image's URI, at
				// half-screen size with the same postprocessor; it sets no listener, so a second
				// failure is not retried.
				ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(imageUri);
				builder.setResizeOptions( new ResizeOptions( (int) (BaseApplication.phoneInfo.screenW/2), (int) (BaseApplication.phoneInfo.screenH/2) ) );
				RedMeshPostprocessor postprocessor = new RedMeshPostprocessor(photoView, draweeView, thumbView);
				builder.setPostprocessor(postprocessor);
				ImageRequest imageRequest = builder.build();
				PipelineDraweeControllerBuilder draweeControllerBuilder =
					(PipelineDraweeControllerBuilder)Fresco.newDraweeControllerBuilder();
				draweeControllerBuilder.setImageRequest(imageRequest);
				// Passing the old controller lets the drawee view reuse it instead of allocating a
				// new one.
				draweeControllerBuilder.setOldController(draweeView.getController());
				controller = draweeControllerBuilder.build();
				draweeView.setController(controller);
			}
			
		}
		
		public PhotoPagerAdapter(List<View> list) {
			views = list == null ? new ArrayList<View>() : list;
		}

		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// instantiateItem later re-adds this same view object, so it has to be removed from
			// the container here first.
			container.removeView((View)object);
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity comparison
			// is enough.
			return (view == object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			System.out.println("pos:" + position);
			View view = views.get(position);
			PhotoView photoView = (PhotoView)view.findViewById(R.id.photo_view);
			SimpleDraweeView draweeView = (SimpleDraweeView)view.findViewById(R.id.square_image);
			ImageView loadingView = (ImageView) view.findViewById(R.id.image_view_loading);
			//set the photo tap listener
			photoView.setOnPhotoTapListener(new PhotoTapListener(this));
			if(localMode){
				int resizeWidth = 0;
				int resizeHeight = 0;
				resizeWidth = (int) (BaseApplication.phoneInfo.screenW/3*2);
				resizeHeight = (int) (BaseApplication.phoneInfo.screenH/3*2);
				//read the bitmap bounds
				BitmapFactory.Options localOptions = BitmapDecoder.decodeBounds(photos.get(position).getImgUrl());
				if(localOptions != null){
					//measure the texture size
					if(localOptions.outWidth > BaseApplication.phoneInfo.maxTextureSize || localOptions.outHeight > BaseApplication.phoneInfo.maxTextureSize){
						if(localOptions.outWidth > localOptions.outHeight){
							resizeWidth = BaseApplication.phoneInfo.maxTextureSize;
						}else{
							resizeHeight = BaseApplication.phoneInfo.maxTextureSize;
						}
					}
				}
				LocalImageLoader loader = new LocalImageLoader(photos.get(position).getImgUrl(),"local",loadingView);
				loader.loadInto(photoView, resizeWidth, resizeHeight);
			}else{
				draweeView.setVisibility(View.VISIBLE);
				// The small URL serves as the low-resolution image and as the failure retry; the
				// large one is the main request.
				Uri smallUri = Uri.parse(CommonUtils.resolveUrl(photos.get(position).getImgSmallUrl()));
				Uri largeUri = Uri.parse(CommonUtils.resolveUrl(photos.get(position).getImgUrl()));
				ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(largeUri);
				// The main request is decoded at about half the screen size before the
				// postprocessor scales it again.
				requestBuilder.setResizeOptions( new ResizeOptions( (int) (BaseApplication.phoneInfo.screenW/2), (int) (BaseApplication.phoneInfo.screenH/2) ) );
				RedMeshPostprocessor postprocessor = new RedMeshPostprocessor(photoView, draweeView, loadingView);
				requestBuilder.setPostprocessor(postprocessor);
				ImageRequest imageRequest = requestBuilder.build();
				PipelineDraweeControllerBuilder dataSourceBuilder = (PipelineDraweeControllerBuilder)Fresco.newDraweeControllerBuilder();
				dataSourceBuilder.setControllerListener(new ImageLoadListener(loadingView,draweeView,smallUri,photoView));
				dataSourceBuilder.setLowResImageRequest(ImageRequest.fromUri(smallUri));
				dataSourceBuilder.setImageRequest(imageRequest);
				dataSourceBuilder.setOldController(draweeView.getController());
				draweeView.setController(dataSourceBuilder.build());
			}
			container.addView(view);
			return view;
		}
	}
}
