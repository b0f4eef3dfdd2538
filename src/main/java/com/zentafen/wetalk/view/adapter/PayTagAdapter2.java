/*
 * Lists PayTag purchase options, each row showing a day-count title, an optional message and a
 * price button. Only the button reacts to taps: a PayTagClickListener posts the tag through the
 * package-private handler field. Prices are shown as whole numbers by formatPrice.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.PayTag;

import java.util.Vector;

public class PayTagAdapter2 extends BaseAdapter {
    private Context context;
    Handler handler;
    private Vector<PayTag> tags;

    private class PayTagViewHolder {
        public Button actionButton;
        public TextView messageText;
        public TextView titleText;

        private PayTagViewHolder() {
        }
    }

    public PayTagAdapter2(Context context2, Vector<PayTag> tags2, Handler handler2) {
        // A null list becomes an empty Vector, so getCount returns 0 instead of throwing.
        if (tags2 == null) {
            tags2 = new Vector<>();
        }
        this.tags = tags2;
        this.handler = handler2;
        this.context = context2;
    }

    @Override
    public int getCount() {
        return this.tags.size();
    }

    @Override
    public Object getItem(int position) {
        return this.tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayTagViewHolder holder;
        if (convertView == null) {
            holder = new PayTagViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.pay_tag_item2, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.pay_tag_title_text);
            holder.messageText = (TextView) convertView.findViewById(R.id.message_text);
            holder.actionButton = (Button) convertView.findViewById(R.id.action_button);
            convertView.setTag(holder);
        } else {
            holder = (PayTagViewHolder) convertView.getTag();
        }
        PayTag tag = this.tags.get(position);
        // Appends the localized day-unit string to the tag text; for example, text "30" becomes
        // "30" followed by that unit.
        holder.titleText.setText(tag.getText() + this.context.getString(R.string.uint_day));
        if (!TextUtils.isEmpty(tag.getMsg())) {
            holder.messageText.setVisibility(View.VISIBLE);
            holder.messageText.setText(tag.getMsg());
        } else {
            holder.messageText.setVisibility(View.GONE);
            // Clearing the text as well as hiding the view keeps a recycled row from carrying an
            // older message.
            holder.messageText.setText("");
        }
        holder.actionButton.setText(tag.getMoneySymbol() + " " + formatPrice(tag.getPrice()));
        holder.actionButton.setOnClickListener(new PayTagClickListener(this, tag));
        return convertView;
    }

    /**
     * Parses the price as a double and casts it to int, which drops the fraction toward zero:
     * "19.9" gives "19", "-2.5" gives "-2", and values past the int range clamp to its limits.
     * Text that is not a number prints a stack trace and returns "", so the button then shows only
     * the symbol and a space.
     */
    private String formatPrice(String price) {
        try {
            price = String.valueOf((int) Double.parseDouble(price));
            return price;
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
            return "";
        }
    }
}
