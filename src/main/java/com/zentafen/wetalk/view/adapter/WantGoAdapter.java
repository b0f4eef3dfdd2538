/*
 * List adapter over a Vector of WantGo entries that shows each one as a fixed-height card with an
 * image, title and city. Taps are reported to the Handler given at construction, through
 * WantGoClickListener. Card height and the first card's top margin are computed once from
 * BaseApplication.phoneInfo in the constructor. updateWantGos swaps the backing list and refreshes
 * the view.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.PhoneInfo;
import com.zentafen.wetalk.bean.WantGo;
import com.zentafen.wetalk.utils.CommonUtils;

import java.util.Vector;

public class WantGoAdapter extends BaseAdapter {
  private Context context;
  Handler handler;
  private int itemHeight;
  private PhoneInfo phoneInfo;
  private int topMargin;
  private Vector<WantGo> wantGoList;

  public WantGoAdapter(Context context, Vector<WantGo> vector, Handler handler) {
    // A null vector is replaced by an empty one, so getCount and getItem work from the start.
    Vector<WantGo> vector2 = vector == null ? new Vector() : vector;
    this.context = context;
    this.wantGoList = vector2;
    this.handler = handler;
    this.phoneInfo = BaseApplication.phoneInfo;
    // Height keeps a 300:710 ratio to the screen width minus getDensityInt(20), using integer
    // division. For example, with a width of 1080 and that inset being 60, (1080 - 60) * 300 / 710
    // = 430.
    this.itemHeight = (this.phoneInfo.screenW - this.phoneInfo.getDensityInt(20)) * 300 / 710;
    this.topMargin = this.phoneInfo.getDensityInt(10);
  }

  @Override
  public int getCount() {
      return this.wantGoList.size();
    }

  @Override
  public Object getItem(int i) {
      return this.wantGoList.get(i);
    }

  @Override
  public long getItemId(int i) {
      // The item id is simply the position.
      return (long) i;
    }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    WantGoViewHolder holder;
    View convertView;
    // Child views are looked up only when a new view is inflated; recycled views bring their
    // holder from the tag.
    if (view == null) {
      holder = new WantGoViewHolder();
      convertView = LayoutInflater.from(this.context).inflate( R.layout.want_go_layout_item, null);
      holder.layout = (RelativeLayout) convertView.findViewById(R.id.want_item_layout);
      holder.image = (SimpleDraweeView) convertView.findViewById(R.id.want_go_icon);
      holder.titleText = (TextView) convertView.findViewById(R.id.want_activity_title_text);
      holder.cityText = (TextView) convertView.findViewById(R.id.want_activity_city_text);
      convertView.setTag(holder);
    } else {
      convertView = view;
      holder = (WantGoViewHolder) view.getTag();
    }
    WantGo wantGo = new WantGo();
    wantGo = this.wantGoList.get(i);
    // -2 is WRAP_CONTENT for the width. New params are built on every bind, so only position 0
    // gets the top margin, and a recycled view moved to another position has it dropped.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, this.itemHeight);
    if (i == 0) {
      layoutParams.topMargin = this.topMargin;
    }
    holder.layout.setLayoutParams(layoutParams);
      holder.image.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(wantGo.getImg_url())));
    holder.titleText.setText(wantGo.getTheme_title());
    String city = wantGo.getCity();
    // A city equal to either the nationwide or the for_the_world string is shown as the nationwide
    // string; any other city appears as given.
    if (TextUtils.equals(wantGo.getCity(), this.context.getString(R.string.nationwide))
      || TextUtils.equals(wantGo.getCity(), this.context.getString(R.string.for_the_world))) {
      city = this.context.getString(R.string.nationwide);
    }
    holder.cityText.setText(city);
    // Rebuilt on each bind so that the posted position matches the card currently shown.
    convertView.setOnClickListener(new WantGoClickListener(this,i));
    return convertView;
  }

  /**
   * Stores the passed vector itself, not a copy, then calls notifyDataSetChanged so visible rows
   * rebind.
   */
  public void updateWantGos(Vector<WantGo> vector) {
      this.wantGoList = vector;
      notifyDataSetChanged();
    }

  private class WantGoViewHolder {
    public SimpleDraweeView image;
    public RelativeLayout layout;
    public TextView cityText;
      public TextView titleText;
  }
}
