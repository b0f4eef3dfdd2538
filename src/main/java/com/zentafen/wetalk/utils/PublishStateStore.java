/*
 * Keeps a shared newest-first list of publish states; adding one inserts it at the front and runs
 * its PublishTask directly on the calling thread.
 */
package com.zentafen.wetalk.utils;

import com.zentafen.wetalk.bean.PublishStateBean;

import java.util.ArrayList;
import java.util.List;

public class PublishStateStore {
    public static List<PublishStateBean> publishStates = new ArrayList<>();

    public static void addPublishState(PublishStateBean data) {
        publishStates.add(0, data);
        new PublishTask(data).run();
    }
}
