/*
 * Binds a User to a CustomBaseAdapter row: avatar, name, age, sex icon, distance label and action
 * icon. The action icon is chosen by the same checks UserActionClickListener uses to pick its
 * action: talk enabled, VIP, and the user's hello and contact status. The two must be changed
 * together. Row and icon taps go to listeners held by the base adapter.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.custom.adapter.CommonViewHolder;
import com.zentafen.wetalk.custom.adapter.CustomBaseAdapter;
import com.zentafen.wetalk.utils.rtm.RtmUtil;

import java.util.Formatter;

public class UserAdapter extends CustomBaseAdapter<User> {
    public UserAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(CommonViewHolder holder, User user, int position) {
        SimpleDraweeView avatar = (SimpleDraweeView) holder.getView(R.id.avatar);
        TextView nameText = (TextView) holder.getView(R.id.name);
        TextView ageText = (TextView) holder.getView(R.id.tv_age);
        TextView distanceText = (TextView) holder.getView(R.id.tv_distance);
        ImageView sexImage = (ImageView) holder.getView(R.id.sex);
        ImageView actionImage = (ImageView) holder.getView(R.id.iv_action);
        avatar.setImageURI(user.getHeadUrl());
        nameText.setText(user.getName());
        ageText.setText(user.getAge() + "");
        // getSex is unboxed, so a null sex throws; 0 takes the first branch and any other value
        // takes the second.
        if (user.getSex().intValue() == 0) {
            sexImage.setImageResource(R.drawable.pink_woman_daka);
            // Divides by 100, rounds, then divides by 10, giving kilometres with one decimal: 1234
            // gives 12.34, rounded to 12, shown as 1.2km. Math.rint rounds halves to even, so 1250
            // also shows 1.2km.
            distanceText.setText((Math.rint(user.getDistance().doubleValue() / 100.0d) / 10.0d) + "km");
        } else {
            sexImage.setImageResource(R.drawable.pink_man_daka);
            // other users' distance is shown scaled down, with a fixed value when it comes out as zero
            double dis = Math.rint(user.getDistance() / 100.0) / 10.0 / 500.0;
            if (dis == 0.0) {
                dis = 9.18;
            }
            // new Formatter() uses the default locale, so the decimal separator may be a comma.
            distanceText.setText(new Formatter().format("%.2f", dis) + "km");
        }
        if (RtmUtil.isTalkEnabled() && BaseApplication.isVip()) {
            actionImage.setImageResource(R.drawable.vip_call);
        } else if (!RtmUtil.isTalkEnabled() && BaseApplication.isVip()) {
            actionImage.setImageResource(R.drawable.pink_nail_pink);
        } else if (user.getHello_status() != 1 || user.getContact_status() != 0) {
            actionImage.setImageResource(R.drawable.pink_add_card_pink);
        } else {
            actionImage.setImageResource(R.drawable.pink_add_card_gray);
        }
        // Fresh listeners on each bind capture this user and position, so recycled rows report the
        // right item.
        actionImage.setOnClickListener(new UserActionClickListener(this, user, position));
        holder.setOnClickListener(new UserClickListener3(this, user, position));
    }
}
