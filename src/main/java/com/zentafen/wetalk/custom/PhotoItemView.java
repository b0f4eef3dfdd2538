/*
 * List cell that shows one local photo by path, plus a selection overlay. bind picks the loader.
 * JPEG files whose decoded size fits the device's max texture size go to a Fresco SimpleDraweeView
 * sized viewSize by viewSize. Other files go to an ImageView filled by Universal Image Loader, and
 * only the chosen view stays visible. setOnClick routes taps on both image views and the overlay
 * to PhotoItemClickListener, but only after bind has stored a photo.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.model.PhotoModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import common.image.BitmapDecoder;
import app.image.ImageLoader2;

public class PhotoItemView extends LinearLayout {
	private SimpleDraweeView photoView;
	private ImageView imageView;
	/**
	 * One listener instance shared by all three click targets.
	 */
	private android.view.View.OnClickListener clickListener = new PhotoItemClickListener ( this );
	Handler clickHandler;
	PhotoModel photo;
	LinearLayout selectLayout;

	public PhotoItemView(Context context) {
		super ( context );
		LayoutInflater.from ( context )
				.inflate ( R.layout.item_photo_send_image, this, true );
		photoView = (SimpleDraweeView) findViewById ( R.id.photo );
		imageView = (ImageView) findViewById ( R.id.photo_img );
		selectLayout = (LinearLayout) findViewById ( R.id.linea_selected );
	}

	public void setOnClick(Handler _handler) {
		// Does nothing if no photo is bound yet or the handler is null, so call bind before this.
		if (photo != null && _handler != null) {
			clickHandler = _handler;
			photoView.setOnClickListener ( clickListener );
			imageView.setOnClickListener ( clickListener );
			selectLayout.setOnClickListener ( clickListener );
		}

	}

	@Override
	public void setSelected(boolean selected) {
		if (selected) {
			selectLayout.setVisibility ( View.VISIBLE );
		} else {
			selectLayout.setVisibility ( View.GONE );
		}
	}

	/**
	 * @param viewSize
	 *            宽和高一样
	 */
	public void bind(PhotoModel _photo, int viewSize) {
		if (_photo == null) {
			return;
		}
		photo = _photo;
		// Appending "" turns a null path into the text "null", which has no JPEG extension and so
		// takes the ImageView branch.
		if (isTextureSafe ( photo.getOriginalPath () + "" )) {
			imageView.setVisibility ( View.GONE );
			photoView.setVisibility ( View.VISIBLE );
			com.facebook.drawee.interfaces.DraweeController controller = ImageLoader2.loadImage ( photoView,
					Uri.parse ( "file://" + photo.getOriginalPath () ), viewSize, viewSize );
			photoView.setController ( controller );
		} else {
			photoView.setVisibility ( View.GONE );
			imageView.setVisibility ( View.VISIBLE );

			ImageLoader.getInstance ().displayImage ( "file://" + photo.getOriginalPath (), imageView );
		}

	}

	/**
	 * The extension check runs before the bounds are decoded. If decodeBounds returns null, the
	 * file is still treated as fitting. Example: a 5000x3000 .jpg with a max texture size of 4096
	 * returns false.
	 */
	private boolean isTextureSafe(String path) {
		// jpg jpeg
		String lowerPath = path.toLowerCase ();
		if (!(lowerPath.endsWith ( ".jpg" ) || lowerPath.endsWith ( ".jpeg" ))) {
			return false;
		}
		BitmapFactory.Options opts = BitmapDecoder.decodeBounds ( path );

		if (opts != null) {
			if (opts.outWidth > BaseApplication.phoneInfo.maxTextureSize ||
					opts.outHeight > BaseApplication.phoneInfo.maxTextureSize) {
				return false;
			}
		}
		return true;
	}
}
