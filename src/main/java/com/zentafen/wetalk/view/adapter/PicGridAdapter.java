/*
 * Binds each Pic in a grid cell to a Fresco image view and attaches a per-cell click listener
 * carrying the item and its position.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Pic;
import com.zentafen.wetalk.custom.adapter.CommonViewHolder;
import com.zentafen.wetalk.custom.adapter.CustomBaseAdapter;

public class PicGridAdapter extends CustomBaseAdapter<Pic> {

    public PicGridAdapter(Context context, int layout) {
        super(context, layout);
    }

    @Override
    protected void convert(CommonViewHolder holder, Pic item, int position) {
        SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.pic_image);
        // The URL from getImgUrl is parsed as is, with no scheme normalisation before building the
        // request.
        ImageRequest request = ImageRequest.fromUri(Uri.parse(item.getImgUrl()));
        PipelineDraweeControllerBuilder controller = (PipelineDraweeControllerBuilder) Fresco
                .newDraweeControllerBuilder();
        controller.setImageRequest(request);
        // Handing over the view's current controller lets Fresco reuse it when a recycled cell is
        // rebound to a different picture.
        controller.setOldController(image.getController());
        image.setController(controller.build());
        // A new listener is created on every bind, so it always holds this cell's current item and
        // position.
        image.setOnClickListener(new PicClickListener2(this, item, position));
    }
}
