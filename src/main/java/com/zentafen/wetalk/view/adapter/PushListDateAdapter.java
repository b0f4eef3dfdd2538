/*
 * Binds appointment messages from a paged list into list rows, filling each row's DateViewHolder
 * with the sponsor's profile, a title split over up to three lines, time, address, price,
 * distance, credit and counters. getView looks up a row's views once, keeps them in the row's tag,
 * then on each bind sets most of the views that vary. The reply button and the whole row get new
 * listeners on every bind, built from the position and the message. Line widths come from the
 * screen width cached at construction, minus text measured during the bind.
 */
package com.zentafen.wetalk.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.AppointmentMessage;
import com.zentafen.wetalk.bean.PhoneInfo;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.DateUtils;

import java.io.Serializable;

import common.util.Logger;
import others.base.FrameActivity;
import others.base.PageAdapter;
import others.base.bean.PageList;

public class PushListDateAdapter extends PageAdapter<AppointmentMessage> implements Serializable {
    /**
     * Field initializers run after the superclass constructor returns, so this reads the inherited
     * context field as it stands at that point.
     */
    private LayoutInflater inflater = LayoutInflater.from(context);
    private int cardHeight;
    private FrameActivity activity;
    Handler handler;
    private int screenWidth;
    private String avatarUrl;

    /**
     * Per-bind working values kept in fields; every getView overwrites them, so they hold only the
     * last row bound.
     */
    private float dateTextWidth;
    private int breakIndex;
    private int offsetX;
    private int itemHeight;

    /**
     * The list and cache key go to PageAdapter, and handler is package-visible so classes in this
     * package that hold the adapter can read it.
     */
    public PushListDateAdapter(Activity context, PageList<AppointmentMessage> list, String cacheKey, Handler handler) {
        super(context, list, cacheKey);
        // The context must be a FrameActivity or this cast throws ClassCastException; the activity
        // is later used for resources in the price and distance text.
        this.activity = (FrameActivity) context;
        PhoneInfo phoneInfo = BaseApplication.phoneInfo;

        // Screen width is read once here and used by every bind to size the title lines.
        screenWidth = phoneInfo.screenW;
        cardHeight = phoneInfo.screenH * (phoneInfo.getDensityInt(90) / 288);
        offsetX = screenWidth * 0;
        this.handler = handler;
    }

    @Override
    public String getCacheKeyPrefix() {
        // The prefix comes from the page list's own cacheKey, while getCacheKey below returns the
        // fixed "0".
        return getPageList().cacheKey;
    }

