/*
 * Base activity that registers each screen in BaseApplication when it is created and removes it
 * when it is destroyed. It keeps the static curContext pointing at the screen most recently
 * created or resumed. The back key never reaches the default handling, because onKeyDown always
 * hands it to doback, which subclasses override.
 */
package com.zentafen.wetalk.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;

import others.base.FrameActivity;

/**
 * Base of the app's screens: keeps the open activities on BaseApplication's stack, remembers the
 * screen in front (curContext) and routes the back key through doback.
 */
public class WetalkBaseActivity extends FrameActivity {
    public static Context curContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        curContext = this;
        BaseApplication.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        curContext = this;
    }

    @Override
    protected void onDestroy() {
        BaseApplication.removeActivity(this);
        // Clear curContext only if this is still the current screen; another activity may have
        // resumed since then and taken it.
        if (curContext == this) {
            curContext = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doback(keyCode, event);
            // Returns true whatever doback returns, so the key counts as consumed.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The back key; closes this screen unless a subclass handles it. */
    public boolean doback(int keyCode, KeyEvent event) {
        finish();
        return true;
    }

    /** Binds the title bar's back button, where the layout has one. */
    public void initBaseViews() {
        View back = findViewById(R.id.home_back);
        // Layouts without home_back give null here and are skipped.
        if (back != null) {
            back.setOnClickListener(finishlistener);
        }
    }

    public void closeApp() {
        BaseApplication.exitFromActivity(this);
    }

    public boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
