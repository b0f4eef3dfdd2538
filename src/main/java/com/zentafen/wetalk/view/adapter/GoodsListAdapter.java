/*
 * Shows goods in cells a third of the screen wide, each with an image, a name and a price, and
 * highlights at most one selected cell. The selection lives in selectedPosition.
 * GoodsItemClickListener toggles it through setSelectedPosition and reports it to the handler. The
 * adapter redraws only when the value actually changes.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class GoodsListAdapter extends BaseAdapter {
    /**
     * -1 means nothing is selected; otherwise it holds a position in goods.
     */
    int selectedPosition = -1; // 默认未选
    private List<Goods> goods;
    Handler handler;
    private Context context;
    private int itemWidth;

    public GoodsListAdapter(Context context, Handler handler,
            ArrayList<Goods> goods) {
        this.context = context;
        this.goods = goods;
        this.handler = handler;
        // Integer third of the screen width, e.g. 1080 gives 360 px. It is computed once here and
        // applied to each newly inflated row.
        this.itemWidth=BaseApplication.phoneInfo.screenW/3;
        Logger.log("xxx","初始化Item宽度    "+ itemWidth);



    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null; callers look goods up by position, and getItemId gives the goods id rather
        // than the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return goods.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            //将自定义的View给inflate进来
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_personal_goods_display, null);
            holder.rootLayout = (RelativeLayout) convertView
                    .findViewById(R.id.grid_view_item_rl);

            // Width is set only when a row is inflated; recycled rows keep it.
            RelativeLayout.LayoutParams itemLayoutParams=new RelativeLayout.LayoutParams(itemWidth,RelativeLayout.LayoutParams.MATCH_PARENT);
            holder.rootLayout.setLayoutParams(itemLayoutParams);


            holder.imageView = (SimpleDraweeView) convertView
                    .findViewById(R.id.my_goods_item_iv_content);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.my_goods_item_tv_name);
            holder.priceText = (TextView) convertView
                    .findViewById(R.id.my_goods_tv_price);

            convertView.setTag(holder);
        } else {
            //如果convertView不等于null 则直接复用
            holder = (ViewHolder) convertView.getTag();
        }
        Goods good = goods.get(position);
        String title = good.getName();
        String value = "";
        String unit = "";
        int color;
        // A nonzero coin price picks the gold_coin unit, the #ff9d39 colour and the coin value.
        // Otherwise the row gets f_gold, #a7a6a8 and the fcoin value, e.g. priceCoin 0 and
        // priceFcoin 12 prints the formatted 12 followed by f_gold.
        if (good.getPriceCoin() != 0) {
            unit += context.getString(R.string.gold_coin);
        } else {
            unit += context.getString(R.string.f_gold);
        }
        if (good.getPriceCoin() != 0L) {
            value = CommonUtils.formatDecimal(good.getPriceCoin());
            color = Color.parseColor("#ff9d39");
        } else {
            value = CommonUtils.formatDecimal(good.getPriceFcoin());
            color = Color.parseColor("#a7a6a8");
        }
        holder.nameText.setText(title);
        holder.priceText.setTextColor(color);
        holder.priceText.setText(value + unit);

        // Unselected rows are reset to no background, since a recycled row may still carry the
        // highlight of an earlier position.
        if (selectedPosition == position) {
            holder.rootLayout
                    .setBackgroundResource(R.drawable.bg_goods_item_selected);
        } else {
            holder.rootLayout.setBackgroundResource(0);
        }

        holder.imageView.setImageURI(Uri.parse(CommonUtils
                .ensureHttpUrl(good.getImgUrl())));

        // 设置事件
        holder.rootLayout.setOnClickListener(new GoodsItemClickListener(this,position,good));

        return convertView;
    }

    /**
     * 设置选择项
     *
     * @param selectedPosition
     */
    final void setSelectedPosition(int selectedPosition) {
        // An unchanged value skips notifyDataSetChanged, so setting the same selection twice does
        // not redraw.
        if (selectedPosition != this.selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    /**
     * 存放控件
     *
     */
    static class ViewHolder {
        RelativeLayout rootLayout;
        SimpleDraweeView imageView;
        TextView nameText;
        TextView priceText;
    }
}
