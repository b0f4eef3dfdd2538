/*
 * Appends text lines to a log file and uploads that file through the shared request layer, acting
 * as its own HttpCallback for the answer. init() must run first: it keeps the application context
 * that stopService() needs and starts RecordService, which drives uploadLogs(). setOutputPath()
 * picks the file that is uploaded, while write() takes any path, so lines only reach the upload
 * when callers write to that same path. One shared instance from getInstance() holds this state,
 * and write() is synchronized so lines written through it from several threads do not mix inside
 * the file.
 */
package com.zentafen.wetalk.utils;

import android.content.Context;
import android.content.Intent;

import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.service.RecordService;

import common.util.Logger;
import core.net.http.ApiResponse;
import framework.http.HttpCallback;
import others.base.RepeatableTask;
import common.http.HttpClientUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * The app's record log (cupid/recode.log): IM and RTM events are appended to it line by line, and
 * while the server asks for it (channel_config.rc_log) RecordService uploads it to /log/uploadLog.
 */
public class FileLogger implements HttpCallback {

    /**
     * Request code passed to execute(); the callbacks below receive it back but do not branch on
     * it.
     */
    private static final int REQUEST_UPLOAD_LOG = 1;

    private static FileLogger instance;

    private Context context;
    private String outputPath;

    /**
     * Creates the shared instance on first use; synchronized so two first callers cannot create
     * two instances.
     */
    public static synchronized FileLogger getInstance() {
        if (instance == null) {
            instance = new FileLogger();
        }
        return instance;
    }

    /**
     * Turns uploading on: keeps the application context and starts RecordService, which calls
     * uploadLogs() on its timer.
     */
    public void init(Context context) {
        // The application context is kept instead of the caller's, so a held reference does not
        // keep a closed activity alive.
        this.context = context.getApplicationContext();
        ServiceStarter.startBackgroundService(this.context, new Intent(this.context, RecordService.class));
    }

    /** The file that uploadLogs() sends. */
    public void setOutputPath(String path) {
        this.outputPath = path;
    }

    /**
     * Writes one line to the file at path, after its current content when append is true, creating
     * the folders on the way. A failed write is only logged.
     */
    public synchronized void write(String line, boolean append, String path) {
        // Missing parent folders are created first; the result of mkdirs() is not checked, so a
        // failure there shows up as the IOException from opening the stream below.
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Writer writer = null;
        try {
            // Each call opens, writes and closes the file, so no handle stays open between lines;
            // with append false the whole file is replaced by this one line.
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            writer.write(line);
            writer.write("\n");
        } catch (IOException e) {
            Logger.log("FileLogger", "write failed: " + e.getMessage());
        } finally {
            // Closing in finally releases the file handle even when a write throws; closing also
            // flushes the buffered text.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same as write().
     */
    public void writeLog(String line, boolean append, String path) {
        write(line, append, path);
    }

    /** Sends the output file to the server; nothing happens while there is no file yet. */
    public void uploadLogs() {
        // A call before setOutputPath() returns quietly.
        if (outputPath == null) {
            return;
        }
        File logFile = new File(outputPath);
        if (!logFile.exists()) {
            return;
        }
        try {
            // The answer arrives in successHC or nullResultHC below with REQUEST_UPLOAD_LOG; this
            // method does not clear the file after sending it.
            RequestFactory.uploadLog(logFile).execute(this, REQUEST_UPLOAD_LOG);
        } catch (FileNotFoundException e) {
            Logger.log("FileLogger", "upload failed: " + e.getMessage());
        }
    }

    /** Stops the given service of this app, as RecordService when its upload count is used up. */
    public void stopService(Class<?> serviceClass) {
        // Before init() the context is null and this does nothing.
        if (context != null) {
            context.stopService(new Intent(context, serviceClass));
        }
    }

    @Override
    public void runThread(RepeatableTask task, String tag) {
        // Hands the task to HttpClientUtil with this object as its callback.
        HttpClientUtil.runThread(this, task, tag);
    }

    @Override
    public void successHC(ApiResponse response, int requestCode) {
        Logger.log("FileLogger", "log uploaded");
    }

    /**
     * The in-thread callbacks have nothing to do; results are only logged by the callbacks above.
     */
    @Override
    public void successInThreadHC(ApiResponse response, int requestCode) {
    }

    @Override
    public void nullResultHC(int requestCode) {
        Logger.log("FileLogger", "log upload got no answer");
    }

    @Override
    public void nullResultInThreadHC(int requestCode) {
    }

    @Override
    public void testDataHC(int requestCode) {
    }
}
