package com.zentafen.wetalk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zentafen.wetalk.custom.BottomNavigationView;

/**
 * A screen with the bottom tabs: told of new red-point news ("redPointNews") and of a refreshed
 * data config ("refreshDataConfigSuccess") while it exists.
 */
public class WetalkBaseMessageUnReadCountActivity extends WetalkBaseActivity {
    public BottomNavigationView bottomNavigationView;

    private final BroadcastReceiver newsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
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
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(newsReceiver);
        super.onDestroy();
    }

    public void onRedPointNews() {
    }

    protected void onRefreshDataSuccess() {
    }
}
