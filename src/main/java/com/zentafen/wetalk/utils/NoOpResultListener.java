/*
 * HTTP callback whose result hooks and run method have empty bodies, so a request sent with it
 * runs only for its side effects. runThread hands the task and group to HttpClientUtil.execute.
 */
package com.zentafen.wetalk.utils;

import framework.http.HttpCallback;
import common.http.HttpClientUtil;
import core.net.http.ApiResponse;
import others.base.RepeatableTask;

public class NoOpResultListener implements HttpCallback, Runnable {

    @Override
    public void successHC(ApiResponse response, int id) {

    }

    @Override
    public void successInThreadHC(ApiResponse response, int id) {

    }

    @Override
    public void nullResultHC(int statusCode) {

    }

    @Override
    public void testDataHC(int statusCode) {

    }

    @Override
    public void nullResultInThreadHC(int statusCode) {

    }

    @Override
    public void run() {
    }

    @Override
    public void runThread(RepeatableTask task, String group){
        // This instance is passed as the callback, so responses go to the empty methods above.
        HttpClientUtil.execute(this, task, group);
    }
}
