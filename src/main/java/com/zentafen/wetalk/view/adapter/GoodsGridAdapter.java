/*
 * Lays out a paged list of goods as a grid with three cells per list row; row r binds goods 3r,
 * 3r+1 and 3r+2. A cell shows the image and a price with its unit. When the goods has a sharer, it
 * also shows that sharer's name. Cells past the end of the page are made INVISIBLE, which keeps
 * their space so the row's columns stay in place. Click listeners created on each bind read back
 * the adapter's context and handler. The cache key methods serve the PageAdapter base.
 */
package com.zentafen.wetalk.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Goods;
import com.zentafen.wetalk.utils.CommonUtils;

import java.text.DecimalFormat;

import others.base.PageAdapter;
import others.base.bean.PageList;

public class GoodsGridAdapter extends PageAdapter<Goods> {

    /**
     * Row counts and bounds checks below come from this field; setGoodsPage replaces it and
     * redraws.
     */
    private PageList<Goods> goodsPage;
    /**
     * Must be an Activity, because getView casts it to read the display width.
     */
    Context context5;
    Handler handler;

    public GoodsGridAdapter(Context context, PageList<Goods> goodsPage,
            Handler handler) {
        super(context, goodsPage);
        this.goodsPage = goodsPage;
        this.context5 = context;
        this.handler = handler;
    }

