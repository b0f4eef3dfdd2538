/*
 * Downloads a video URL into a cache file named by a hash of the URL, so later calls with the same
 * URL find the file without network access. downloadVideo returns the cached path at once if the
 * file exists. Otherwise it streams the HTTP body into a timestamped temporary file under the
 * external temp/video directory, copies it to the cache path and deletes the temporary file. It
 * returns null on any non-200 status or exception.
 */
package com.zentafen.wetalk.utils;

import android.os.Environment;

import com.zentafen.wetalk.BaseApplication;

import common.util.Digest;
import common.util.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class VideoDownloader {
    /**
     * The trailing slash lets a cache path be built by plain concatenation with the hash.
     */
    public static final String cacheDir = BaseApplication.videoCachePath + "/";
    public static final String videoDir = Environment.getExternalStorageDirectory()
            + "/temp/video/";

    /**
     * 下载视频
     *
     * @return 本地文件路径，失败时为 null
     */
    public String downloadVideo(String urlStr) {
        File file = new File(getLocalPath(urlStr));
        if (file.exists()) {
            return file.getPath();
        }

        File sdCacheDir = new File(cacheDir);
        if (!sdCacheDir.exists())
            sdCacheDir.mkdirs();

        File sdVideoDir = new File(videoDir);
        if (!sdVideoDir.exists())
            sdVideoDir.mkdirs();

        // The millisecond suffix keeps two downloads of the same URL from sharing one temporary
        // file.
        String tempPath = videoDir + Digest.hash(urlStr) + System.currentTimeMillis();

        InputStream is = null;
        FileOutputStream out = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);

            int code = conn.getResponseCode();
            // Any other status, e.g. 404 or 206, returns null; the finally block still runs and
            // removes the temporary path.
            if (code != 200) {
                return null;
            }

            is = conn.getInputStream();
            out = new FileOutputStream(tempPath);

            byte[] b = new byte[1024];
            int j = 0;
            while ((j = is.read(b)) != -1) {
                out.write(b, 0, j);
            }

            StreamUtil.copyFile(new File(tempPath), file);

            return file.getPath();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Runs on every exit, including success, so only the cached copy remains.
            new File(tempPath).delete();
        }

        return null;
    }

    public boolean isVideoCached(String url) {
        File file = new File(getLocalPath(url));
        return file.exists();
    }

    public String getLocalPath(String url) {
        return cacheDir + Digest.hash(url);
    }
}
