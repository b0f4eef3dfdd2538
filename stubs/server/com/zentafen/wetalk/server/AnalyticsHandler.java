/*
 * Part of the local API server that stands in for the app's backend, which can't be had: the
 * analytics server (others.analytics.common.ServerInterface). It takes the event points and device
 * logs that MyBackService posts as a JSON body, keeps them and answers code 200.
 */
package com.zentafen.wetalk.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsHandler extends ApiHandler {

    /** Every report received, newest last. */
    static final List<JSONObject> reports = new ArrayList<>();

    @Override
    public String[] paths() {
        return new String[]{"/buriedpoint_logs", "/system/devicelog"};
    }

    @Override
    protected JSONObject answer(String path, Call call) throws JSONException {
        synchronized (reports) {
            reports.add(call.json);
        }
        return ok().put("code", 200);
    }
}