    public void setGoodsPage(PageList<Goods> goodsPage) {
        this.goodsPage = goodsPage;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 goods gives (7+2)/3 = 3 rows, 6 gives 8/3 = 2, and an empty page
        // gives 0.
        int count = 0;
        // 3代表表格宽度 这里为了动态算出列表的总格数 所以需要向上取整
        count = (goodsPage.size() + 3 - 1) / 3;
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index itself, not a goods object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Index of the row's first cell, e.g. row 2 starts at goods 6.
        int item_position = position * 3;
        goodsPage.get(position);
        Goods goods;
            // The first cell is bound without a bounds check because getCount makes sure every row
            // has at least one goods: for r < ceil(n/3), 3r < n.
            goods = getItemAt(item_position);


        Goods goods2;
        Goods goods3;
        // 如果返回的view不为空 则复用视图
        if (convertView == null) {
            holder = new ViewHolder();
            //将自定义的View给inflate进来
            convertView = LayoutInflater.from(context5).inflate(R.layout.item_goods, null);
            holder.itemLayout1 = (LinearLayout) convertView.findViewById(R.id.goods_item_layout1);
            holder.itemLayout2 = (LinearLayout) convertView.findViewById(R.id.goods_item_layout2);
            holder.itemLayout3 = (LinearLayout) convertView.findViewById(R.id.goods_item_layout3);
            //第一个布局
            holder.titleView1 = (TextView) convertView
                    .findViewById(R.id.goods_seller_name1);
            holder.titleView1.getPaint().setFlags(8);  //加下划线
            // Caps the seller name at a third of the display width minus 40 dp. E.g. 1080 px wide
            // at density 3 gives 360 - 120 = 240 px. The same cap is applied to all three cells.
            holder.titleView1.setMaxWidth(((Activity) context5).getWindowManager().getDefaultDisplay().getWidth() / 3 - dpToPx(context5, 40));
            holder.imageView1 = (SimpleDraweeView) convertView
                    .findViewById(R.id.goods_item_iv_content1);
            holder.priceView1 = (TextView) convertView
                    .findViewById(R.id.item_goods_price1);
            holder.clickArea1 = (LinearLayout) convertView
                    .findViewById(R.id.goods_item_click_area1);
            holder.sellerRow1 = (LinearLayout) convertView
                    .findViewById(R.id.goods_seller_row1);

            //第二个布局
            holder.titleView2 = (TextView) convertView
                    .findViewById(R.id.goods_seller_name2);
            holder.titleView2.getPaint().setFlags(8);  //加下划线
            holder.titleView2.setMaxWidth(((Activity) context5).getWindowManager().getDefaultDisplay().getWidth() / 3 - dpToPx(context5, 40));
            holder.imageView2 = (SimpleDraweeView) convertView
                    .findViewById(R.id.goods_item_iv_content2);
            holder.priceView2 = (TextView) convertView
                    .findViewById(R.id.item_goods_price2);
            holder.clickArea2 = (LinearLayout) convertView
                    .findViewById(R.id.goods_item_click_area2);
            holder.sellerRow2 = (LinearLayout) convertView
                    .findViewById(R.id.goods_seller_row2);



            //第三个布局
            holder.titleView3 = (TextView) convertView
                    .findViewById(R.id.goods_seller_name3);
            holder.titleView3.getPaint().setFlags(8);  //加下划线
            holder.titleView3.setMaxWidth(((Activity) context5).getWindowManager().getDefaultDisplay().getWidth() / 3 - dpToPx(context5, 40));
            holder.imageView3 = (SimpleDraweeView) convertView
                    .findViewById(R.id.goods_item_iv_content3);
            holder.priceView3 = (TextView) convertView
                    .findViewById(R.id.item_goods_price3);
            holder.clickArea3 = (LinearLayout) convertView
                    .findViewById(R.id.goods_item_click_area3);
            holder.sellerRow3 = (LinearLayout) convertView
                    .findViewById(R.id.goods_seller_row3);

            //给inflate进来的视图做个标记
            convertView.setTag(holder);
        } else {
            //如果convertView不等于null 则直接复用
            holder = (ViewHolder) convertView.getTag();
        }

        //填充数据   第一个表格的item
        if (goods.getFromWho()!=null) {
            holder.sellerRow1.setVisibility(View.VISIBLE);
            holder.titleView1.setText(goods.getFromWho().getName());
            holder.clickArea1.setOnClickListener(new GoodsProfileClickListener(this,goods));
        } else {
            holder.sellerRow1.setVisibility(View.GONE);
            holder.clickArea1.setOnClickListener(null);
        }
        // Pay type 1 ends the price with the gold_coin string and any other value with f_gold.
        // Both start with the rmb string.
        if (goods.getPayType() == 1) {
            holder.priceView1.setText(context5.getString(R.string.rmb) +formatPrice(goods.getPrice()) +
                    context5.getString(R.string.gold_coin));
        } else {
            holder.priceView1.setText(context5.getString(R.string.rmb)+
                    formatPrice(goods.getPrice()) +
                    context5.getString(R.string.f_gold));
        }
        //加载图片
        holder.imageView1.setImageURI(Uri.parse(
                CommonUtils.ensureHttpUrl(goods.getImgUrl())));
        // The image listener gets the row position, not the goods index.
        holder.imageView1.setOnClickListener(new GoodsMessageClickListener(this,position,goods));

        // 第二个表格的item
        item_position = item_position + 1;
        // E.g. with 7 goods, row 2 has cell indices 6, 7 and 8, so cell 1 shows goods 6 and cells
        // 2 and 3 are hidden.
        if(item_position >= goodsPage.size()){
            holder.itemLayout2.setVisibility(View.INVISIBLE);  // 如果大于或等于goodsPage.size()的话 item布局就把它隐藏
        }else{
            holder.itemLayout2.setVisibility(View.VISIBLE);
            goods2 = getItemAt(item_position);
            if (goods2.getFromWho()!=null) {
                holder.sellerRow2.setVisibility(View.VISIBLE);
                holder.titleView2.setText(goods2.getFromWho().getName());
                // Each of the three cells uses its own listener classes for the seller area and
                // for the image.
                holder.clickArea2.setOnClickListener(new GoodsHomeClickListener(this,goods2));
            } else {
                holder.sellerRow2.setVisibility(View.GONE);
                holder.clickArea2.setOnClickListener(null);
            }
            if (goods2.getPayType() == 1) {
                holder.priceView2.setText(context5.getString(R.string.rmb) +formatPrice(goods2.getPrice()) +
                        context5.getString(R.string.gold_coin));
            } else {
                holder.priceView2.setText(context5.getString(R.string.rmb)+
                        formatPrice(goods2.getPrice()) +
                        context5.getString(R.string.f_gold));
            }
            //加载图片
            holder.imageView2.setImageURI(Uri.parse(
                    CommonUtils.ensureHttpUrl(goods2.getImgUrl())));
            holder.imageView2.setOnClickListener(new GoodsChatClickListener(this,position,goods2));
        }
        //第三个表格的item
        item_position = item_position + 1;
        if (item_position >= goodsPage.size()) {  // 如果大于或等于goodsPage.size()的话  item3布局隐藏
            holder.itemLayout3.setVisibility(View.INVISIBLE);
        } else {
            holder.itemLayout3.setVisibility(View.VISIBLE);
            goods3 = getItemAt(item_position);
            if (goods3.getFromWho()!=null) {
                holder.sellerRow3.setVisibility(View.VISIBLE);
                holder.titleView3.setText(goods3.getFromWho().getName());
                holder.clickArea3.setOnClickListener(new GoodsAvatarClickListener(this,goods3));
            } else {
                holder.sellerRow3.setVisibility(View.GONE);
                holder.clickArea3.setOnClickListener(null);
            }
            if (goods3.getPayType() == 1) {
                holder.priceView3.setText(context5.getString(R.string.rmb) +formatPrice(goods3.getPrice()) +
                        context5.getString(R.string.gold_coin));
            } else {
                holder.priceView3.setText(context5.getString(R.string.rmb)+
                        formatPrice(goods3.getPrice()) +
                        context5.getString(R.string.f_gold));
            }
            //加载图片
            holder.imageView3.setImageURI(Uri.parse(
                    CommonUtils.ensureHttpUrl(goods3.getImgUrl())));
            holder.imageView3.setOnClickListener(new GoodsNotifyClickListener(this,position,goods3));
        }
        return convertView;
    }
    /**
     * 格式化价格：不小于10000时以"万"为单位，否则取整显示
     *
     * @param price
     * @return 格式化后的价格
     */
    public String formatPrice(double price) {
        // Below 10000 the "#" pattern prints no decimals and rounds half-even, e.g. 1234.6 gives
        // "1235" and 2.5 gives "2". From 10000 up, the price is divided by 10000 and the raw
        // double is printed before 万, e.g. 25000 gives "2.5万" and 30000 gives "3.0万".
        DecimalFormat df = new DecimalFormat("#");
        DecimalFormat decimalFormat = new DecimalFormat("#");
        if(price>=10000){
            return new StringBuilder().append(price/10000).append("万") .toString();
        }

        return decimalFormat.format(price);
    }

