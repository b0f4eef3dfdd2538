/*
 * Shows goods as fixed-width cells, each a third of the screen wide, with name, price and image,
 * and marks one selected position with a checked background. getView fills a recycled cell from
 * goodsList and attaches a GoodsClickListener that carries the adapter, the position and the
 * goods. setSelected and setGoodsList change state and then ask the list to redraw. The first cell
 * starts out selected because selectedPosition begins at 0.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Goods;
import com.zentafen.wetalk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import common.util.Logger;

public class GoodsAdapter2 extends BaseAdapter {
    private List<Goods> goodsList;
    Handler handler;
    private Context context;
    private int itemWidth;
    private int selectedPosition = 0;

    public GoodsAdapter2(Context context, Handler handler, ArrayList<Goods> goodsList) {
        this.goodsList = goodsList;
        this.handler = handler;
        this.context = context;
        // Width is fixed at construction: a screenW of 1080 gives 360 per cell, and integer
        // division drops any remainder, so 1081 also gives 360.
        itemWidth = BaseApplication.phoneInfo.screenW / 3;
        Logger.log("xxx", "初始化Item宽度    " + itemWidth);
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the goods' own ids, not positions.
        return goodsList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        if (convertView == null) {
            holder = new GoodsViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_pick, null);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.item_goods_container);

            // The container's width is forced to itemWidth only when the row is first created;
            // recycled rows keep the params set here.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.container.setLayoutParams(params);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.item_goods_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_goods_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.item_goods_price);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }

        final Goods goods = goodsList.get(position);
        String currency, priceText;
        // A non-zero coin price is shown in coins, and only a zero coin price falls back to the
        // other currency, so an item with both prices shows just the coin one.
        if (goods.getPriceCoin() != 0) {
            currency = context.getString(R.string.unit_coins);
            priceText = CommonUtils.formatDecimal(goods.getPriceCoin());
        } else {
            currency = context.getString(R.string.unit_fcoins);
            priceText = CommonUtils.formatDecimal(goods.getPriceFcoin());
        }

        holder.nameText.setText(goods.getName());
        holder.priceText.setText(priceText + currency);
        // Unselected positions get their background reset to none so a recycled cell that was
        // checked earlier loses its highlight.
        if (selectedPosition == position) {
            holder.container.setBackgroundResource(R.drawable.bg_gift_item_checked);
        } else {
            holder.container.setBackgroundResource(0);
        }

        holder.image.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(goods.getImgUrl())));
        // A new listener on every bind ties the click to the position and goods now shown, not the
        // ones the recycled cell held before.
        holder.container.setOnClickListener(new GoodsClickListener(this, position, goods));
        return convertView;
    }

    void setSelected(int position) {
        // Reselecting the same position returns early and skips redrawing every visible cell.
        if (position == selectedPosition) return;

        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list reference as is and redraws against it.
     */
    public void setGoodsList(ArrayList<Goods> goodsList) {
        this.goodsList = goodsList;
        notifyDataSetChanged();
    }

    static class GoodsViewHolder {
        RelativeLayout container;
        SimpleDraweeView image;
        TextView nameText;
        TextView priceText;
    }

}
