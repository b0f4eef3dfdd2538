/*
 * Renders a dynamic's comment list as three kinds of rows, chosen by each comment's type string:
 * text comment cards, long-section rows with optional text and a width-scaled image, and a summary
 * row with like avatars and the comment count. getItemViewType maps the type string to a row kind.
 * getView inflates the matching layout once, caches a holder in the view tag, and binds on every
 * call, including reuse. The summary row reads its data from the shared Dynamic rather than from
 * the comment at its position. Image sizing uses contentWidth, fixed at construction from the
 * screen width.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.DynamicComment;
import com.zentafen.wetalk.bean.LongContentSection;
import com.zentafen.wetalk.bean.PhoneInfo;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.bean.UserClickSpan;
import com.zentafen.wetalk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 动态的评论列表
 */
public class DynamicCommentAdapter extends BaseAdapter {

    /**
     * Row-kind codes; they must stay within 0..getViewTypeCount()-1 because ListView uses them as
     * indexes into its recycle pools.
     */
    private final int TYPE_TEXT = 0;
    private final int TYPE_LONG_SECTION = 1;
    private final int TYPE_ZAN = 2;
    private Context context;
    public Handler callbackHandler;
    public List<DynamicComment> comments;
    public Dynamic dynamic;
    private LayoutInflater inflater;
    /**
     * Stored as 0 when the constructor receives null, so the owner check in getView never unboxes
     * null.
     */
    private long ownerUserId;
    /**
     * Screen width minus 24dp, computed once; long-section images are laid out at this width, and
     * their height follows the image's aspect ratio.
     */
    private int contentWidth;

    /**
     * BaseApplication.phoneInfo must already be set, because the width is read from it here. The
     * comment list is the list object that dynamic.getComments() returns.
     */
    public DynamicCommentAdapter(Context context, Dynamic dynamic, Handler handler, Long ownerUserId) {
        this.callbackHandler = handler;
        this.context = context;
        this.dynamic = dynamic;
        this.comments = dynamic.getComments();
        this.ownerUserId = (ownerUserId == null ? 0 : ownerUserId);
        inflater = LayoutInflater.from(context);
        PhoneInfo pInfo = BaseApplication.phoneInfo;
        contentWidth = pInfo.screenW - pInfo.getDensityInt(24);
    }

