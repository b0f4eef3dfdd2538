/*
 * Shows PhotoModel items as square PhotoItemView cells, each itemWidth by itemWidth through a
 * shared layout-params object. Every bind passes half the width to the cell, marks it selected
 * from the model's checked flag and hands it the click handler.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.zentafen.wetalk.bean.model.PhotoModel;
import com.zentafen.wetalk.custom.PhotoItemView;

import common.util.Logger;

import java.util.ArrayList;

/**
 * 照片列表的适配器
 */
public class PhotoPickerAdapter extends ListAdapter2<PhotoModel> {
    private AbsListView.LayoutParams itemLayoutParams;
    private int itemSize;
    private Handler clickHandler;

    public PhotoPickerAdapter(Context context, ArrayList<PhotoModel> items, Handler handler, int itemWidth) {
        super(context, items);
        this.clickHandler = handler;
        this.itemSize = itemWidth;
        Logger.log("itemWidth", "" + itemWidth);
        updateLayoutParams();
    }

    /**
     * Rebuilds the shared params from itemSize. Only newly created cells receive them; recycled
     * cells keep the params they were given.
     */
    public void updateLayoutParams() {
        itemLayoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View inflatedView;
        PhotoItemView item;
        // A recycled view that is not a PhotoItemView is discarded and a fresh cell is built, so
        // the cast below only sees the right type.
        if (convertView == null || !(convertView instanceof PhotoItemView)) {
            item = new PhotoItemView(context);
            item.setLayoutParams(itemLayoutParams);
            inflatedView = item;
        } else {
            inflatedView = convertView;
            item = (PhotoItemView) inflatedView;
        }
        item.bind(items.get(position), itemSize / 2);
        // Selection is reapplied on every bind because a recycled cell may still show the previous
        // item's state.
        item.setSelected(items.get(position).isChecked());
        item.setOnClick(clickHandler);
        return inflatedView;
    }
}
