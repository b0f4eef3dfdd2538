/*
 * Lists PayTag price options, each row showing the tag text with a money unit, the price and an
 * optional note. The row whose position equals selectedIndex gets the highlighted background.
 * Callers move the highlight through setSelectedIndex, which triggers a redraw of the visible
 * rows.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.PayTag;

import java.util.List;

public class PayTagAdapter extends BaseAdapter{
	private Context context;
	private List<PayTag> payTags;
	/**
	 * This defaults to 0, so the first row is highlighted until setSelectedIndex is called.
	 */
	private int selectedIndex;

	public PayTagAdapter(Context context, List<PayTag> payTags) {
		this.context = context;
		this.payTags = payTags;
	}

	public void setSelectedIndex(int selectedIndex){
		this.selectedIndex = selectedIndex;
		// Notifying the list makes it call getView again, and getView is where the highlighted
		// background is chosen.
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return payTags.size();
	}

	@Override
	public Object getItem(int position) {
		return payTags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every row is inflated anew; the recycled view is not reused
		final PayTagViewHolder holder = new PayTagViewHolder();
		LayoutInflater inflater = LayoutInflater.from(context);
		convertView = inflater.inflate(R.layout.adapter_paypag, null);

		holder.titleView = (TextView) convertView.findViewById(R.id.pt_title_tv);
		holder.priceView = (TextView) convertView.findViewById(R.id.price_tv);
		holder.msgView = (TextView) convertView.findViewById(R.id.msg_tv);

		convertView.setTag(holder);

		PayTag payTag = payTags.get(position);
		holder.titleView.setText(payTag.getText()+context.getString(R.string.money_unit));
		holder.priceView.setText(payTag.getPrice());

		// A null or empty note clears the text, so a row never shows empty parentheses.
		if(!TextUtils.isEmpty(payTag.getMsg())) holder.msgView.setText("（"+payTag.getMsg()+"）");
		else holder.msgView.setText("");

		// Only one position can equal selectedIndex, so at most one row uses the selected
		// background.
		if(selectedIndex == position) convertView.setBackgroundResource(R.drawable.pay_tag_selected_bg);
		else convertView.setBackgroundResource(R.drawable.pay_tag_bg);

		return convertView;
	}

	class PayTagViewHolder{
		private TextView titleView;
		private TextView priceView;
		private TextView msgView;
	}
}