    /**
     * Replaces the backing list and asks the list view to rebind every row.
     */
    public void setComments(List<DynamicComment> comments) {
        this.comments = comments;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three row-kind codes, so ListView only hands back a convertView of the same
        // kind, which the tag casts in getView depend on.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        DynamicComment comment = comments.get(position);
        if ("1".equals(comment.getType())) { // 纯文字
            return TYPE_TEXT;
        } else if ("2".equals(comment.getType())) { // 长段
            return TYPE_LONG_SECTION;
        } else if ("3".equals(comment.getType())) { // 赞
            return TYPE_ZAN;
        }
        // A null or unrecognised type string falls back to the text card.
        return TYPE_TEXT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        CardViewHolder cardViewHolder = null;
        TitleImageHolder titleImageHolder = null;
        GridLayoutHolder gridLayoutHolder = null;
        View layoutView = convertView;
        // Views are built only on first use; each kind stores its own holder class in the tag.
        if (convertView == null) {
            if (type == TYPE_TEXT) {
                layoutView = inflater.inflate(R.layout.item_dynamic_comment_card, parent, false);

                cardViewHolder = new CardViewHolder();
                cardViewHolder.cardLayout = (RelativeLayout) layoutView.findViewById(R.id.cardview);
                cardViewHolder.contentWrap = (RelativeLayout) layoutView.findViewById(R.id.content_wrap);
                cardViewHolder.rootLayout = (LinearLayout) layoutView.findViewById(R.id.layout);
                cardViewHolder.nameView = (TextView) layoutView.findViewById(R.id.comment_name);
                cardViewHolder.nameView.setMovementMethod(LinkMovementMethod.getInstance());
                cardViewHolder.timeView = (TextView) layoutView.findViewById(R.id.comment_time);
                cardViewHolder.contentView = (TextView) layoutView.findViewById(R.id.comment_content);
                cardViewHolder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                cardViewHolder.avatarView = (SimpleDraweeView) layoutView.findViewById(R.id.comment_img);

                layoutView.setTag(cardViewHolder);
            } else if (type == TYPE_LONG_SECTION) {
                layoutView = inflater.inflate(R.layout.item_dynamic_comment_image_title, parent, false);

                titleImageHolder = new TitleImageHolder();
                titleImageHolder.titleView = (TextView) layoutView.findViewById(R.id.image_title_title);
                titleImageHolder.imageView = (SimpleDraweeView) layoutView.findViewById(R.id.image_title_image);
                layoutView.setTag(titleImageHolder);
            } else if (type == TYPE_ZAN) {
                layoutView = inflater.inflate(R.layout.item_dynamic_comment_grid, parent, false);

                gridLayoutHolder = new GridLayoutHolder();
                gridLayoutHolder.infoLayout = (LinearLayout) layoutView.findViewById(R.id.dynamic_info_layout);

                gridLayoutHolder.commentGridLayout = (LinearLayout) layoutView.findViewById(R.id.dynamic_info_commentgrid);
                gridLayoutHolder.commentTitleView = (TextView) layoutView.findViewById(R.id.dynamic_info_commentTitle);

                gridLayoutHolder.commentHeaderLayout = (LinearLayout) layoutView.findViewById(R.id.dynamic_info_zangrid);
                gridLayoutHolder.zanLayout = (RelativeLayout) layoutView.findViewById(R.id.dynamic_zan_layout);
                gridLayoutHolder.zanTitleView = (TextView) layoutView.findViewById(R.id.dynamic_zan_title);
                gridLayoutHolder.zanGridView = (GridView) layoutView.findViewById(R.id.dynamic_zan_grid);
                gridLayoutHolder.zanDivider = (LinearLayout) layoutView.findViewById(R.id.dynamic_zan_divider);
                layoutView.setTag(gridLayoutHolder);
            }
        } else {
            // A recycled view carries the holder of its own kind, since the view type decides
            // which pool it came from.
            if (type == TYPE_TEXT) {
                cardViewHolder = (CardViewHolder) layoutView.getTag();
            } else if (type == TYPE_LONG_SECTION) {
                titleImageHolder = (TitleImageHolder) layoutView.getTag();
            } else if (type == TYPE_ZAN) {
                gridLayoutHolder = (GridLayoutHolder) layoutView.getTag();
            }
        }
        DynamicComment comment = comments.get(position);
        if (type == TYPE_TEXT) {
            cardViewHolder.timeView.setText(comment.getCreateTime());
            // The clickable span below covers the whole name, so getName() must be non-null.
            int usernameLength = comment.getName().length();
            String content;
            if (comment.getContent() == null) {
                content = "";
            } else {
                content = comment.getContent();
            }
            // 非动态作者、评论者或被回复者时隐藏评论内容
            if (!(BaseApplication.currentUser.getUserId() == ownerUserId
                    || TextUtils.equals("" + BaseApplication.currentUser.getUserId(), comment.getUserId())
                    || TextUtils.equals("" + BaseApplication.currentUser.getUserId(), comment.getBackUserId()))) {
                // The check turns the current user's numeric id into a decimal string to compare
                // it with the comment's string ids. For example, user 42 matches userId "42". When
                // none of the three checks matches, a string resource is shown in place of the
                // text.
                content = context.getString(R.string.dynamic_default_name);
            }
            // The span makes the whole name clickable; it only reacts to taps because nameView was
            // given LinkMovementMethod when the row was inflated.
            SpannableString spannable = new SpannableString(comment.getName());
            spannable.setSpan(new UserClickSpan(context, comment.getUserId(), comment.getName()), 0, usernameLength, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            cardViewHolder.nameView.setText(spannable);
            // A back-user id of "-1" marks a top-level comment, which is shown without the reply
            // prefix.
            if ("-1".equals(comment.getBackUserId())) {
                cardViewHolder.contentView.setText(content);
            } else {
                // The text is the reply prefix resource, then the reply target's name, a
                // full-width colon and the content. The spans treat the prefix as two characters:
                // black covers 0..2 and the clickable name covers 2..name length+2. For example,
                // the name "Tom" gives usernameEndIndex 5, so characters 2..5 are clickable.
                int usernameEndIndex = comment.getBackUserName().length() + 2;
                SpannableString spannable2 = new SpannableString(context.getString(R.string.back_comment_reply) + comment.getBackUserName() + "：" + content);

                spannable2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable2.setSpan(new UserClickSpan(context, comment.getBackUserId(), comment.getBackUserName()), 2, usernameEndIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                cardViewHolder.contentView.setText(spannable2);
            }
            // New listeners are attached on every bind so a recycled row reports its current
            // position. Taps on the content, the rest of the row and the avatar each go to a
            // different listener.
            cardViewHolder.contentView.setOnClickListener(new ItemClickListener2(this, position, layoutView));
            layoutView.setOnClickListener(new ReplyClickListener(this, position));
            // The head URL goes through ensureHttpUrl before it is parsed into a Uri.
            cardViewHolder.avatarView.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(comment.getHeadUrl())));
            cardViewHolder.avatarView.setOnClickListener(new EmptyClickListener(this));
        } else if (type == TYPE_LONG_SECTION) {
            LongContentSection longSection = comment.getLongSection();
            // A long-section row whose section is null gets no new binding.
            if (longSection != null) {
                if (safeLength(longSection.getContent()) > 0) {
                    titleImageHolder.titleView.setVisibility(View.VISIBLE);
                    titleImageHolder.titleView.setText(longSection.getContent());
                    LinearLayout.LayoutParams lp_title = (LinearLayout.LayoutParams) titleImageHolder.titleView.getLayoutParams();
                    // The title's bottom margin is set on its existing layout params object, with
                    // no setLayoutParams call.
                    lp_title.bottomMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.grid_item_margin);
                } else {
                    titleImageHolder.titleView.setVisibility(View.GONE);
                }
                if (safeLength(longSection.getImg()) > 0) {
                    titleImageHolder.imageView.setVisibility(View.VISIBLE);
                    // Clears the previous image before the new request, so a reused view does not
                    // show the earlier picture first.
                    titleImageHolder.imageView.setImageBitmap(null);
                    int realImageWidth = longSection.getImg_width().intValue();
                    int realImageHeight = longSection.getImg_height().intValue();
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleImageHolder.imageView.getLayoutParams();
                    lp.width = contentWidth;
                    // Keeps the image's aspect ratio at the fixed width, using integer division.
                    // For example, contentWidth 1056 with an 800x600 image gives 1056*600/800 =
                    // 792.
                    lp.height = contentWidth * realImageHeight / realImageWidth;
                    ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(CommonUtils.ensureHttpUrl(longSection.getImg())));
                    // Decodes at half the display size, for example 528x396 for the case above, to
                    // keep bitmap memory lower.
                    requestBuilder.setResizeOptions(new ResizeOptions(contentWidth/2,lp.height/2));
                    ImageRequest request = requestBuilder.build();
                    // Passing the old controller lets Fresco reuse it when the row is recycled.
                    AbstractDraweeController ctrl = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(titleImageHolder.imageView.getController()).build();
                    titleImageHolder.imageView.setController(ctrl);
                    // Looks ahead to the next row; an image-only long section there gives this
                    // image the small margin instead of the normal one.
                    if (comments.size() > position + 1
                            && "2".equals(comments.get(position + 1).getType())
                            && comments.get(position + 1).getLongSection() != null
                            && safeLength(comments.get(position + 1).getLongSection().getContent()) == 0
                            && safeLength(comments.get(position + 1).getLongSection().getImg()) > 0) { //下一个为图片且上无空隙
                        lp.bottomMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.grid_item_small_margin);
                    } else {
                        lp.bottomMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.grid_item_margin);
                    }
                    // Reapplies the params so the new width, height and margin take effect.
                    titleImageHolder.imageView.setLayoutParams(lp);
                } else {
                    titleImageHolder.imageView.setVisibility(View.GONE);
                }
            }
        } else if (type == TYPE_ZAN) {
            // The like list, like count, dynamic id and comment count all come from the Dynamic,
            // whatever the comment at this position holds.
            bindZanList(gridLayoutHolder, dynamic.getZanlList(), dynamic.getZanNo(), dynamic.getDynamicId());
            bindCommentCount(gridLayoutHolder, dynamic.getCommentNo());

        }
        return layoutView;
    }


    /**
     * Treats null as length 0, so the callers need no separate null checks.
     */
    private int safeLength(String content) {
        if (content == null) return 0;
        return content.length();
    }


    /**
     * The title shows zanlSize, the count from the dynamic, not list.size(). A null or empty list
     * hides the like block and its divider. A new avatar adapter is built on each bind.
     */
    private void bindZanList(GridLayoutHolder gridLayoutHolder, ArrayList<User> list, int zanlSize, Long dynamicId) {
        gridLayoutHolder.zanTitleView.setText(String.format(context.getString(R.string.dynamic_zanlist), zanlSize));
        if (list != null && list.size() != 0) {
            gridLayoutHolder.zanLayout.setVisibility(View.VISIBLE);
            gridLayoutHolder.zanDivider.setVisibility(View.VISIBLE);
            UserAvatarAdapter mUserAvatarAdapter = new UserAvatarAdapter(context, list);
            gridLayoutHolder.zanGridView.setAdapter(mUserAvatarAdapter);
        } else {
            gridLayoutHolder.zanLayout.setVisibility(View.GONE);
            gridLayoutHolder.zanDivider.setVisibility(View.GONE);
        }
    }

    /**
     * The title text is always set, but a count of 0 hides both the comment header and the comment
     * grid layouts.
     */
    private void bindCommentCount(GridLayoutHolder gridLayoutHolder, int servtiteCount) {
        gridLayoutHolder.commentTitleView.setText(String.format(context.getString(R.string.dynamic_commentNo), servtiteCount));
        if (servtiteCount == 0) {
            gridLayoutHolder.commentHeaderLayout.setVisibility(View.GONE);
            gridLayoutHolder.commentGridLayout.setVisibility(View.GONE);
        } else {
            gridLayoutHolder.commentHeaderLayout.setVisibility(View.VISIBLE);
            gridLayoutHolder.commentGridLayout.setVisibility(View.VISIBLE);
        }
    }
}
