/*
 * Shows Special entries as fixed-size image cells. The constructor derives one pixel size from the
 * screen width, and getView applies it to every row's container. Each row loads its image from a
 * normalised URL and opens a mall detail screen on tap through SpecialClickListener.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.PhoneInfo;
import com.zentafen.wetalk.bean.Special;
import com.zentafen.wetalk.utils.CommonUtils;

import java.util.List;

public class SpecialAdapter extends BaseAdapter {
    private List<Special> specials;
    Context context;
    private int itemHeight;
    private int itemWidth;

    private class SpecialViewHolder {
        SimpleDraweeView image;
        RelativeLayout container;
    }

    public SpecialAdapter(Context context, List<Special> specials) {
        this.context = context;
        this.specials = specials;

        PhoneInfo phoneInfo = BaseApplication.phoneInfo;

        // Example: if getDensityInt(18) returns 54 on a 1080-wide screen, itemWidth is 540 - 54 =
        // 486 and itemHeight is 486 * 4 / 9 = 216.
        int paddingBig = phoneInfo.getDensityInt(18);

        itemWidth = phoneInfo.screenW / 2 - paddingBig;
        // Multiplying before dividing keeps integer precision, so height stays at four ninths of
        // the width.
        itemHeight = itemWidth * 4 / 9;
    }

    @Override
    public int getCount() {
        return specials.size();
    }

    @Override
    public Object getItem(int position) {
        return specials.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpecialViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.special_list_item, null);
            holder = new SpecialViewHolder();
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.special_image);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.special_container);
            convertView.setTag(holder);
        }else{
            holder = (SpecialViewHolder) convertView.getTag();
        }

        // Fresh fixed-size params are set on every bind, so recycled containers always get this
        // size whatever their layout file says.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        holder.container.setLayoutParams(lp);

        Special s = specials.get(position);
        // The stored URL goes through CommonUtils.ensureHttpUrl before parsing.
        holder.image.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(s.getImgUrl())));


        // The listener holds this row's Special, so taps act on the item currently shown.
        convertView.setOnClickListener(new SpecialClickListener(this, s));

        return convertView;
    }
}
