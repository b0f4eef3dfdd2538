/*
 * Shows a user's videos in a grid placed in a list header and their photos in a refreshable list
 * below it. The owner can edit and delete items, while other users only see them. The user id
 * comes from Preferences, and server replies arrive in successHC keyed by request code: 111 and
 * 112 replace the photos, 113 appends a page and 223 applies a delete. Other screens add or remove
 * items in two ways: through onActivityResult codes 331, 551 and 552, and through
 * BaseApplication.currentDynamic read in onStateUpdated. After a change, refreshPhotos and
 * refreshVideos push the lists to their adapters and resize the header. On back, the owner's
 * current thumbnails are returned as the activity result.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.MultiPictureBean;
import com.zentafen.wetalk.bean.Pic;
import com.zentafen.wetalk.bean.UserDataConfig;
import com.zentafen.wetalk.bean.Video;
import com.zentafen.wetalk.custom.ViewPanelHolder;
import com.zentafen.wetalk.utils.StatusBarUtils;
import com.zentafen.wetalk.view.adapter.PhotoGridAdapter;
import com.zentafen.wetalk.view.adapter.VideoAdapter;

import core.net.http.ApiResponse;
import common.util.Preferences;
import common.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import others.view.RefreshListView;

public class VideoAndPhotoActivity extends TrendsShowStateActivity {
    /**
     * Page number to request on the next load-more, set to the reply's pic_page + 1 whenever
     * pic_has_next is true.
     */
    int nextPicPage;
    List<Video> videos = new ArrayList<>();
    List<Pic> pics = new ArrayList<>();
    Long userId;
    Boolean isSelf = false;
    /**
     * While true, both adapters show items as selectable for deletion; back and a successful
     * delete reset it.
     */
    Boolean editMode = false;
    VideoAdapter videoAdapter;
    PhotoGridAdapter photoAdapter;
    RefreshListView listView;
    TextView editText;
    /**
     * Handed to both adapters, which post to it; it runs on the main thread.
     */
    Handler mHandler = new VideoAndPhotoHandler(this, Looper.getMainLooper());
    LinearLayout deleteBar;
    private LinearLayout actionLayout;

    private ViewPanelHolder headerView;

    private LinearLayout bottomBar;

    @Override
    public void nullResultHC(int requestCode) {
        super.nullResultHC(requestCode);
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    /** 单行 视频高度 */
    private int singleRowHeight;
    /** 两行视频高度 */
    private int multiRowHeight;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        Logger.debug("requestCode", "" + requestCode);

        switch (requestCode) {
            // A new post: dynamic type 1 becomes a photo and type 2 a video, each inserted at
            // index 0 so it shows first.
            case 331:
                Dynamic dynamic = (Dynamic) data.getSerializableExtra("dynamic");
                if (dynamic != null) {
                    switch (dynamic.getDynamicType().intValue()) {
                        case 1:
                            Pic pic = new Pic();
                            pic.setId(dynamic.getLinkedId());
                            pic.setSmallUrl(dynamic.getImgSmall());
                            pic.setUrl(dynamic.getImg());
                            pics.add(0, pic);
                            refreshPhotos();
                            break;
                        case 2:
                            Video video = new Video();
                            video.setId(dynamic.getLinkedId());
                            video.setImgUrl(dynamic.getImgSmall());
                            video.setVideoUrl(dynamic.getVideo());
                            videos.add(0, video);
                            refreshVideos();
                            break;
                    }
                }
                break;
            case 551:
                // Replaces the whole photo list with the one the other screen sends back.
                List<Pic> photoList = (List<Pic>) data.getSerializableExtra("listphoto");
                if (photoList != null) {
                    pics.clear();
                    pics.addAll(photoList);
                    refreshPhotos();
                }
                break;
            case 552:
                // Removes each video whose id equals "voidPicId"; the string must parse as a Long
                // or valueOf throws NumberFormatException.
                String voidId = data.getStringExtra("voidPicId");
                if (voidId != null && videos != null) {
                    Long id = Long.valueOf(voidId);
                    for (int i = 0; i < videos.size(); i++) {
                        if (videos.get(i).getId().longValue() == id.longValue()) {
                            videos.remove(i);
                            refreshVideos();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarStyle(this, true, R.color.white);
        setContentView(R.layout.activity_video_w);
        userId = Preferences.getLong("videoAndPhoto_userId");
        // Compares primitive values because == on two Long objects tests identity, which fails for
        // ids outside the small cached range.
        isSelf = BaseApplication.currentUser.getUserId().longValue() == userId.longValue();
        // Cleared so a post left over from an earlier screen is not inserted when onStateUpdated
        // runs.
        BaseApplication.currentDynamic = null;
        // Order matters: initAdapters needs listView from initView, and initViewState uses the
        // headerView that initAdapters creates.
        initView();
        initAdapters();
        initViewState();
        loadData();
        initStateView();
    }

    /**
     * The right panel is shown only when the list is empty at entry. Add tiles and entries with
     * image URL ADD_IMG are dropped before a new Pic(true, false) is appended at the end.
     */
    private void refreshPhotos() {
        if (pics == null || pics.size() == 0) {
            headerView.rightPanel.setVisibility(View.VISIBLE);
        } else {
            headerView.rightPanel.setVisibility(View.GONE);
        }

        // Stepping i back after a removal rechecks the element that slid into slot i. With [add,
        // p1], index 0 is removed, i returns to 0, and p1 is checked next.
        for (int i = 0; i < pics.size(); i++) {
            if (pics.get(i).isAdd() || TextUtils.equals("ADD_IMG", pics.get(i).getImgUrl())) {
                pics.remove(i);
                i--;
            }
        }
        pics.add(new Pic(true, false));
        photoAdapter.updatePics(pics, editMode);
    }

    private void refreshVideos() {
        // No videos shows the empty left panel at single-row height. More than 2 videos switches
        // to the taller height, so 3 videos use multiRowHeight and 2 use singleRowHeight.
        if (videos == null || videos.size() == 0) {
            headerView.leftPanel.setVisibility(View.VISIBLE);
            headerView.topPanel.getLayoutParams().height = singleRowHeight;
        } else {
            headerView.leftPanel.setVisibility(View.GONE);
            if (videos.size() > 2) {
                headerView.topPanel.getLayoutParams().height = multiRowHeight;
            } else {
                headerView.topPanel.getLayoutParams().height = singleRowHeight;
            }
        }
        videoAdapter.setVideos(videos, editMode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode, back clears all delete marks and leaves edit mode. It returns without
        // calling super, so this press does not reach the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
            clearDeleteMarks();
            editText.setText(R.string.edit);
            deleteBar.setVisibility(View.GONE);
            this.editMode = false;
            videoAdapter.setVideos(videos, editMode);
            photoAdapter.updatePics(pics, this.editMode);
            return false;
        } else {
            // For the owner, the result is set before super handles the key, so the caller gets
            // the current thumbnails.
            if (isSelf && videoAdapter != null && photoAdapter != null) {
                refreshState();
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    public void successHC(ApiResponse result, int requestCode) {
        dismissDialog();
        JSONObject json = result.getJsonObject();
        Logger.debug("json", json.toString());
        switch (requestCode) {
            case 111: // Query
            case 112: // Refresh
                handlePhotoPage(json);
                break;
            case 113: // LoadMore
                appendPhotoPage(json);
                break;
            case 223: // Delete
                if (json.optInt("ret") == 0) {
                    showToast(getString(R.string.delete_finish));
                    List<Video> delVideos = new ArrayList<>();
                    // Marked items are gathered first and removed with removeAll, because removing
                    // from a list during a for-each loop throws ConcurrentModificationException.
                    for (Video v : videos) {
                        if (v.getIsDel()) {
                            delVideos.add(v);
                        }
                    }
                    videos.removeAll(delVideos);

                    List<Pic> delPics = new ArrayList<>();
                    for (Pic p : pics) {
                        if (p.getIsDel()) {
                            delPics.add(p);
                        }
                    }
                    pics.removeAll(delPics);
                    editText.setText(R.string.edit);
                    deleteBar.setVisibility(View.GONE);
                    editMode = false;
                    videoAdapter.setVideos(videos, editMode);

                    // Re-runs refreshPhotos, which pushes the shortened photo list to its adapter.
                    showNormalState();
                } else {
                    showToast(json.optString("msg"));
                }
                break;
        }
    }

    private void handlePhotoPage(JSONObject json) {
        listView.onRefreshComplete();
        if (json.optInt("ret") == 0) {
            // Replaces the list rather than appending, so refresh and first query both start from
            // the server's first page.
            pics = ApiJsonParser.parsePicList(json);
            if (json.optBoolean("pic_has_next", false)) {
                // Example: a reply with pic_page 0 and pic_has_next true sets nextPicPage to 1 and
                // turns load-more on.
                nextPicPage = json.optInt("pic_page") + 1;
                listView.setOnLoadListener(loadMoreListener);
            } else {
                listView.setCanLoadMore(false);
            }
            showNormalState();
        } else {
            showToast(json.optString("msg"));
        }
        // Refresh is re-enabled whatever the reply, including a server error.
        listView.setCanRefresh(true);
    }

    private void initView() {
        RelativeLayout rightPanel = (RelativeLayout) findViewById(R.id.right_add_pic);
        rightPanel.setOnClickListener(clickListener);

        LinearLayout rightSwitch = (LinearLayout) findViewById(R.id.right_switch);
        rightSwitch.setOnClickListener(clickListener);

        actionLayout = (LinearLayout) findViewById(R.id.action_layout);

        deleteBar = (LinearLayout) findViewById(R.id.delete_bar);
        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        editText = (TextView) findViewById(R.id.tv_title_edit);
        listView = (RefreshListView) findViewById(R.id.listview);
    }

    private void initViewState() {
        this.singleRowHeight = BaseApplication.phoneInfo.getDensityInt(169);
        // Two rows tall is one third of (screen width minus 20 dp-units) plus 174. If
        // getDensityInt(20) is 60 and getDensityInt(174) is 522 on a 1080 px screen, that gives
        // (1080 - 60) / 3 + 522 = 862.
        this.multiRowHeight = (BaseApplication.phoneInfo.screenW - BaseApplication.phoneInfo.getDensityInt(20)) / 3 + BaseApplication.phoneInfo.getDensityInt(174);
        // Only the owner gets click listeners on the action layout, header buttons and bottom bar.
        // Others just see the relabeled header buttons.
        if (isSelf) {
            actionLayout.setVisibility(View.VISIBLE);
            actionLayout.setOnClickListener(clickListener);
            headerView.leftButton.setOnClickListener(clickListener);
            headerView.rightButton.setOnClickListener(clickListener);
            bottomBar.setOnClickListener(clickListener);
        } else {
            headerView.leftButton.setText(R.string.who_pic);
            headerView.rightButton.setText(R.string.who_video);
        }
    }

    private void loadData() {
        requestPhotoList();
    }

    private void initAdapters() {
        headerView = new ViewPanelHolder(this);
        // The header goes in before setAdapter, so the video grid scrolls as the first row of the
        // photo list.
        listView.addHeaderView(headerView.rootView);

        ArrayList<Video> videoList = new ArrayList<>();
        videoAdapter = new VideoAdapter(mHandler, getThis(), videoList, editMode, isSelf);
        headerView.gridView.setAdapter(videoAdapter);

        ArrayList<Pic> picList = new ArrayList<>();
        photoAdapter = new PhotoGridAdapter(mHandler, getThis(), picList, editMode, isSelf);
        listView.setAdapter(photoAdapter);

        listView.setCanRefresh(true);
        listView.setOnRefreshListener(refreshListener);
        // Load-more stays off until a reply reports pic_has_next.
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    private void requestPhotoList() {
        showMyProgressDialog("videoAndPhoto");
        // Always asks for page 0 under request code 111, tagged like the progress dialog it just
        // showed.
        RequestFactory.getPersonPics(userId, 0).execute(getThis(), 111, "videoAndPhoto");
    }

    /**
     * One shared listener serves the right panel, its switch and, for the owner, the action
     * layout, header buttons and bottom bar.
     */
    View.OnClickListener clickListener = new VideoAndPhotoClickListener(this);

    /** 刷新 */
    private RefreshListView.RefreshListener refreshListener = new VideoLoadMoreListener(this);

    /** 加载更多 */
    RefreshListView.OnLoadListener loadMoreListener = new VideoRefreshListener(this);

    @Override
    protected void onStateUpdated() {
        super.onStateUpdated();
        if (BaseApplication.currentDynamic != null) {
            // Type 0 is a video and type 1 a set of images. When content audit is on, new items
            // are flagged with audit state 1.
            if (BaseApplication.currentDynamic.getDynamicType().intValue() == 0) {
                Video video = new Video();
                video.setId(BaseApplication.currentDynamic.getLinkedId());
                video.setImgUrl(BaseApplication.currentDynamic.getImgSmall());
                video.setVideoUrl(BaseApplication.currentDynamic.getVideo());
                video.setDynamicId(BaseApplication.currentDynamic.getDynamicId());
                UserDataConfig myConfig = BaseApplication.userDataConfig;
                if (myConfig != null && myConfig.isContentAudit()) {
                    video.setVideoAudit(1);
                }
                if (videos == null) {
                    videos = new ArrayList<>();
                }
                videos.add(0, video);
                refreshVideos();
            } else if (BaseApplication.currentDynamic.getDynamicType().intValue() == 1) {
                if (BaseApplication.currentDynamic.getImgFileList() != null) {
                    for (MultiPictureBean bean : BaseApplication.currentDynamic.getImgFileList()) {
                        Pic pic = new Pic();
                        pic.setId(bean.getLinkedId());
                        pic.setUrl(bean.getImgUrl());
                        pic.setSmallUrl(bean.getImgSmallUrl());
                        pic.setImgIdx(bean.getImgIdx());
                        pic.setDynamicId(BaseApplication.currentDynamic.getDynamicId());
                        UserDataConfig myConfig = BaseApplication.userDataConfig;
                        if (myConfig != null) {
                            if (myConfig.isContentAudit())
                                pic.setPhotoAudit(1);
                        }

                        if (pics == null) {
                            pics = new ArrayList<>();
                        }
                        // Each image goes to index 0 in turn, so a post with images [a, b] ends up
                        // listed as [b, a, ...].
                        pics.add(0, pic);

                    }
                    refreshPhotos();
                }

            }
            // Cleared after use so the same post is not inserted again on the next state update.
            BaseApplication.currentDynamic = null;
        }
    }

    /**
     * Resets the delete mark on every video and photo, leaving the lists themselves unchanged.
     */
    final void clearDeleteMarks() {
        if (videos != null && videos.size() > 0) {
            for (int i = 0; i < videos.size(); i++) {
                videos.get(i).setIsDel(Boolean.valueOf(false));
            }
        }
        if (pics != null && pics.size() > 0) {
            for (int i = 0; i < pics.size(); i++) {
                pics.get(i).setIsDel(Boolean.valueOf(false));
            }
        }
    }

    /**
     * Returns video image URLs under "videos" and photo small URLs under "pics". Each extra is
     * present only when its list is non-empty.
     */
    void refreshState() {
        Intent intent = new Intent();
        if (videos != null && videos.size() > 0) {
            String[] vs = new String[videos.size()];
            for (int i = 0; i < videos.size(); i++) {
                vs[i] = videos.get(i).getImgUrl();
            }
            intent.putExtra("videos", vs);
        }
        if (pics != null && pics.size() > 0) {
            String[] ps = new String[pics.size()];
            for (int i = 0; i < pics.size(); i++) {
                ps[i] = pics.get(i).getSmallUrl();
            }
            intent.putExtra("pics", ps);
        }
        this.setResult(RESULT_OK, intent);
    }

    /**
     * For the owner, the top panel and divider are hidden and the video grid is redrawn.
     */
    void showNormalState() {
        refreshPhotos();
        if (isSelf) {
            headerView.topPanel.setVisibility(View.GONE);
            headerView.divider.setVisibility(View.GONE);
            videoAdapter.notifyDataSetChanged();
        }
    }

    private void appendPhotoPage(JSONObject json) {
        listView.onLoadMoreComplete();
        if (json.optInt("ret") == 0) {
            JSONObject jsonPage = json;
            List<Pic> _pics = ApiJsonParser.parsePicList(jsonPage);
            // Appends to the current list, then refreshPhotos moves the add tile back to the end.
            pics.addAll(_pics);
            // Same paging rule as handlePhotoPage: more pages set nextPicPage to pic_page + 1, and
            // the last page turns load-more off.
            if (jsonPage.optBoolean("pic_has_next", false)) {
                nextPicPage = jsonPage.optInt("pic_page") + 1;
                listView.setOnLoadListener(loadMoreListener);
            } else {
                listView.setCanLoadMore(false);
            }
            refreshPhotos();
        } else {
            showToast(json.optString("msg"));
        }
    }
}
