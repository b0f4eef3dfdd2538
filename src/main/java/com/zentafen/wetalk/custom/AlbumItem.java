/*
 * Shows one row of the album list. The constructor inflates item_album into this LinearLayout and
 * keeps its four child views. bind then fills them from an AlbumModel: the cover image through
 * Universal Image Loader, the name, the count in brackets, and the check mark.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.model.AlbumModel;

/**
 * 相册列表的一行: 封面, 相册名, 照片数量, 当前相册的选中标记
 */
public class AlbumItem extends LinearLayout {
    private ImageView coverView;
    private TextView nameText;
    private TextView countText;
    private ImageView checkedView;

    public AlbumItem(Context context) {
        super(context);
        // Inflating with attachToRoot true makes this layout the parent of the inflated views,
        // which is why findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.item_album, this, true);
        coverView = (ImageView) findViewById(R.id.album_cover);
        nameText = (TextView) findViewById(R.id.album_name);
        countText = (TextView) findViewById(R.id.album_count);
        checkedView = (ImageView) findViewById(R.id.album_checked);
    }

    /**
     * @param size the cover is decoded at size x size
     */
    public void bind(AlbumModel album, int size) {
        ImageLoader.getInstance().displayImage("file://" + album.getRecent(), coverView, new ImageSize(size, size));
        nameText.setText(album.getName());
        // A count of 12 shows as "(12)".
        countText.setText("(" + album.getCount() + ")");
        // GONE rather than INVISIBLE, so an album that isn't current leaves no space for the mark.
        checkedView.setVisibility(album.isCheck() ? View.VISIBLE : View.GONE);
    }
}
