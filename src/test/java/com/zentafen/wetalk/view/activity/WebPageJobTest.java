/*
 * Opens the splash screen and clicks its middle button. It builds WebActivity from the started
 * intent and checks that the terms URL was loaded and the title set.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.ApiConfig;
import com.zentafen.wetalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Web pages: the splash's terms link opens the terms page in the web screen. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {

    @Test
    public void termsLinkLoadsTheTermsPage() throws Exception {
        SplashActivity splash = JobTestSupport.openSplash();
        splash.findViewById(R.id.btn_set_middle).performClick();

        WebActivity web = JobTestSupport.open(WebActivity.class, JobTestSupport.nextStarted(splash));
        WebView page = web.findViewById(R.id.web_view);
        // The shadow records the last loadUrl argument, which must be ApiConfig.baseUrl followed
        // by "/app/terms.html".
        assertEquals(ApiConfig.baseUrl + "/app/terms.html", shadowOf(page).getLastLoadedUrl());
        // The title view comes from io.rong.imkit's resources, so its id is taken from that R
        // class.
        assertEquals(web.getString(R.string.terms_of_service), ((TextView) web.findViewById(io.rong.imkit.R.id.tv_title)).getText().toString());
    }
}
