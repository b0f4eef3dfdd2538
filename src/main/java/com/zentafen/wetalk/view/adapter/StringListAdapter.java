/*
 * Lists plain strings, one text row each, and reports the tapped row's position to the given
 * handler as message 443. The rows come from the list passed in, which is held by reference, so
 * changes the caller makes to it appear after a notifyDataSetChanged.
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

import java.util.ArrayList;
import java.util.List;

import common.util.Logger;

public class StringListAdapter extends BaseAdapter {

    private ArrayList<String> items;
    private Context context;
    private Handler handler;

    //构造函数
    public StringListAdapter(Context context,Handler handler,List<String> stringList){
        this.context=context;
        this.handler=handler;
        // Because of this cast the caller must pass an ArrayList; any other List type throws
        // ClassCastException here.
        this.items= (ArrayList<String>) stringList;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    class TextViewHolder{
        public TextView label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextViewHolder txtviewhloder=null;
        // On first use the row is inflated and its TextView holder is stored in the tag; recycled
        // rows read the holder back.
        if(convertView==null){
            txtviewhloder=new TextViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.screen_child_item,null);
            txtviewhloder.label= (TextView) convertView.findViewById(R.id.tv_screen_text);
            convertView.setTag(txtviewhloder);
        }else{
            txtviewhloder= (TextViewHolder) convertView.getTag();
        }

        txtviewhloder.label.setText(items.get(position));

        // A new listener is set on every bind, so a recycled row reports its current position, not
        // the one it was first built for.
        convertView.setOnClickListener(new ItemClickListener(position));
        return convertView;
    }

    //条目的点击事件监听
    class ItemClickListener implements View.OnClickListener{
        private int position;
        public ItemClickListener(int position){
            this.position=position;
        }
        @Override
        public void onClick(View v) {
            // arg1 is the position and arg2 is always 0.
            handler.obtainMessage(443,position,0).sendToTarget();
            Logger.debug("position",position+"");
        }
    }
}
