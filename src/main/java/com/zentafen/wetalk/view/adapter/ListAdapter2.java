/*
 * Base list adapter that keeps its rows in a mutable ArrayList and lets subclasses supply getView.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapter2<T> extends BaseAdapter {

	protected ArrayList<T> items;

	protected Context context;

	public ListAdapter2(Context c, ArrayList<T> l) {
		context = c;
		// A null list becomes an empty one, so getCount and setItems can use items without null
		// checks.
		if (l == null)
			items = new ArrayList<T>();
		else
			items = l;
	}

	public void setItems(List<T> data) {
		if (data == null)
			return;
		// Copying first matters when data is this same items list, because clear() would otherwise
		// empty it before re-adding.
		ArrayList<T> copy = new ArrayList<T>(data);
		items.clear();
		for (T t : copy) {
			items.add(t);
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

}
