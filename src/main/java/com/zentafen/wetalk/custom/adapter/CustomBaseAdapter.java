/*
 * Generic RecyclerView adapter that keeps its own list of items and inflates every row from one
 * layout id into a CommonViewHolder. onBindViewHolder hands each row's item and position to the
 * subclass's convert, where rows are filled and where the two public listener fields can be wired
 * to row views. The data methods replace or extend the list and send the matching RecyclerView
 * notification, so the list and the rows shown stay in step.
 */
package com.zentafen.wetalk.custom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, every row inflated from one layout. Subclasses bind
 * a row in convert; taps and row actions go to itemClickListener and itemActionListener.
 */
public abstract class CustomBaseAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    private final Context context;
    private final int layoutId;
    /**
     * Starts empty, so getItemCount is 0 until data is set; setData swaps in a fresh copy and
     * addData appends to it.
     */
    private List<T> items = new ArrayList<>();
    public ItemClickListener<T> itemClickListener;
    public ItemActionListener<T> itemActionListener;

    public CustomBaseAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    protected abstract void convert(CommonViewHolder holder, T item, int position);

    public Context getContext() {
        return context;
    }

    /** Shows the given items in place of the shown ones (the list itself is not kept). */
    public void setData(List<T> items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void setNewData(List<T> items) {
        setData(items);
    }

    /** Adds the given items after the shown ones. */
    public void addData(List<T> more) {
        int start = items.size();
        items.addAll(more);
        // The inserted range starts at the old size: 3 shown items plus 2 more are announced as
        // positions 3 and 4.
        notifyItemRangeInserted(start, more.size());
    }

    public List<T> getItems() {
        // Returns the adapter's own list, so changes made through it reach the RecyclerView only
        // after updateItem or a set or add call.
        return items;
    }

    public List<T> getData() {
        return getItems();
    }

    /** Binds one row again. */
    public void updateItem(int position) {
        notifyItemChanged(position);
    }

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void setListener(ItemClickListener<T> listener) {
        setOnItemClickListener(listener);
    }

    public void setOnItemActionListener(ItemActionListener<T> listener) {
        itemActionListener = listener;
    }

    public void setOnItemDeleteListener(ItemActionListener<T> listener) {
        setOnItemActionListener(listener);
    }

    public void setOnActionListener(ItemActionListener<T> listener) {
        setOnItemActionListener(listener);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, but the parent still
        // supplies the layout's params.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        convert(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
