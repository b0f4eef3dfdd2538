/*
 * Lists privileges, each row showing an image, a title and one small gray TextView per detail
 * line. In each line, the text between the first full-width opening and closing parentheses is
 * colored red. Rows use a view holder stored in the tag, and the detail container is rebuilt on
 * every bind.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Privileges;
import com.zentafen.wetalk.utils.CommonUtils;

import java.util.List;

public class PrivilegeAdapter extends BaseAdapter {

	private List<Privileges> privileges;
	private Context context;
	public PrivilegeAdapter(Context context,
							List<Privileges> privileges,
							Handler handler){
		this.context = context;
		this.privileges = privileges;
	}

	/**
	 * Clears the container first because a recycled row still holds the previous privilege's
	 * lines. Only the first parenthesis pair in a line is colored. For example, "ab（cd）" gives
	 * start 2 and end 5, so characters 3..5, "cd", turn red.
	 */
	private void addDetailLines(List<String> content, ViewGroup parent) {
		parent.removeAllViews();
		for (int i = 0; i < content.size(); i++) {
			String line = content.get(i);
			SpannableString ss = new SpannableString(line);
			int start = line.indexOf("（");
			int end = line.indexOf("）");
			if (start != -1 && end != -1) {
				// 全角括号内的文字标为红色
				ForegroundColorSpan orangeColor = new ForegroundColorSpan(
						Color.RED);
				ss.setSpan(orangeColor, start + 1, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			TextView tv = new TextView(context);
			tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			tv.setTextColor(Color.parseColor("#a7a6a8"));
			tv.setTextSize(11);
			tv.setText(ss);
			parent.addView(tv);
			// The last line gets a larger bottom margin (28) than the others (10). The margins are
			// applied after the view is added to the container.
			if(i == content.size()-1){
				CommonUtils.setViewMargins(tv,0,0,0,28);
			}else {
				CommonUtils.setViewMargins(tv,0,0,0,10);
			}
		}
	}

	@Override
	public int getCount() {
		return privileges.size();
	}

	@Override
	public Object getItem(int position) {
		return privileges.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			// Inflated without a parent, so the item layout's own root layout params are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_privilege,null);
			holder.titleView = (TextView) convertView.findViewById(R.id.titleView);
			holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.avatarView);
			holder.detailContainer = (LinearLayout) convertView.findViewById(R.id.detailContainer);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		Privileges privilege = privileges.get(position);
		holder.avatarView.setImageURI(Uri.parse( CommonUtils.ensureHttpUrl(privilege.getImg())));
		holder.titleView.setText(privilege.getTitle());
		// getContent() must return a non-null list, because addDetailLines calls size() on it.
		addDetailLines(privilege.getContent(),holder.detailContainer);
		return convertView;
	}

	class ViewHolder{
		private TextView titleView;
		private SimpleDraweeView avatarView;
		private LinearLayout detailContainer;
	}

}
