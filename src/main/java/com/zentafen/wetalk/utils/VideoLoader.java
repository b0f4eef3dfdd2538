/*
 * Plays videos in a TextureVideoView, downloading each URL once into a hash-named cache file. show
 * plays a cached file at once, or queues a LoadTask on a shared pool. The task downloads the file
 * and reports to a ProgressHandler by message code: 124 for progress, 111 for failure, 88 to
 * retry, and any other code to play. pendingHandlers makes later requests for a URL that is
 * already downloading wait for the first one. Tags on the TextView tie each update to its request,
 * so a view that has been re-tagged ignores stale results.
 */
package com.zentafen.wetalk.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.custom.TextureVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;

@SuppressLint("NewApi")
public class VideoLoader {
    public static final String cacheDir = BaseApplication.videoCachePath + "/";
    public static final String videoDir = Environment.getExternalStorageDirectory() + "/sp/video/";
    /**
     * Shared across instances, so only one video plays at a time; show stops the previous player
     * before taking the new one.
     */
    public static TextureVideoView currentPlayer;
    /**
     * Keyed by URL. A key exists only while a download of that URL runs, and its vector holds the
     * handlers waiting for it.
     */
    public static ConcurrentHashMap<String, Vector<Handler>> pendingHandlers = new ConcurrentHashMap<>();
    /**
     * A cached pool runs each queued LoadTask at once on a free or new thread; LoadTask is
     * executed as a Runnable, not started as its own thread.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Compared with the TextView's tag to tell whether the view still belongs to this request.
     */
    private Object tag;
    private String url;
    private String localPath;

    public VideoLoader(String url, Object obj) {
        this.tag = obj;
        this.url = url;
        this.localPath = cacheDir + common.util.Digest.hash(url);
    }

    public void show(TextView textView, TextureVideoView player, ProgressBar progressBar) {
        // The old player is stopped even when the new video still has to be downloaded.
        if (currentPlayer != null) {
            currentPlayer.stop();
        }
        currentPlayer = null;
        currentPlayer = player;
        if (textView == null) {
            return;
        }
        textView.setTag(this.tag);
        if (isCached(this.url)) {
            if ((this.tag != null || textView.getTag() != null) && (this.tag == null || !this.tag.equals(textView.getTag()))) {
                return;
            }
            // A cached file plays immediately, and the percent text and progress bar are hidden.
            player.setDataSource(this.localPath);
            player.play();
            textView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            player.setVisibility(View.VISIBLE);
        } else if (this.localPath != null && !"".equals(this.localPath)) {
            // The ProgressHandler is built here on the calling thread, so its messages are handled
            // on that thread's looper.
            executor.execute(new LoadTask(new ProgressHandler(textView, currentPlayer, progressBar)));
        }
    }

