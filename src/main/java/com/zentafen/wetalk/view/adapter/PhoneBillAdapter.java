/*
 * Feeds an endlessly scrolling list of bill entries. getCount reports Integer.MAX_VALUE, and
 * getView wraps each position onto the real list with a modulo, so the same entries repeat without
 * end. Each row shows the user name in square brackets next to the content text.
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

/**
 * 类功能描述
 * 滚动消费纪录的Adapter
 */
public class PhoneBillAdapter extends BaseAdapter {
    private List<PhoneBillName> billNames;
    private Context context;

    public PhoneBillAdapter(Context context, List<PhoneBillName> billNames, Handler handler) {
        this.context = context;
        this.billNames = billNames;

    }

    @Override
    public int getCount() {
        // The huge count lets the list scroll as if it had no end; every row is drawn from
        // billNames by wrapping around.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed through getItem; getView reads billNames directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View inflatedView;
        BillHolder billHolder;
        if (convertView == null) {
            billHolder = new BillHolder();
            inflatedView = LayoutInflater.from(context).inflate(R.layout.item_bill_scroll, null);
            billHolder.nameView = (TextView) inflatedView.findViewById(R.id.name_bill);
            billHolder.contentView = (TextView) inflatedView.findViewById(R.id.content_bill);
            inflatedView.setTag(billHolder);
        } else {
            billHolder = (BillHolder) convertView.getTag();
            inflatedView = convertView;
        }
        // Example: with 4 entries, position 9 shows entry 1. An empty billNames list would divide
        // by zero here, so it must hold at least one entry before rows are requested.
        int pos = position % billNames.size();
        final PhoneBillName billName = billNames.get(pos);
        billHolder.nameView.setText("[" + billName.getUsername() + "]");
        billHolder.contentView.setText(billName.getContent());
        return inflatedView;
    }

    class BillHolder {
        private TextView nameView;
        private TextView contentView;
    }
}
