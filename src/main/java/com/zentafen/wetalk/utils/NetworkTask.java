/*
 * A Thread that is also an HttpCallback: runThread() hands request tasks to HttpClientUtil with
 * this thread as the callback, and every result callback does nothing until a subclass overrides
 * it.
 */
package com.zentafen.wetalk.utils;

import common.http.HttpClientUtil;
import core.net.http.ApiResponse;
import framework.http.HttpCallback;

import others.base.RepeatableTask;

/**
 * A background thread that sends requests of its own and takes their answers; subclasses override
 * the callbacks they need.
 */
public class NetworkTask extends Thread implements HttpCallback {

    @Override
    public void runThread(RepeatableTask task, String tag) {
        HttpClientUtil.runThread(this, task, tag);
    }

    /**
     * Empty defaults, so a subclass overrides only the results it uses.
     */
    @Override
    public void successHC(ApiResponse response, int requestCode) {
    }

    @Override
    public void successInThreadHC(ApiResponse response, int requestCode) {
    }

    @Override
    public void nullResultHC(int requestCode) {
    }

    @Override
    public void nullResultInThreadHC(int requestCode) {
    }

    @Override
    public void testDataHC(int requestCode) {
    }
}
