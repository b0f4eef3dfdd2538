/*
 * Wraps one inflated row so binding code can reach the row's child views by id without searching
 * the layout each time. getView caches every lookup in a SparseArray. findView,
 * setOnItemClickListener and setImageCallback are thin routes into getView and the row's own click
 * listener.
 */
package com.zentafen.wetalk.custom.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

/**
 * Row holder of a CustomBaseAdapter: finds the row's views by id (once each) and sets the row's
 * click listener.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    /**
     * Views already found, keyed by id; it lives as long as the holder, so a recycled row reuses
     * the same lookups.
     */
    private final SparseArray<View> views = new SparseArray<>();

    /** Loads one image URL into an image view of the row. */
    public abstract static class ImageCallback {
        final String url;

        public ImageCallback(String url) {
            this.url = url;
        }

        public abstract void loadImage(ImageView imageView, String url);
    }

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        // A lookup that found nothing is stored as null, so that id is searched again on every
        // call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public View findView(int viewId) {
        return getView(viewId);
    }

    /** A tap anywhere on the row. */
    public void setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setImageCallback(int viewId, ImageCallback callback) {
        // The view with that id must be an ImageView or the cast throws; how the picture is loaded
        // is left wholly to the callback.
        callback.loadImage((ImageView) getView(viewId), callback.url);
    }
}
