/*
 * Lets the user browse device videos in a grid. onCreate sets up the title bar, shows a loading
 * dialog and starts a background thread running ChoiceVideoLoadTask. loadVideos queries MediaStore
 * for videos with the most recently modified first. For each one it runs a second query for its
 * thumbnail, then appends a VideoItem to the shared videos list. The list and the main-looper
 * ChoiceVideoHandler are fields shared with the helper classes.
 */
package com.zentafen.wetalk.view.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.custom.EmptyStateView;

import java.util.ArrayList;

public class ChoiceVideoActivity extends WetalkBaseActivity {
    GridView gridView;
    TextView titleView;
    /**
     * Bound to the main looper, so messages sent from the loading thread are handled on the UI
     * thread.
     */
    Handler handler = new ChoiceVideoHandler(this, Looper.getMainLooper());
    /**
     * Not assigned here. loadVideos appends to it, so it must be non-null before that method runs.
     */
    ArrayList<VideoItem> videos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_video);
        gridView = (GridView)findViewById(R.id.gridview);
        titleView = (TextView)findViewById(R.id.tv_top_title);
        EmptyStateView emptyState = new EmptyStateView(getThis(), findViewById(R.id.rl_title_view));
        emptyState.setup(R.drawable.ic_title_back_arrow, getString(R.string.choice_video_title));
        emptyState.backView.setOnClickListener(new ChoiceVideoCloseListener(this));
        // Shown before the thread starts, so it covers the whole load.
        showDialog(getString(R.string.choice_video_loading));
        Thread loadTask = new Thread(new ChoiceVideoLoadTask(this));
        loadTask.start();
    }

    final void loadVideos() {
        String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        ContentResolver crThumb = getContentResolver();
        // Sorted by DATE_MODIFIED descending. If the query returns null, the method returns and
        // leaves videos unchanged.
        Cursor c = crThumb.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        if (c == null) {
            return;
        }
        // moveToFirst is false for an empty result, so the loop body never runs.
        if(c.moveToFirst()){
            do{
                VideoItem item = new VideoItem();
                item.setPath(c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                int duration = c.getInt(c.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                item.setDuration(duration);
                int id = c.getInt(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID));

                // One thumbnail query per video, matched on VIDEO_ID. For example, id 42 gives the
                // selection argument "42".
                Cursor cThumb = crThumb.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
                        MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[] {id+""}, null);
                // With no thumbnail row, the item's thumbnail stays null.
                if (cThumb.moveToFirst()) {
                    String thumbnailPath = cThumb.getString(cThumb.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                    item.setThumbnail(thumbnailPath);
                }
                // Each thumbnail cursor is closed inside the loop, so cursors do not pile up over
                // many videos.
                closeCursor(cThumb);
                videos.add(item);
            }while(c.moveToNext());
        }
        closeCursor(c);
    }

    /**
     * Tolerates null and skips cursors that are already closed, so calling it twice on one cursor
     * does no harm.
     */
    private void closeCursor(final Cursor c) {
        if (c != null && !c.isClosed()) {
            c.close();
        }
    }

    /**
     * Holds the file path, thumbnail path and duration read from MediaStore, where DURATION is in
     * milliseconds. As a non-static inner class, it needs an enclosing activity instance.
     */
    public class VideoItem {
        private String path;
        private String thumbnail;
        private int duration;

        public String getPath() {
            return path;
        }

        void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        void setPath(String path) {
            this.path = path;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}