    /**
     * 将dp转为px
     *
     * @param context
     * @param dp
     * @return
     */
    public int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel, e.g. 15 dp at density 1.5 gives 22.5 + 0.5 = 23 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5F);
    }
    //资源复用

    private class ViewHolder {
        LinearLayout itemLayout1; // 表格item
        TextView titleView1; // 表格item的共享者名字
        SimpleDraweeView imageView1; // 表格item的图片
        TextView priceView1; // 表格item的价格
        /**
         * Seller tap area; each bind sets or clears its listener.
         */
        LinearLayout clickArea1;
        LinearLayout sellerRow1;
        /**
         * The fields ending in 2 and 3 mirror cell 1's fields for the second and third cells.
         */
        LinearLayout itemLayout2;
        TextView titleView2;
        SimpleDraweeView imageView2;
        TextView priceView2;
        LinearLayout clickArea2;
        LinearLayout sellerRow2;
        LinearLayout itemLayout3;
        TextView titleView3;
        SimpleDraweeView imageView3;
        TextView priceView3;
        LinearLayout clickArea3;
        LinearLayout sellerRow3;
    }
    @Override
    public String getCacheKey() {
        // Every instance of this adapter returns the same fixed cache key.
        return "1";
    }

    @Override
    public String getItemKey(Goods goods) {
        // Goods are keyed by their id as text.
        return goods.getId() + "";
    }

    @Override
    public String getCacheKeyPrefix() {
        // The prefix is the key of the page list returned by the base class.
        return getPageList().key;
    }
}
