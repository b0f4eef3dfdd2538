/*
 * Full-screen image viewer. onCreate reads photoUri and thumbUri from the intent, binds the views,
 * starts the loading animation and picks how to load. Images load through a Fresco drawee
 * controller whose request is downsized to half the screen. A postprocessor scales each decoded
 * bitmap to two-thirds of the screen and posts the result to a main-looper handler as message 100.
 * When both URIs exist, the thumbnail serves as the low-resolution image, and a listener hides the
 * loading view once the final image is set; on failure it falls back to the thumbnail alone.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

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
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.custom.photoview.PhotoView;

import common.image.BitmapDecoder;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 查看图片activity界面
 */
public class ImageDetailActivity extends WetalkBaseActivity {

	/**
	 * Full-size image; null when only a thumbnail is passed.
	 */
	private Uri photoUri;

	/**
	 * Thumbnail, shown first while the full image loads; may be null.
	 */
	private Uri thumbUri;

	PhotoView photoView;
	ImageView loadingView;
	SimpleDraweeView photoDraweeView;

	AnimationDrawable loadingAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow(); 
		window.setFlags(WindowManager. LayoutParams. FLAG_FULLSCREEN ,  
				WindowManager. LayoutParams. FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_image_detail);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		getWindow().setWindowAnimations(R.style.dialog_alpha_style);
		Intent intentExtra = getIntent();
		photoUri = (Uri) intentExtra.getParcelableExtra("photoUri");
		thumbUri = (Uri) intentExtra.getParcelableExtra("thumbUri");
		intentExtra.getStringExtra("textMark");
		// initViews must run first, because startLoading reads the loading view's drawable.
		initViews();
		startLoading();
	}

	private void startLoading() {
		// The loading view's drawable must be an AnimationDrawable, or this cast fails.
		loadingAnimation = (AnimationDrawable)loadingView.getDrawable();
		loadingAnimation.start();
		// With both URIs, the thumbnail loads first and then the full image. With one URI, only
		// that one loads. With neither, a toast is shown and the activity closes.
		if(photoUri != null && thumbUri != null){
			loadPhotoWithThumb();
		} else if(photoUri != null){
			loadPhoto(photoUri);
		} else if(thumbUri != null){
			loadPhoto(thumbUri);
		} else {
			showToast(getString(R.string.photo_uri_null));
			finish();
		}
	}

	private void initViews() {
		loadingView = (ImageView)findViewById(R.id.loadingview_image_detail);
		photoView = (PhotoView)findViewById(R.id.photoview_image_detail);
		photoDraweeView = (SimpleDraweeView)findViewById(R.id.draweeview_image_detail);
		photoDraweeView.setVisibility(View.VISIBLE);
		photoView.setOnPhotoTapListener(new ImageDetailTapListener(this));
	}

	private void loadPhotoWithThumb(){
		ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(photoUri);
		// Decode size is half the screen, so a 1080x1920 screen gives 540x960.
		builder.setResizeOptions(new ResizeOptions(BaseApplication.phoneInfo.screenW/2, BaseApplication.phoneInfo.screenH/2));
		builder.setPostprocessor(new RedMeshPostprocessor());
		ImageRequest request = builder.build();
		PipelineDraweeControllerBuilder builder1 = Fresco.newDraweeControllerBuilder();
		// Only this path attaches ImageLoadListener, which stops the loading animation.
		builder1.setControllerListener(new ImageLoadListener());
		// Passing the old controller lets Fresco reuse the view's existing controller.
		AbstractDraweeController build = builder1.setLowResImageRequest(ImageRequest.fromUri(thumbUri)).setImageRequest(request).setOldController(photoDraweeView.getController()).build();
		photoDraweeView.setController(build);
	}

	private void loadPhoto(Uri uri){
		ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
		builder.setResizeOptions(new ResizeOptions(BaseApplication.phoneInfo.screenW/2, BaseApplication.phoneInfo.screenH/2));
		builder.setPostprocessor(new RedMeshPostprocessor());
		ImageRequest request = builder.build();
		PipelineDraweeControllerBuilder builder1 = Fresco.newDraweeControllerBuilder();
		AbstractDraweeController build = builder1.setImageRequest(request).setOldController(photoDraweeView.getController()).build();
		photoDraweeView.setController(build);
	}

	class ImageLoadListener extends BaseControllerListener<ImageInfo> {

		@Override
		public void onFinalImageSet(String id, ImageInfo imageInfo,
								Animatable animatable) {
			loadingAnimation.stop();
			loadingView.setVisibility(View.GONE);
		}

		@Override
		public void onFailure(String id, Throwable throwable) {
			loadingAnimation.stop();
			loadingView.setVisibility(View.GONE);
			// Falls back to the thumbnail alone. loadPhoto attaches no listener, so a second
			// failure does not trigger another retry.
			loadPhoto(thumbUri);
		}

	}

	class RedMeshPostprocessor extends BasePostprocessor {

		@Override
		public String getName() {
			return "redMeshPostprocessor";
		}

		@Override
		public void process(Bitmap bitmap) {
			// Integer division comes first: a 1080x1920 screen gives 1080/3*2 = 720 by 1920/3*2 =
			// 1280, and a width of 1000 gives 333*2 = 666.
			Bitmap redMesh = BitmapDecoder.scale(bitmap, BaseApplication.phoneInfo.screenW/3*2, BaseApplication.phoneInfo.screenH/3*2);
			// The scaled bitmap goes to the handler as message 100, so it is handled on the main
			// looper rather than inside the postprocessor.
			handler.obtainMessage(100, redMesh).sendToTarget();
		}

	}
	
	/**
	 * Created with the activity and bound to the main looper, so RedMeshPostprocessor can post to
	 * it from the pipeline's thread.
	 */
	private Handler handler = new ImageDetailHandler(this, Looper.getMainLooper());
	
}
