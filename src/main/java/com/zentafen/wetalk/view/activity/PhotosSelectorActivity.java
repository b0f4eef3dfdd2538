/*
 * Lets the user browse device photos by album and pick one or several of them. onCreate sizes the
 * thumbnails and configures the global ImageLoader with that size. It then binds the views and
 * asks PhotoSelectorDomain for the recent photos and the album list; the results come back through
 * the PhotoCallback and AlbumCallback listeners held in fields. Tapping an album row in
 * onItemClick makes that row the only checked album and reloads the grid from the domain. The
 * album list slides in and out with two shared animations, and albumListShown records whether it
 * is open so the back key and item clicks can close it first.
 */
package com.zentafen.wetalk.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.domain.PhotoSelectorDomain;
import com.zentafen.wetalk.bean.model.AlbumModel;
import com.zentafen.wetalk.bean.model.PhotoModel;
import com.zentafen.wetalk.view.adapter.AlbumAdapter;
import com.zentafen.wetalk.view.adapter.PhotoPickerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.ArrayList;
import java.util.List;

public class PhotosSelectorActivity extends WetalkBaseActivity implements AdapterView.OnItemClickListener {
    /** 相册列表 */
    ListView albumList;
    /** 网格视图 */
    GridView photoGrid;
    /** 相册容器 */
    RelativeLayout albumContainer;
    /** 选中照片数量文本 */
    TextView selectedCountText;
    /** 标题文本 */
    TextView titleText;
    /** 是否多选模式 */
    boolean multiSelect;
    /** 已选择的照片路径列表 */
    ArrayList<String> selectedPaths = new ArrayList<>();
    /** 返回按钮布局 */
    private LinearLayout backLayout;
    /** 确认按钮布局 */
    private LinearLayout confirmLayout;
    /** 相册名称视图 */
    private TextView albumNameView;
    /** 箭头图标 */
    private ImageView arrowIcon;
    /** 显示动画 */
    private TranslateAnimation showAnimation;
    /** 隐藏动画 */
    private TranslateAnimation hideAnimation;
    /** 相册列表是否显示 */
    boolean albumListShown = false;
    /** 图片适配器 */
    PhotoPickerAdapter photoAdapter;
    /** 相册适配器 */
    AlbumAdapter albumAdapter;
    /** Handler */
    private Handler handler = new PhotosSelectorHandler(this, Looper.getMainLooper());
    /** 缩略图大小 */
    private int thumbSize;
    /** 最近标签 */
    public static final String recentLabel = BaseApplication.getInstance().getString(R.string.txt_photo_recent_label);
    /** 领域层 */
    private PhotoSelectorDomain domain;
    /** 相册回调 */
    private AlbumCallback albumCallback = new PhotosAlbumListener(this);
    /** 图片回调 */
    private PhotoCallback photoCallback = new PhotoSelectionListener(this);

    /**
     * 处理后退事件
     *
     * @param keyCode 按键码
     * @param e       事件
     */
    @Override
    public boolean doback(int keyCode, KeyEvent e) {
        // While the album list is open, back only slides it away and returns false instead of
        // using the base back handling. hideAlbumList clears albumListShown, so a second back
        // press reaches super.doback.
        if (albumListShown) {
            hideAlbumList(albumList);
            return false;
        }
        return super.doback(keyCode, e);
    }

