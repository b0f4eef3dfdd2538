/*
 * Binds PayTag items into rows of a caller-given layout: the description with a tips suffix, an
 * optional note in parentheses, the price after its currency symbol, and a selected or unselected
 * look for the check image and background. Each bind attaches a PayTagClickListener2 that moves
 * the selection to that item.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.PayTag;
import com.zentafen.wetalk.custom.adapter.CommonViewHolder;
import com.zentafen.wetalk.custom.adapter.CustomBaseAdapter;

public class PayTagAdapter3 extends CustomBaseAdapter<PayTag> {

    /**
     * Every branch sets the note text and both drawables, so nothing from a previous item carries
     * over. For example, msg "save 20%" shows "(save 20%)", an empty msg shows blank, and symbol
     * "$" with price 9.99 shows "$ 9.99".
     */
    @Override
    protected void convert(CommonViewHolder holder, PayTag item, int position) {
        ImageView choice = (ImageView) holder.findView(R.id.choice);
        ConstraintLayout constraint = (ConstraintLayout) holder.findView(R.id.constraint);
        TextView price = (TextView) holder.findView(R.id.price);
        TextView desc = (TextView) holder.findView(R.id.desc);
        TextView old_price = (TextView) holder.findView(R.id.old_price);
        desc.setText(item.getText() + getContext().getString(R.string.pay_tag_tips));
        if (!TextUtils.isEmpty(item.getMsg())) {
            old_price.setText("(" + item.getMsg() + ")");
        } else {
            old_price.setText("");
        }
        price.setText(item.getMoneySymbol() + " " + item.getPrice());
        if (item.isSelect()) {
            choice.setImageResource(R.drawable.ripple_rccolorsecondlightcircle_a0c81e);
            constraint.setBackgroundResource(R.drawable.ripple_paytag_shape_primary);
        } else {
            choice.setImageResource(R.drawable.ripple_paytag_other_unchoice);
            constraint.setBackgroundResource(R.drawable.ripple_paytag_shape);
        }
        holder.setOnClickListener(new PayTagClickListener2(this, item, position));
    }

    public PayTagAdapter3(Context context, int layoutId) {
        super(context, layoutId);
    }
}
