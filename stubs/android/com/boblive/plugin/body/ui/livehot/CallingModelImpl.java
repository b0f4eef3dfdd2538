package com.boblive.plugin.body.ui.livehot;

import android.os.Handler;

import com.boblive.host.utils.mode.CommonParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the live module's hall list model (the module of the app's maker is not here):
 * loads a page of hosts from the module's server on a worker thread and reports to the Handler:
 * 2 when the page arrived (page 1 replaces the list, later pages add to it), 3 when it failed.
 */
public class CallingModelImpl {

    private final Handler handler;
    private final ArrayList<LiveHotBean> list = new ArrayList<>();
    private boolean hasMore;

    public CallingModelImpl(Handler handler) {
        this.handler = handler;
    }

    public void requestList(final int page, String lastId, int requestType, int category) {
        final CommonParams params = new NetworkTask();
        params.setUrl("spectator/hot/getHotList.do");
        params.put("page", String.valueOf(page));
        params.put("lastId", lastId);
        params.put("type", String.valueOf(requestType));
        params.put("category", String.valueOf(category));
        new Thread(() -> {
            JSONObject answer = params.request();
            JSONObject result = answer != null && answer.optInt("errcode", -1) == 0 ? answer.optJSONObject("result") : null;
            if (result == null) {
                handler.sendEmptyMessage(3);
                return;
            }
            final ArrayList<LiveHotBean> pageItems = new ArrayList<>();
            JSONArray items = result.optJSONArray("list");
            for (int i = 0; items != null && i < items.length(); i++) {
                pageItems.add(new LiveHotBean(items.optJSONObject(i)));
            }
            final boolean more = result.optBoolean("has_more");
            handler.post(() -> {
                if (page == 1) {
                    list.clear();
                }
                list.addAll(pageItems);
                hasMore = more;
                handler.sendEmptyMessage(2);
            });
        }).start();
    }

    public ArrayList<LiveHotBean> getList() {
        return list;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