    /**
     * Activity创建
     *
     * @param savedInstanceState Bundle状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photos);
        // Fits three thumbnails per row across the screen width less a margin. With a width of
        // 1080 and getDensityInt(20) returning 60, each thumbnail is (1080 - 60) / 3 = 340 pixels.
        // This must run before initImageLoader, which caps cached bitmap sizes at thumbSize.
        thumbSize = (BaseApplication.phoneInfo.screenW - BaseApplication.phoneInfo.getDensityInt(20)) / 3;
        initImageLoader();
        domain = new PhotoSelectorDomain(this.getApplicationContext());
        titleText = (TextView) this.findViewById(R.id.txt_title);
        backLayout = (LinearLayout) this.findViewById(R.id.layout_back);
        confirmLayout = (LinearLayout) this.findViewById(R.id.layout_confirm);
        albumNameView = (TextView) this.findViewById(R.id.txt_albumname);
        arrowIcon = (ImageView) this.findViewById(R.id.img_arrow);
        photoGrid = (GridView) this.findViewById(R.id.photo_grid);
        RelativeLayout multiSelBar = (RelativeLayout) this.findViewById(R.id.layout_multiselect);
        LinearLayout doneBtn = (LinearLayout) this.findViewById(R.id.layout_done);
        selectedCountText = (TextView) this.findViewById(R.id.txt_selcount);
        albumContainer = (RelativeLayout) this.findViewById(R.id.layout_albums);
        RelativeLayout albumBtn = (RelativeLayout) this.findViewById(R.id.layout_albumselect);
        albumList = (ListView) this.findViewById(R.id.lv_albums);
        // Limits the album list to four sevenths of the screen height, using integer division: a
        // height of 1920 gives 1920 * 4 / 7 = 1097 pixels.
        albumList.getLayoutParams().height = BaseApplication.phoneInfo.screenH * 4 / 7;
        initAnimations();
        albumNameView.setMaxWidth(BaseApplication.phoneInfo.screenW / 2);
        albumNameView.setText(recentLabel);
        // In multiselect mode the caller's "pathList" extra seeds selectedPaths, so earlier
        // choices are kept and counted.
        multiSelect = getIntent().getBooleanExtra("multiselect", false);
        if (multiSelect) {
            multiSelBar.setVisibility(View.VISIBLE);
            ArrayList<String> selectedList = getIntent().getStringArrayListExtra("pathList");
            if (selectedList != null && !selectedList.isEmpty()) {
                selectedPaths.addAll(selectedList);
            }
            // The counter is plain text out of a fixed 4, for example "2/4" when the caller passed
            // two paths.
            selectedCountText.setText(selectedPaths.size() + "/4");
            doneBtn.setOnClickListener(new PhotosSelectorDoneListener(this));
        } else {
            multiSelBar.setVisibility(View.GONE);
        }
        albumBtn.setOnClickListener(new PhotosSelectorConfirmListener(this));
        backLayout.setOnClickListener(new PhotosConfirmClickListener(this));
        confirmLayout.setOnClickListener(new PhotosSelectorToggleListener(this));
        albumList.setOnItemClickListener(this);
        // Both adapters start empty. The grid adapter receives the main-looper handler and
        // thumbSize.
        photoAdapter = new PhotoPickerAdapter(getApplicationContext(), new ArrayList<>(), handler, thumbSize);
        photoGrid.setAdapter(photoAdapter);
        albumAdapter = new AlbumAdapter(getApplicationContext(), new ArrayList<AlbumModel>());
        albumList.setAdapter(albumAdapter);
        albumList.setOnItemClickListener(this);
        // The two domain calls are issued last, after both adapters exist, because their results
        // are delivered into this activity through photoCallback and albumCallback.
        domain.getReccent(photoCallback);
        domain.updateAlbum(albumCallback);
    }

    /**
     * 列表项点击事件
     *
     * @param parent   父视图
     * @param view     当前视图
     * @param position 位置
     * @param id       ID
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picking an album always closes the list first, even when the tapped album is already the
        // current one and nothing else changes.
        if (albumListShown) {
            hideAlbumList(albumList);
        }
        AlbumModel album = (AlbumModel) parent.getItemAtPosition(position);
        if (album.isCheck()) {
            return;
        }
        // Walks every row so that exactly one album stays checked, then refreshes the list to show
        // the new mark.
        for (int i = 0; i < parent.getCount(); i++) {
            AlbumModel a = (AlbumModel) parent.getItemAtPosition(i);
            if (i == position) {
                a.setCheck(true);
            } else {
                a.setCheck(false);
            }
        }
        albumAdapter.notifyDataSetChanged();
        albumNameView.setText(album.getName());
        // The recent-photos entry is recognised only by its display name matching recentLabel. Any
        // other name is loaded as a named album.
        if (album.getName().equals(PhotosSelectorActivity.recentLabel)) {
            domain.getReccent(photoCallback);
        } else {
            domain.getAlbum(album.getName(), photoCallback);
        }
    }

    /**
     * 初始化图片加载器
     */
    private void initImageLoader() {
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.showImageOnLoading(R.drawable.ic_photo_loading);
        options.showImageOnFail(R.drawable.ic_photo_load_failed);
        // Thumbnails are cached both in memory and on disk. resetViewBeforeLoading clears a reused
        // image view while its new photo loads.
        options.cacheInMemory(true);
        options.cacheOnDisk(true);
        options.resetViewBeforeLoading(true);
        options.considerExifParams(false);
        options.bitmapConfig(Bitmap.Config.ARGB_8888);
        DisplayImageOptions displayImageOptions = options.build();
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        // Cached bitmaps are decoded no larger than thumbSize on each side, so thumbSize must
        // already be set when this runs.
        config.memoryCacheExtraOptions(thumbSize, thumbSize);
        config.diskCacheExtraOptions(thumbSize, thumbSize, null);
        config.threadPoolSize(5);
        config.threadPriority(5);
        // LIFO processing starts the most recently requested image loads first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.denyCacheImageMultipleSizesInMemory();
        // Sets the memory cache to 2 * 1024 * 1024 = 2097152 bytes. Lines below set the disk cache
        // to 50 * 1024 * 1024 bytes and 100 files.
        config.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2 * 1024 * 1024));
        config.memoryCacheSize(2 * 1024 * 1024);
        config.memoryCacheSizePercentage(13);
        config.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(this, true)));
        config.diskCacheSize(50 * 1024 * 1024);
        config.diskCacheFileCount(100);
        config.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator());
        config.imageDownloader(new BaseImageDownloader(this));
        config.imageDecoder(new BaseImageDecoder(false));
        config.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
        // The options built above become the default display options for every load that doesn't
        // pass its own.
        config.defaultDisplayImageOptions(displayImageOptions);
        ImageLoaderConfiguration configuration = config.build();
        // ImageLoader is a process-wide singleton, so this configuration also applies to image
        // loading outside this screen.
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * 初始化动画
     */
    private void initAnimations() {
        // 相册列表出现动画
        showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
                0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        // The show animation moves the list from one parent height above its place (-1.0) down to
        // its place (0.0) over 200 ms.
        showAnimation.setDuration(200);
        // 相册列表隐藏动画
        hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
                0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1.0f);
        // The hide animation is the reverse, from 0.0 to -1.0 parent heights over 200 ms. It
        // carries the listener that runs when the slide ends.
        hideAnimation.setDuration(200);
        hideAnimation.setAnimationListener(new PhotoAnimationListener(this));
    }

    /**
     * 隐藏相册列表
     */
    final void hideAlbumList(View albumList) {
        // Clears the flag before animating, so doback and onItemClick treat the list as closed
        // right away. The container's visibility is not changed here.
        albumListShown = false;
        arrowIcon.setBackgroundResource(R.mipmap.icon_spinner_open);
        albumList.startAnimation(hideAnimation);
    }

    /**
     * 显示相册列表
     */
    final void showAlbumList(View albumList) {
        // Makes the container visible before the slide starts, so the list is on screen while it
        // animates in. The arrow switches to the close icon.
        albumListShown = true;
        arrowIcon.setBackgroundResource(R.mipmap.icon_spinner_close);
        albumContainer.setVisibility(View.VISIBLE);
        albumList.startAnimation(showAnimation);
    }

    /**
     * 相册回调接口
     */
    public interface AlbumCallback {
        /**
         * Receives the album list produced by PhotoSelectorDomain.updateAlbum.
         */
        void onAlbumsLoaded(List<AlbumModel> albumList);
    }

    /**
     * 图片回调接口
     */
    public interface PhotoCallback {
        /**
         * Receives the photos for the recent entry or for a named album, from getReccent or
         * getAlbum.
         */
        void onPhotosLoaded(List<PhotoModel> imgList);
    }
}
