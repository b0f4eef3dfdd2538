package com.zentafen.wetalk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import common.util.Logger;

import java.io.File;

public class BitmapLoader {
	private static final String TAG = BitmapLoader.class.getSimpleName();
	/**
	 * 从Fresco缓存中读取图片
	 */
	public static Bitmap loadCachedBitmap(final String imageUrl, final int reqWidth, final int reqHeight) {
		Bitmap bitmap = null;

		try {
			ImagePipelineFactory imagePipelineFactory = Fresco.getImagePipelineFactory();
			CacheKey cacheKey = new SimpleCacheKey(imageUrl.toString());
			BinaryResource binaryResource = imagePipelineFactory.getMainFileCache().getResource(cacheKey);
			// A cache miss leaves a null resource. The exception this causes is logged and null is
			// returned.
			File file = ((FileBinaryResource) binaryResource).getFile();

			if (null != file && file.exists()) bitmap = decodeSampledFile(file.getPath(), reqWidth, reqHeight);
		} catch (Exception e) {
			Logger.error(TAG, e.toString());
		} catch (Throwable ignored) {
			// 其他错误（如内存不足）直接返回 null
		}

		return bitmap;
	}

	/**
	 * 读取图片文件，并进行缩放.
	 */
	public static Bitmap decodeSampledFile(String filePath, int width, int height) {
		Bitmap b = null;
		try {
			// First decode with inJustDecodeBounds=true to check dimensions
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			b = BitmapFactory.decodeFile(filePath, options);

			// Calculate inSampleSize
			// Raw height and width of image
			final int rawWidth = options.outWidth;
			final int rawHeight = options.outHeight;

			// Calculate ratios of height and width to requested height and
			// width
			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			int sampleSize = rawWidth / width;
			// A requested width or height of 0 throws ArithmeticException, which the catch below
			// handles.
			final int heightRatio = rawHeight / height;
			// Keeps the smaller ratio so both sides stay at least the requested size. For example,
			// 1200x800 requested at 300x400 gives ratios 4 and 2, so the sample is 2 and the
			// result is 600x400.
			if (sampleSize >= heightRatio) {
				sampleSize = heightRatio;
			}

			// Decode bitmap with inSampleSize set
			options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(filePath, options);
		} catch (Exception e) {
			Logger.error(TAG, e.toString());
		} catch (Throwable ignored) {
			// 其他错误（如内存不足）直接返回已有结果
		}
		// b only holds the bounds-only decode result, which carries no pixels, so any failure
		// returns null.
		return b;
	}

	/**
	 * 读取资源图片
	 */
	public static Bitmap loadDrawableResource(String resourceName, Context context) {
		Bitmap	b = null;
		int	resourceId = 0;
		Context	appContext = context.getApplicationContext();

		try {
			// getIdentifier returns 0 when no drawable has that name.
			resourceId = context.getResources().getIdentifier(resourceName, "drawable", appContext.getPackageName());
			b = BitmapFactory.decodeResource(context.getResources(), resourceId);
		} catch (Exception e) {
			Logger.error(TAG, e.toString());
		} catch (Throwable ignored) {
			// 其他错误（如内存不足）直接返回 null
		}

		return b;
	}

}
