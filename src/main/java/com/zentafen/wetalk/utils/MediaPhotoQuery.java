/*
 * Reads images from external media storage and builds album and photo models for a photo picker.
 * Every query sorts the bucket named Camera first, then buckets by name, then newest first within
 * a bucket. getAlbums keeps images of at least 10240 bytes, while the two photo lists keep only
 * those larger than 10240. getAlbums returns a leading recent album counting every kept image,
 * then one album per bucket. The photo lists return path-only models. Each method closes its
 * cursor and returns an empty list when there are no rows.
 */
package com.zentafen.wetalk.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.zentafen.wetalk.bean.model.AlbumModel;
import com.zentafen.wetalk.bean.model.PhotoModel;
import com.zentafen.wetalk.view.activity.PhotosSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaPhotoQuery {
    /**
     * Holds the file path, bucket name, modification time and size columns. All reads look columns
     * up by name.
     */
    private static final String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.SIZE};

    private ContentResolver resolver;

    public MediaPhotoQuery(Context context) {
        resolver = context.getContentResolver();
    }

    public List<AlbumModel> getAlbums() {
        List<AlbumModel> albumList = new ArrayList<>();

        Map<String, AlbumModel> map = new HashMap<>();

        // The CASE term gives Camera rows 0 and all others 1, so Camera leads. Buckets then sort
        // alphabetically, and within a bucket the newest modification comes first.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, "(case when bucket_display_name='Camera' then 0 else 1 end),bucket_display_name,date_modified DESC");
        // On a fresh cursor moveToNext lands on the first row; false means no rows, which falls
        // through to the empty-list return.
        if (cursor != null && cursor.moveToNext()) {
            // The recent album's cover is this first row's file even when that file is below the
            // size limit.
            cursor.moveToFirst();
            // 查询时Camera目录排在最前, 取光标的第一个文件作为"最近"相册的封面
            AlbumModel recent = new AlbumModel(PhotosSelectorActivity.recentLabel, 0, cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)), true);
            // Recent starts at count 0 because the loop below counts every kept row, including
            // this first one.
            albumList.add(recent);

            do {
                // 不小于10K, 才作为一张有效照片
                if (cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)) >= 10240) {
                    // Example: rows of 20480, 5000 and 30720 bytes give recent a count of 2.
                    recent.increaseCount();
                    // 最近总会包含一份数据, 增加每个一个数量就行
                    String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                    // 查当前文件夹名是不是已经存在, 已经存在表示有过相同的文件夹数据
                    // 只需要叠加容量, 不需要重新封装对象啦!
                    // 更多的意思是: 没有才去封装对象, 才去放到列表去, 对于cursor来说, 第一次都是头部也就是最新的文件
                    // 也就是这么多个图片文件, 头部的自然就是时间最新的, 文件夹下面的就是时间最旧的...
                    if (map.keySet().contains(bucketName)) {
                        // Each later kept row of a known bucket only adds one to that bucket's
                        // count.
                        AlbumModel album = map.get(bucketName);
                        album.increaseCount();
                    } else {
                        // The first kept row of a bucket is its newest file under the sort order,
                        // so it becomes the cover with count 1.
                        AlbumModel album = new AlbumModel(bucketName, 1, cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                        map.put(bucketName, album);
                        // Albums keep cursor order: recent, then Camera if present, then the other
                        // buckets alphabetically.
                        albumList.add(album);
                    }
                }
            } while (cursor.moveToNext());

            closeCursor(cursor);

            return albumList;
        }
        // Reached for a null or empty cursor; closeCursor accepts null.
        closeCursor(cursor);
        return new ArrayList<>();
    }

    public List<PhotoModel> getAllPhotos(){
        // Uses the same order as getAlbums, so the photos follow the album sequence.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "(case when bucket_display_name='Camera' then 0 else 1 end),bucket_display_name,date_modified DESC");
        if(cursor!=null&&cursor.moveToNext()){
            List<PhotoModel> photos = new ArrayList<>();
            cursor.moveToFirst();
            while (true){
                long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                // Only files strictly larger than 10240 bytes are kept, so a file of exactly 10240
                // is dropped here.
                if(fileSize>10240){
                    PhotoModel photo = new PhotoModel();
                    photo.setOriginalPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                    photos.add(photo);
                }
                // The loop stops after the last row.
                if(!cursor.moveToNext())break;
            }
            closeCursor(cursor);
            return photos;
        }
        closeCursor(cursor);
        return new ArrayList<>();
    }

    public List<PhotoModel> getPhotosInAlbum(String albumName){
        // The album name is bound as a selection argument and must equal a bucket display name
        // exactly. Results come newest first.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{albumName}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if(cursor!=null&&cursor.moveToNext()){
            List<PhotoModel> photos = new ArrayList<>();
            cursor.moveToFirst();
            while (true){
                long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                // Same strict size limit as getAllPhotos.
                if(fileSize>10240){
                    PhotoModel photo = new PhotoModel();
                    photo.setOriginalPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                    photos.add(photo);
                }
                if(!cursor.moveToNext())break;
            }
            closeCursor(cursor);
            return photos;
        }
        closeCursor(cursor);
        return new ArrayList<>();
    }

    /**
     * Skips null or already closed cursors, so calling it twice does no harm.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

}
