/*
 * Binds a paged list of DateTheme items to fixed-height banner rows, each with a cover image, a
 * heat count and new and hot badges. The row height is computed once in the constructor from the
 * screen width, and only the first row gets an extra top margin. Rows do not act on taps here:
 * each gets a DateThemeClickListener that posts the theme to the Handler given at construction.
 * The three key methods override PageAdapter hooks.
 */
package com.zentafen.wetalk.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.DateTheme;
import com.zentafen.wetalk.utils.CommonUtils;

import others.base.PageAdapter;
import others.base.bean.PageList;

public class DateThemeAdapter extends PageAdapter<DateTheme> {
    private Context context8;
    /**
     * Package-private so DateThemeClickListener can post to it.
     */
    Handler handler;
    private int itemHeight;
    private PageList<DateTheme> pageList2;
    private int topMargin;

    class DateThemeViewHolder {
        public SimpleDraweeView cover;
        public ImageView hotBadge;
        public TextView heatText;
        public ImageView newBadge;
        public RelativeLayout container;
        public TextView titleText;

        DateThemeViewHolder() {
        }
    }

    public DateThemeAdapter(Context context, PageList<DateTheme> pageList, Handler handler2, String category) {
        super(context, pageList, category);
        this.context8 = context;
        this.pageList2 = pageList;
        this.handler = handler2;
        int horizontalMargin = dpToPx(context, 20.0f);
        // Keeps a 710:300 width-to-height ratio for the width left after 20dp of margin. For
        // example, a 1080px screen at density 3 gives (1080 - 60) * 300 / 710 = 430 after integer
        // division. The cast requires the context to be an Activity.
        this.itemHeight = ((((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - horizontalMargin) * 300) / 710;
        this.topMargin = dpToPx(context, 10.0f);
    }

    @Override
    public String getCacheKeyPrefix() {
        return getPageList().key;
    }

    @Override
    public String getCacheKey() {
        return "1";
    }

    @Override
    public String getItemKey(DateTheme item) {
        return item.getTheme_id() + "";
    }

    public int dpToPx(Context ctx, float dp) {
        // Adds 0.5 before truncating, so the result rounds to the nearest pixel; for example, 10dp
        // at density 2.75 is 27.5, which becomes 28.
        return (int) ((ctx.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    @Override
    public int getCount() {
        return this.pageList2.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the DateTheme, so callers that need the theme must index
        // the page list.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DateTheme theme = (DateTheme) this.pageList2.get(position);
        DateThemeViewHolder holder;
        if (convertView == null) {
            holder = new DateThemeViewHolder();
            convertView = LayoutInflater.from(this.context8).inflate(R.layout.date_theme_item, null);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.theme_item_container);
            holder.cover = (SimpleDraweeView) convertView.findViewById(R.id.theme_cover);
            holder.titleText = (TextView) convertView.findViewById(R.id.theme_title_text);
            holder.newBadge = (ImageView) convertView.findViewById(R.id.theme_new_badge);
            holder.hotBadge = (ImageView) convertView.findViewById(R.id.theme_hot_badge);
            holder.heatText = (TextView) convertView.findViewById(R.id.theme_heat_text);
            convertView.setTag(holder);
        } else {
            holder = (DateThemeViewHolder) convertView.getTag();
        }
        // New params are built on every bind, so a recycled view that once held row 0 does not
        // keep its top margin at other positions.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, this.itemHeight);
        if (position == 0) {
            lp.topMargin = this.topMargin;
        }
        holder.container.setLayoutParams(lp);
        holder.cover.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(theme.getImg_url())));
        holder.titleText.setVisibility(View.GONE);
        holder.heatText.setText(String.format(this.context8.getString(R.string.heat_text), new Object[]{Integer.valueOf(theme.getHot_num())}));
        // getIs_new here and getIs_hot on the next line are unboxed, so a null flag throws while
        // binding.
        holder.newBadge.setVisibility(theme.getIs_new().booleanValue() ? View.VISIBLE : View.GONE);
        holder.hotBadge.setVisibility(theme.getIs_hot().booleanValue() ? View.VISIBLE : View.GONE);
        // A new listener on each bind captures the current position and theme, so a recycled view
        // never reports its previous row.
        convertView.setOnClickListener(new DateThemeClickListener(this, position, theme));
        return convertView;
    }
}
