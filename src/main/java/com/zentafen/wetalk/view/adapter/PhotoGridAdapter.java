/*
 * Lays out pictures three per row in a list. Each row has left, middle and right cells, each sized
 * to a third of the screen width less 20 dp. getCount turns the picture count into a row count,
 * and getView maps each row to picture indexes, hiding cells past the end. With hasHeader, the
 * first left cell stays empty and every picture shifts one slot. bindPhoto fills a cell and picks
 * its click listener, and updatePics swaps the list and redraws.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Pic;
import com.zentafen.wetalk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述
 * 每行三张照片的网格适配器
 */
public class PhotoGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Handler handler;
    private int itemSize;
    private List<Pic> pics;
    private Boolean hasHeader;
    private Boolean editable;

    public PhotoGridAdapter(Handler handler, Context context, List<Pic> pics, Boolean editable, Boolean hasHeader) {
        inflater = LayoutInflater.from(context);
        this.handler = handler;
        // The list starts empty, so a null pics argument still gives an adapter with zero rows.
        this.pics = new ArrayList<Pic>();
        this.editable = false;
        this.hasHeader = false;
        // Both flags are Boolean objects unboxed in getCount, getView and bindPhoto, so passing
        // null would throw there.
        this.editable = editable;
        this.hasHeader = hasHeader;
        if (pics != null) {
            this.pics = pics;
        }
        // Example: screenW 1080 with 20 dp at density 3 (60 px) gives (1080 - 60) / 3 = 340 px per
        // cell.
        itemSize = (BaseApplication.phoneInfo.screenW - BaseApplication.phoneInfo.getDensityInt(20)) / 3;
    }

    @Override
    public int getCount() {

        // Rows round up. Without a header, 7 pictures give (7 + 2) / 3 = 3 rows. With a header the
        // empty slot counts too, so 9 pictures fill 10 slots and give (9 + 3) / 3 = 4 rows. An
        // empty list gives 0 rows in both modes.
        if (pics.size() > 0) {
            if (hasHeader) {
                return (pics.size() + 3) / 3;
            }
            return (pics.size() + 2) / 3;
        } else {
            return pics.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index boxed as an object, not a picture.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridHolder gridHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.photo_grid_item, null);
            gridHolder = new GridHolder();
            gridHolder.leftOverlay = (RelativeLayout) convertView.findViewById(R.id.left_overlay);
            gridHolder.leftPhoto = (SimpleDraweeView) convertView.findViewById(R.id.left_photo);
            gridHolder.leftBadge = (ImageView) convertView.findViewById(R.id.left_badge_video);
            gridHolder.leftInfoLayout = (LinearLayout) convertView.findViewById(R.id.left_info_layout);
            gridHolder.leftInfoText = (TextView) convertView.findViewById(R.id.left_info);
            gridHolder.middleOverlay = (RelativeLayout) convertView.findViewById(R.id.middle_overlay);
            gridHolder.middlePhoto = (SimpleDraweeView) convertView.findViewById(R.id.middle_photo);
            gridHolder.middleBadge = (ImageView) convertView.findViewById(R.id.middle_badge_video);
            gridHolder.middleInfoLayout = (LinearLayout) convertView.findViewById(R.id.middle_info_layout);
            gridHolder.middleInfoText = (TextView) convertView.findViewById(R.id.middle_info);
            gridHolder.rightOverlay = (RelativeLayout) convertView.findViewById(R.id.right_overlay);
            gridHolder.rightPhoto = (SimpleDraweeView) convertView.findViewById(R.id.right_photo);
            gridHolder.rightBadge = (ImageView) convertView.findViewById(R.id.right_badge_video);
            gridHolder.rightInfoLayout = (LinearLayout) convertView.findViewById(R.id.right_info_layout);
            gridHolder.rightInfoText = (TextView) convertView.findViewById(R.id.right_info);
            // Cells are sized once, when the row is inflated; recycled rows keep those sizes.
            gridHolder.leftOverlay.getLayoutParams().width = itemSize;
            gridHolder.leftOverlay.getLayoutParams().height = itemSize;
            gridHolder.middleOverlay.getLayoutParams().width = itemSize;
            gridHolder.middleOverlay.getLayoutParams().height = itemSize;
            gridHolder.rightOverlay.getLayoutParams().width = itemSize;
            gridHolder.rightOverlay.getLayoutParams().height = itemSize;
            convertView.setTag(gridHolder);
        } else {
            gridHolder = (GridHolder) convertView.getTag();
        }


        // This is the first picture index for the row. With a header, row 0 starts at -1 (the
        // empty header slot) and row 1 starts at 2; without a header, row r starts at 3r.
        int pos = 0;
        if (hasHeader) {
            pos = position * 3 - 1;
        } else {
            pos = position * 3;
        }
        // Only row 0 in header mode reaches this branch. Its left photo, badge and info layout are
        // hidden, and a MessageClickListener2 is attached to the hidden badge.
        if (pos < 0) {
            gridHolder.leftInfoLayout.setVisibility(View.GONE);
            gridHolder.leftPhoto.setVisibility(View.GONE);
            gridHolder.leftBadge.setVisibility(View.GONE);
            gridHolder.leftBadge.setOnClickListener(new MessageClickListener2(this));

        } else {
            // The row count from getCount keeps this left index inside the list, so only the
            // middle and right cells need an end check.
            gridHolder.leftPhoto.setVisibility(View.VISIBLE);
            gridHolder.leftBadge.setVisibility(View.GONE);
            bindPhoto(pos, gridHolder.leftPhoto, gridHolder.leftInfoText, gridHolder.leftInfoLayout);
        }
        //中间

        pos = pos + 1;
        // Example without a header and with 7 pictures: row 2 starts at 6, so middle index 7 and
        // right index 8 are past the end and both cells are hidden.
        if (pos >= pics.size()) {
            gridHolder.middleOverlay.setVisibility(View.GONE);
        } else {
            gridHolder.middleOverlay.setVisibility(View.VISIBLE);
            gridHolder.middleBadge.setVisibility(View.GONE);
            bindPhoto(pos, gridHolder.middlePhoto, gridHolder.middleInfoText, gridHolder.middleInfoLayout);
        }
        //右
        pos = pos + 1;
        if (pos >= pics.size()) {
            gridHolder.rightOverlay.setVisibility(View.GONE);
        } else {
            gridHolder.rightOverlay.setVisibility(View.VISIBLE);
            gridHolder.rightBadge.setVisibility(View.GONE);
            bindPhoto(pos, gridHolder.rightPhoto, gridHolder.rightInfoText, gridHolder.rightInfoLayout);
        }
        return convertView;
    }

    /**
     * Fills one cell from pics[pos]. The info layout shows when the picture is flagged as deleted.
     * A small URL of "ADD_IMG" shows a local placeholder drawable instead of loading an image.
     */
    private void bindPhoto(int pos, SimpleDraweeView photo, TextView info, LinearLayout infoLayout) {
        final Pic pic = pics.get(pos);
        if (pic.getIsDel()) {
            infoLayout.setVisibility(View.VISIBLE);
        } else {
            infoLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.equals("ADD_IMG", pic.getSmallUrl())) {
            photo.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(pic.getSmallUrl())));
        } else {
            photo.setImageResource(R.drawable.add_photo_bg2);
        }
        // 审核中的照片显示提示
        info.setVisibility((pic.getPhotoAudit() == 1) ? View.VISIBLE : View.GONE);
        // In editable header mode, a tap on any picture except the add placeholder goes to the
        // delete listener. Every other tap opens the picture by its index.
        if (editable && hasHeader && !pic.isAdd()) {
            photo.setOnClickListener(new PicDeleteClickListener(this, pic, infoLayout));
        } else {
            photo.setOnClickListener(new PicClickListener(this, pos, pic));
        }
    }

    /**
     * A null list keeps the current pictures but still applies the editable flag and redraws;
     * hasHeader is never changed after construction.
     */
    public void updatePics(List<Pic> pics, boolean editable) {
        if (pics != null) {
            this.pics = pics;
        }
        this.editable = editable;
        notifyDataSetChanged();

    }

    /**
     * Holds the views for all three cells of one row, stored as the row's tag.
     */
    class GridHolder {
        private RelativeLayout leftOverlay;
        private RelativeLayout middleOverlay;
        private RelativeLayout rightOverlay;
        private SimpleDraweeView leftPhoto;
        private SimpleDraweeView middlePhoto;
        private SimpleDraweeView rightPhoto;
        private ImageView leftBadge;
        private ImageView middleBadge;
        private ImageView rightBadge;
        private LinearLayout leftInfoLayout;
        private LinearLayout middleInfoLayout;
        private LinearLayout rightInfoLayout;
        private TextView leftInfoText;
        private TextView middleInfoText;
        private TextView rightInfoText;
    }
}
