/*
 * Shows a user's photos in a three-column staggered grid and reloads them from the server each
 * time the screen resumes or its state is updated. loadPhotos shows a progress dialog and requests
 * the list for the user id stored under "videoAndPhoto_userId". successHC dismisses the dialog
 * and, for action 111, either fills the adapter or shows the empty layout. Listener objects built
 * with this activity handle clicks and deletes. Action 223 drops every picture flagged by getIsDel
 * from the same pics field, so it works on the list left by the last 111 response.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Pic;
import com.zentafen.wetalk.view.adapter.PicAdapter;

import core.net.http.ApiResponse;
import common.util.Logger;
import common.util.Preferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhoneActivity extends TrendsShowStateActivity {
    private ImageView backButton;
    private TextView publishTip;
    private ImageView cameraButton;
    private Button publishButton;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;

    List<Pic> pics;
    PicAdapter adapter;

    private Long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonenumber);
        initStateView();
        backButton = (ImageView) findViewById(R.id.home_back);
        TextView title = (TextView) findViewById(R.id.mainpage_title);
        emptyLayout = (LinearLayout) findViewById(R.id.no_content);
        cameraButton = (ImageView) findViewById(R.id.photo_select);

        publishButton = (Button) findViewById(R.id.btn_go_publish);
        publishTip = (TextView) findViewById(R.id.title_tip);
        publishTip.setText(R.string.long_press_to_delete);
        publishTip.setVisibility(View.VISIBLE);
        title.setText(R.string.label_latest_photo);
        backButton.setVisibility(View.VISIBLE);

        // Read once in onCreate, so every later reload asks for this same user.
        userId = Preferences.getLong("videoAndPhoto_userId");

        recyclerView = (RecyclerView) findViewById(R.id.recyc_view);
        StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager2);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new PicAdapter(PhoneActivity.this, R.layout.item_recyclerview);
        recyclerView.setAdapter(adapter);
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both reload paths clear reloadFlag first, so the trailing Pic built in successHC gets
        // false unless the flag is set again before the response arrives.
        reloadFlag = false;
        loadPhotos();
    }

    @Override
    protected void onStateUpdated() {
        super.onStateUpdated();
        reloadFlag = false;
        loadPhotos();
    }

    private void bindListeners() {
        backButton.setOnClickListener(new PhoneCloseListener(this));
        publishTip.setOnClickListener(new EditToggleListener(this));
        emptyLayout.setOnClickListener(new ActionClickListener(this));
        cameraButton.setOnClickListener(new PhoneClickListener(this));
        publishButton.setOnClickListener(new PhoneActionClickListener(this));
        adapter.setOnItemClickListener(new PhotoClickListener(this));
        adapter.setOnItemDeleteListener(new PicDeleteListener(this));
    }

    /**
     * Passed as the second argument of the Pic appended for the owner in successHC; onResume and
     * onStateUpdated clear it before each load.
     */
    boolean reloadFlag = false;

    private void loadPhotos() {
    	showMyProgressDialog("videoAndPhoto");
        // Only page 0 is requested, and the reply comes back to successHC with action id 111.
        RequestFactory.getPersonPics(userId,0).execute(getThis(),111,"videoAndPhoto");
    }

    @Override
    public void successHC(ApiResponse response, int actionId) {
    	dismissDialog();
        JSONObject json = response.getJson();
        Logger.log("json", json.toString());
        switch (actionId) {
            case 111:
                // A non-zero ret leaves the grid and all visibility as they were, with no message
                // shown.
                if (json.optInt("ret") == 0) {
                    pics = ApiJsonParser.parsePicList(json);
                    // An empty list hides the grid and the tip and shows the empty layout; the
                    // adapter keeps whatever data it had before.
                    if (pics.size()<1){
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        publishTip.setVisibility(View.GONE);
                    }else {
                        emptyLayout.setVisibility(View.GONE);
                        publishTip.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Stepping m back after a removal stops the next element from being
                        // skipped: with [a, x, b] where x isAdd, removing index 1 shifts b to 1, m
                        // drops to 0 and the loop's m++ checks index 1 again.
                        for (int m = 0; m < pics.size(); m++) {
                            if (pics.get(m).isAdd()) {
                                pics.remove(m);
                                m--;
                            }
                        }

                        // Compares the viewed id with the logged-in id as doubles, so both Longs
                        // must be non-null; only the owner gets the extra trailing entry and the
                        // long-press tip.
                        if (userId.doubleValue() == BaseApplication.getUserId().doubleValue()) {
                            pics.add(new Pic(true, reloadFlag));
                            publishTip.setVisibility(View.VISIBLE);
                        } else {
                            publishTip.setVisibility(View.GONE);
                        }
                        // The cast needs parsePicList to have returned an ArrayList, otherwise it
                        // throws ClassCastException.
                        adapter.setData((ArrayList<Pic>) pics);
                    }


                }
                break;
            case 223:
                // Shows the deleted message, then strips every item whose getIsDel is true,
                // stepping m back after each removal as in the load loop; pics must already hold a
                // list from action 111.
                showToast(getString(R.string.photo_already_deleted));
                for (int m = 0; m < pics.size(); m++) {
                    if (pics.get(m).getIsDel()) {
                        pics.remove(m);
                        m--;
                    }
                }
                adapter.setData((ArrayList<Pic>) pics);
                break;
        }
    }

    final void openPublish() {
        // Opens PublishTrendsActivity with extras marking a "VideoAndPhoto" publish of type 2,
        // under request code 331.
        Intent intent2opencamera = new Intent(this,
                PublishTrendsActivity.class);
        intent2opencamera.putExtra("PublishDynamic", "VideoAndPhoto");
        intent2opencamera.putExtra("videoPicType", 2);
        startActivityForResult(intent2opencamera, 331);
    }

}
