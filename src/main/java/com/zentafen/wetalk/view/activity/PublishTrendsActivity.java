/*
 * Composes a trends post with up to nine photos or one recorded video plus text, and can reload a
 * saved post for re-upload. onCreate sizes the grid cells and binds the views, then
 * configureFromIntent picks a mode from the "PublishDynamic" extra. Photos and video come back
 * through onActivityResult from PhotosSelectorActivity, the system camera or RecordVideoActivity.
 * Each photo change goes through refreshPhotoGrid, which sizes the grid and trims photoList.
 * Camera and recorder launches are gated by requestPermissionsIfNeeded, and
 * onRequestPermissionsResult reopens them once every permission is granted.
 */
package com.zentafen.wetalk.view.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.PublishImgFileBean;
import com.zentafen.wetalk.bean.PublishStateBean;
import com.zentafen.wetalk.custom.VideoOptionDialog;
import com.zentafen.wetalk.dialog.PhotoPreviewDialog;
import com.zentafen.wetalk.utils.PublishStateStore;
import com.zentafen.wetalk.utils.StatusBarUtils;
import com.zentafen.wetalk.utils.VideoThumbnailLoader;
import com.zentafen.wetalk.view.adapter.PicGridAdapter2;
import core.widget.ThrottledClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PublishTrendsActivity extends TrendsShowStateActivity {
    /**
     * 动态发布类型
     */
    String publishType;
    /**
     * Read from the "videoPicType" extra, with -1 when absent, and replaced by the saved state's
     * value when that value is positive. A value of 2 changes the video area's click listener.
     */
    int videoPicType;
    private TextView titleView;
    /**
     * 图片路径获取dialog
     */
    PhotoPreviewDialog requestHelper;
    /**
     * The saved post being re-uploaded, taken from PublishStateStore in configureFromIntent.
     */
    PublishStateBean uploadState;
    private ImageView videoPlaceholder, videoThumb, videoPreview;
    /**
     * 动态视频布局
     */
    private RelativeLayout videoLayout;

    private GridView photoGrid;
    /**
     * 发布内容编辑框
     */
    EditText contentEdit;
    /**
     * 照片显示布局
     */
    private RelativeLayout photoLayout;
    /**
     * 选择视频布局
     */
    private RelativeLayout videoOptionLayout;

    TextView tipText;

    private TextView permissionText;
    /**
     * Runs on the main looper. It is handed to the photo preview dialog and to the photo grid
     * adapter.
     */
    private Handler handler = new PublishTrendsImageHandler(this, Looper.getMainLooper());
    /**
     * 选择图片提示对话框
     */
    VideoOptionDialog progressDialog;

    int maxPhotos = 4;
    private View.OnClickListener clickListener = new PublishTrendsClickListener2(this);

    /* request codes */
    private static final int RESULT_SELECT_PHOTO = 3;
    /**
     * Matches the literal 111 case in onActivityResult.
     */
    private static final int RESULT_RECORD_VIDEO = 111;

    /**
     * 图片显示布局适配器
     */
    private PicGridAdapter2 photoGridAdapter;
    /**
     * 图片展示的矩形宽高
     */
    private int itemSize;
    /**
     * 添加的动态参数
     */
    List<String> topics = new ArrayList<>();
    /**
     * Holds photo paths in display order. The string "addImg" is the entry for the add-photo tile
     * and is kept at the end while there is room.
     */
    LinkedList<String> photoList = new LinkedList<>();
    /**
     * 图片上传的实体类
     */
    List<PublishImgFileBean> publishImages = new ArrayList<>();
    Integer mediaType = 1;
    /**
     * Stays -1 until media is chosen, then becomes 1 for photos or 2 for a video, and 0 when
     * refreshPhotoGrid finds no entries.
     */
    Integer postType = -1;
    String videoPath;
    String cutPosition;
    /**
     * Null when neither the recorder nor the saved state supplied a rotation.
     */
    Double rotate;
    PublishStateBean publishState = new PublishStateBean();
    /**
     * True only after a saved post was loaded; onResume then calls hideState.
     */
    boolean isEditingState = false;
    private CheckBox syncCheck;
    private boolean isVideoPic = false;

    /**
     * Shared between calls and cleared at the start of each requestPermissionsIfNeeded.
     */
    private List<String> deniedPermissions = new ArrayList<String>();


    final void openPhotoSelector() {
        // 打开相册选择界面
        Intent intent = new Intent(this, PhotosSelectorActivity.class);
        // Sends the current photoList as "pathList", which PhotosSelectorActivity copies into its
        // selection in multiselect mode. The answer arrives with request code RESULT_SELECT_PHOTO.
        intent.putExtra("multiselect", true);
        intent.putExtra("pathList", photoList);
        this.startActivityForResult(intent, RESULT_SELECT_PHOTO);
    }

    private void removeExtraPhotos() {
        // Drops entries from the end until nine remain; for example, eleven entries lose the last
        // two. The only caller invokes it when there are more than nine, so the list is never
        // empty here.
        photoList.removeLast();
        if (photoList.size() > 9) {
            removeExtraPhotos();
        }
    }

    protected String trimContent(String originStr) {
        // Trims both ends and collapses any run of three or more newlines into one blank line, so
        // "a\n\n\n\nb" becomes "a\n\nb".
        String temp = originStr.trim().replaceAll("\n{3,}", "\n\n");
        return temp;
    }

    protected boolean checkRecordPermissions(int request) {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // Returns true only when camera and microphone access are both already granted. Otherwise
        // a request is started and the caller must wait for onRequestPermissionsResult.
        return requestPermissionsIfNeeded(perms, request);
    }

    String removeTopics(String originString, String key) {
        // Adds the first text wrapped by key on both sides to topics, delimiters included. With
        // key "#", "hi #cat# there" adds "#cat#" and returns "hi  there". replace removes every
        // copy, so a repeated topic is stored only once. Recursion continues while key remains and
        // stops when findTopic returns "", as it does for a lone key or two adjacent keys.
        String topicItem = findTopic(originString, key, key);
        if (topicItem != null && !topicItem.equals("")) {
            topics.add("" + key + topicItem + key);
            String newString = originString.replace("" + key + topicItem + key, "");
            if (newString.contains(key)) {
                newString = removeTopics(newString, key);
            }
            return newString;
        }
        return originString;
    }

    /**
     * 取<<关键字之间的内容
     */
    private String findTopic(String content, String startStr, String endStr) {
        // With start and end both "<<" and content "a<<b<<", sp is 1, the end search starts at 3
        // and finds 4, and the result is "b". An empty endStr takes everything after the start. A
        // missing start or end, or an empty startStr, gives "".
        int sl = startStr.length();
        int sp = content.indexOf(startStr);
        if (sp >= 0) {//存在
            int ep = 0;
            if (endStr == null || endStr.length() == 0) {//结束字符串为空则取到末尾
                ep = 0;
            } else {
                ep = content.indexOf(endStr, sp + sl);
            }
            if (ep < 0) {//不存在结束字符串
                return "";
            }

            String value = "";
            if (sl > 0) {
                // A found end lies at or after sp + sl, so ep is positive whenever startStr is
                // non-empty. ep is 0 only in the empty-endStr case.
                if (ep > 0) {
                    value = content.substring(sp + sl, ep);
                } else {
                    value = content.substring(sp + sl);
                }
            }
            return value;
        } else {
            return "";
        }

    }

    private void initView() {
        //选择图片布局
        LinearLayout layoutChoose = (LinearLayout) findViewById(R.id.activity_publish_trends_photo_layout);
        //标题
        titleView = (TextView) findViewById(R.id.publish_trends_title_text);

        //动态视频布局
        videoLayout = (RelativeLayout) findViewById(R.id.activity_publish_trends_video);
        //默认图片
        videoPlaceholder = (ImageView) findViewById(R.id.activity_publish_trends_video_placeholder);
        //视频缩略图
        videoThumb = (ImageView) findViewById(R.id.activity_publish_trends_video_thumb);
        /**播放按钮**/
        videoPreview = (ImageView) findViewById(R.id.activity_publish_trends_video_previewImg);
        contentEdit = (EditText) findViewById(R.id.activity_publish_trends_info);

        photoLayout = (RelativeLayout) findViewById(R.id.activity_publish_trends_summary_img_layout);
        photoGrid = (GridView) findViewById(R.id.activity_publish_trends_photos);
        videoOptionLayout = (RelativeLayout) findViewById(R.id.activity_publish_trends_vedio_layout);
        tipText = (TextView) findViewById(R.id.activity_publish_trends_info_text);
        ToggleButton erToggleButton = (ToggleButton) findViewById(R.id.publish_trends_erabled_TB);
        permissionText = (TextView) findViewById(R.id.publish_trends_permission);
        syncCheck = (CheckBox) findViewById(R.id.activity_publish_trends_sync_cb);
        layoutChoose.setOnClickListener(clickListener);
        findViewById(R.id.publish_trends_title_left_icon).setOnClickListener(clickListener);
        findViewById(R.id.publish_trends_title_right_icon).setOnClickListener(clickListener);
        videoLayout.setOnClickListener(new ThrottledClickListener(clickListener, 300));
        permissionText.setOnClickListener(new ThrottledClickListener(clickListener, 500));

        syncCheck.setOnCheckedChangeListener(new PublishTrendsCheckListener(this));

    }

    final void openRecorder() {
        Intent intent = new Intent(this, RecordVideoActivity.class);
        startActivityForResult(intent, RESULT_RECORD_VIDEO);
    }

    @Override
    protected void onActivityResult(int request, int result, Intent info) {
        // Cancelled or failed results change nothing; info is read only after this check.
        if (result != RESULT_OK)
            return;
        switch (request) {
            case 111://视频录制返回
                postType = 2;
                videoPlaceholder.setVisibility(View.GONE);
                videoPreview.setVisibility(View.VISIBLE);
                videoPath = info.getExtras().getString("path");
                // -1000 is the default used when the recorder supplies no "rotate" extra, and it
                // is mapped to null below. The video's first frame is then shown as its thumbnail.
                rotate = info.getExtras().getDouble("rotate", -1000);
                cutPosition = info.getExtras().getString("cutposition");
                if (rotate == -1000) {
                    rotate = null;
                }
                VideoThumbnailLoader loader = new VideoThumbnailLoader(videoPath, videoPath);
                loader.display(videoThumb, -1);//显示视频第一帧照片
                break;
            case RESULT_SELECT_PHOTO://选择相册返回
                // A missing or empty selection leaves the current photos alone. Otherwise the
                // selection replaces photoList, and the add tile is appended when there are fewer
                // than four photos, so two photos give [p1, p2, "addImg"].
                ArrayList<String> photos = info.getStringArrayListExtra("pathList");
                if (photos == null || photos.isEmpty())
                    break;

                postType = 1;
                photoList.clear();
                photoList.addAll(photos);
                if (photoList.size() < 4)
                    photoList.add("addImg");
                refreshPhotoGrid();

                break;
            case 1://调用系统相机返回
                // tempPhotoFile is set by openCamera. The add tile is taken out, the photo
                // appended, and the tile put back if the list is then below four entries, so [p1,
                // p2, "addImg"] becomes [p1, p2, new, "addImg"].
                if (tempPhotoFile != null) {
                    postType = 1;
                    photoList.remove("addImg");
                    photoList.add(tempPhotoFile.getPath());
                    if (photoList.size() < 4)
                        photoList.add("addImg");
                    refreshPhotoGrid();
                }
                break;
            case 2:
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.currentDynamic = null;
        StatusBarUtils.setStatusBarStyle(this, true, R.color.black);
        setContentView(R.layout.activity_publish_trends);
        publishType = getIntent().getStringExtra("PublishDynamic");
        videoPicType = getIntent().getIntExtra("videoPicType", -1);
        Log.e(">>>>>>>>", "onCreate: " + publishType + "++++" + videoPicType);
        //用来计算每个显示图片的大小
        itemSize = (BaseApplication.phoneInfo.screenW - BaseApplication.phoneInfo.getDensityInt(78)) / 4;
        // initView must come before configureFromIntent, which writes to the views that initView
        // binds.
        initView();
        // 初始化图片展示布局
        configureFromIntent();
        initStateView();

    }

    @Override
    public void onRequestPermissionsResult(int mRequestCode, String[] permissions, int[] grantResults) {
        // Proceeds only if every result is granted. Request code 3 reopens the camera and 2 the
        // recorder; these codes are separate from the activity-result codes with the same values.
        boolean permissionGranted = true;
        for (int result : grantResults) {
            permissionGranted = (result == PackageManager.PERMISSION_GRANTED);
            if (!permissionGranted)
                break;
        }
        if (permissionGranted) {
            switch (mRequestCode) {
                case 3:
                    openCamera();
                    break;
                case 2:
                    openRecorder();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isEditingState) {
            hideState();
        }
    }

    private void configureFromIntent() {
        videoPreview.setVisibility(View.GONE);
        requestHelper = new PhotoPreviewDialog(this, handler, true);
        progressDialog = new VideoOptionDialog(this, R.style.MyDialogStyleBottom);
        progressDialog.setOnVideoSelectListener(new MediaChoiceListener(this));
        // The photo mode starts with only the add tile, hides the video option and the text box,
        // and unchecks sync. With videoPicType 2, the video area gets a different click listener.
        if (publishType != null && publishType.equals("VideoAndPhoto")) {
            photoList.add("addImg");
            refreshPhotoGrid();
            videoOptionLayout.setVisibility(View.GONE);
            titleView.setText(R.string.text_publish_trends_publish_photo);
            permissionText.setText(R.string.text_publish_trends_change);
            tipText.setText(R.string.text_publish_trends_info_photo_text);
            mediaType = 1;
            syncCheck.setChecked(false);
            if (videoPicType == 2) {
                videoLayout.setOnClickListener(new ThrottledClickListener(new PublishTrendsClickListener(this), 300));
            }
            contentEdit.setVisibility(View.GONE);
        } else if (publishType != null && publishType.equals("DynamicTopic")) {//带话题发布
            String topic = getIntent().getStringExtra("topic_content");
            contentEdit.setText(topic);
            // Puts the cursor after the prefilled topic. The "topic_content" extra must be
            // present, because its length is read.
            contentEdit.setSelection(topic.length());
        } else if (publishType != null && publishType.equals("DynamicUploadState")) {//补传某个动态
            int position = getIntent().getIntExtra("mposition", 0);
            // The index is bounds-checked against the saved list. If it is out of range, nothing
            // is restored and isEditingState stays false.
            if (PublishStateStore.publishStates != null && PublishStateStore.publishStates.size() > position) {
                isEditingState = true;
                uploadState = PublishStateStore.publishStates.get(position);

                //发布内容
                if (!TextUtils.isEmpty(uploadState.getContent())) {
                    contentEdit.setText(uploadState.getContent());
                    contentEdit.setSelection(uploadState.getContent().length());
                }
                // The box is checked unless the saved sync value is exactly 1, so a null value
                // also checks it.
                syncCheck.setChecked(uploadState.getSync() == null || uploadState.getSync() != 1);

                if (uploadState.getType() == 1) {//发送图片
                    if (uploadState.getImgFileList() != null && !uploadState.getImgFileList().isEmpty()) {
                        postType = 1;
                        // Saved image paths are copied in order, without adding the add tile.
                        for (int i = 0; i < uploadState.getImgFileList().size(); i++) {
                            photoList.add(uploadState.getImgFileList().get(i).getLocalImgUrl());
                        }
                        refreshPhotoGrid();
                    }

                } else if (uploadState.getType() == 2) {//发送视频
                    postType = 2;
                    videoPlaceholder.setVisibility(View.GONE);
                    videoPreview.setVisibility(View.VISIBLE);
                    videoPath = uploadState.getLocalVideoUrl();
                    rotate = uploadState.getRotate();
                    cutPosition = uploadState.getCutposition();
                    VideoThumbnailLoader loader = new VideoThumbnailLoader(videoPath, videoPath);
                    loader.display(videoThumb, -1);//显示视频第一帧照片
                }


                //如果是视频私照
                if (uploadState.getVideoPicType() > 0) {
                    isVideoPic = true;
                    videoPicType = uploadState.getVideoPicType();
                }
                if (isVideoPic) {
                    videoOptionLayout.setVisibility(View.GONE);
                    titleView.setText(R.string.text_publish_trends_publish_photo);
                    permissionText.setText(R.string.text_publish_trends_publish_photo);
                    tipText.setText(R.string.text_publish_trends_info_photo_text);
                    mediaType = 1;
                    syncCheck.setChecked(false);
                    if (videoPicType == 2) {
                        videoLayout.setOnClickListener(new ThrottledClickListener(new PublishTrendsSubmitListener(this), 300));
                    }
                }
            }

        } else {
            photoList.add("addImg");
            refreshPhotoGrid();
        }
    }

    final void refreshPhotoGrid() {
        if (photoList.size() > 0) {//有选择图片
            // Photos and a video are not shown together. If the video preview is visible, or the
            // placeholder is not (isShown also checks parent visibility), the video area is reset
            // and its thumbnail cleared.
            if (!videoPlaceholder.isShown() || videoPreview.isShown()) {
                videoPlaceholder.setVisibility(View.VISIBLE);
                videoPreview.setVisibility(View.GONE);
                videoThumb.setImageBitmap(null);
            }
            photoLayout.setVisibility(View.VISIBLE);
            // The row count follows the entry count, add tile included: up to 4 entries is one
            // row; 5 to 8 is two rows plus getDensityInt(12); more than 8 is three rows plus
            // getDensityInt(24). For example, 6 entries with an itemSize of 211 give 422 plus the
            // spacing.
            if (photoList.size() <= 4) {//1行照片
                photoGrid.getLayoutParams().height = itemSize;
            } else if (photoList.size() > 4 && photoList.size() <= 8) {//2行照片
                photoGrid.getLayoutParams().height = itemSize * 2 + BaseApplication.phoneInfo.getDensityInt(12);
            } else if (photoList.size() > 8) {//3行照片
                photoGrid.getLayoutParams().height = itemSize * 3 + BaseApplication.phoneInfo.getDensityInt(24);
                if (photoList.size() > 9) {//9张的时候不需要添加
                    removeExtraPhotos();
                }
            }
            //首次展示图片数据，则配置数据适配器
            if (photoGridAdapter == null) {
                photoGridAdapter = new PicGridAdapter2(this, handler, photoList);
                photoGrid.setAdapter(photoGridAdapter);
            } else {
                photoGridAdapter.notifyDataSetChanged();
            }

        } else {//没有照片
            // With no entries, postType becomes 0 and the photo area is hidden.
            postType = 0;
            photoLayout.setVisibility(View.GONE);
        }
    }

    private File tempPhotoFile;

    //调用系统相机拍照
    final void openCamera() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each shot gets a timestamped file under imageCachePath2, and its parent folders are
        // created first. The same File object is read back in onActivityResult case 1.
        tempPhotoFile = new File(BaseApplication.imageCachePath2, "tmp_avatar_" + System.currentTimeMillis() + ".jpg");
        tempPhotoFile.getParentFile().mkdirs();
        if (tempPhotoFile.exists()) {
            tempPhotoFile.delete();
            try {
                tempPhotoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The camera writes to this file URI, and request code 1 is handled in onActivityResult.
        // If no camera app exists, the exception is logged and nothing opens.
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
        try {
            takePhotoIntent.putExtra("return-data", true);
            startActivityForResult(takePhotoIntent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public boolean requestPermissionsIfNeeded(String[] permissions, int requestCode) {
        // If any permission is missing, the whole list is requested and false is returned, so the
        // caller must wait for onRequestPermissionsResult. An empty array returns true.
        deniedPermissions.clear();
        for (String permission : permissions) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        if (deniedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
            return false;
        }
        return true;
    }

}