    /**
     * Returns 1 when the file is cached or downloaded, and -1 on a non-200 status or any
     * exception; unlike VideoDownloader2 there is no cancel path.
     */
    int download(String str, ProgressHandler progressHandler) {
        try {
            File fileDir = new File(cacheDir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            String path = cacheDir + common.util.Digest.hash(str);
            File file2 = new File(path);
            if (file2.exists()) {
                return 1;
            }
            common.util.Logger.debug("url", str);
            fileDir = new File(videoDir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            String videoTempPath = videoDir + common.util.Digest.hash(str) + System.currentTimeMillis();
            URL uri = new URL(str);
            HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
            common.util.Logger.debug("url", conn.getResponseCode() + "");
            if (conn.getResponseCode() == 200) {
                InputStream in = conn.getInputStream();
                FileOutputStream fos = new FileOutputStream(videoTempPath);
                long totalSize = conn.getContentLength();
                long progress = 0;
                byte[] buf = new byte[1024];
                for (int len = in.read(buf); len != -1; len = in.read(buf)) {
                    fos.write(buf, 0, len);
                    progress += len;
                    Message msg = new Message();
                    // The percent is computed from Content-Length, so 300000 of 1200000 bytes
                    // gives "25".
                    msg.obj = "" + ((100 * progress) / totalSize);
                    msg.what = 124;
                    progressHandler.sendMessage(msg);
                }
                fos.close();
                in.close();
                // The copy happens only after the body is complete, so isCached never sees a
                // partial file.
                common.util.StreamUtil.copyFile(new File(videoTempPath), new File(path));
                return 1;
            } else {
                return -1;
            }
        } catch (ClientProtocolException e4) {
            e4.printStackTrace();
            return -1;
        } catch (Exception e2) {
            e2.printStackTrace();
            return -1;
        }
    }

    /**
     * Creates the cache directory as a side effect, then checks for the hash-named file.
     */
    public Boolean isCached(String str) {
        boolean exists = new File(cacheDir).exists();
        if (!exists) {
            new File(cacheDir).mkdirs();
        }
        return new File(cacheDir + common.util.Digest.hash(str)).exists();
    }

    public class ProgressHandler extends Handler {
        TextureVideoView player;
        ProgressBar bar;
        TextView text;

        /**
         * The text and bar become visible here, as soon as a load is queued and before any
         * progress arrives.
         */
        public ProgressHandler(TextView textView, TextureVideoView player, ProgressBar progressBar) {
            textView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            this.text = textView;
            this.player = player;
            this.bar = progressBar;
        }

        /**
         * Used to mirror progress onto handlers that wait on the same URL.
         */
        void setProgressText(String str) {
            if (this.text != null) {
                this.text.setText(str + "%");
            }
        }

        @Override
        public void handleMessage(Message message) {
            // Drops every message once the TextView has been tagged for another request.
            if ((tag == null && text.getTag() != null) || (tag != null && !tag.equals(text.getTag()))) {
                return;
            }
            // The downloading LoadTask sends 88 when it ends; re-running LoadTask then finds the
            // cached file and sends 125.
            if (message.what == 88) {
                executor.execute(new LoadTask(this));
                return;
            }
            if (message.what == 124) {
                String progress = (String) message.obj;
                text.setText(progress + "%");
                // At 100 the text stays at 99%, because the file enters the cache only after the
                // copy; 125 then hides the text and plays.
                if (progress.equals("100")) {
                    text.setText("99%");
                } else {
                    text.setText(progress + "%");
                    try {
                        // Waiting handlers get the same percent, so every view for this URL shows
                        // progress from the single download.
                        Vector<Handler> handlers = pendingHandlers.get(url);
                        if (handlers != null) {
                            for (Handler subHandler : handlers) {
                                ((ProgressHandler) subHandler).setProgressText(progress);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            } else if (message.what == 111) {
            } else {
                // Reached for 125: the cached file plays and the progress views are hidden.
                player.setDataSource(localPath);
                player.play();
                text.setVisibility(View.GONE);
                player.setVisibility(View.VISIBLE);
                bar.setVisibility(View.GONE);
            }
        }
    }

    class LoadTask extends Thread {
        ProgressHandler handler;
        TextView view;
        TextureVideoView player;

        public LoadTask(ProgressHandler progressHandler) {
            this.view = progressHandler.text;
            this.handler = progressHandler;
            this.player = progressHandler.player;
        }

        @Override
        public void run() {
            // Runs only while the view's tag still matches; otherwise the task does nothing and
            // sends no message.
            if ((tag == null && view.getTag() == null) || (tag != null && tag.equals(view.getTag()))) {
                if (!isCached(url)) {
                    // When another task is already downloading this URL, this handler joins its
                    // waiting list and no second download starts.
                    if (pendingHandlers.containsKey(url)) {
                        Vector<Handler> handlers = pendingHandlers.get(url);
                        if (handlers != null) {
                            handlers.add(handler);
                            return;
                        }
                        return;
                    }
                    // Registering an empty vector before downloading marks the URL as in progress
                    // for later tasks.
                    pendingHandlers.put(url, new Vector<>());
                    int result = download(url, handler);
                    // On failure the cache path is deleted and 111 is sent, which the handler
                    // ignores, so the progress text stays as last shown.
                    if (result == -1) {
                        new File(localPath).delete();
                        handler.obtainMessage(111).sendToTarget();
                    } else if (result == -2) {
                        handler.obtainMessage(111).sendToTarget();
                        new File(localPath).delete();
                    } else if (result == 1) {
                        handler.obtainMessage(125).sendToTarget();
                    }
                    // Removing the entry ends the in-progress mark, and each waiting handler gets
                    // 88 and runs its own LoadTask. After a failure that task finds no cached file
                    // and starts its own download.
                    Vector<Handler> vector = pendingHandlers.remove(url);
                    if (vector != null) {
                        for (Handler h : vector) {
                            h.obtainMessage(88).sendToTarget();
                        }
                    }
                    return;
                }
                // The file is already cached, so playback is signalled straight away.
                handler.obtainMessage(125).sendToTarget();
            }
        }
    }
}
