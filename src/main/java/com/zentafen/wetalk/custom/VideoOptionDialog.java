/*
 * Bottom chooser with photograph, album, video and cancel entries. The constructor wires
 * photograph, album and cancel to PhotographClickListener, AlbumClickListener and
 * PickerDismissListener. The video entry gets its VideoOptionClickListener only when
 * showVideoButton is called. initViews shows the examine section when the "openExamine" preference
 * is true or the user data config reports content audit, and hides it otherwise.
 */
package com.zentafen.wetalk.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;

import common.util.Preferences;

/**
 * 功能：视频选择dialog
 */
public class VideoOptionDialog extends Dialog {
    private Window window = null;
    //相册
    private RelativeLayout cameraButton;
    //拍照
    private RelativeLayout photoButton;
    //视频
    private RelativeLayout videoButton;

    //取消
    private LinearLayout cancelButton;
    //主页面
    private View contentView;
    //视频选择
    private View videoEntry;
    //视频选择监听
    OnVideoSelectListener videoListener;

    private LinearLayout examineSection;
    /**
     * 功能：构造函数
     *
     * @param context
     * @param resId
     */
    public VideoOptionDialog(Context context, int resId) {
        super(context, resId);
        //点击其他地方及返回时关闭对话框
        setCanceledOnTouchOutside(true);

        // Inflated with no parent, then installed before initViews so the dialog's findViewById
        // calls can find the views.
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_video_option, null);
        setContentView(contentView);
        window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews();

        //拍照按钮
        photoButton.setOnClickListener(new PhotographClickListener(this));
        //相册按钮
        cameraButton.setOnClickListener(new AlbumClickListener(this));
        //关闭按钮
        cancelButton.setOnClickListener(new PickerDismissListener(this));
    }

    /**
     * Hides only the video button; the surrounding videoEntry keeps its current visibility.
     */
    public void hideVideoButton() {
        this.videoButton.setVisibility(View.GONE);
    }

    /**
     * 功能：初始化数据
     */
    void initViews() {
        photoButton = (RelativeLayout) findViewById(R.id.photograph_btn);
        cameraButton = (RelativeLayout) findViewById(R.id.album_btn);
        cancelButton = (LinearLayout) findViewById(R.id.cancel_btn);
        videoEntry = (View) findViewById(R.id.video_entry_layout);
        videoButton = (RelativeLayout) findViewById(R.id.video_btn);
        examineSection = (LinearLayout) findViewById(R.id.examine_info_section);
        // The preference is checked first. The config is consulted only when the preference is
        // false, and is skipped if userDataConfig is null.
        if (Preferences.getBoolean("openExamine")) {
            examineSection.setVisibility(View.VISIBLE);
        } else if (BaseApplication.userDataConfig != null && BaseApplication.userDataConfig.isContentAudit()) {
            examineSection.setVisibility(View.VISIBLE);
        } else {
            examineSection.setVisibility(View.GONE);
        }
    }

    public void setOnVideoSelectListener(OnVideoSelectListener listener) {
        this.videoListener = listener;
    }

    /**
     * Shows both the entry container and the button, and attaches a new click listener each time
     * it is called.
     */
    public void showVideoButton() {
        videoEntry.setVisibility(View.VISIBLE);
        videoButton.setVisibility(View.VISIBLE);
        videoButton.setOnClickListener(new VideoOptionClickListener(this));
    }

    public static interface OnVideoSelectListener {
        public void onVideoSelected(String filePath);
    }
}
