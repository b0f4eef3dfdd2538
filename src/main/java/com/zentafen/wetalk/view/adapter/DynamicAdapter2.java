/*
 * Binds each Dynamic item into a feed row: author avatar and post image through image callbacks,
 * name, age, temperament label, sex icon, like state and counts, and a say-hello button styled by
 * the author's greeting status. Row clicks go to the adapter's itemClickListener through
 * DynamicRowClickListener. The say-hello button, heart icon and like count report named actions to
 * itemActionListener. Every bind creates fresh listeners that carry the current item and position,
 * so a recycled row does not fire for the item it showed before.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.custom.adapter.CommonViewHolder;
import com.zentafen.wetalk.custom.adapter.CustomBaseAdapter;

public class DynamicAdapter2 extends CustomBaseAdapter<Dynamic> {
  public DynamicAdapter2(Context context,int layoutId) {
    super(context,layoutId);
  }

  /**
   * Loads the drawable and sets its bounds to its minimum size, because setCompoundDrawables draws
   * a drawable only at the bounds already set on it.
   */
  private Drawable getScaledDrawable(int resid)
  {
    Drawable drawable = this.getContext().getResources().getDrawable(resid);
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    return drawable;
  }

  @Override
  protected void convert(CommonViewHolder holder, Dynamic dynamic, int position) {
    SimpleDraweeView avatarImage = (SimpleDraweeView)holder.getView(R.id.avatar);
    TextView nameText = (TextView)holder.getView(R.id.main_blog_name_text);
    TextView ageText = (TextView)holder.getView(R.id.main_blog_age_text);
    TextView temperamentText = (TextView)holder.getView(R.id.main_blog_temperament_text);
    TextView sayHelloText = (TextView)holder.getView(R.id.say_hello_text);
    TextView contentText = (TextView)holder.getView(R.id.main_blog_contend_text);
    TextView timeText = (TextView)holder.getView(R.id.main_blog_time_text);
    TextView commentCount = (TextView)holder.getView(R.id.comment_count);
    TextView zanCount = (TextView)holder.getView(R.id.zan_count);
    ImageView sexImage = (ImageView)holder.getView(R.id.main_blog_male_icon);
    ImageView zanImage = (ImageView)holder.getView(R.id.heart_icon);
    View temperamentText2 =  holder.getView(R.id.temperament_text5);
    SimpleDraweeView dynamicImage = (SimpleDraweeView)holder.getView(R.id.dynamic_image);
    // Images are not set here directly; the holder gets one callback per view id, each holding the
    // URL and its target drawee view.
    holder.setImageCallback(R.id.avatar,new AvatarImageCallback(this,dynamic.getUser().getHeadUrl(),avatarImage));
    holder.setImageCallback(R.id.dynamic_image,new DynamicImageCallback(this,dynamic.getImg(),dynamicImage));
    // The heart is reset and then chosen from the like flag, so a recycled row always reflects
    // this item's like state.
    zanImage.setImageResource(R.drawable.ic_zan_off_white);
    if (dynamic.getIsZan()) zanImage.setImageResource(R.drawable.ic_topnav_zan);
    else {
      zanImage.setImageResource(R.drawable.ic_zan_off_white);
    }
    // The red style with white text and the say_hello label appears only when the step is 0 and
    // the hello status is 1. Any other pair, such as step 0 with status 2, gets the other
    // background, dark text and the already_hello label.
    if ((dynamic.getUser().getSayHelloStep() == 0) && (dynamic.getUser().getHello_status() == 1)){
      sayHelloText.setBackgroundResource(R.drawable.red_bg);
      sayHelloText.setTextColor(Color.parseColor("#ffffff"));
      sayHelloText.setText(R.string.say_hello);
      sayHelloText.setCompoundDrawables(getScaledDrawable(R.drawable.about_send), null, null, null);
    }else {
      sayHelloText.setBackgroundResource(R.drawable.button_on_bg);
      sayHelloText.setTextColor(Color.parseColor("#333333"));
      sayHelloText.setText(R.string.already_hello);
      sayHelloText.setCompoundDrawables(getScaledDrawable(R.drawable.me_about_sent), null, null, null);
    }
    nameText.setText(dynamic.getUser().getName());
    // Concatenating with an empty string turns the number into text; passing an int to setText
    // directly would be read as a string resource id.
    ageText.setText(dynamic.getUser().getAge() + "");

    // Set Category menu according to Temperament
    temperamentText.setVisibility(View.VISIBLE);
    // Both temperament views are made visible first, so a row recycled from a hidden state shows
    // them again when this item has a temperament.
    temperamentText2.setVisibility(View.VISIBLE);

    // A temperament of 0 hides both views. Any other value indexes BaseApplication.optionValues
    // directly, so it must be a valid index into that array.
    if (dynamic.getUser().getTemperament() != 0) {
      temperamentText.setText(BaseApplication.optionValues[dynamic.getUser().getTemperament()]);
    }else {
      temperamentText.setVisibility(View.GONE);
      temperamentText2.setVisibility(View.GONE);
    }


    contentText.setText(dynamic.getContent());
    timeText.setText(new StringBuffer(dynamic.getCreateTime()));
    // Like and comment counts are turned into strings the same way, to avoid the resource-id
    // overload of setText.
    zanCount.setText(dynamic.getZanNo() + "");
    commentCount.setText(dynamic.getCommentNo()+"");
    // Sex 0 shows the male icon; every other value shows the female icon.
    if (dynamic.getUser().getSex() == 0) {
      sexImage.setImageResource(R.drawable.ic_male_middle);
    }else {
      sexImage.setImageResource(R.drawable.ic_female_middle);
    }

    // The heart icon and the like count use separate listener classes that behave the same way:
    // each sends cancelZan or zan, depending on the item's like flag when clicked.
    sayHelloText.setOnClickListener(new SayHelloClickListener(this, dynamic, position));
    zanImage.setOnClickListener(new ZanClickListener(this, dynamic, position));
    zanCount.setOnClickListener(new ZanButtonClickListener(this, dynamic, position));
    holder.setOnItemClickListener(new DynamicRowClickListener(this, dynamic, position));
  }
}
