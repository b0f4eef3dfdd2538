/*
 * Turns a list of AlbumModel items into AlbumItem rows for a list view. A recycled row is reused
 * when one is passed in, and the item at each position is bound with half of a density-scaled
 * size.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.model.AlbumModel;
import com.zentafen.wetalk.custom.AlbumItem;

import java.util.ArrayList;

/**
 * 相册的适配器
 */
public class AlbumAdapter extends ListAdapter2<AlbumModel> {
    /**
     * 56 scaled by screen density through the application's phone info; each bind receives only
     * half of this value.
     */
    private int itemSize = BaseApplication.phoneInfo.getDensityInt(56);

    public AlbumAdapter(Context context, ArrayList<AlbumModel> items) {
        super(context, items);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View inflatedView;
        AlbumItem item;
        // A recycled view is cast straight to AlbumItem, so the list must only hand back rows this
        // adapter created.
        if (convertView == null) {
            item = new AlbumItem(context);
            inflatedView = item;
        } else {
            inflatedView = convertView;
            item = (AlbumItem) inflatedView;
        }
        item.bind(items.get(position), itemSize / 2);
        return inflatedView;
    }
}
