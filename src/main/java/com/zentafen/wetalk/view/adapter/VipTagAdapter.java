/*
 * Adapter listing VIP purchase options, one row per VipTag. Each row shows the tag's texts and a
 * buy button priced in the tag's money symbol, reduced by the current coupon when one is set.
 * setCoupon swaps the coupon and redraws all rows. A tap on a row goes to a VipTagClickListener,
 * which reports the row position through the handler.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.UserCashCoupon;
import com.zentafen.wetalk.bean.VipTag;

import java.text.DecimalFormat;
import java.util.List;

public class VipTagAdapter extends BaseAdapter {

    private Context context;
    private List<VipTag> tags;
    /**
     * Package-private so VipTagClickListener can post click messages through it.
     */
    Handler handler;
    /**
     * Null means no discount; it is changed only through setCoupon.
     */
    private UserCashCoupon coupon;

    public VipTagAdapter(Context context, List<VipTag> tags, Handler handler) {
        super();
        this.context = context;
        this.tags = tags;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int arg0) {
        return tags.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    class VipTagViewHolder {
        private TextView textView;
        private TextView summaryView;
        private Button buyButton;
        private TextView text2View;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VipTagViewHolder holder;
        if (convertView == null) {
            holder = new VipTagViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.payway_recycle_item, null);
            holder.text2View = (TextView) convertView.findViewById(R.id.text_text2);
            holder.buyButton = (Button) convertView.findViewById(R.id.mtm_bt_buyvip);
            holder.textView = (TextView) convertView.findViewById(R.id.text_label);
            holder.summaryView = (TextView) convertView.findViewById(R.id.text_summary);
            convertView.setTag(holder);
        } else {
            holder = (VipTagViewHolder) convertView.getTag();
        }

        VipTag vipTag = tags.get(position);
        holder.textView.setText(vipTag.getText());
        holder.summaryView.setText(vipTag.getVipSummaryDesc());
        holder.text2View.setText(vipTag.getText2());

        // "###" prints a whole number with no decimals, so 29.6 shows as "30".
        DecimalFormat df = new DecimalFormat("###");
        if (coupon != null) {
            // Price minus coupon value, floored at zero: price 30 with coupon 5 shows 25, and with
            // coupon 50 shows 0. The negated test also turns a NaN result into 0.
            double total = vipTag.getPrice_rmb() - coupon.getCouponValue();
            if (!(total > 0)) {
                total = 0;
            }
            holder.buyButton.setText(vipTag.getMoneySymbol() + df.format(total));
        } else {
            holder.buyButton.setText(vipTag.getMoneySymbol() + df.format(vipTag.getPrice_rmb()));
        }

        // A fresh listener on every bind, so a recycled row always reports its current position.
        convertView.setOnClickListener(new VipTagClickListener(this, position));

        return convertView;
    }

    public UserCashCoupon getCoupon() {
        return coupon;
    }

    public void setCoupon(UserCashCoupon coupon) {
        this.coupon = coupon;
        // Redraws every row so each button picks up the newly discounted price.
        notifyDataSetChanged();
    }
}
