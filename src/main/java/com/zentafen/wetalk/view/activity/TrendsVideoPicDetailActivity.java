/*
 * Full-screen pager over the list of Dynamic items passed in the "dynamic" extra, opened at the
 * index given by "p". Pages can replace items through setDynamic. On any key press the list goes
 * back as the "dynamic" result with RESULT_OK. When the screen pauses, VideoLoader.currentPlayer
 * is paused if it is playing.
 */
package com.zentafen.wetalk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.utils.VideoLoader;
import com.zentafen.wetalk.view.adapter.DynamicPagerAdapter2;

import java.util.ArrayList;

public class TrendsVideoPicDetailActivity extends WetalkBaseActivity{

    ViewPager pager;
    DynamicPagerAdapter2 pagerAdapter;
    ArrayList<Dynamic> dynamics;

    /**
     * Replaces the item in place; position must lie inside the list, or set throws.
     */
    public void setDynamic(int position, Dynamic dynamic) {
        this.dynamics.set(position, dynamic);
    }

    public void returnResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("dynamic", dynamics);
        setResult(Activity.RESULT_OK, resultIntent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trends_video_pic_detail);
        pager = (ViewPager) findViewById(R.id.ob_page_vp);
        dynamics = (ArrayList<Dynamic>) getIntent().getSerializableExtra("dynamic");
        // Defaults to the first page when "p" is absent.
        int p = getIntent().getIntExtra("p", 0);
        pagerAdapter = new DynamicPagerAdapter2(this, dynamics);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(p);
        pager.setOnPageChangeListener(new VideoPicPageChangeListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the result on every key press, not only Back, before the default handling, which
        // may finish the activity.
        returnResult();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the shared current player is paused; it is not released here.
        if (VideoLoader.currentPlayer != null && VideoLoader.currentPlayer.isPlaying()) {
            VideoLoader.currentPlayer.pause();
        }
    }
}
