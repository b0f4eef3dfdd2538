/*
 * Shows PhoneBillName entries as single text rows, each displaying the entry's content. Rows reuse
 * views through a holder kept in the row's tag. getItem returns the entry itself, while the item
 * id is just the position. No click handling is attached here.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.PhoneBillName;

import java.util.List;

public class PhoneBillNameAdapter extends BaseAdapter {
    private Context context;
    private List<PhoneBillName> phoneBillNames;

    private class PhoneBillViewHolder {
        TextView nameText;

        private PhoneBillViewHolder() {
        }
    }

    public PhoneBillNameAdapter(Context context2, List<PhoneBillName> list, Handler handler2) {
        // The list is kept by reference, not copied, so edits to it appear after
        // notifyDataSetChanged.
        this.phoneBillNames = list;
        this.context = context2;
    }

    @Override
    public int getCount() {
        return this.phoneBillNames.size();
    }

    @Override
    public Object getItem(int position) {
        return this.phoneBillNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhoneBillViewHolder holder;
        // Only a new row is inflated and has its text view looked up; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            holder = new PhoneBillViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.phone_bill_name_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.phone_name_text);
            convertView.setTag(holder);
        } else {
            holder = (PhoneBillViewHolder) convertView.getTag();
        }
        holder.nameText.setText(this.phoneBillNames.get(position).getContent());
        return convertView;
    }
}
