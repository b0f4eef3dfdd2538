/*
 * Holds the views of one feed entry inflated from item_new_dynamic and fills them from a Dynamic,
 * its author and its comments. The constructor inflates the layout, looks up each child view, and
 * then tries to put a TextureVideoView into the video container. A caller sets position, handler
 * and the Dynamic, then calls the bind methods. The click listeners created in bindCommentClick,
 * bindLikeState, bindComments and renderComments are each handed this object rather than copies of
 * its data. renderComments rebuilds the comment rows on every call and replaces the text of any
 * comment the current user may not read.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.DynamicComment;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.bean.UserClickSpan;
import com.zentafen.wetalk.utils.CommonUtils;

import java.util.ArrayList;

public class DynamicItemView {


	/**
	 * Root of the inflated item layout; initViews looks up every other view field inside it.
	 */
	public View itemView;
	public TextView ageText, titleText, nicknameText,subtitleText;
	public TextView contentText;
	public SimpleDraweeView avatarImage;
	public TextView nameText;
	public ImageView vipBadge;
	public TextureVideoView videoView = null;
	public ProgressBar loadingBar;
	public RelativeLayout videoContainer,playLayout,sexLayout,avatarLayout,mediaLayout;

	
	public HorizontalListView horizontalList;
	public SimpleDraweeView coverImage;
	public ImageView playIcon,sexIcon;
	
	public SimpleDraweeView backgroundImage;
	
	public ImageView likeIcon,commentIcon;
	public LinearLayout commentsContainer, actionsLayout;
	/**
	 * Package-private state written by setPosition, setHandler and setDynamic and kept for code
	 * that is handed this object.
	 */
	int position;
	Handler handler;
	public ImageView verifiedIcon;
	
	Dynamic dynamic;
	public LinearLayout likeLayout, commentLayout;
	public TextView commentSummary;
	public TextView commentCountText;
	public View expandView;
	public RelativeLayout photoRow;
	public SimpleDraweeView photoOne;
	public TextView ageLabel;
	
	public LinearLayout imageRow, tagRow;
	public RelativeLayout photoGrid;
	public SimpleDraweeView photoTwo;
	
	public RelativeLayout moreLayout;
	public TextView matchName, heightText, weightText;
	public Button sayHiButton;
	public TextView locationText,timeText,distanceText;
	public Button followButton;
	public TextView durationText;
	public TextView temperamentText;
	public Context context;
	
	/**
	 * The layout is inflated with a null parent, so the root's own layout attributes from XML are
	 * not applied until it is added to a parent. initViews reads context, so context must be
	 * stored before initViews runs.
	 */
	public DynamicItemView(Context context){

		itemView = LayoutInflater.from(context).inflate(R.layout.item_new_dynamic, null);
		this.context = context;
		initViews();

	}

	private void initViews() {

		ageText = (TextView)itemView.findViewById(R.id.age);
		temperamentText = (TextView)itemView.findViewById(R.id.temperament);
		sexLayout = (RelativeLayout)itemView.findViewById(R.id.layoutSex);
		sexIcon = (ImageView)itemView.findViewById(R.id.iconSex);

		contentText = (TextView)itemView.findViewById(R.id.content_text);
		titleText = (TextView)itemView.findViewById(R.id.title_text);
		// LinkMovementMethod lets ClickableSpans inside the text receive taps; without it the
		// spans are drawn but do not respond.
		contentText.setMovementMethod(LinkMovementMethod.getInstance());

		nicknameText =(TextView)itemView.findViewById(R.id.nickname_text);
		subtitleText = (TextView)itemView.findViewById(R.id.subtitle_text);
		commentSummary = (TextView)itemView.findViewById(R.id.comment_summary);
		commentCountText = (TextView)itemView.findViewById(R.id.comment_count);
		expandView = itemView.findViewById(R.id.content_expand);
		avatarImage = (SimpleDraweeView)itemView.findViewById(R.id.avatar);
		nameText = (TextView)itemView.findViewById(R.id.name);
		
		likeIcon = (ImageView) this.itemView.findViewById(R.id.like_icon);

		commentIcon = (ImageView) this.itemView.findViewById(R.id.comment_icon);

		likeLayout = (LinearLayout) this.itemView.findViewById(R.id.like_layout);
		commentLayout = (LinearLayout) this.itemView.findViewById(R.id.comment_layout);

		photoRow = (RelativeLayout)itemView.findViewById(R.id.photo_row);
		photoOne = (SimpleDraweeView)itemView.findViewById(R.id.photo_one);
		ageLabel = (TextView)itemView.findViewById(R.id.age_label);

		imageRow = (LinearLayout)itemView.findViewById(R.id.image_container);
		photoGrid = (RelativeLayout)itemView.findViewById(R.id.photo_grid);
		tagRow = (LinearLayout)itemView.findViewById(R.id.tag_row);
		photoTwo = (SimpleDraweeView)itemView.findViewById(R.id.photo_two);

		matchName = (TextView)itemView.findViewById(R.id.match_name);
		heightText = (TextView)itemView.findViewById(R.id.height);
		weightText = (TextView)itemView.findViewById(R.id.weight);
		sayHiButton = (Button)itemView.findViewById(R.id.sayHi_button);
		moreLayout = (RelativeLayout)itemView.findViewById(R.id.more_box);

		coverImage = (SimpleDraweeView)itemView.findViewById(R.id.image);
		mediaLayout = (RelativeLayout)itemView.findViewById(R.id.image_layout);
		horizontalList = (HorizontalListView)itemView.findViewById(R.id.image_list);
		playIcon = (ImageView)itemView.findViewById(R.id.play_image);
		playLayout = (RelativeLayout)itemView.findViewById(R.id.playIcon);
		avatarLayout = (RelativeLayout)itemView.findViewById(R.id.avatarLayout);
		commentsContainer = (LinearLayout)itemView.findViewById(R.id.comments_container);
		actionsLayout = (LinearLayout)itemView.findViewById(R.id.actions);
		
		vipBadge = (ImageView)itemView.findViewById(R.id.vip_badge);
		backgroundImage = (SimpleDraweeView)itemView.findViewById(R.id.background);
		verifiedIcon = (ImageView)itemView.findViewById(R.id.verified_icon);
		
		// Needed for the TopicClickableSpan that bindComments puts on this text to react to taps.
		commentSummary.setMovementMethod(LinkMovementMethod.getInstance());
		
		locationText = (TextView)itemView.findViewById(R.id.location);
		timeText = (TextView)itemView.findViewById(R.id.text_time);
		distanceText = (TextView)itemView.findViewById(R.id.text_distance);
		followButton = (Button)itemView.findViewById(R.id.follow);
		
		durationText = (TextView)itemView.findViewById(R.id.duration);

		loadingBar = (ProgressBar)itemView.findViewById(R.id.loading);
		videoContainer = (RelativeLayout)itemView.findViewById(R.id.video_container);

		// If TextureVideoView cannot be loaded, videoView stays null, so any code using videoView
		// has to null-check it.
		videoContainer.setVisibility(View.GONE);


		// Only NoClassDefFoundError is caught, which is raised when a class the player needs
		// cannot be loaded; any other exception propagates out of the constructor.
		try{
			videoContainer.setVisibility(View.VISIBLE);
			videoView = new TextureVideoView(context);
			videoContainer.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			videoView.setListener(new ScrollVideoPlaybackListener(this));
			videoView.setScaleType(TextureVideoView.ScaleType.TOP);
		} catch (NoClassDefFoundError e){
			e.printStackTrace();
		}
	}

	public void setPosition(int position){
		this.position = position;
	}

	public void setHandler(Handler handler){
		this.handler = handler;

	}

	public void setDynamic(Dynamic dynamic){
		this.dynamic = dynamic;
	}

	/**
	 * Replaces any earlier click listener on commentLayout with a new one that is handed this
	 * item.
	 */
	public void bindCommentClick(){
		this.commentLayout.setOnClickListener(new TrendsActionClickListener(this));
	}
	
	/**
	 * Sex 0 gets the female icon, and any other value gets the male icon. playIcon is hidden on
	 * both paths, and user must not be null.
	 */
	public void bindUser(User user){
		
		if (user.getSex() == 0) {

			this.playIcon.setVisibility(View.GONE);
			sexIcon.setImageResource(R.drawable.ic_icon_profile_female);

		} else {
			this.playIcon.setVisibility(View.GONE);
			sexIcon.setImageResource(R.drawable.ic_icon_profile_male);
		}
		
		// getVipLevel is boxed, so it is null-checked before the comparison to avoid an unboxing
		// NullPointerException. Null or 0 hides the badge.
		if(user.getVipLevel()!=null && user.getVipLevel()>0){
			
			this.vipBadge.setVisibility(View.VISIBLE);
			this.vipBadge.setBackgroundResource(R.drawable.badge_vip);
		}else{
			this.vipBadge.setVisibility(View.GONE);	
			
		}
		
		String city = user.getLocCity();
		String province = user.getLocProvince();
		String temp = CommonUtils.joinWithSpace(province, city);
		locationText.setText(temp);
		// Concatenating with an empty string turns the age into text. A plain number passed to
		// setText(int) would be looked up as a string resource id instead.
		ageText.setText(user.getAge()+"");
		
		// Temperament is an index into BaseApplication.optionValues, and null or 0 clears the
		// text. For example, temperament 3 shows optionValues[3], while a value past the array's
		// end would throw.
		if(user.getTemperament()!=null && user.getTemperament()!= 0){
			temperamentText.setText(BaseApplication.optionValues[user.getTemperament()]);
		}else{
			temperamentText.setText("");
		}
	}
	
	/**
	 * like is unboxed by the if, so null throws. True shows the liked icon and false the empty
	 * one. Each call installs a new LikeClickListener on likeLayout, replacing the previous one.
	 */
	public void bindLikeState(Boolean like){
		
		if (like) {
			this.likeIcon.setImageResource(R.drawable.liked);
	    } else {
	    	this.likeIcon.setImageResource(R.drawable.ic_vote_emtpy);
	    }
		
		this.likeLayout.setOnClickListener(new LikeClickListener(this));
		
	}
	
	
	/**
	 * Makes the whole view_all_comments string one clickable span, then renders the comment rows.
	 * A null userId is passed on as 0, which renderComments compares with the current user's id.
	 */
	public void bindComments(ArrayList<DynamicComment> comments, int commentcount, Long userId){
		
		String commentSummaryText = this.context.getString(R.string.view_all_comments);
		int spanLen = commentSummaryText.length();
		
		long id =0;
		if(userId == null){
			id = 0;
		}else{
			id = userId;
		}
		
		//添加一个可点击的span.
		SpannableStringBuilder ssBuilder = new SpannableStringBuilder(commentSummaryText);
		TopicClickableSpan allCommentsClickSpan = new TopicClickableSpan(this);
		// The span covers indexes 0 to spanLen, the full string. EXCLUSIVE_EXCLUSIVE keeps it from
		// growing when text is inserted at either edge.
		ssBuilder.setSpan(allCommentsClickSpan, 0, spanLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		this.commentSummary.setText(ssBuilder, TextView.BufferType.SPANNABLE);
		this.renderComments(comments,id);
		
	}
	
	//渲染评论
	private void renderComments(ArrayList<DynamicComment> comments, long userId){
		
		// Clears rows from the previous bind first, so reusing this item for another Dynamic does
		// not stack old comments under new ones.
		this.commentsContainer.removeAllViewsInLayout();
		
		// A null or empty list hides the container entirely and adds no rows.
		if(comments!=null && comments.size()>0){
			this.commentsContainer.setVisibility(View.VISIBLE);
			for (int i=0; i<comments.size(); i=i+1){
				
				DynamicComment comment = comments.get(i);
				// A new row view is inflated for each comment on each call; rows are not reused.
				View view = LayoutInflater.from(context).inflate(R.layout.item_dynamic_comment_text,null);
				
				TextView text = (TextView) view.findViewById(R.id.comment_text);
				text.setMovementMethod(LinkMovementMethod.getInstance());
				
				String commentContent = "";
				if (comment.getContent() == null) {
					commentContent = "";
				} else {
					commentContent = comment.getContent();
				}
				
				
				// The text stays visible only when the current user owns the entry (userId), wrote
				// the comment, or is the one replied to; otherwise it becomes the hidden
				// placeholder. Comment ids are strings, so the current user's id is turned into
				// text for TextUtils.equals. BaseApplication.currentUser must not be null.
				if(BaseApplication.currentUser.getUserId()==userId || 
						TextUtils.equals( "" + BaseApplication.currentUser.getUserId(),comment.getUserId()) ||
						TextUtils.equals( "" + BaseApplication.currentUser.getUserId(),comment.getBackUserId())){
					
				}else{
					commentContent = this.context.getString(R.string.dynamic_comment_hidden_text);
				}
				
				
				// A back user id of "-1" marks a comment that replies to no one: the text is name,
				// a full-width colon, then content. Only the name is tappable, e.g. name "Ann" and
				// content "hi" give "Ann：hi" with a span over [0, 3).
				if("-1".equals(comment.getBackUserId())){
					
					int ulen = comment.getName().length();
					String ctext = comment.getName() + "：" + commentContent;
					
					SpannableString spannableString = new SpannableString(ctext);
					UserClickSpan userClicker = new UserClickSpan(context, comment.getUserId(), comment.getName());
					spannableString.setSpan(userClicker,0, ulen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					text.setText(spannableString);
					this.commentsContainer.addView(view);
					
				}else {
					
					// Reply text is name + on_delete_hint_text + reply-to name + "：" + content.
					// ulen2 counts that hint as exactly two characters. For example, "Ann"
					// replying to "Bo" gives spans [0, 3) and [5, 7). getName and getBackUserName
					// must not be null.
					int ulen1 = comment.getName().length();
					int ulen2 = ulen1 + 2;
					int ulen3 = ulen2 + comment.getBackUserName().length();
					String ctext = comment.getName() + context.getString(R.string.on_delete_hint_text)+ comment.getBackUserName() +"：" + commentContent;
					
					SpannableString spannableString = new SpannableString(ctext);
					UserClickSpan userClicker1 = new UserClickSpan(context, comment.getUserId(), comment.getName());
					spannableString.setSpan(userClicker1,0, ulen1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					UserClickSpan userClicker2 = new UserClickSpan(context, comment.getBackUserId(), comment.getBackUserName());
					spannableString.setSpan(userClicker2,ulen2, ulen3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					text.setText(spannableString);
					this.commentsContainer.addView(view);
					
				}

				// The row's listener is given both this item and the comment shown in the row.
				text.setOnClickListener(new CommentClickListener(this, comment));
				
			}

		} else {
			this.commentsContainer.setVisibility(View.GONE);
		}
		
	}

}
