/*
 * Downloads a video URL into a cache file named by the hash of the URL, reporting percent progress
 * to a Handler and allowing cancellation. getOrFetchPath returns a cached path at once. Otherwise
 * it starts a DownloadThread with a DownloadHandler and returns null, so the caller must wait for
 * the callback. downloadFile writes to a timestamped temporary file in videoDir and copies it into
 * the cache only after the whole body has arrived, so a partial download never looks cached.
 */
package com.zentafen.wetalk.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.zentafen.wetalk.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class VideoDownloader2 {
    public interface PathCallback {
        void onPathReady(String path);
    }

    public static final String cacheDir = BaseApplication.videoCachePath + "/";
    public static final String videoDir = Environment.getExternalStorageDirectory() + "/sp/video/";
    /**
     * Checked after every chunk in downloadFile; setting it to true stops the download with -2.
     */
    public Boolean cancelled = false;
    private Handler handler = new Handler();
    /**
     * Both downloadFile and getOrFetchPath set this to the cache path of the last URL passed in.
     */
    public String localPath = "";

    public VideoDownloader2(Handler handler) {
        this.handler = handler;
    }

    /**
     * Returns 1 when the file is cached or fully downloaded, -2 when cancelled, and -1 for a
     * non-200 status or any exception.
     */
    int downloadFile(String str) {
        try {
            File file = new File(cacheDir);
            boolean exists = file.exists();
            if (!exists) {
                file.mkdirs();
            }
            this.localPath = cacheDir + common.util.Digest.hash(str);
            File file2 = new File(this.localPath);
            if (file2.exists()) {
                return 1;
            }
            common.util.Logger.debug("url", str);
            file = new File(videoDir);
            exists = file.exists();
            if (!exists) {
                file.mkdirs();
            }
            // The current-time suffix keeps two downloads of the same URL from writing the same
            // temporary file.
            String str2 = videoDir + common.util.Digest.hash(str) + System.currentTimeMillis();
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
            if (httpURLConnection.getResponseCode() == 200) {
                InputStream inputStream = httpURLConnection.getInputStream();
                FileOutputStream fileOutputStream = new FileOutputStream(str2);
                long contentLength = (long) httpURLConnection.getContentLength();
                long j = 0;
                byte[] bArr = new byte[1024];
                int read;
                while (true) {
                    read = inputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(bArr, 0, read);
                    j += (long) read;
                    Message message = new Message();
                    // Progress is the integer percent of bytes read over Content-Length, so 512000
                    // of 1024000 bytes gives "50". It is sent as a String under what 124 after
                    // every chunk.
                    message.obj = "" + ((100 * j) / contentLength);
                    message.what = 124;
                    this.handler.sendMessage(message);
                    if (this.cancelled.booleanValue()) {
                        common.util.Logger.debug("", "停止下载");
                        fileOutputStream.close();
                        inputStream.close();
                        // Only the temporary file exists at this point, so deleting it leaves
                        // nothing behind; the cache path was never written.
                        new File(str2).delete();
                        return -2;
                    }
                }
                fileOutputStream.close();
                inputStream.close();
                // The finished temporary file is copied to the cache path and then removed.
                common.util.StreamUtil.copyFile(new File(str2), new File(this.localPath));
                new File(str2).delete();
                return 1;
            }
            return -1;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return -1;
        } catch (Exception e2) {
            e2.printStackTrace();
            return -1;
        }
    }

    public String getOrFetchPath(String str, PathCallback pathCallback) {
        boolean exists = new File(cacheDir).exists();
        if (!exists) {
            new File(cacheDir).mkdirs();
        }
        this.localPath = cacheDir + common.util.Digest.hash(str);
        File file = new File(this.localPath);
        if (file.exists()) {
            common.util.Logger.debug("", "已有");
            // The callback runs synchronously with the cached path, before the path is returned.
            pathCallback.onPathReady(this.localPath);
            return this.localPath;
        }
        DownloadHandler downLoadHandler = new DownloadHandler(this, pathCallback);
        new DownloadThread(this, str, downLoadHandler).start();
        // A null return means the path arrives later through pathCallback.
        return null;
    }
}
