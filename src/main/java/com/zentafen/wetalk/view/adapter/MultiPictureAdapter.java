/*
 * Shows a grid of square picture thumbnails and mirrors the checked picture into one shared
 * preview view. Each bind loads the small image into the cell at item size. For a checked picture
 * it also loads the big image into the preview, resized to two thirds of the screen width. The
 * small image serves as low-res placeholder and as failure fallback. Tapping an unchecked cell
 * makes PictureSelectClickListener check only that picture and redraw.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.MultiPictureBean;
import com.zentafen.wetalk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiPictureAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Preview view outside the grid cells, which LoadFallbackListener also writes to.
	 */
	SimpleDraweeView imageView;
	List<MultiPictureBean> pictures;
	private int itemSize;

	public MultiPictureAdapter(Context context, SimpleDraweeView imageView,
			List<MultiPictureBean> pictures, int itemSize) {
		this.context = context;
		this.imageView = imageView;
		// A null list becomes empty, so getCount returns 0.
		this.pictures = pictures == null ? new ArrayList<MultiPictureBean>()
				: pictures;
		this.itemSize=itemSize;
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.multi_pic_item, null);
			holder = new ViewHolder();
			holder.rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.multi_pic_item_ll);
			holder.imageView = (SimpleDraweeView) convertView
					.findViewById(R.id.multi_pic_item_iv);
			holder.checkIcon = (ImageView) convertView
					.findViewById(R.id.multi_pic_item_check);
			// Cells are forced to itemSize square only when inflated; recycled cells keep that
			// size.
			holder.rootLayout.getLayoutParams().width=itemSize;
			holder.rootLayout.getLayoutParams().height=itemSize;
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//设置图片
		  Uri uri_small= Uri.parse(CommonUtils.ensureHttpUrl(pictures.get(position).getImgSmallUrl()));
          Uri uri_big= Uri.parse(CommonUtils.ensureHttpUrl(pictures.get(position).getImgUrl()));

		// The preview changes only when a checked picture is bound; unchecked cells leave it as it
		// is.
		if (pictures.get(position).isCheck()) {
			MaxSizeBitmapPostprocessor postprocessor = new MaxSizeBitmapPostprocessor(this);
			ImageRequestBuilder srcRequestBuilder=ImageRequestBuilder.newBuilderWithSource(uri_big);
			srcRequestBuilder.setPostprocessor(postprocessor);
			
											   int screenX = BaseApplication.phoneInfo.screenW;
											   // Integer math: a 1080 px screen gives 1080 / 3 * 2
											   // = 720 px on each side.
											   srcRequestBuilder.setResizeOptions(new ResizeOptions(screenX / 3 * 2, (screenX / 3 * 2)));
											    ImageRequest srcRequest = srcRequestBuilder.build();
										  // The small URI is used twice: as the low-res image
										  // while the big one loads, and through this listener as
										  // the image shown if the big load fails.
										  LoadFallbackListener fallbackListener=new LoadFallbackListener(this,uri_small);
			//先用小图做占位图，再加载大图
			AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
					.setControllerListener(fallbackListener).setLowResImageRequest(ImageRequest.fromUri(uri_small))
					.setImageRequest(srcRequest).setOldController(imageView.getController()).build();
			imageView.setController(controller);
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			holder.checkIcon.setVisibility(View.GONE);

			
		}
		
		//设置列表项的缩略图
		
		ImageRequest smallBitMap = ImageRequestBuilder.newBuilderWithSource(uri_small)
											.setResizeOptions(new ResizeOptions(itemSize,itemSize)).build();
		// Resizing the thumbnail request to itemSize square decodes only the size the cell shows.
		PipelineDraweeController controller2 = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
		        .setOldController(holder.imageView.getController())
		        .setImageRequest(smallBitMap)
		        .build();
        
        holder.imageView.setController(controller2);

		// Checked cells get no listener, so tapping the current choice does nothing; unchecked
		// cells get one bound to their position.
		if (!pictures.get(position).isCheck()) {
			convertView.setOnClickListener(new PictureSelectClickListener(this,
					position));
		} else {
			convertView.setOnClickListener(null);
		}
		return convertView;
	}

	class ViewHolder {
		private RelativeLayout rootLayout;
		private SimpleDraweeView imageView; // 图片view
		private ImageView checkIcon; // 选择标志icon
	}
}
