/*
 * Binds each Dynamic into a compact photo row that shows its first picture, its text content and
 * its creation time. Row clicks reach the adapter's itemClickListener through
 * DynamicCommentClickListener, which carries the item and position.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.MultiPictureBean;
import com.zentafen.wetalk.custom.adapter.CommonViewHolder;
import com.zentafen.wetalk.custom.adapter.CustomBaseAdapter;

public class DynamicPhotoAdapter extends CustomBaseAdapter<Dynamic> {
  public DynamicPhotoAdapter(Context context,int layoutId) {
    super(context,layoutId);

  }

  @Override
  protected void convert(CommonViewHolder holder, Dynamic dynamic, int position) {
    SimpleDraweeView image = (SimpleDraweeView)holder.getView(R.id.avatar);
    TextView contentText = (TextView)holder.getView(R.id.dynamic_content_text);
    TextView timeText = (TextView)holder.getView(R.id.dynamic_time_text);

    // Reads entry 0 of the image list without a size check, so each bound item must carry at least
    // one picture. An empty URL skips the call and leaves the view's previous image.
    if (!TextUtils.isEmpty(((MultiPictureBean) dynamic.getImgFileList().get(0)).getImgUrl()))
      image.setImageURI(((MultiPictureBean) dynamic.getImgFileList().get(0)).getImgUrl());

    // Empty content or time is skipped rather than cleared, so a recycled view keeps the text it
    // already had for that field.
    if (!TextUtils.isEmpty(dynamic.getContent()))
      contentText.setText(dynamic.getContent());

    if (!TextUtils.isEmpty(dynamic.getCreateTime()))
      timeText.setText("" + dynamic.getCreateTime());
    holder.setOnItemClickListener(new DynamicCommentClickListener(this, dynamic, position));
  }
}
