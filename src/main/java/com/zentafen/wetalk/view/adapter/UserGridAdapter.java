/*
 * Paged grid adapter that lays out the users of a PageList three per list row. getCount turns the
 * user count into rows, and getView maps row n to users 3n, 3n+1 and 3n+2. For each it fills a
 * square avatar frame, VIP badge, online icon, sex icon, age, distance and a status button. Taps
 * are never handled here: every frame and status button gets an ItemClickListener that posts a
 * Message to the Handler passed in, carrying an action code, the user's list position and the
 * User. The status button's look and action code depend on the user's contact and hello status,
 * whether talk is enabled and whether the current user is VIP.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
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
import com.zentafen.wetalk.bean.PhoneInfo;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.rtm.RtmUtil;

import java.text.DecimalFormat;

import others.base.PageAdapter;
import others.base.bean.PageList;

public class UserGridAdapter extends PageAdapter<User> {

    /**
     * Side length in pixels of each square avatar frame, fixed once in the constructor.
     */
    private int itemWidth;
    /**
     * Receives every click Message built by ItemClickListener.
     */
    private Handler handler;

    public UserGridAdapter(Context context, PageList<User> pageList, String cacheKey, Handler handler) {
        super(context, pageList, cacheKey);

        // context is a field of PageAdapter; getView uses it for inflating and for resource
        // colours.
        this.context = context;
        this.handler = handler;

        PhoneInfo phoneInfo = BaseApplication.phoneInfo;
        // Three columns share the screen width less getDensityInt(20): with screenW 1080 and that
        // call returning 60, itemWidth is (1080 - 60) / 3 = 340.
        itemWidth = (phoneInfo.screenW - phoneInfo.getDensityInt(20)) / 3;
    }

    @Override
    public String getCacheKeyPrefix() {
        return getPageList().key;
    }

    @Override
    public String getItemKey(User user) {
        // Users are keyed by their id as a string, so id 42 gives "42" and a null id gives "null".
        return user.getUserId() + "";
    }

    /**
     * Rounds up: 7 users give (7 + 2) / 3 = 3 rows, 6 give 2, and an empty list gives 0. This
     * rounding is what keeps position * 3 a valid index in getView.
     */
    @Override
    public int getCount() {
        // three users per row
        int rowCount = (pageList.size() + 2) / 3;
        return rowCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index itself, not a User; users are reached through getItemAt with a
        // list index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scratch fields for the action code chosen for each cell's status button. Each is written in
     * getView and read at once when that cell's ItemClickListener is built, so every listener
     * keeps the value of its own cell.
     */
    private int statusCode1 = 0;
    private int statusCode2 = 0;
    private int statusCode3 = 0;

    /**
     * Forwards a click to the adapter's Handler as one Message: what is the action code, arg1 the
     * user's position in the page list, arg2 0, and obj the User.
     */
    class ItemClickListener implements View.OnClickListener {
        User user;
        int position;
        int action = 0;

        public ItemClickListener(int action, int position, int size, User user) {
            this.action = action;
            this.user = user;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // obtainMessage takes a Message from the pool and sets the Handler as its target, so
            // sendToTarget delivers it there.
            Message ms = handler.obtainMessage(action, position, 0, user);
            ms.sendToTarget();
        }
    }

    /**
     * Fields ending in 1, 2 and 3 belong to the first, second and third user of the row.
     */
    public static class UserGridViewHolder {
        public RelativeLayout frame1;
        public RelativeLayout frame2;
        public RelativeLayout frame3;

        public SimpleDraweeView avatar1;
        public SimpleDraweeView avatar2;
        public SimpleDraweeView avatar3;

        public LinearLayout rowLayout1;
        public LinearLayout rowLayout2;
        public LinearLayout rowLayout3;

        public ImageView vipBadge1;
        public ImageView onlineIcon1;
        public ImageView sexIcon1;
        public TextView ageText1;
        public TextView distanceText1;

        public ImageView vipBadge2;
        public ImageView onlineIcon2;
        public ImageView sexIcon2;
        public TextView ageText2;
        public TextView distanceText2;

        public ImageView vipBadge3;
        public ImageView onlineIcon3;
        public ImageView sexIcon3;
        public TextView ageText3;
        public TextView distanceText3;

        private LinearLayout statusLayout1;
        private ImageView statusIcon1;
        private TextView statusText1;
        private LinearLayout statusLayout2;
        private ImageView statusIcon2;
        private TextView statusText2;
        private LinearLayout statusLayout3;
        private ImageView statusIcon3;
        private TextView statusText3;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup arg2) {

        UserGridViewHolder holder;
        // Views are looked up only on first inflation. A recycled row reuses the holder kept in
        // its tag, so the code below must reset every attribute it may have changed for an earlier
        // user.
        if (contentView == null) {
            holder = new UserGridViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.item_grid_user, null);
            holder.frame1 = (RelativeLayout) contentView.findViewById(R.id.frame1);
            holder.frame2 = (RelativeLayout) contentView.findViewById(R.id.frame2);
            holder.frame3 = (RelativeLayout) contentView.findViewById(R.id.frame3);
            holder.avatar1 = (SimpleDraweeView) contentView.findViewById(R.id.item_grid_image1);
            holder.avatar2 = (SimpleDraweeView) contentView.findViewById(R.id.item_grid_image2);
            holder.avatar3 = (SimpleDraweeView) contentView.findViewById(R.id.item_grid_image3);
            // Frames are made square at itemWidth only at inflation; recycled rows keep these
            // layout params.
            holder.frame1.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
            holder.frame2.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
            holder.frame3.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));

            holder.rowLayout1 = (LinearLayout) contentView.findViewById(R.id.layout1);
            holder.rowLayout2 = (LinearLayout) contentView.findViewById(R.id.layout2);
            holder.rowLayout3 = (LinearLayout) contentView.findViewById(R.id.layout3);

            holder.vipBadge1 = (ImageView) contentView.findViewById(R.id.item_grid_vip_badge1);
            holder.onlineIcon1 = (ImageView) contentView.findViewById(R.id.item_grid_online1);
            holder.sexIcon1 = (ImageView) contentView.findViewById(R.id.item_grid_sex_icon1);
            holder.ageText1 = (TextView) contentView.findViewById(R.id.item_grid_age_text1);
            holder.distanceText1 = (TextView) contentView.findViewById(R.id.item_grid_distance_text1);

            holder.vipBadge2 = (ImageView) contentView.findViewById(R.id.item_grid_vip_badge2);
            holder.onlineIcon2 = (ImageView) contentView.findViewById(R.id.item_grid_online2);
            holder.sexIcon2 = (ImageView) contentView.findViewById(R.id.item_grid_sex_icon2);
            holder.ageText2 = (TextView) contentView.findViewById(R.id.item_grid_age_text2);
            holder.distanceText2 = (TextView) contentView.findViewById(R.id.item_grid_distance_text2);

            holder.vipBadge3 = (ImageView) contentView.findViewById(R.id.item_grid_vip_badge3);
            holder.onlineIcon3 = (ImageView) contentView.findViewById(R.id.item_grid_online3);
            holder.sexIcon3 = (ImageView) contentView.findViewById(R.id.item_grid_sex_icon3);
            holder.ageText3 = (TextView) contentView.findViewById(R.id.item_grid_age_text3);
            holder.distanceText3 = (TextView) contentView.findViewById(R.id.item_grid_distance_text3);

            holder.statusLayout1 = (LinearLayout) contentView.findViewById(R.id.item_grid_status_frame1);
            holder.statusLayout3 = (LinearLayout) contentView.findViewById(R.id.item_grid_status_frame3);
            holder.statusLayout2 = (LinearLayout) contentView.findViewById(R.id.item_grid_status_frame2);
            holder.statusIcon1 = (ImageView) contentView.findViewById(R.id.status_icon1);
            holder.statusIcon3 = (ImageView) contentView.findViewById(R.id.status_icon3);
            holder.statusIcon2 = (ImageView) contentView.findViewById(R.id.status_icon2);
            holder.statusText1 = (TextView) contentView.findViewById(R.id.status_text1);
            holder.statusText3 = (TextView) contentView.findViewById(R.id.status_text3);
            holder.statusText2 = (TextView) contentView.findViewById(R.id.status_text2);

            contentView.setTag(holder);
        } else {
            holder = (UserGridViewHolder) contentView.getTag();
        }

        // The first cell needs no bounds check: getCount rounds up, so with 7 users the last row
        // is 2 and pos1 = 6 < 7.
        int pos1 = position * 3;
        User user1 = getItemAt(pos1);
        // The head URL goes through CommonUtils.ensureHttpUrl before Uri.parse, as it does for the
        // other two cells.
        holder.avatar1.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(user1.getHeadUrl())));

        // vipLevel is reused for the second and third cell below.
        Integer vipLevel = user1.getVipLevel();
        // A null or non-positive level hides the badge; GONE also clears a badge left over from a
        // recycled row.
        if (vipLevel != null && vipLevel > 0) {
            holder.vipBadge1.setVisibility(View.VISIBLE);
            holder.vipBadge1.setBackgroundResource(R.drawable.mtw_get_vip);
        } else {
            holder.vipBadge1.setVisibility(View.GONE);
        }

        // Only online types 1 and 2 show an icon, each with its own drawable; any other value
        // hides it.
        if (user1.getOnlineType().equals(1)) {
            holder.onlineIcon1.setVisibility(View.VISIBLE);
            holder.onlineIcon1.setImageResource(R.drawable.mtw_20170310_online);
        } else if (user1.getOnlineType().equals(2)) {
            holder.onlineIcon1.setVisibility(View.VISIBLE);
            holder.onlineIcon1.setImageResource(R.drawable.mtw_20170310_offline);
        } else {
            holder.onlineIcon1.setVisibility(View.GONE);
        }

        // Sex 0 selects the male icon; every other value gets the female icon.
        if (user1.getSex() == 0) {
            holder.sexIcon1.setImageResource(R.drawable.mtw_icon_male);
        } else {
            holder.sexIcon1.setImageResource(R.drawable.mtw_icon_female);
        }

        holder.ageText1.setText(user1.getAge() + "");
        // One formatter serves all three cells. The distance is divided by 1000 and printed with
        // one decimal and at least one integer digit: 1234 becomes "1.2km" and 500 becomes
        // "0.5km".
        DecimalFormat df = new DecimalFormat("######0.0");
        holder.distanceText1.setText(df.format(user1.getDistance().doubleValue() / 1000) + "km");

        // Tapping the avatar frame always sends action 35 with this cell's position and user.
        holder.frame1.setOnClickListener(new ItemClickListener(35, pos1, 0, user1));
        // Three cases pick the status button: a positive contact status, a zero contact status
        // with hello status 1, and everything else. In each case, talk enabled plus VIP gives the
        // say-hi button with action 41. Otherwise the first case shows chat (33), the second shows
        // greeted (0), and the third shows hello with the chatting icon (34). Every branch sets
        // background, text, text colour and icon visibility because the holder may be recycled.
        if (user1.getContact_status() > 0) {
            if (RtmUtil.isTalkEnabled() && BaseApplication.isVip()) {
                holder.statusLayout1.setBackgroundResource(R.drawable.new_bg_say_hi);
                holder.statusText1.setTextColor(Color.parseColor("#fea736"));
                holder.statusIcon1.setVisibility(View.VISIBLE);
                holder.statusText1.setText(R.string.new_say_hi);
                holder.statusIcon1.setImageResource(R.drawable.new_say_hi);
                statusCode1 = 41;
            } else {
                // Without talk and VIP, an existing contact gets the chat background and text
                // colour, no icon, and action 33.
                holder.statusLayout1.setBackgroundResource(R.drawable.mtw_chattingbg);
                holder.statusText1.setText(R.string.chat);
                holder.statusText1.setTextColor(context.getResources().getColor(R.color.chatting_bg_txt));
                holder.statusIcon1.setVisibility(View.GONE);
                statusCode1 = 33;
            }
        } else if (user1.getContact_status() == 0 && user1.getHello_status() == 1) {
            // Even after a greeting, talk enabled plus VIP shows say-hi with action 41 instead of
            // the greeted label.
            if (RtmUtil.isTalkEnabled() && BaseApplication.isVip()) {
                holder.statusLayout1.setBackgroundResource(R.drawable.new_bg_say_hi);
                holder.statusText1.setTextColor(Color.parseColor("#fea736"));
                holder.statusIcon1.setVisibility(View.VISIBLE);
                holder.statusText1.setText(R.string.new_say_hi);
                holder.statusIcon1.setImageResource(R.drawable.new_say_hi);
                statusCode1 = 41;
            } else {
                // A fully transparent background, so only the greeted label in the pink colour
                // stands out.
                holder.statusLayout1.setBackgroundColor(Color.parseColor("#00000000"));
                holder.statusText1.setText(R.string.greeted);
                holder.statusText1.setTextColor(context.getResources().getColor(R.color.pink));
                holder.statusIcon1.setVisibility(View.GONE);
                // Action 0 is still posted to the handler when this label is tapped.
                statusCode1 = 0;
            }
        } else {
            // Background, colour and icon visibility are shared by both outcomes of this case;
            // only the text, icon image and action differ.
            holder.statusLayout1.setBackgroundResource(R.drawable.new_bg_say_hi);
            holder.statusText1.setTextColor(Color.parseColor("#fea736"));
            holder.statusIcon1.setVisibility(View.VISIBLE);
            if (RtmUtil.isTalkEnabled() && BaseApplication.isVip()) {
                holder.statusText1.setText(R.string.new_say_hi);
                holder.statusIcon1.setImageResource(R.drawable.new_say_hi);
                statusCode1 = 41;
            } else {
                holder.statusText1.setText(R.string.hello_label);
                holder.statusIcon1.setImageResource(R.drawable.chatting_icon);
                statusCode1 = 34;
            }
        }
        // Built after the branch above has set statusCode1, so the listener carries this cell's
        // action.
        holder.statusLayout1.setOnClickListener(new ItemClickListener(statusCode1, pos1, 0, user1));


        int pos2 = pos1 + 1;
        // The last row can be short: with 7 users, row 2 has pos2 = 7, which is out of range, so
        // the second slot is hidden. INVISIBLE keeps the slot's space in the layout.
        if (pos2 >= pageList.size()) {
            holder.rowLayout2.setVisibility(View.INVISIBLE);
        } else {
            // Visibility must be restored because a recycled row may have been the short last row.
            holder.rowLayout2.setVisibility(View.VISIBLE);
            User user2 = getItemAt(pos2);
            holder.avatar2.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(user2.getHeadUrl())));

            vipLevel = user2.getVipLevel();
            if (vipLevel != null && vipLevel > 0) {
                holder.vipBadge2.setVisibility(View.VISIBLE);
                holder.vipBadge2.setBackgroundResource(R.drawable.mtw_get_vip);
            } else {
                holder.vipBadge2.setVisibility(View.GONE);
            }

            if (user2.getOnlineType().equals(1)) {
                holder.onlineIcon2.setVisibility(View.VISIBLE);
                holder.onlineIcon2.setImageResource(R.drawable.mtw_20170310_online);
            } else if (user2.getOnlineType().equals(2)) {
                holder.onlineIcon2.setVisibility(View.VISIBLE);
                holder.onlineIcon2.setImageResource(R.drawable.mtw_20170310_offline);
            } else {
                holder.onlineIcon2.setVisibility(View.GONE);
            }

            if (user2.getSex() == 0) {
                holder.sexIcon2.setImageResource(R.drawable.mtw_icon_male);
            } else {
                holder.sexIcon2.setImageResource(R.drawable.mtw_icon_female);
            }

            holder.ageText2.setText(user2.getAge() + "");
            // Reuses the formatter created for the first cell.
            holder.distanceText2.setText(df.format(user2.getDistance().doubleValue() / 1000) + "km");

            // Same wiring as the first cell: action 35 for the frame, then the three-way status
            // choice below.
            holder.frame2.setOnClickListener(new ItemClickListener(35, pos2, 0, user2));

            // Same three cases, styles and action codes as for the first cell, written into
            // statusCode2.
            if (user2.getContact_status() > 0) {
                if (RtmUtil.isTalkEnabled() && BaseApplication.isVip()) {
                    holder.statusLayout2.setBackgroundResource(R.drawable.new_bg_say_hi);
                    holder.statusText2.setTextColor(Color.parseColor("#fea736"));
                    holder.statusIcon2.setVisibility(View.VISIBLE);
                    holder.statusText2.setText(R.string.new_say_hi);
                    holder.statusIcon2.setImageResource(R.drawable.new_say_hi);
                    statusCode2 = 41;
                } else {
                    holder.statusLayout2.setBackgroundResource(R.drawable.mtw_chattingbg);
                    holder.statusText2.setText(R.string.chat);
                    holder.statusText2.setTextColor(context.getResources().getColor(R.color.chatting_bg_txt));
                    holder.statusIcon2.setVisibility(View.GONE);
                    statusCode2 = 33;
                }
            } else if (user2.getContact_status() == 0 && user2.getHello_status() == 1) {
                if (RtmUtil.isTalkEnabled() && BaseApplication.isVip()) {
                    holder.statusLayout2.setBackgroundResource(R.drawable.new_bg_say_hi);
                    holder.statusText2.setTextColor(Color.parseColor("#fea736"));
                    holder.statusIcon2.setVisibility(View.VISIBLE);
                    holder.statusText2.setText(R.string.new_say_hi);
                    holder.statusIcon2.setImageResource(R.drawable.new_say_hi);
                    statusCode2 = 41;
                } else {
                    holder.statusLayout2.setBackgroundColor(Color.parseColor("#00000000"));
                    holder.statusText2.setText(R.string.greeted);
                    holder.statusText2.setTextColor(context.getResources().getColor(R.color.pink));
                    holder.statusIcon2.setVisibility(View.GONE);
                    statusCode2 = 0;
                }
            } else {
                holder.statusLayout2.setBackgroundResource(R.drawable.new_bg_say_hi);
                holder.statusText2.setTextColor(Color.parseColor("#fea736"));
                holder.statusIcon2.setVisibility(View.VISIBLE);
                if (RtmUtil.isTalkEnabled() && BaseApplication.isVip()) {
                    holder.statusText2.setText(R.string.new_say_hi);
                    holder.statusIcon2.setImageResource(R.drawable.new_say_hi);
                    statusCode2 = 41;
                } else {
                    holder.statusText2.setText(R.string.hello_label);
                    holder.statusIcon2.setImageResource(R.drawable.chatting_icon);
                    statusCode2 = 34;
                }
            }
            // Built after statusCode2 is set for this cell, so a later row cannot change this
            // listener's action.
            holder.statusLayout2.setOnClickListener(new ItemClickListener(statusCode2, pos2, 0, user2));


        }

        int pos3 = pos2 + 1;
        // With 8 users, row 2 has pos3 = 8, out of range, so only the third slot hides; with 7
        // users both the second and third slots hide.
        if (pos3 >= pageList.size()) {
            holder.rowLayout3.setVisibility(View.INVISIBLE);
        } else {
            // Restored for the same reason as the second slot: a recycled row may have hidden it.
            holder.rowLayout3.setVisibility(View.VISIBLE);
            User user3 = getItemAt(pos3);
            holder.avatar3.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(user3.getHeadUrl())));

            vipLevel = user3.getVipLevel();
            if (vipLevel != null && vipLevel > 0) {
                holder.vipBadge3.setVisibility(View.VISIBLE);
                holder.vipBadge3.setBackgroundResource(R.drawable.mtw_get_vip);
            } else {
                holder.vipBadge3.setVisibility(View.GONE);
            }

            if (user3.getOnlineType().equals(1)) {
                holder.onlineIcon3.setVisibility(View.VISIBLE);
                holder.onlineIcon3.setImageResource(R.drawable.mtw_20170310_online);
            } else if (user3.getOnlineType().equals(2)) {
                holder.onlineIcon3.setVisibility(View.VISIBLE);
                holder.onlineIcon3.setImageResource(R.drawable.mtw_20170310_offline);
            } else {
                holder.onlineIcon3.setVisibility(View.GONE);
            }

            if (user3.getSex() == 0) {
                holder.sexIcon3.setImageResource(R.drawable.mtw_icon_male);
            } else {
                holder.sexIcon3.setImageResource(R.drawable.mtw_icon_female);
            }

            holder.ageText3.setText(user3.getAge() + "");

            holder.distanceText3.setText(df.format(user3.getDistance().doubleValue() / 1000) + "km");

            holder.frame3.setOnClickListener(new ItemClickListener(35, pos3, 0, user3));


            // Same three-way status choice as above, written into statusCode3.
            if (user3.getContact_status() > 0) {
                if (RtmUtil.isTalkEnabled() && BaseApplication.isVip()) {
                    holder.statusLayout3.setBackgroundResource(R.drawable.new_bg_say_hi);
                    holder.statusText3.setTextColor(Color.parseColor("#fea736"));
                    holder.statusIcon3.setVisibility(View.VISIBLE);
                    holder.statusText3.setText(R.string.new_say_hi);
                    holder.statusIcon3.setImageResource(R.drawable.new_say_hi);
                    statusCode3 = 41;
                } else {
                    holder.statusLayout3.setBackgroundResource(R.drawable.mtw_chattingbg);
                    holder.statusText3.setText(R.string.chat);
                    holder.statusText3.setTextColor(context.getResources().getColor(R.color.chatting_bg_txt));
                    holder.statusIcon3.setVisibility(View.GONE);
                    statusCode3 = 33;
                }
            } else if (user3.getContact_status() == 0 && user3.getHello_status() == 1) {
                if (RtmUtil.isTalkEnabled() && BaseApplication.isVip()) {
                    holder.statusLayout3.setBackgroundResource(R.drawable.new_bg_say_hi);
                    holder.statusText3.setTextColor(Color.parseColor("#fea736"));
                    holder.statusIcon3.setVisibility(View.VISIBLE);
                    holder.statusText3.setText(R.string.new_say_hi);
                    holder.statusIcon3.setImageResource(R.drawable.new_say_hi);
                    statusCode3 = 41;
                } else {
                    holder.statusLayout3.setBackgroundColor(Color.parseColor("#00000000"));
                    holder.statusText3.setText(R.string.greeted);
                    holder.statusText3.setTextColor(context.getResources().getColor(R.color.pink));
                    holder.statusIcon3.setVisibility(View.GONE);
                    statusCode3 = 0;
                }
            } else {
                holder.statusLayout3.setBackgroundResource(R.drawable.new_bg_say_hi);
                holder.statusText3.setTextColor(Color.parseColor("#fea736"));
                holder.statusIcon3.setVisibility(View.VISIBLE);
                if (RtmUtil.isTalkEnabled() && BaseApplication.isVip()) {
                    holder.statusText3.setText(R.string.new_say_hi);
                    holder.statusIcon3.setImageResource(R.drawable.new_say_hi);
                    statusCode3 = 41;
                } else {
                    holder.statusText3.setText(R.string.hello_label);
                    holder.statusIcon3.setImageResource(R.drawable.chatting_icon);
                    statusCode3 = 34;
                }
            }
            // Uses the code the branch above just chose for the third cell.
            holder.statusLayout3.setOnClickListener(new ItemClickListener(statusCode3, pos3, 0, user3));
        }

        return contentView;
    }

    @Override
    public String getCacheKey() {
        // The same fixed key "0" is returned whatever the page list or its users.
        String listType = "0";
        return listType;
    }

}
