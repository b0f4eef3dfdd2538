/*
 * Opens two WebView screens directly with the intent extras they read, and checks what each loads,
 * the title it shows and what its back control does. For the gift page, the shadow WebView records
 * the last loaded URL. The test then calls the page's WebChromeClient with progress 100, as a
 * finished load would, and that call must dismiss the activity's loading dialog. The HTML screen
 * is checked the same way with a fixed address and title passed in.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zentafen.wetalk.ApiConfig;
import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Web pages: the send-gift page shows the local server's page under its title and drops
 * its loading dialog when the page is in; the HTML screen shows the page and title it is given (the
 * chat's quick-reply row passes them). No code of the app starts the send-gift page, and the chat
 * keeps its quick-reply row hidden, so both are opened here with the extras their code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPageJobTest {

    @Test
    public void giftPageAndHtmlPageShowTheirPagesAndClose() {
        // The host is prepared first, and the expected address is then built from
        // ApiConfig.baseUrl, so it matches the address the activity loads.
        JobTestSupport.prepareHost();
        String giftPage = ApiConfig.baseUrl + "/app/send_gift.html";
        // The extra key "html_adress" is spelled as the activity reads it; a different spelling
        // would leave the page address unread.
        SendGiftAdvantageActivity gift = Robolectric.buildActivity(SendGiftAdvantageActivity.class,
                new Intent().putExtra("html_adress", giftPage)).setup().get();
        WebView giftView = gift.findViewById(R.id.wb);
        assertEquals(giftPage, shadowOf(giftView).getLastLoadedUrl());
        assertEquals(gift.getString(R.string.send_gift_privilege), ((TextView) gift.findViewById(R.id.title_bar)).getText().toString());
        // The dialog is still showing while the page loads. Reporting progress 100 through the
        // registered chrome client is what closes it, so the two checks bracket that one call.
        assertTrue(gift.dialog.isShowing());
        shadowOf(giftView).getWebChromeClient().onProgressChanged(giftView, 100);
        assertFalse(gift.dialog.isShowing());
        // The back control finishes the screen at once, with no confirmation step in between.
        gift.findViewById(R.id.go_back).performClick();
        assertTrue(gift.isFinishing());

        String quickReply = "http://dl.chat-service.example/app/product/question_notice/index.html";
        WebHtmlActivity html = Robolectric.buildActivity(WebHtmlActivity.class,
                new Intent().putExtra("html", quickReply).putExtra("title", "快捷回复")).setup().get();
        // The HTML screen takes both its address and its title from the extras, so both are
        // compared with exactly what was passed.
        assertEquals(quickReply, shadowOf((WebView) html.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("快捷回复", ((TextView) html.findViewById(R.id.tv_title)).getText().toString());
        html.findViewById(R.id.ll_back).performClick();
        assertTrue(html.isFinishing());
    }
}
