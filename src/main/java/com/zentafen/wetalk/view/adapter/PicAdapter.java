/*
 * Fills a picture grid cell for each Pic handed over by CustomBaseAdapter. A cell shows either an
 * add placeholder or a Fresco-loaded thumbnail from the small URL, plus a delete icon that is
 * shown only in edit mode. Taps on the delete icon go to PicDeleteListener and taps on the cell go
 * to PicPreviewClickListener; both receive the item and its position.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Pic;
import com.zentafen.wetalk.custom.adapter.CommonViewHolder;
import com.zentafen.wetalk.custom.adapter.CustomBaseAdapter;

public class PicAdapter extends CustomBaseAdapter<Pic> {

	public PicAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	protected void convert(CommonViewHolder holder, final Pic item, final int position) {
		SimpleDraweeView pic = (SimpleDraweeView) holder.getView(R.id.pic_img);
		ImageView deleteView = (ImageView) holder.getView(R.id.pic_delete_img);

		if (!item.isAdd()) {
			PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
			ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(item.getSmallUrl()));
			builder.setImageRequest(imageRequest);
			// Passing the cell's current controller lets Fresco reuse it rather than allocate a
			// fresh one on each bind of a recycled cell.
			builder = (PipelineDraweeControllerBuilder) builder.setOldController(pic.getController());
			pic.setController(builder.build());
		} else {
			// Add slots show a fixed drawable and never load a URL.
			pic.setImageResource(R.drawable.pic_add);
		}


		if (!item.isEdiit()) {
			deleteView.setVisibility(View.GONE);
		} else {
			deleteView.setVisibility(View.VISIBLE);
		}

		deleteView.setOnClickListener(new PicDeleteListener(this, item, position));

		holder.setOnClickListener(new PicPreviewClickListener(this, item, position));
	}
}
