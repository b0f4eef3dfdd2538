/*
 * Feeds a paged list of Dynamic items into feed rows built from DynamicItemView, reusing each
 * row's holder through the view tag. getView first hands the holder the handler, position and
 * item, and lets bindTopicPush take over rows of type 400. For other rows it binds comments, likes
 * and counts, hides every optional section, builds clickable spans over the text, and then reveals
 * only the sections the item's type needs. The shared currentHolder field is how getView and
 * bindTopicPush reach the same row, so it must be assigned before that call. setListView attaches
 * the scroll listeners, and the three key methods give the paging base its item and cache keys.
 */
package com.zentafen.wetalk.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.DynamicContentClickSpan;
import com.zentafen.wetalk.bean.DynamicTopicPush;
import com.zentafen.wetalk.bean.MultiPictureBean;
import com.zentafen.wetalk.bean.PhoneInfo;
import com.zentafen.wetalk.bean.Topics;
import com.zentafen.wetalk.custom.DynamicItemView;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.VideoLoader;
import com.zentafen.wetalk.view.activity.TrendsTopicActivity;

import common.util.Preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import others.base.PageAdapter;
import others.base.bean.PageList;
import others.view.RefreshListView;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class DynamicAdapter extends PageAdapter<Dynamic> {
    /**
     * Holder of the row currently being bound; it still points at the last bound row after getView
     * returns.
     */
    DynamicItemView currentHolder;
    /**
     * Passed to every holder and read by listeners such as MessageClickListener; getView also
     * posts ScrollCheckRunnable on it.
     */
    Handler handler;
    public RefreshListView listView;

    /**
     * Side length in pixels of one thumbnail in the multi-picture strip, used for the strip's
     * height, width and scroll offsets.
     */
    private int imageSize;
    private PhoneInfo phoneInfo;
    /**
     * Stays null outside TrendsTopicActivity, so no topic can equal it and every topic span then
     * gets its Topics object.
     */
    private String trendsTopic;

    int firstVisible;
    int lastVisible;

    public DynamicAdapter(Context context, Handler handler, PageList<Dynamic> pageList, String key) {
        super(context, pageList, key);
        this.handler = handler;

        // BaseApplication.phoneInfo must already be set before construction, since the next line
        // reads it.
        this.phoneInfo = BaseApplication.phoneInfo;
        // Fits four thumbnails across the screen after a 78dp inset, then adds 2dp. On a 1080px
        // screen where 78dp and 2dp come to 234px and 6px: (1080 - 234) / 4 = 211 after integer
        // division, plus 6 gives 217.
        imageSize = (phoneInfo.screenW - phoneInfo.getDensityInt(78)) / 4 + phoneInfo.getDensityInt(2);

        if (context instanceof TrendsTopicActivity) {
            trendsTopic = Preferences.getString("newhome_topic_content");
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        currentHolder = null;
        if (convertView == null) {
            //加载自定义列表布局资源
            currentHolder = new DynamicItemView(context);
            convertView = currentHolder.itemView;
            convertView.setTag(currentHolder);
            // Done only when the row is created, making the media area as tall as the screen is
            // wide; recycled rows keep this height.
            currentHolder.mediaLayout.getLayoutParams().height = phoneInfo.screenW;
        } else {
            currentHolder = (DynamicItemView) convertView.getTag();
        }

        Dynamic item = getItemAt(position);
        currentHolder.setHandler(handler);
        currentHolder.setPosition(position);
        currentHolder.setDynamic(item);

        // Topic push rows return here, so none of the resets, spans or listeners below are applied
        // to them.
        if (bindTopicPush(item)) return convertView;

        currentHolder.bindComments(item.getComments(), item.getCommentNo(), item.getUser().getUserId());
        currentHolder.bindCommentClick();
        currentHolder.bindLikeState(item.getIsZan());

        //加载数据
        currentHolder.bindUser(item.getUser());
        currentHolder.nicknameText.setText(item.getZanNo() + "");
        // The comment summary and actions bar appear only when there is at least one comment; the
        // count is passed as an int, so the format string needs an integer placeholder.
        if (item.getCommentNo() > 0) {
            currentHolder.commentSummary.setText(String.format(context.getString(R.string.dynamics_comment_count), item.getCommentNo()));
            currentHolder.actionsLayout.setVisibility(View.VISIBLE);
        } else {
            currentHolder.actionsLayout.setVisibility(View.GONE);
        }

        currentHolder.commentCountText.setText(item.getCommentNo() + "");
        currentHolder.timeText.setText(item.getCreateTime());
        currentHolder.distanceText.setText(item.getUser().getName());
        currentHolder.playLayout.setVisibility(View.VISIBLE);

        // Every optional section starts hidden and the video is reset because a recycled row may
        // still show another item's type; the switch below turns on only what this item needs.
        currentHolder.photoRow.setVisibility(View.GONE);
        currentHolder.mediaLayout.setVisibility(View.GONE);
        currentHolder.horizontalList.setVisibility(View.GONE);
        currentHolder.moreLayout.setVisibility(View.GONE);
        currentHolder.verifiedIcon.setVisibility(View.GONE);
        currentHolder.followButton.setVisibility(View.GONE);
        currentHolder.durationText.setVisibility(View.GONE);
        currentHolder.loadingBar.setVisibility(View.GONE);
        if (currentHolder.videoView != null) {
            currentHolder.videoView.setVisibility(View.GONE);
        }
        currentHolder.durationText.setText("0%");
        if (currentHolder.videoView != null) {
            currentHolder.videoView.reset();
        }
        
        if (item.getContent() == null || item.getContent().equals("")) {
            currentHolder.contentText.setVisibility(View.GONE);
        } else {
            currentHolder.contentText.setVisibility(View.VISIBLE);
            
            // Plain text is used only when there is no replacement string and the topic list is
            // null; an empty topic list still takes the span path.
            if ((item.getContent_replace() == null || item.getContent_replace().equals("")) && item.getToppic() == null) {
                currentHolder.contentText.setText(item.getContent());
            } else {
                String content = item.getContent();
                Pattern pa;
                Matcher ma;
                // Placeholder offsets are taken from the original text before replacement, then
                // shifted below.
                pa = Pattern.compile("@REPLACE_CONTENT@");
                ma = pa.matcher(content);
                List<Integer> list = new ArrayList<>();
                while (ma.find()) {
                    list.add(ma.start());
                }
                if (item.getContent_replace() != null && item.getContent_replace().length() > 0) {
                    content = item.getContent().replace("@REPLACE_CONTENT@",item.getContent_replace());
                }
                SpannableString str=new SpannableString(content);
                if (list.size() > 0 && item.getContent_replace() != null && item.getContent_replace().length() > 0) {
                    for (int i=0;i<list.size();i++) {
                        // Replacement spans use a fixed colour and carry no Topics object.
                        DynamicContentClickSpan dynamicContentClickSpan = new DynamicContentClickSpan(context,item,Color.parseColor("#6a8694"),null);
                        // Each earlier replacement changes the length by the replacement length
                        // minus 17, the placeholder length. With placeholders at 0 and 20 and the
                        // replacement "Tom", the shift is -14, so the second span starts at 20 -
                        // 14 = 6.
                        int start = list.get(i) + i * (item.getContent_replace().length() - "@REPLACE_CONTENT@".length());
                        str.setSpan(dynamicContentClickSpan,start,start + item.getContent_replace().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                // Topics are searched in the text after replacement, so their offsets match the
                // SpannableString.
                List<Topics> topics = item.getToppic();
                if (topics != null) {
                    for (Topics topic : topics) {
                        list = new ArrayList<>();
                        String topicContent = topic.getTopic_context();
                        int fromIndex = 0;
                        while (content.contains(topicContent)) {
                            // Each search starts just past the previous match, so matches never
                            // overlap; the loop ends when indexOf finds no more.
                            int index=content.indexOf(topicContent,fromIndex);
                            if(index<0){
                                break;
                            }
                            list.add(index);
                            fromIndex=index + topicContent.length();
                        }
                        if (list.size() > 0) {
                            for (int i=0;i<list.size();i++) {
                                // A topic equal to the page's own topic gets a span with no Topics
                                // object; any other topic passes itself to the span.
                                if (topicContent.equals(trendsTopic)) {
                                    DynamicContentClickSpan dynamicContentClickSpan = new DynamicContentClickSpan(context,item,context.getResources().getColor(R.color.ColorPrimary),null);
                                    str.setSpan(dynamicContentClickSpan,list.get(i),list.get(i) + topicContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } else {
                                    DynamicContentClickSpan dynamicContentClickSpan = new DynamicContentClickSpan(context,item,context.getResources().getColor(R.color.ColorPrimary),topic);
                                    str.setSpan(dynamicContentClickSpan,list.get(i),list.get(i) + topicContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }
                    }
                }
                currentHolder.contentText.setText(str);
            }
            // Posted 200 ms after each bind of a row that has text; every such bind posts another
            // runnable.
            handler.postDelayed(new ScrollCheckRunnable(this),200);
        }

        currentHolder.avatarImage.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(item.getUser().getHeadUrl())));
        currentHolder.avatarImage.setOnClickListener(new UserHomeClickListener(this, position));

        currentHolder.nameText.setVisibility(item.getDynamicAudit() == 1 ? View.VISIBLE : View.GONE);
        // Listeners are cleared here so a recycled row cannot keep the previous item's handlers;
        // the cases below set them again where needed.
        currentHolder.coverImage.setOnClickListener(null);
        currentHolder.followButton.setOnClickListener(null);

        currentHolder.durationText.setTag("-1");

        // Types not listed here show none of the optional sections and leave playLayout visible.
        switch (item.getDynamicType()) {
            case -2:
                currentHolder.playLayout.setVisibility(View.GONE);
                currentHolder.photoRow.setVisibility(View.VISIBLE);
                currentHolder.photoOne.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(item.getImg())));
                if (item.getContent() != null) {
                    currentHolder.ageLabel.setText(item.getContent());
                }
                break;
            case 0:
                currentHolder.mediaLayout.setVisibility(View.VISIBLE);
                currentHolder.followButton.setVisibility(View.VISIBLE);
                if (currentHolder.videoView != null) {
                    currentHolder.videoView.setOnClickListener(new RefreshClickListener(this));
                }
                //加载显示图片(image),Uri统一资源标识符
                currentHolder.coverImage.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(item.getImg())));
                currentHolder.coverImage.setOnClickListener(new PositionMessageClickListener(this, position));
                currentHolder.followButton.setOnClickListener(new DynamicPlayClickListener(this, position));
                // The playVideo flag is cleared as soon as it is read, so the video starts only on
                // this bind; the next rebind shows the cover again unless the flag is set anew.
                if (getItemAt(position).playVideo) {
                    getItemAt(position).playVideo = false;
                    currentHolder.videoView.setTag(position + 1);
                    currentHolder.followButton.setVisibility(View.GONE);

                    // The loader's second argument joins the video URL, the position and "video";
                    // for example, "v.mp4" at position 2 gives "v.mp42video".
                    VideoLoader videoLoader = new VideoLoader(item.getVideo(),
                            item.getVideo() + position + "video");
                    videoLoader.show(currentHolder.durationText, currentHolder.videoView, currentHolder.loadingBar);
                }
                break;
            case 1:
                List<MultiPictureBean> images = item.getImgFileList();
                if (images != null && !images.isEmpty()) {
                    currentHolder.mediaLayout.setVisibility(View.VISIBLE);
                    currentHolder.horizontalList.setVisibility(View.VISIBLE);
                    int selectIndex = 0;

                    // A single picture needs no strip, so the strip is collapsed to zero height
                    // with no margins.
                    if (images.size() == 1) {
                        currentHolder.horizontalList.getLayoutParams().height = 0;
                        CommonUtils.setViewMargins(currentHolder.horizontalList, 0, 0, 0, 0);
                    } else {
                        // Each cell takes imageSize plus 8dp. With 217px thumbnails, 24px for 8dp
                        // and five images, that is 241 * 5 = 1205, wider than a 1080px screen, so
                        // the strip is capped at the screen width and made scrollable.
                        int imagebarWidth = (imageSize + phoneInfo.getDensityInt(8)) * images.size();
                        if (imagebarWidth > phoneInfo.screenW) {
                            imagebarWidth = phoneInfo.screenW;
                            currentHolder.horizontalList.setIsNeedScroll(true);
                        } else {
                            currentHolder.horizontalList.setIsNeedScroll(false);
                        }
                        //设置默认宽度
                        currentHolder.horizontalList.getLayoutParams().width = imagebarWidth;
                        //设置默认高度
                        currentHolder.horizontalList.getLayoutParams().height = imageSize;
                        CommonUtils.setViewMargins(currentHolder.horizontalList, 0, phoneInfo.getDensityInt(9), 0, phoneInfo.getDensityInt(9));


                        // The first picture already marked as checked becomes the selection; with
                        // none checked, or only one picture, index 0 is used.
                        for (int i = 0; i < images.size(); i++) {
                            if (images.get(i).isCheck()) {
                                selectIndex = i;
                                break;
                            }
                        }
                    }

                    // Marking the picture checked in the bean keeps the same selection on later
                    // binds of this item.
                    images.get(selectIndex).setCheck(true);
                    MultiPictureAdapter adapter = new MultiPictureAdapter(context, currentHolder.coverImage, images, imageSize);
                    currentHolder.horizontalList.setAdapter(adapter);
                    // The strip is scrolled only when the selection is past index 3, by the cell
                    // width times (index - 2); index 5 with 241px cells gives 241 * 3 = 723.
                    if (selectIndex > 3) {
                        currentHolder.horizontalList.scrollToOffset((imageSize + phoneInfo.getDensityInt(8)) * (selectIndex - 2));
                    }
                    currentHolder.coverImage.setOnClickListener(new PositionMessageOnClickListener(this, position));
                }
                break;
            case 3:
                // Types 3, 5 and 6 show the background image only when an image URL is present,
                // while type 4 shows it unconditionally.
                if (item.getImg() != null && !item.getImg().equals("")) {
                    //显示
                    currentHolder.moreLayout.setVisibility(View.VISIBLE);
                    //加载显示图片(image),Uri统一资源标识符
                    currentHolder.backgroundImage.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(item.getImg())));
                    currentHolder.backgroundImage.setOnClickListener(new MessageClickListener(this, position));
                }
                break;
            case 4:
                currentHolder.moreLayout.setVisibility(View.VISIBLE);
                //加载显示图片(image),Uri统一资源标识符
                currentHolder.backgroundImage.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(item.getImg())));
                currentHolder.backgroundImage.setOnClickListener(new NoOpClickListener(this));
                break;
            case 5:
                if (item.getImg() != null && !item.getImg().equals("")) {
                    currentHolder.moreLayout.setVisibility(View.VISIBLE);
                    currentHolder.backgroundImage.setOnClickListener(new DynamicItemClickListener(this, position));
                    //是否有播放标记
                    if (null != item.getVideo() && !item.getVideo().equals("")) {
                        currentHolder.verifiedIcon.setVisibility(View.VISIBLE);
                        //加载显示图片(image),Uri统一资源标识符
                        currentHolder.backgroundImage.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(item.getImg())));
                    } else {
                        currentHolder.backgroundImage.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(item.getImg())));
                    }
                }
                break;
            case 6:
                if (item.getImg() != null && !item.getImg().equals("")) {
                    //显示
                    currentHolder.moreLayout.setVisibility(View.VISIBLE);
                    //加载显示图片(image),Uri统一资源标识符
                    currentHolder.backgroundImage.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(item.getImg())));
                }
                break;
        }

        // These listeners are built on every bind with the current position, for all types other
        // than topic pushes.
        currentHolder.photoRow.setOnClickListener(new MessageResendClickListener(this, position));
        currentHolder.playLayout.setOnClickListener(new MessageRetryClickListener(this, position));
        currentHolder.avatarLayout.setOnClickListener(new ItemClickListener(this, position));

        currentHolder.contentText.setOnClickListener(new ThrottledClickListener(this, position));
        return convertView;
    }

    /**
     * Resets the image row and photo grid for every row. For type 400 it swaps them, fills the
     * grid from the item's DynamicTopicPush, wires the button and grid listeners, and returns true
     * so getView stops. It reads currentHolder, which getView sets first.
     */
    private boolean bindTopicPush(Dynamic item) {
        currentHolder.imageRow.setVisibility(View.VISIBLE);
        currentHolder.photoGrid.setVisibility(View.GONE);
        //如果是话题运营推送
        if (item.getDynamicType() == 400) {
            currentHolder.imageRow.setVisibility(View.GONE);
            currentHolder.photoGrid.setVisibility(View.VISIBLE);
            DynamicTopicPush topicPush = item.getTopicPush();
            currentHolder.photoTwo.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(topicPush.getBackground_img())));
            if (topicPush.getTopic_content() != null) {
                currentHolder.heightText.setText(topicPush.getTopic_content());
            }
            if (topicPush.getTopic_description() != null) {
                currentHolder.weightText.setText(topicPush.getTopic_description());
            }
            currentHolder.tagRow.setVisibility(View.GONE);

            // The red style and topic_send label apply only when button content is present and its
            // colour is "red"; every other case gets the green style and topic_join.
            if (topicPush.getButton_content() != null) {
                if (topicPush.getButton_color().equals("red")) {
                    currentHolder.sayHiButton.setBackgroundResource(R.drawable.say_hi_red_liear);
                    currentHolder.sayHiButton.setText(R.string.topic_send);
                } else {
                    currentHolder.sayHiButton.setBackgroundResource(R.drawable.say_go_green_liear);
                    currentHolder.sayHiButton.setText(R.string.topic_join);
                }
            } else {
                currentHolder.sayHiButton.setBackgroundResource(R.drawable.say_go_green_liear);
                currentHolder.sayHiButton.setText(R.string.topic_join);
            }
            currentHolder.sayHiButton.setOnClickListener(new TopicPublishListener(this, topicPush));
            currentHolder.photoGrid.setOnClickListener(new TopicClickListener(this, topicPush));
            return true;
        }
        return false;
    }

    /**
     * Must be called for the scroll listeners to be attached; both listeners receive this adapter.
     */
    public void setListView(RefreshListView listView) {
        this.listView = listView;
        listView.setOnMyScroll(new ScrollListener(this));

        listView.setOnMyScrollStateChanged(new ScrollStateListener(this));
    }

    /**
     * Items are keyed by their dynamic id as text.
     */
    @Override
    public String getItemKey(Dynamic item) {
        return item.getDynamicId() + "";
    }

    @Override
    public String getCacheKeyPrefix() {
        return getPageList().key;
    }

    /**
     * Always "0"; only getCacheKeyPrefix varies between page lists.
     */
    @Override
    public String getCacheKey() {
        return "0";
    }
}
