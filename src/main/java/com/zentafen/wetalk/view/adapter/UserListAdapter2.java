/*
 * Binds a Vector of User objects to list rows showing avatar, name, age, last operate time, sex
 * styling, a VIP badge and an optional temperament label. Rows reuse recycled views through a
 * holder kept in the view tag. Every bind sets the visibility of the VIP badge and the temperament
 * label explicitly, so a recycled row does not carry them over. Taps and long presses go to
 * UserClickListener2 and UserLongClickListener with the row's user, and setUsers swaps the data
 * and refreshes the list.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.User;

import java.util.Vector;

import common.image.ImageLoadRequest;

public class UserListAdapter2 extends BaseAdapter {

	Handler handler;
	private Context context;
	/**
	 * The field is public and holds the caller's Vector by reference, so changes made through it
	 * appear at the next refresh.
	 */
	public Vector<User> users;

	public UserListAdapter2(Context context, Vector<User> users, Handler handler) {
		// A null list becomes an empty Vector, so getCount returns 0 rather than throwing.
		if (users == null) {
			users = new Vector<User>();
		}
		this.context = context;
		this.users = users;
		this.handler = handler;
	}


	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UserViewHolder holder;
		if (convertView == null) {
			holder = new UserViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.adapter_user, null);

			holder.nameView = (TextView) convertView.findViewById(R.id.username_tv);
			holder.ageView = (TextView) convertView.findViewById(R.id.age_tv);
			holder.temperamentView = (TextView) convertView.findViewById(R.id.temperament_tv);
			holder.timeView = (TextView) convertView.findViewById(R.id.timer_tv);
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.vip_icon_img);

			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_img);

			holder.layout = (LinearLayout) convertView.findViewById(R.id.user_ll);
			holder.sexIcon = (ImageView) convertView.findViewById(R.id.u_sex_icon);

			convertView.setTag(holder);
		} else {
			holder = (UserViewHolder) convertView.getTag();
		}

		User user = users.get(position);
		// The request key appends the position to the head URL, so the same URL at positions 3 and
		// 7 is requested under two different keys.
		new ImageLoadRequest(user.getHeadUrl(), user.getHeadUrl() + position).display(holder.avatarView, R.drawable.default_head, 100);

		holder.nameView.setText("" + user.getName());
		holder.ageView.setText("" + user.getAge());

		holder.timeView.setText(""+user.getOperateTime());

		if(user.getSex() == 0){
			holder.layout.setBackgroundResource(R.drawable.user_female);
			holder.sexIcon.setImageResource(R.drawable.woman);
		}else if(user.getSex() == 1){
			holder.layout.setBackgroundResource(R.drawable.user_male);
			holder.sexIcon.setImageResource(R.drawable.man);
		}

		// Checking for null first avoids unboxing a null Integer, which would throw
		// NullPointerException.
		if(user.getVipLevel()!=null && user.getVipLevel() > 0) {
			holder.vipIcon.setVisibility(View.VISIBLE);
			holder.vipIcon.setBackgroundResource(R.drawable.user_vip);
		}else{
			holder.vipIcon.setVisibility(View.GONE);
		}

		if(user.getTemperament()!=null){
			holder.temperamentView.setVisibility(View.VISIBLE);
			// The temperament value is used directly as an index into
			// BaseApplication.optionValues.
			holder.temperamentView.setText(BaseApplication.optionValues[user.getTemperament()]);
		}else{
			holder.temperamentView.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new UserClickListener2(this, user));
		convertView.setOnLongClickListener(new UserLongClickListener(this, user));

		return convertView;
	}


	class UserViewHolder {
		private TextView nameView;
		private ImageView avatarView;
		private TextView ageView;
		private TextView temperamentView;
		private TextView timeView;
		private ImageView vipIcon;
		private LinearLayout layout;
		private ImageView sexIcon;
	}

	public void setUsers(Vector<User> users) {
		this.users = users;
		// Notifying the list rebuilds the visible rows from the new Vector.
		super.notifyDataSetChanged();
	}
}
