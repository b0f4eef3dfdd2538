/*
 * Supplies one ViewPager page per URL in the list, inflating item_pager_video and reusing page
 * views that were destroyed earlier. Each page's PageHolder lives in the view's tag and records
 * the page position. isViewFromObject relies on instantiateItem returning the view itself.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentafen.wetalk.custom.HarbourVideoView;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

public class VideoPagerAdapter extends PagerAdapter {
    private List<String> urls;
    private List<View> recycledViews = new ArrayList();

    public VideoPagerAdapter(List<String> list) {
        urls = list;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int n, Object object) {
        viewGroup.removeView((View) object);
        // Removed pages are queued, and instantiateItem takes them from the front, oldest first.
        recycledViews.add((View) object);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int n) {
        Context context = viewGroup.getContext();
        View view = null;
        if (recycledViews.size() > 0) {
            view = recycledViews.get(0);
            recycledViews.remove(0);
        }
        PageHolder pageHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(com.zentafen.wetalk.R.layout.item_pager_video, viewGroup, false);
            // The holder tags the view in its constructor, which is what lets the getTag call
            // below work for reused views.
            pageHolder = new PageHolder(view);
        } else {
            pageHolder = (PageHolder) view.getTag();
        }
        // Updated on every instantiate, since a reused holder still holds its old page number.
        pageHolder.position = n;
        viewGroup.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public static class PageHolder {
        public HarbourVideoView videoView;
        public TextView titleText;
        public ImageView coverImage;
        public FrameLayout container;
        public int position;

        PageHolder(View view) {
            videoView = (HarbourVideoView) view.findViewById(com.zentafen.wetalk.R.id.video_player);
            // Title and cover are looked up inside the video view, and the title id comes from the
            // imported R class rather than the app's own.
            titleText = (TextView) videoView.findViewById(R.id.tv_title);
            coverImage = (ImageView) videoView.findViewById(com.zentafen.wetalk.R.id.im_thumb);
            container = (FrameLayout) view.findViewById(com.zentafen.wetalk.R.id.container);
            view.setTag(this);
        }
    }

}
