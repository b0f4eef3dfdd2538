/*
 * Renders one cell per day of a sign-in calendar from a Vector of SignLog entries. Each row's look
 * depends on three checks in order: signed, today, or a past day versus a later one. The day
 * number shown is position + 1, so position 0 must be the first of the month. Every bound row gets
 * a SignLogClickListener carrying its item and position.
 */
package com.zentafen.wetalk.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.SignLog;

import java.util.Calendar;
import java.util.Vector;

public class SignLogAdapter extends BaseAdapter {
	private Vector<SignLog> logs;
	Handler handler;
	private Context context;
	public int signMode = 1;

	public SignLogAdapter(Context c, Handler h, Vector<SignLog> v) {
		// A null vector becomes empty, so getCount and getItem work before setLogs supplies data.
		if (v == null)
			v = new Vector<SignLog>();
		context = c;
		logs = v;
		handler = h;
	}

	public int getCount() {
		return logs.size();
	}

	public Object getItem(int position) {
		return logs.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ShowToast")
	public View getView(int position, View convertView, ViewGroup parent) {

		SignViewHolder hvh = null;

		if (convertView == null) {
			hvh = new SignViewHolder();
			// Inflating with a null parent is how a fresh row is created when there is no recycled
			// view to reuse.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_sign_day_log, null);
			hvh.dayText = (TextView) convertView
					.findViewById(R.id.sign_day_text);
			hvh.giftText = (TextView) convertView
					.findViewById(R.id.log_sign_gift_text);

			convertView.setTag(hvh);
		} else {
			hvh = (SignViewHolder) convertView.getTag();
		}

		SignLog item = logs.get(position);

		// Signed day: the number is shown on the filled stroke background and the gift text reads
		// "+" and giftnum, e.g. "+5".
		if (item.getIs_sign() == 1) {
			hvh.dayText.setText((position + 1) + "");
			hvh.dayText.setTextColor(Color.parseColor("#ffffff"));
			hvh.dayText.setBackgroundResource(R.drawable.sign_icon_stroke2_full);
			hvh.giftText.setVisibility(View.VISIBLE);
			hvh.giftText.setText("+" + item.getGiftnum());
			hvh.giftText.setTextColor(Color.parseColor("#fe7b6b"));

		} else {
			hvh.dayText.setText((position + 1) + "");
			if (item.isIs_today()) {
				hvh.giftText.setVisibility(View.GONE);
				// Clearing to colour 0 is needed because a recycled view may still carry the
				// filled background from a signed day.
				hvh.dayText.setBackgroundColor(0);
				hvh.dayText.setTextColor(Color.parseColor("#333333"));
			} else {
				// Past unsigned days are marked missed. On the 10th, Calendar.DATE is 10, so
				// positions 0 to 8 (days 1 to 9) match and position 9 onward does not.
				if (position < Calendar.getInstance().get(Calendar.DATE)-1) {
					hvh.giftText.setVisibility(View.VISIBLE);
					hvh.giftText.setText(R.string.Talk_signMissed);
					hvh.giftText.setTextColor(Color.parseColor("#666666"));
					hvh.dayText.setBackgroundColor(0);
					hvh.dayText.setTextColor(Color.parseColor("#666666"));
				} else {
					hvh.giftText.setVisibility(View.GONE);
					hvh.dayText.setBackgroundColor(0);
					hvh.dayText.setTextColor(Color.parseColor("#333333"));
				}
			}
		}

		// The listener is rebuilt on each bind so a recycled view never keeps an earlier row's
		// item.
		convertView.setOnClickListener(new SignLogClickListener(this, item,
				position));
		return convertView;
	}

	class SignViewHolder {
		TextView dayText;
		TextView giftText;
	}

	public void setLogs(Vector<SignLog> l) {
		logs = l;
		super.notifyDataSetChanged();
	}
}
