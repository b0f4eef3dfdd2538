/*
 * Follows a member without VIP through the coin-paid publish screen. The date and its image are
 * handed to PayCreateDateActivity through ObjectCache before the screen is built. With no coins,
 * the pay button opens recharge and nothing is stored. Coins are then set on the server and the
 * data config refreshed; after a pause and resume, the button pays, uploads the image and
 * publishes.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.CreateDate;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.server.DateStore;
import com.zentafen.wetalk.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import common.util.ObjectCache;

/**
 * Publishing a date through the pay screen: a non-VIP member pays the publish privilege
 * in coins; without enough coins the pay button sends them to recharge, after the recharge the
 * image is uploaded and the date published and stored on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DatePublishJobTest {

    @Test
    public void tooFewCoinsSendsToRechargeThenTheMemberPaysAndPublishesWithAnImage() throws Exception {
        User sponsor = JobTestSupport.signIn("DatePayer", 1);
        CreateDate date = new CreateDate();
        date.theme = "Weekend hike";
        date.datetime = "2030-08-02 09:00:00";
        date.address = "Sinhagad fort";
        date.dateType = "Hike";
        File image = new File(BaseApplication.getInstance().getCacheDir(), "hike.jpg");
        // The file starts with the JPEG start-of-image marker, followed by filler bytes.
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // The screen that fills the date hands it over in ObjectCache under these keys.
        ObjectCache.save("jm_create_date_common_data", date);
        ObjectCache.save("jm_create_date_uploadimg_file", image);

        ActivityController<PayCreateDateActivity> controller = Robolectric.buildActivity(PayCreateDateActivity.class).setup();
        PayCreateDateActivity pay = controller.get();
        Button button = pay.findViewById(R.id.btn_pay);
        assertEquals(pay.getString(R.string.recharge), button.getText().toString());
        button.performClick();
        assertEquals(RechargeVoiceActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // The recharge click publishes nothing, so the member has no dates yet.
        assertTrue(DateStore.get().datesOf(sponsor.getUserId(), null).isEmpty());

        // The recharge went through (the backend's record of it), the data config brings the balance.
        Store store = Store.get();
        // The store is locked while the coins are set, so the write does not interleave with other
        // code that locks it.
        synchronized (store) {
            store.member(sponsor.getUserId()).coin = 25;
        }
        JobTestSupport.refreshDataConfig();
        // The app learns the new balance through the refreshed config, so the test waits for
        // currentUser to show 25.
        JobTestSupport.waitFor("the balance", () -> BaseApplication.currentUser.getCoin() == 25);
        // Pausing and resuming makes the screen re-read the balance; the button text turning from
        // recharge to pay shows that it did.
        controller.pause().resume();
        assertEquals(pay.getString(R.string.pay), button.getText().toString());
        button.performClick();
        // The screen finishes once the upload and publish have gone through.
        JobTestSupport.waitFor("the published date", pay::isFinishing);

        List<DateStore.DateItem> dates = DateStore.get().datesOf(sponsor.getUserId(), null);
        assertEquals("Weekend hike", dates.get(0).theme);
        assertTrue(dates.get(0).imgUrl, dates.get(0).imgUrl.contains("/files/"));
        // 25 coins before and 15 after means the publish privilege cost 10; the balance is
        // compared on the server and in the app with zero tolerance.
        assertEquals(15, store.member(sponsor.getUserId()).coin, 0);
        assertEquals(15, BaseApplication.currentUser.getCoin(), 0);
    }
}
