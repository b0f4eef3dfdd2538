/*
 * Binds HotPlace items from a paged list into item_hotplace rows: the poster's head image, name,
 * sex badge, age and city, a cover image, a title and description, up to three head images of
 * interested users with a count, and an arrow whose image follows isGo(). Views are looked up once
 * per inflated row and kept in a HotPlaceViewHolder stored as the row's tag, so reused rows skip
 * the lookups. Clicks on the interest strip, the top bar and the whole row go to three listener
 * classes, each given this adapter and the item. Cache keys come from theme ids.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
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
import com.zentafen.wetalk.bean.HotPlace;
import com.zentafen.wetalk.bean.PhoneInfo;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.utils.CommonUtils;

import others.base.PageAdapter;
import others.base.bean.PageList;

public class HotPlaceAdapter extends PageAdapter<HotPlace>
{
    private Context context;

    private int imageHeight;
    private PageList<HotPlace> pageList;
    Handler handler;
    private PhoneInfo phoneInfo;

    /**
     * Parses the theme id as an int and turns it back into a string, so "07" gives "7"; a theme id
     * that is not a decimal int throws NumberFormatException.
     */
    @Override
    public String getCacheKeyPrefix()
    {
        int iThemeID = Integer.parseInt(getPageList().themeId);
        return iThemeID + "";
    }

    /**
     * BaseApplication.phoneInfo must already be set, because the image height is computed here
     * once from its screen width.
     */
    public HotPlaceAdapter(Context context, PageList<HotPlace> pageList, Handler handler, String motherPage)
    {
        super(context, pageList, motherPage);
        this.context = context;
        this.pageList = pageList;
        this.handler = handler;
        this.phoneInfo = BaseApplication.phoneInfo;
        // Image area keeps a 672:312 ratio of the screen width minus 24dp
        this.imageHeight = (312 * (this.phoneInfo.screenW - this.phoneInfo.getDensityInt(24))) / 672;
    }

    /**
     * Keyed by theme id, so two places with the same theme id get the same key.
     */
    @Override
    public String getItemKey(HotPlace place)
    {
        return place.getThemeid() + "";
    }

    /**
     * Reuses convertView when given, then rebinds every view from the item at this position,
     * including visibility and listeners, so nothing from the row's previous item is left showing.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int arrowResId;

        HotPlaceAdapter.HotPlaceViewHolder holder;
        // Only a freshly inflated row needs its views looked up; the holder is saved as the tag
        // for later reuse.
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotplace, null);
            holder = new HotPlaceAdapter.HotPlaceViewHolder();
            holder.headImage = ((SimpleDraweeView)convertView.findViewById(R.id.image_head));
            holder.nameText = ((TextView)convertView.findViewById(R.id.image_name));
            holder.sexLayout = ((RelativeLayout)convertView.findViewById(R.id.sex_rl));
            holder.sexIcon = ((ImageView)convertView.findViewById(R.id.image_sex));
            holder.ageText = ((TextView)convertView.findViewById(R.id.image_age));
            holder.locationText = ((TextView)convertView.findViewById(R.id.location));
            holder.imageLayout = ((RelativeLayout)convertView.findViewById(R.id.rl_image));
            holder.titleImage = ((SimpleDraweeView)convertView.findViewById(R.id.image_title));
            holder.titleText = ((TextView)convertView.findViewById(R.id.hotplace_title));
            holder.titleDescText = ((TextView)convertView.findViewById(R.id.hotplace_titledesc));
            holder.headAndNameLayout = ((RelativeLayout)convertView.findViewById(R.id.rl_head_and_name));
            holder.favoriteLayout = ((LinearLayout)convertView.findViewById(R.id.ll_favorite_head));
            holder.favoriteHead1 = ((SimpleDraweeView)convertView.findViewById(R.id.image_favorite_head));
            holder.favoriteHead2 = ((SimpleDraweeView)convertView.findViewById(R.id.image_favorite_head1));
            holder.favoriteHead3 = ((SimpleDraweeView)convertView.findViewById(R.id.image_favorite_head2));
            holder.favoriteCountText = ((TextView)convertView.findViewById(R.id.tv_suiyao));
            holder.topLayout = ((LinearLayout)convertView.findViewById(R.id.ll_top));
            holder.arrowImage = ((ImageView)convertView.findViewById(R.id.image_arrow));
            convertView.setTag(holder);
        }
        else {
            holder = (HotPlaceAdapter.HotPlaceViewHolder)convertView.getTag();
        }

        // The item must carry a User, since its head url, name, sex and age are read without a
        // null check.
        HotPlace blueline = this.getItemAt(position);
        User user = blueline.getUser();
        // Uses the height computed in the constructor; for example, a 1080 px wide screen with
        // 24dp at 72 px gives (1080 - 72) * 312 / 672 = 468 px.
        holder.imageLayout.getLayoutParams().height = this.imageHeight;
        holder.headImage.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(user.getHeadUrl())));
        holder.titleImage.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(blueline.getImg_url())));
        holder.nameText.setText(user.getName());
        // Sex 0 gets the female badge; any other value, not only 1, gets the male badge.
        if(user.getSex().intValue() == 0) {
            holder.sexLayout.setBackgroundResource(R.drawable.user_sex_bg0);
            holder.sexIcon.setImageResource(R.drawable.icon_female);
        }
        else {
            holder.sexLayout.setBackgroundResource(R.drawable.user_sex_bg1);
            holder.sexIcon.setImageResource(R.drawable.icon_male);
        }

        holder.ageText.setText(user.getAge() + "");
        holder.locationText.setText(blueline.getCity());
        holder.titleText.setText(blueline.getTitle());
        holder.titleDescText.setText(blueline.getTitleDesc());
        // One or two interests show that many heads and hide the rest; three or more show only the
        // first three. Each branch sets all three visibilities, so a reused row never shows a head
        // from its previous item.
        int i = blueline.getInterests().size();
        if(i > 0) {
            if(3 > i) {
                if(1 == i) {
                    holder.favoriteHead1.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(blueline.getInterests().get(0).getHeadUrl())));
                    holder.favoriteHead1.setVisibility(View.VISIBLE);
                    holder.favoriteHead2.setVisibility(View.GONE);
                    holder.favoriteHead3.setVisibility(View.GONE);
                }
                else if(2 == i) {
                    holder.favoriteHead1.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(blueline.getInterests().get(0).getHeadUrl())));
                    holder.favoriteHead2.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(blueline.getInterests().get(1).getHeadUrl())));
                    holder.favoriteHead1.setVisibility(View.VISIBLE);
                    holder.favoriteHead2.setVisibility(View.VISIBLE);
                    holder.favoriteHead3.setVisibility(View.GONE);
                }

            }
            else {
                holder.favoriteHead1.setVisibility(View.VISIBLE);
                holder.favoriteHead2.setVisibility(View.VISIBLE);
                holder.favoriteHead3.setVisibility(View.VISIBLE);
                holder.favoriteHead1.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(blueline.getInterests().get(0).getHeadUrl())));
                holder.favoriteHead2.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(blueline.getInterests().get(1).getHeadUrl())));
                holder.favoriteHead3.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(blueline.getInterests().get(2).getHeadUrl())));
            }

            // The count comes from getInterestNum(), not the list size, so five interests still
            // show three heads with the count 5; the formatted string is parsed as HTML, so the
            // resource text may carry markup.
            holder.favoriteCountText.setText(Html.fromHtml(String.format(this.context.getString(R.string.how_much_people_love), new Object[]{Integer.valueOf(blueline.getInterestNum())})));
            holder.favoriteLayout.setVisibility(View.VISIBLE);
            holder.favoriteLayout.setOnClickListener(new HotPlaceClickListener(this, blueline));
        }
        else {
            // With no interests only the strip is hidden; its head images keep whatever they
            // showed before.
            holder.favoriteLayout.setVisibility(View.GONE);
        }

        // isGo() chooses the highlighted arrow; otherwise the plain arrow is set, which clears a
        // highlight left from the row's previous item.
        if(blueline.isGo()) {
            arrowResId = R.drawable.rv_theme_intention_arrow_on;
        }
        else {
            arrowResId = R.drawable.rv_theme_intention_arrow;
        }

        holder.arrowImage.setImageResource(arrowResId);

        // Listeners are created on every bind because they capture the item and position, which
        // change when a row is reused.
        holder.topLayout.setOnClickListener(new HotPlaceIndexClickListener(this, position, blueline));
        convertView.setOnClickListener(new HotPlaceThemeClickListener(this, blueline, position));
        return convertView;
    }

    /**
     * Holds the views of one inflated row so getView can rebind them without searching the layout
     * again.
     */
    class HotPlaceViewHolder {
        SimpleDraweeView headImage;
        TextView nameText;
        ImageView sexIcon;
        TextView ageText;
        RelativeLayout sexLayout;
        TextView locationText;

        RelativeLayout imageLayout;
        SimpleDraweeView titleImage;
        TextView titleText;
        TextView titleDescText;
        LinearLayout favoriteLayout;
        TextView favoriteCountText;
        SimpleDraweeView favoriteHead1;
        SimpleDraweeView favoriteHead2;
        SimpleDraweeView favoriteHead3;
        RelativeLayout headAndNameLayout;
        LinearLayout topLayout;
        ImageView arrowImage;

    }

    /**
     * Returns the same key for every instance and every page.
     */
    @Override
    public String getCacheKey() {
        return "1";
    }
}
