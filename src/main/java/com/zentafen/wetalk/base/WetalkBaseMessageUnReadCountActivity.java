/*
 * Tab-screen base whose receiver lives exactly as long as the activity: it is registered in
 * onCreate and unregistered in onDestroy. Both broadcast hooks are empty here for subclasses to
 * override.
 */
package com.zentafen.wetalk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.custom.BottomNavigationView;

/**
 * A screen with the bottom tabs: told of new red-point news ("redPointNews") and of a refreshed
 * data config ("refreshDataConfigSuccess") while it exists. On create it asks for the version check
 * (request 16) and, for a signed-in user, the data config (request 17); the screens read the replies
 * in successHC.
 */
public class WetalkBaseMessageUnReadCountActivity extends WetalkBaseActivity {
    public BottomNavigationView bottomNavigationView;

    private final BroadcastReceiver newsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than redPointNews is treated as a data refresh; the filter admits
            // only one other action.
            if ("redPointNews".equals(intent.getAction())) {
                onRedPointNews();
            } else {
                onRefreshDataSuccess();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("redPointNews");
        filter.addAction("refreshDataConfigSuccess");
        registerReceiver(newsReceiver, filter);
        RequestFactory.checkUpdate("android").send(getThis(), 16);
        // With no signed-in user, only the update check goes out.
        if (BaseApplication.currentUser != null) {
            RequestFactory.dataConfigRequest(null, 0).send(getThis(), 17);
        }
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate; without it the receiver would outlive the
        // activity and leak.
        unregisterReceiver(newsReceiver);
        super.onDestroy();
    }

    public void onRedPointNews() {
    }

    protected void onRefreshDataSuccess() {
    }
}
