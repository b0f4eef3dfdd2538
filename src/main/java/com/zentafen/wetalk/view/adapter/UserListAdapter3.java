/*
 * Binds a paged list of User items to rows showing name, signature, avatar, an optional VIP icon
 * and an optional temperament label. Views are reused through a holder kept in each row's tag.
 * Each row gets a UserSelectClickListener built with its bound user. The Handler is kept in a
 * package-private field.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.User;

import common.image.AvatarLoader;
import others.base.PageAdapter;
import others.base.bean.PageList;

public class UserListAdapter3 extends PageAdapter<User> {
    private Context context7;
    Handler handler;
    public User selectedUser;

    class UserViewHolder {
        private LinearLayout layout;
        private TextView nameText;
        private ImageView avatarImage;
        private TextView signatureText;

        public TextView temperamentText;
        public ImageView vipIcon;

        UserViewHolder() {
        }
    }

    /**
     * Uses the two-argument PageAdapter constructor, unlike DateThemeAdapter, which also passes a
     * category.
     */
    public UserListAdapter3(Context context, PageList<User> userList, Handler handler) {
        super(context, userList);
        this.context7 = context;
        this.handler = handler;
    }

    @Override
    public String getCacheKeyPrefix() {
        // The cache prefix is the page list's key, and getCacheKey below is a constant, so
        // instances over the same list yield the same pair.
        return getPageList().key;
    }

    @Override
    public String getCacheKey() {
        return "1";
    }

    @Override
    public String getItemKey(User item) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new UserViewHolder();
            convertView = LayoutInflater.from(this.context7).inflate(R.layout.user_list_item, null);
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            viewHolder.avatarImage = (ImageView) convertView.findViewById(R.id.avatar_image);
            viewHolder.signatureText = (TextView) convertView.findViewById(R.id.signature_text);
            viewHolder.temperamentText = (TextView) convertView.findViewById(R.id.temperament_text);
            viewHolder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_vip_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UserViewHolder) convertView.getTag();
        }
        // Reads the user through the base class's getItemAt rather than a list held here.
        User user = (User) getItemAt(position);
        user.getSex().intValue();
        // A null or zero VIP level hides the icon; any other value shows the same drawable, set as
        // the background rather than the image.
        if (user.getVipLevel() == null || user.getVipLevel().intValue() == 0) {
            viewHolder.vipIcon.setVisibility(View.GONE);
        } else {
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
            viewHolder.vipIcon.setBackgroundResource(R.drawable.pink_icon_svip);
        }
        // A nonzero temperament is used directly as an index into BaseApplication.optionValues;
        // for example, 3 shows optionValues[3], so values must lie inside that array. Null or 0
        // hides the label.
        if (user.getTemperament() == null || user.getTemperament().intValue() == 0) {
            viewHolder.temperamentText.setVisibility(View.GONE);
        } else {
            viewHolder.temperamentText.setVisibility(View.VISIBLE);
            viewHolder.temperamentText.setText(BaseApplication.optionValues[user.getTemperament().intValue()]);
        }
        viewHolder.nameText.setText(user.getName());
        viewHolder.signatureText.setText(user.getSignature());
        // A new AvatarLoader is created on each bind, keyed by the head URL with "p" appended. It
        // displays into the avatar view with default_head and 200 as arguments.
        new AvatarLoader(user.getHeadUrl(), user.getHeadUrl() + "p").display(viewHolder.avatarImage, R.drawable.default_head, 200);
        convertView.setOnClickListener(new UserSelectClickListener(this, user));
        return convertView;
    }
}
