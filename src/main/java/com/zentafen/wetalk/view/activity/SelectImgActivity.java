/*
 * Displays the image whose path arrives in the "img" intent extra in a zoomable PhotoView, and can
 * swap a large file for a smaller re-encoded copy. initView reads the path, starts
 * SelectImgLoadThread with this activity, and hands the parent layout and both buttons to separate
 * listener classes. compressImage leaves imageFile pointing at either the original file or the new
 * cache file. The handler is bound to the main looper, so the messages it receives are handled on
 * the UI thread.
 */
package com.zentafen.wetalk.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.custom.photoview.PhotoView;

import common.image.BitmapDecoder;
import common.util.Logger;

import java.io.File;
import java.io.FileOutputStream;

// 放大点击的图片
public class SelectImgActivity extends WetalkBaseActivity {
	PhotoView photoView;
	Handler handler = new SelectImgHandler(this, Looper.getMainLooper());
	ProgressBar progressBar;
	String imagePath;
	File imageFile;
	private Bitmap bitmap;

	/**
	 * The recycled check makes repeated calls harmless. Both compressImage paths call this, so the
	 * decoded bitmap is not kept after use.
	 */
	private void releaseBitmap() {
		if ((bitmap != null) && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	final void compressImage() {
		imageFile = new File(imagePath);
		// Size in KB, rounded up: 204800 bytes gives 199 + 1 = 200 and the file is kept, while
		// 204801 bytes gives 200 + 1 = 201 and the file is compressed.
		int fileSize = (int) (((imageFile.length() - 1) / 1024 + 1));
		Logger.log("图片质量", "" + imageFile.length());
		// 大于200KB时压缩
		if (fileSize > 200) {
			Logger.log("压缩前", (imageFile.getAbsolutePath()));
			try {
				bitmap = BitmapDecoder.decode(imageFile, 720);
				File file = new File(BaseApplication.imageCachePath2, "tmp_avatar_" + System.currentTimeMillis()
						+ ".jpg");
				if (!file.exists()) {
					file.getParentFile().mkdirs();
					file.createNewFile();
				}
				try (FileOutputStream out = new FileOutputStream(file)) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				}
				// imageFile switches to the copy only after the JPEG write succeeded; on any
				// exception it still names the original file.
				imageFile = file;
				releaseBitmap();
			} catch (Exception e) {
				Logger.log("图片解析失败", "图片解析失败");
				releaseBitmap();
			}

		}
		Logger.log("压缩hou", (imageFile.getAbsolutePath()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log("SelectImgActivity", "SelectImgActivity");
		setContentView(R.layout.activity_select_img);
		initView();
	}

	void initView() {
		progressBar = findViewById(R.id.progress_bar);

		LinearLayout frameLayout = findViewById(R.id.parent);
		Button cancel_sign = findViewById(R.id.cancel_sign);
		Button confirm_sign = findViewById(R.id.confirm_sign);

		photoView = findViewById(R.id.zoomview);
		imagePath = getIntent().getStringExtra("img");
		Logger.log("path", "" + imagePath);
		SelectImgLoadThread loadThread = new SelectImgLoadThread(this);
		loadThread.start();

		frameLayout.setOnClickListener(new SelectImgCloseListener(this));

		cancel_sign.setOnClickListener(new SelectImgCancelListener(this));

		confirm_sign.setOnClickListener(new SelectImgConfirmListener(this));
	}
}
