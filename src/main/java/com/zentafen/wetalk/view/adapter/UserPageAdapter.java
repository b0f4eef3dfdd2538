/*
 * Renders users from a PageList as rows with avatar, name, age, signature, sex styling, a VIP
 * badge, a temperament label and exactly one of three follow buttons. The superclass receives the
 * page list and key, while this class supplies the row views and the item and cache keys. Each row
 * gets a profile listener on the whole view and a message listener on each follow button. All of
 * them share this adapter's Handler and context6, and the message listeners post codes 228, 226
 * and 227 with the User, so the Handler's owner decides what each button does.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.utils.CommonUtils;

import others.base.PageAdapter;
import others.base.bean.PageList;

public class UserPageAdapter extends PageAdapter<User> {

    /**
     * The UserAction click listeners read this field directly to post their messages.
     */
    Handler handler;
    /**
     * Used here to inflate rows and read by UserProfileClickListener to start activities.
     */
    Context context6;

    public UserPageAdapter(Context context, PageList<User> userPageList, Handler handler, String key) {
        super(context, userPageList, key);
        this.handler = handler;
        context6 = context;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        UserPageViewHolder holder;
        if (view == null) {
            holder = new UserPageViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context6);
            view = inflater.inflate(R.layout.adapter_user_page, null);

            holder.nameView = (TextView) view.findViewById(R.id.page_username_tv);
            holder.ageView = (TextView) view.findViewById(R.id.page_age_tv);
            holder.signatureView = (TextView) view.findViewById(R.id.signature_tv);
            holder.addFollowBtn = (Button) view.findViewById(R.id.add_follow_btn);
            holder.followBtn = (Button) view.findViewById(R.id.follow_btn);
            holder.followedBtn = (Button) view.findViewById(R.id.followed_btn);
            holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.page_avatar_img);
            holder.vipIcon = (ImageView) view.findViewById(R.id.page_vip_icon_img);
            holder.temperamentView = (TextView) view.findViewById(R.id.temperament_tv);
            holder.sexLayout = (LinearLayout) view.findViewById(R.id.sex_ll);
            holder.sexIcon = (ImageView) view.findViewById(R.id.sex_icon);

            view.setTag(holder);
        } else {
            holder = (UserPageViewHolder) view.getTag();
        }

        User user = getItemAt(position);
        holder.avatarView.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(user.getHeadUrl())));

        holder.nameView.setText("" + user.getName());
        holder.ageView.setText("" + user.getAge());
        holder.signatureView.setText("" + user.getSignature());

        // getSex() is unboxed here. A value of 0 selects the female background and icon, and 1
        // selects the male ones.
        if (user.getSex().intValue() == 0) {
            holder.sexLayout.setBackgroundResource(R.drawable.user_female);
            holder.sexIcon.setImageResource(R.drawable.woman);
        } else if (user.getSex().intValue() == 1) {
            holder.sexLayout.setBackgroundResource(R.drawable.user_male);
            holder.sexIcon.setImageResource(R.drawable.man);
        }

        if (user.getVipLevel() != null && user.getVipLevel() > 0) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.vipIcon.setBackgroundResource(R.drawable.user_vip);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }

        if (user.getTemperament() != null) {
            holder.temperamentView.setVisibility(View.VISIBLE);
            holder.temperamentView.setText(BaseApplication.optionValues[user.getTemperament()]);
        } else {
            holder.temperamentView.setVisibility(View.GONE);
        }

        view.setOnClickListener(new UserProfileClickListener(this, user));
        // All three follow buttons are hidden first so a recycled row never keeps a button from
        // its previous user; the status check then reveals exactly one.
        holder.followedBtn.setVisibility(View.GONE);
        holder.addFollowBtn.setVisibility(View.GONE);
        holder.followBtn.setVisibility(View.GONE);
        // Status 2 shows followedBtn, 0 shows addFollowBtn, and any other value shows followBtn;
        // for example, status 1 falls to the else branch and shows followBtn.
        if (user.getFollowStatus() == 2) {
            holder.followedBtn.setVisibility(View.VISIBLE);
        } else if (user.getFollowStatus() == 0) {
            holder.addFollowBtn.setVisibility(View.VISIBLE);
        } else {
            holder.followBtn.setVisibility(View.VISIBLE);
        }
        // Each button gets a new listener bound to this row's user, replacing the one left over
        // from a recycled row's previous user.
        holder.followedBtn.setOnClickListener(new UserActionAClickListener(this, user));
        holder.addFollowBtn.setOnClickListener(new UserActionBClickListener(this, user));
        holder.followBtn.setOnClickListener(new UserActionCClickListener(this, user));

        return view;
    }


    class UserPageViewHolder {
        private TextView nameView;
        private TextView ageView;
        private TextView signatureView;
        private Button followBtn;
        private Button addFollowBtn;
        private Button followedBtn;
        private SimpleDraweeView avatarView;
        private ImageView vipIcon;
        private TextView temperamentView;
        private LinearLayout sexLayout;
        private ImageView sexIcon;
    }

    @Override
    public String getItemKey(User user) {
        // The item key is the user id as a string, so two entries with the same id share a key.
        return "" + user.getUserId();
    }

    @Override
    public String getCacheKey() {
        // The key is a constant, the same for every instance.
        return "1";
    }

    @Override
    public String getCacheKeyPrefix() {
        // The prefix comes from the page list, so adapters built on different page lists can use
        // different prefixes.
        return getPageList().keyPrefix;
    }
}