    /**
     * Multiplies by display density and adds 0.5 before truncating to round to the nearest pixel:
     * 164 dp at density 2.0 gives 328.5, truncated to 328, and at 2.75 gives 451.5, truncated to
     * 451.
     */
    public int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // distance in kilometres, rounded to two decimals
    private String formatDistance(Double dis) {
        // Metres are divided by 1000, scaled by 100, rounded and divided by 100 after the cast to
        // double: 1234.0 becomes 123.4, rounds to 123 and gives "1.23", while 999.0 becomes 99.9,
        // rounds to 100 and gives "1.0". A null distance throws on unboxing.
        Double result = (double) Math.round(dis.doubleValue() / 1000 * 100) / 100;
        return result.toString();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DateViewHolder holder;
        // The first use of a row inflates it and caches all its child views in a DateViewHolder
        // tag; later binds reuse the tag and skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_date_list, null);
            holder = new DateViewHolder();
            holder.themeLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_theme);
            holder.temperamentText = (TextView) convertView.findViewById(R.id.tv_item_temperament);
            holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_priceTag);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.auditText = (TextView) convertView.findViewById(R.id.tv_item_audit);
            holder.themeText = (TextView) convertView.findViewById(R.id.tv_item_theme);
            holder.extraText = (TextView) convertView.findViewById(R.id.tv_item_theme_extra);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_item_theme_time);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_item_address);
            holder.dateTypeText = (TextView) convertView.findViewById(R.id.tv_item_dateType);
            holder.coinText = (TextView) convertView.findViewById(R.id.tv_item_coin);
            holder.replyCountText = (TextView) convertView.findViewById(R.id.tv_item_replyCount);
            holder.sexIcon = (ImageView) convertView.findViewById(R.id.iv_item_sex);
            holder.ageText = (TextView) convertView.findViewById(R.id.tv_item_age);
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_item_vip);
            holder.distanceText = (TextView) convertView.findViewById(R.id.tv_item_distance);
            holder.creditIcon = (ImageView) convertView.findViewById(R.id.iv_item_credit);
            holder.browseText = (TextView) convertView.findViewById(R.id.tv_item_browse);
            holder.commentText = (TextView) convertView.findViewById(R.id.tv_item_comment);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_item_credit);
            holder.smallRatingBar = (RatingBar) convertView.findViewById(R.id.rb_item_credit_bad);
            holder.sexLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_sex);
            holder.coinLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_coin);
            holder.videoLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_video);
            holder.dateImageLayout = (RelativeLayout) convertView.findViewById(R.id.layout_item_date_img);
            holder.dateImage = (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_date_img);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_item_status);
            holder.limitLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_limit);
            holder.cardLayout = (RelativeLayout) convertView.findViewById(R.id.layout_item_cardLayout);
            holder.coinBackground = (RelativeLayout) convertView.findViewById(R.id.layout_item_coinBackground);
            holder.secondaryText = (TextView) convertView.findViewById(R.id.tv_item_secondaryText);
            holder.badgeIcon = (ImageView) convertView.findViewById(R.id.iv_item_badge);
            holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_reply);
            holder.replyText = (TextView) convertView.findViewById(R.id.tv_item_reply);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_dateRoot);


            RelativeLayout.LayoutParams themeParam = new RelativeLayout.LayoutParams(cardHeight, ViewGroup.LayoutParams.MATCH_PARENT);

            convertView.setTag(holder);
        } else {
            holder = (DateViewHolder) convertView.getTag();
        }

        // getItemAt comes from PageAdapter, and both the sponsor's and the current user's ids must
        // be non-null, since longValue() is called on each.
        final AppointmentMessage message = getItemAt(position);
        // Own dates hide the reply button. The branches below change only its text and background,
        // except a null date status, which also hides it.
        if (message.getSponsor().getUserId().longValue() == BaseApplication.currentUser.getUserId().longValue()) {
            holder.replyLayout.setVisibility(View.GONE);
        } else {
            holder.replyLayout.setVisibility(View.VISIBLE);
        }
        // A reply already sent takes precedence over the date status. Otherwise, status 0 shows
        // the open reply button, 1 to 3 show full, in progress and expired, and 4, 5 and 6 all
        // show ended, each with the inactive background.
        if ((message.getIsReply() != null) && (message.getIsReply() == 1)) {
            holder.replyText.setText(R.string.date_state_replied);
            holder.replyLayout.setBackgroundResource(R.drawable.bg_date_action_inactive);
        } else if (message.getDateStatus() != null) {
            switch (message.getDateStatus()) {
                case 0:
                    holder.replyText.setText(R.string.date_action_reply);
                    holder.replyLayout.setBackgroundResource(R.drawable.bg_date_reply_open);
                    break;
                case 1:
                    holder.replyText.setText(R.string.date_state_full);
                    holder.replyLayout.setBackgroundResource(R.drawable.bg_date_action_inactive);
                    break;
                case 2:
                    holder.replyText.setText(R.string.date_state_in_progress);
                    holder.replyLayout.setBackgroundResource(R.drawable.bg_date_action_inactive);
                    break;
                case 3:
                    holder.replyText.setText(R.string.date_state_expired);
                    holder.replyLayout.setBackgroundResource(R.drawable.bg_date_action_inactive);
                    break;
                case 4:
                case 5:
                case 6:
                    holder.replyText.setText(R.string.date_state_ended);
                    holder.replyLayout.setBackgroundResource(R.drawable.bg_date_action_inactive);
                    break;
            }
        } else {
            holder.replyLayout.setVisibility(View.GONE);
        }
        // Both listeners are recreated on every bind, so a recycled row reports its current
        // position and message.
        holder.replyLayout.setOnClickListener(new DateButtonClickListener(this, position));
        convertView.setOnClickListener(new AppointmentDetailClickListener(this, message));


        if (message.getHasVideo() == 1) {
            holder.videoLayout.setVisibility(View.VISIBLE);
        } else {
            holder.videoLayout.setVisibility(View.GONE);
        }

        String dateImgURL = message.getDateImgURL();
        // The date image block is shown only when a URL exists; the URL passes through
        // CommonUtils.ensureHttpUrl before it is parsed.
        if (dateImgURL != null) {
            holder.dateImage.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(dateImgURL)));
            holder.dateImageLayout.setVisibility(View.VISIBLE);
        } else {
            holder.dateImageLayout.setVisibility(View.GONE);
        }

        message.getIsByCar();

        holder.dateTypeText.setText(message.getDateType());
        // The date-type label is measured with its own paint so its width can be taken off the
        // first title line's budget below.
        dateTextWidth = measureText2(holder.dateTypeText, message.getDateType());

        // The first title line gets the screen width minus the measured date-type label minus
        // getDensityInt(174). Lines two and three get the screen width minus getDensityInt(166),
        // with no label to subtract. The int cast drops the label's fractional width.
        int mainWidth = (int) (screenWidth - dateTextWidth - BaseApplication.phoneInfo.getDensityInt(174));
        int widthLower = screenWidth - BaseApplication.phoneInfo.getDensityInt(166);

        // Card height is set to 164 dp on every bind by changing the card's existing LayoutParams
        // object.
        this.itemHeight = dpToPx(context, 164f);
        ViewGroup.LayoutParams cardParams = holder.cardLayout.getLayoutParams();
        cardParams.height = itemHeight;

        String content = message.getContent();

        //全部文字
        String title = message.getTheme();
        // Content is appended after a tab only when it is non-empty, so a theme alone still fills
        // the lines; theme "Dinner" with content "Sat" gives "Dinner\tSat".
        if (!TextUtils.isEmpty(content)) {
            title = title + "\t" + content;
        }

        Paint paint;
        paint = holder.themeText.getPaint();
        int index;
        // breakText counts how many leading characters fit within mainWidth; those become line
        // one, and the rest goes to sub.
        index = paint.breakText(title, true, mainWidth, null);
        String firstRow = title.substring(0, index);
        String sub = title.substring(index, title.length());

        // The remainder is fitted into widthLower plus offsetX; when all of sub fits, two lines
        // are enough, and otherwise the overflow goes to a third line.
        breakIndex = paint.breakText(sub, true, offsetX + widthLower, null);
        if (breakIndex == sub.length()) {//两行内容------隐藏第三行
            // An empty remainder, when the whole title fits on line one, also lands here, since
            // breakText returns 0 for it; line two is then empty and the third row hidden.
            holder.rootLayout.setVisibility(View.GONE);

            String secondRow = sub.substring(0, breakIndex);
            holder.extraText.setMaxWidth(widthLower);
            holder.themeText.setMaxWidth(mainWidth);
            holder.themeText.setText(firstRow);
            holder.extraText.setText(secondRow);
        } else if (breakIndex < sub.length()) {//多于两行内容
            holder.rootLayout.setVisibility(View.VISIBLE);
            breakIndex = paint.breakText(sub, true, offsetX + widthLower, null);
            String secondRow = sub.substring(0, breakIndex);
            // The third line takes everything left with no further measuring, and secondaryText
            // gets the same max width as line two.
            String thirdRow = sub.substring(breakIndex, sub.length());
            holder.extraText.setMaxWidth(offsetX + widthLower);
            holder.themeText.setMaxWidth(mainWidth);
            holder.secondaryText.setMaxWidth(widthLower + offsetX);
            holder.themeText.setText(firstRow);
            holder.extraText.setText(secondRow);
            holder.secondaryText.setText(thirdRow);
        }

        holder.nameText.setText(message.getSponsor().getName());
        // Only an audit value of exactly 1 shows the audit tag.
        holder.auditText.setVisibility(message.getDateAudit() == 1 ? View.VISIBLE : View.GONE);
        int age = message.getSponsor().getAge();
        holder.ageText.setText(String.valueOf(age));
        // Sex 0 picks the female tag and icon, and any other value uses the male ones.
        if (message.getSponsor().getSex() == 0) {
            holder.sexLayout.setBackgroundResource(R.drawable.bg_sex_age_tag_female);
            holder.sexIcon.setImageResource(R.drawable.ic_sex_female_white);
        } else {
            holder.sexLayout.setBackgroundResource(R.drawable.bg_sex_age_tag_male);
            holder.sexIcon.setImageResource(R.drawable.ic_sex_male_white);
        }

        if (message.getSponsor().getVipLevel() > 0) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.vipIcon.setBackgroundResource(R.drawable.ic_sponsor_vip_badge);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }

        if (message.getSponsor().getTemperament() != null) {
            // Temperament is an index into BaseApplication.optionValues; an index outside that
            // array throws ArrayIndexOutOfBoundsException.
            String temperament = BaseApplication.optionValues[message.getSponsor().getTemperament()];
            holder.temperamentText.setText(temperament);
        } else {
            holder.temperamentText.setVisibility(View.GONE);
        }

        // isLimit picks the time text: 1 all day, 2 a week from the date through the format
        // string, 3 noon, 4 evening, 5 tonight, and 0 the full date and time instead of the short
        // date. Any other value leaves timeText as it was.
        String dateFormat = DateUtils.formatDateShort(message.getDateTime());
        if (message.getIsLimit() == 1) {
            holder.timeText.setText(dateFormat + " " + context.getString(R.string.date_limit_all_day));
        } else if (message.getIsLimit() == 2) {
            holder.timeText.setText(String.format(context.getString(R.string.date_limit_week_from), dateFormat));
        } else if (message.getIsLimit() == 3) {
            holder.timeText.setText(dateFormat + " " + context.getString(R.string.date_limit_noon));
        } else if (message.getIsLimit() == 4) {
            holder.timeText.setText(dateFormat + " " + context.getString(R.string.date_limit_evening));
        } else if (message.getIsLimit() == 5) {
            holder.timeText.setText(dateFormat + " " + context.getString(R.string.date_limit_tonight));
        } else if (message.getIsLimit() == 0) {
            holder.timeText.setText(DateUtils.formatDateAndTime(message.getDateTime()));
        }

        Logger.log("xxx", "nihaoniaho   " + message.getThemeID());
        // A non-zero theme id turns the address white on the theme background and makes the theme
        // block clickable. Zero restores the grey text and clears both, undoing a recycled row's
        // earlier theme state.
        if (message.getThemeID() != 0) {
            holder.addressText.setBackgroundResource(R.drawable.bg_date_theme_address);
            holder.addressText.setTextColor(Color.parseColor("#ffffff"));
                    ThemeClickListener themeListener = new ThemeClickListener(message.getThemeID());
            holder.themeLayout.setOnClickListener(themeListener);
        } else {
            holder.addressText.setBackgroundResource(0);
            holder.addressText.setTextColor(Color.parseColor("#a7a6a8"));
            holder.themeLayout.setOnClickListener(null);
        }

        holder.addressText.setText(message.getAddress());


        // Free dates (coin 0) hide the amount and use the free colours, and paid ones show the
        // amount as a whole number with the paid colours. getCoin is unboxed here, so a null coin
        // throws.
        if (message.getCoin() == 0) {
            holder.coinLayout.setVisibility(View.GONE);
            holder.coinBackground.setBackgroundColor(activity.getResources().getColor(R.color.date_coin_bg_free));
            holder.priceLayout.setBackgroundResource(R.drawable.bg_date_price_tag_free);
        } else {
            String finalPrice = String.format(activity.getResources().getString(R.string.date_price_coins), message.getCoin().longValue() + "");
            holder.coinText.setText(finalPrice);
            holder.coinLayout.setVisibility(View.VISIBLE);
            holder.coinBackground.setBackgroundColor(activity.getResources().getColor(R.color.date_coin_bg_paid));
            holder.priceLayout.setBackgroundResource(R.drawable.bg_date_price_tag_paid);
        }

        // The distance goes through formatDistance, so the km string always has a decimal part,
        // such as "1.0".
        String distance = String.format(activity.getResources().getString(R.string.distance_km), formatDistance(message.getSponsor().getDistance()));
        holder.distanceText.setText(distance);

        // Credit 0 is shown as 1. Zero or positive credit shows the main bar rated at that value
        // out of five stars, while negative credit shows the small bar with as many stars as its
        // magnitude, all filled. So -3 shows three full small stars, and 0 shows one star of five.
        int cre = message.getSponsor().getCredit();
        cre = cre == 0 ? 1 : cre;
        if (cre >= 0) {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.smallRatingBar.setVisibility(View.GONE);
            holder.ratingBar.setNumStars(5);
            holder.ratingBar.setRating(cre);
        } else {
            holder.ratingBar.setVisibility(View.GONE);
            holder.smallRatingBar.setVisibility(View.VISIBLE);
            holder.smallRatingBar.setNumStars(Math.abs(cre));
            holder.smallRatingBar.setRating(Math.abs(cre));
        }

        holder.browseText.setText(message.getBrowseNum() + "");
        // Reply counts above ten collapse to "10+": 11 shows "10+", and 10 shows "10".
        if (message.getReplyNum() > 10) {
            holder.replyCountText.setText("10+");
        } else {
            holder.replyCountText.setText("" + message.getReplyNum());
        }
        holder.commentText.setText(message.getCommentNum() + "");

        // The avatar URL is kept in a field that each bind overwrites, so it holds only the last
        // row's URL.
        avatarUrl = CommonUtils.ensureHttpUrl(message.getSponsor().getHeadUrl());
        holder.avatar.setImageURI(Uri.parse(avatarUrl));

        return convertView;
    }

    public float measureText2(TextView tx, String text) {
        return tx.getPaint().measureText(text);
    }

    @Override
    public String getCacheKey() {
        return "0";
    }

    @Override
    public String getItemKey(AppointmentMessage item) {
        // Items are keyed by their date id as a string, so id 42 gives "42".
        return "" + item.getDateID();
    }

    /**
     * Holds the theme id of the row it was created for.
     */
    class ThemeClickListener implements View.OnClickListener {
        long themeId = 0;

        public ThemeClickListener(long themeId) {
            this.themeId = themeId;
        }

        @Override
        public void onClick(View v) {

        }
    }


    /**
     * Cache of one row's child views, created once per inflated row and kept in its tag. Its
     * private fields are still reachable from the outer adapter because it is a nested class.
     */
    public static class DateViewHolder {
        public SimpleDraweeView avatar;
        public TextView nameText;
        private TextView auditText;
        public TextView extraText;
        public TextView themeText;
        public TextView dateTypeText;
        public TextView timeText;
        public TextView addressText;
        public TextView replyCountText;
        private TextView ageText;
        public TextView coinText;
        private ImageView sexIcon;
        private ImageView vipIcon;
        private TextView distanceText;
        private ImageView creditIcon;
        private TextView browseText;
        private TextView commentText;
        public TextView statusText;
        private RatingBar ratingBar;
        private RatingBar smallRatingBar;
        private LinearLayout sexLayout;
        private LinearLayout coinLayout;
        private LinearLayout videoLayout;
        private LinearLayout priceLayout;
        public LinearLayout limitLayout;
        private RelativeLayout dateImageLayout;
        private SimpleDraweeView dateImage;
        private LinearLayout themeLayout;
        public RelativeLayout cardLayout;
        private RelativeLayout coinBackground;
        public TextView secondaryText;
        public ImageView badgeIcon;
        private LinearLayout replyLayout;
        private TextView replyText;
        public TextView temperamentText;
        public LinearLayout rootLayout;
    }
}
