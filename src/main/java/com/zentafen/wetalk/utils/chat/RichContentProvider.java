/*
 * Renders rich-content messages with one inflated layout that holds five alternative sections.
 * newView caches every child view in a holder stored as the view's tag. bindView reads that holder
 * back, parses the message's extra JSON, and lets parseExtraType choose a section. Each branch
 * shows its own section and hides the other four, which matters because recycled views keep the
 * visibility left by their previous message. Tapping an item opens the message URL in the kit's
 * web view action, and the list preview always shows one fixed rich-text label.
 */
package com.zentafen.wetalk.utils.chat;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.boblive.host.utils.R;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.bean.User;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(
        messageContent = RichContentMessage.class,
        showReadState = true
)
public class RichContentProvider extends IContainerItemProvider.MessageProvider<RichContentMessage> {

    public RichContentProvider() {
    }

    // Maps the "extratype" of the extra JSON to a layout type, 0 for a plain rich message
    private int parseExtraType(JSONObject json) {
        // Matching is exact and case-sensitive. For example, {"extratype":"chess_card"} gives 3,
        // while an unknown value, a missing key or a null object gives 0.
        if (json != null && !json.isNull("extratype")) {
            String type = json.optString("extratype");
            if (TextUtils.equals(type, "invitedate")) {
                return 1;
            }
            if (TextUtils.equals(type, "audio_talk_delay")) {
                return 2;
            }
            if (TextUtils.equals(type, "chess_card")) {
                return 3;
            }
            if (TextUtils.equals(type, "bookstore_extend")) {
                return 4;
            }
        }
        return 0;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // A null parent means the root's XML layout params are not resolved against group.
        View view = LayoutInflater.from(context).inflate(com.zentafen.wetalk.R.layout.item_rich_content_message, null);
        // The lookups happen once per created view, so bindView reaches children through the
        // holder instead of searching the tree on every bind.
        RichContentViewHolder viewHolder = new RichContentViewHolder();
        viewHolder.title = (TextView) view.findViewById(R.id.date_title);
        viewHolder.icon = (AsyncImageView) view.findViewById(R.id.date_icon);
        viewHolder.rating = (RatingBar) view.findViewById(R.id.date_rating);
        viewHolder.dateEnd = (TextView) view.findViewById(R.id.date_end);
        viewHolder.extraText = (TextView) view.findViewById(R.id.extra_text);
        viewHolder.appIcon = (ImageView) view.findViewById(R.id.date_app_icon);
        viewHolder.directionLabel = (TextView) view.findViewById(R.id.date_direction);
        viewHolder.layoutDate = (RelativeLayout) view.findViewById(R.id.layout_date);
        viewHolder.nameLeft = (TextView) view.findViewById(R.id.name_left);
        viewHolder.frameRight = (FrameLayout) view.findViewById(R.id.layout_photo_right);
        viewHolder.layoutUsers = (RelativeLayout) view.findViewById(R.id.layout_users);
        viewHolder.headImage = (AsyncImageView) view.findViewById(R.id.head_img);
        viewHolder.cardTitle = (TextView) view.findViewById(com.zentafen.wetalk.R.id.rich_card_title);
        viewHolder.cardContent = (TextView) view.findViewById(com.zentafen.wetalk.R.id.rich_card_content);
        viewHolder.cardImage = (AsyncImageView) view.findViewById(com.zentafen.wetalk.R.id.rich_card_image);
        viewHolder.layoutCard = (RelativeLayout) view.findViewById(R.id.card_layout);
        viewHolder.smallTitle = (TextView) view.findViewById(R.id.store_name);
        viewHolder.smallContent = (TextView) view.findViewById(R.id.store_content);
        viewHolder.layoutExtra = (LinearLayout) view.findViewById(R.id.small_layout_2);
        viewHolder.layoutSmall = (RelativeLayout) view.findViewById(R.id.layout_small);
        viewHolder.richTitle = (TextView) view.findViewById(R.id.rc_title);
        viewHolder.richContent = (TextView) view.findViewById(R.id.rc_content);
        viewHolder.richImage = (AsyncImageView) view.findViewById(R.id.rc_img);
        viewHolder.layoutRich = (RelativeLayout) view.findViewById(R.id.rc_layout);
        // bindView casts this tag back to the holder, so any view passed to bindView must come
        // from newView.
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View v, int position, RichContentMessage content, UIMessage message) {
        RichContentProvider.RichContentViewHolder holder = (RichContentProvider.RichContentViewHolder) v.getTag();
        // json stays null when the extra is null or fails to parse. parseExtraType then returns 0,
        // so cases 1 to 3, which read json directly, are reached only with a parsed object.
        JSONObject json = null;
        try {
            if (content.getExtra() != null) {
                json = new JSONObject(content.getExtra());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int type = this.parseExtraType(json);
        switch (type) {
            // Invite-date section. An image URL is shown at 55 density units. Without one, a badge
            // is looked up by datetype_id, where optInt gives 0 when the key is absent, and shown
            // at 35 units.
            case 1:
                holder.layoutDate.setVisibility(View.VISIBLE);
                holder.layoutUsers.setVisibility(View.GONE);
                holder.layoutCard.setVisibility(View.GONE);
                holder.layoutSmall.setVisibility(View.GONE);
                holder.layoutRich.setVisibility(View.GONE);
                holder.title.setText(content.getTitle());
                if (!TextUtils.isEmpty(content.getImgUrl())) {
                    holder.icon.setResource(content.getImgUrl(), 0);
                    // The chained assignment sets width and height to the same pixel size.
                    holder.icon.getLayoutParams().width = holder.icon.getLayoutParams().height = BaseApplication.phoneInfo.getDensityInt(55);
                } else {
                    int level = json.optInt("datetype_id");
                    holder.icon.setResource("", BaseApplication.levelBadgeMapC.get(level));
                    holder.icon.getLayoutParams().width = holder.icon.getLayoutParams().height = BaseApplication.phoneInfo.getDensityInt(35);
                }
                // A star value of 0 or below, or a missing one, is shown as 1. For example, 0
                // becomes 1 and 4 stays 4.
                int star = json.optInt("star");
                holder.rating.setRating((float) (star > 0 ? star : 1));
                holder.dateEnd.setText(json.optString("date_end"));
                holder.extraText.setText(json.optString("extratext"));
                // Shows this app's launcher icon from the application info.
                holder.appIcon.setImageResource(v.getContext().getApplicationInfo().icon);
                if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.directionLabel.setText(BaseApplication.getInstance().getString(com.zentafen.wetalk.R.string.rich_date_sent));
                    holder.layoutDate.setBackgroundResource(com.zentafen.wetalk.R.drawable.bg_chat_bubble_right_card);
                } else {
                    holder.directionLabel.setText(BaseApplication.getInstance().getString(com.zentafen.wetalk.R.string.rich_date_received));
                    holder.layoutDate.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
            // User section. Each bind sets fresh listeners for the user parsed from this message,
            // replacing those left on a recycled view. The name and the photo frame open the same
            // profile.
            case 2:
                holder.layoutDate.setVisibility(View.GONE);
                holder.layoutUsers.setVisibility(View.VISIBLE);
                holder.layoutCard.setVisibility(View.GONE);
                holder.layoutSmall.setVisibility(View.GONE);
                holder.layoutRich.setVisibility(View.GONE);
                User user = ApiJsonParser.parseVirtualUser(json);
                holder.nameLeft.setOnClickListener(new RichContentAvatarClickListener(this, user));
                holder.frameRight.setOnClickListener(new RichContentPhotoClickListener(this, user));
                break;
            case 3:
                holder.layoutDate.setVisibility(View.GONE);
                holder.layoutUsers.setVisibility(View.GONE);
                holder.layoutCard.setVisibility(View.VISIBLE);
                holder.layoutSmall.setVisibility(View.GONE);
                holder.layoutRich.setVisibility(View.GONE);
                // Card section. An empty avatar or image URL clears the view, so a recycled row
                // does not keep the previous message's picture.
                String avatar = json.optString("headimg");
                if (!TextUtils.isEmpty(avatar)) {
                    holder.headImage.setResource(avatar, 0);
                } else {
                    holder.headImage.setImageDrawable(null);
                }
                holder.cardTitle.setText(content.getTitle());
                holder.cardContent.setText(content.getContent());
                if (!TextUtils.isEmpty(content.getImgUrl())) {
                    holder.cardImage.setResource(content.getImgUrl(), 0);
                } else {
                    holder.cardImage.setImageDrawable(null);
                }
                if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.layoutCard.setBackgroundResource(com.zentafen.wetalk.R.drawable.bg_chat_bubble_right_card);
                } else {
                    holder.layoutCard.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
            // Small section. Only the title, content and bubble background are set, and
            // layoutExtra is left as inflated.
            case 4:
                holder.layoutDate.setVisibility(View.GONE);
                holder.layoutUsers.setVisibility(View.GONE);
                holder.layoutCard.setVisibility(View.GONE);
                holder.layoutSmall.setVisibility(View.VISIBLE);
                holder.layoutRich.setVisibility(View.GONE);
                holder.smallTitle.setText(content.getTitle());
                holder.smallContent.setText(content.getContent());
                if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.layoutSmall.setBackgroundResource(com.zentafen.wetalk.R.drawable.bg_chat_bubble_right_card);
                } else {
                    holder.layoutSmall.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
            // Plain rich section, used for type 0. Only a null image URL clears the image, and an
            // empty URL is still passed to setResource.
            case 0:
            default:
                holder.layoutDate.setVisibility(View.GONE);
                holder.layoutUsers.setVisibility(View.GONE);
                holder.layoutCard.setVisibility(View.GONE);
                holder.layoutSmall.setVisibility(View.GONE);
                holder.layoutRich.setVisibility(View.VISIBLE);
                holder.richTitle.setText(content.getTitle());
                holder.richContent.setText(content.getContent());
                if (content.getImgUrl() != null) {
                    holder.richImage.setResource(content.getImgUrl(), 0);
                } else {
                    holder.richImage.setImageDrawable(null);
                }
                if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.layoutRich.setBackgroundResource(com.zentafen.wetalk.R.drawable.bg_chat_bubble_right_card);
                } else {
                    holder.layoutRich.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
        }

    }

    @Override
    public Spannable getContentSummary(RichContentMessage data) {
        // The preview is the same resource string for every rich message, whatever its content.
        return new SpannableString(RongContext.getInstance().getResources().getString(R.string.rc_message_content_rich_text));
    }

    @Override
    public void onItemClick(View view, int position, RichContentMessage content, UIMessage message) {
        // Starts the kit's web view action with the message URL, which is passed as given.
        Intent intent = new Intent("io.rong.imkit.intent.action.webview");
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(268435456);
        intent.putExtra("url", content.getUrl());
        // Limits intent resolution to this app's own package.
        intent.setPackage(view.getContext().getPackageName());
        view.getContext().startActivity(intent);
    }

    /**
     * Fields are grouped by section: invite date, user pair, card, small and plain rich. Each
     * group ends with the layout that bindView shows or hides.
     */
    private static class RichContentViewHolder {
        TextView title;
        AsyncImageView icon;
        RatingBar rating;

        TextView dateEnd;
        TextView extraText;
        ImageView appIcon;
        TextView directionLabel;
        RelativeLayout layoutDate;

        TextView nameLeft;
        FrameLayout frameRight;
        RelativeLayout layoutUsers;

        AsyncImageView headImage;
        TextView cardTitle;
        TextView cardContent;
        AsyncImageView cardImage;
        RelativeLayout layoutCard;

        TextView smallTitle;
        TextView smallContent;
        LinearLayout layoutExtra;
        RelativeLayout layoutSmall;

        AsyncImageView richImage;
        TextView richTitle;
        TextView richContent;
        RelativeLayout layoutRich;
    }

}
