/*
 * Fullscreen launch step that starts SplashActivity and finishes at once, so it stays off the back
 * stack.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

public class LogoSplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

}
