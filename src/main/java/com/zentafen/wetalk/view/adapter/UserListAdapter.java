/*
 * Paged adapter that renders User entries as swipe-style rows showing avatar, name, VIP badge, a
 * sex-specific age badge, temperament label, signature, distance in kilometres and online status.
 * Each row keeps a UserViewHolder in its tag. Every bind rewrites all of those views and attaches
 * a new click listener, so recycled rows show no leftover data. Cache identity combines the page
 * list's key prefix, the fixed key "0" and each user's id as the item key.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.utils.CommonUtils;

import java.text.DecimalFormat;

import others.base.PageAdapter;
import others.base.bean.PageList;

public class UserListAdapter extends PageAdapter<User> {

  /**
   * Created once from the constructor's context and reused for every row that has to be inflated.
   */
  private LayoutInflater inflater = null;

  public UserListAdapter(Context context, PageList<User> pageList) {
    super(context, pageList);
    inflater = LayoutInflater.from(context);
    this.context = context;
  }

  @Override
  public String getCacheKey() {
    return "0";
  }

  @Override
  public String getCacheKeyPrefix() {
    return this.getPageList().keyPrefix;
  }

  @Override
  public String getItemKey(User user) {
    return user.getUserId() + "";
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    final UserViewHolder holder;
    // View lookups run only when a row is first inflated; afterwards the holder comes back from
    // the view's tag. Inflating with a null parent means the root's XML layout params are not
    // applied.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.user_list_swipe_item_view, null);
      holder = new UserViewHolder();
      holder.layout            = (LinearLayout)convertView.findViewById(R.id.user_item_layout);
      holder.headImage         = (SimpleDraweeView)convertView.findViewById(R.id.user_list_item_head);
      holder.nameText          = (TextView)convertView.findViewById(R.id.name_text);
      holder.vipIcon           = (ImageView)convertView.findViewById(R.id.vip_icon);
      holder.maleLayout        = (RelativeLayout)convertView.findViewById(R.id.nearby_male_layout);
      holder.maleAgeText       = (TextView)convertView.findViewById(R.id.age_text);
      holder.femaleLayout      = (RelativeLayout)convertView.findViewById(R.id.nearby_female_layout);
      holder.femaleAgeText     = (TextView)convertView.findViewById(R.id.gender_age_text);
      holder.temperamentText   = (TextView)convertView.findViewById(R.id.temperament_text);
      holder.signatureText     = (TextView)convertView.findViewById(R.id.signature_text);
      holder.distanceText      = (TextView)convertView.findViewById(R.id.distance_text);
      holder.onlineText        = (TextView)convertView.findViewById(R.id.online_text);
      convertView.setTag(holder);
    } else {
      holder = (UserViewHolder) convertView.getTag();
    }
    // A fresh listener on each bind keeps the carried position in step with the item now shown in
    // this row.
    holder.layout.setOnClickListener(new UserClickListener(this,position));

    // The head URL goes through CommonUtils.ensureHttpUrl before it is parsed into a Uri for the
    // drawee view.
    holder.headImage.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(getItemAt(position).getHeadUrl())));;
    holder.nameText.setText(getItemAt(position).getName());
    // The null check must come first, because comparing a null Integer with 0 would unbox null;
    // null, 0 or negative levels hide the badge.
    if (getItemAt(position).getVipLevel() != null && getItemAt(position).getVipLevel() > 0) {
      holder.vipIcon.setVisibility(View.VISIBLE);
      holder.vipIcon.setBackgroundResource(R.drawable.vip_item);
    } else {
      holder.vipIcon.setVisibility(View.GONE);
    }
    // Sex 0 shows the male badge and hides the female one; any other value does the reverse. A
    // null age sets empty text so a recycled badge shows no stale age.
    if (getItemAt(position).getSex() == 0) {
      holder.femaleLayout.setVisibility(View.GONE);
      holder.maleLayout.setVisibility(View.VISIBLE);
      if (getItemAt(position).getAge() != null) {
        holder.maleAgeText.setText(getItemAt(position).getAge() + "");
      } else {
        holder.maleAgeText.setText("");
      }
    } else {
      holder.maleLayout.setVisibility(View.GONE);
      holder.femaleLayout.setVisibility(View.VISIBLE);
      if (getItemAt(position).getAge() != null) {
        holder.femaleAgeText.setText(getItemAt(position).getAge() + "");
      } else {
        holder.femaleAgeText.setText("");
      }
    }
    // Null or 0 hides the label; any other value indexes BaseApplication.optionValues directly and
    // must be in range.
    if(getItemAt(position).getTemperament() == null || getItemAt(position).getTemperament() == 0) {
      holder.temperamentText.setVisibility(View.GONE);
    } else {
      holder.temperamentText.setVisibility(View.VISIBLE);
      holder.temperamentText.setText(BaseApplication.optionValues[getItemAt(position).getTemperament()]);
    }
    holder.signatureText.setText(getItemAt(position).getSignature());
    // The distance is divided by 1000 and printed with two decimals and at least one integer
    // digit. For example, 1534 gives "1.53km" and 250 gives "0.25km".
    DecimalFormat matchNoDf = new DecimalFormat("######0.00");
    Double m = getItemAt(position).getDistance() / 1000.0;
    holder.distanceText.setText(matchNoDf.format(m) + "km");
    // Online type 1 and 2 each pick their own string; any other value shows matchOnLine3.
    if (getItemAt(position).getOnlineType().equals(1) ) {
      holder.onlineText.setText(context.getString(R.string.matchOnLine1));
    }  else if (getItemAt(position).getOnlineType().equals(2)) {
      holder.onlineText.setText(context.getString(R.string.matchOnLine2));
    } else {
      holder.onlineText.setText(context.getString(R.string.matchOnLine3));
    }

    return convertView;
  }

  /**
   * Holds each row's child views so that findViewById is not repeated when a row is reused.
   */
  public static class UserViewHolder{
    public LinearLayout layout;
    public SimpleDraweeView headImage;
    public TextView nameText;
    public ImageView vipIcon;
    public RelativeLayout maleLayout;
    public RelativeLayout femaleLayout;
    public TextView maleAgeText;
    public TextView femaleAgeText;
    public TextView temperamentText;
    public TextView signatureText;
    public TextView distanceText;
    public TextView onlineText;
  }

}
