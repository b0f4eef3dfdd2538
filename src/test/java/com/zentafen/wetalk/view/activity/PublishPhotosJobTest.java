/*
 * Publishes a photo post with gallery images served by DeviceMedia. openGallery taps the grid's
 * trailing add tile, picks "album" in the dialog and builds PhotosSelectorActivity from the intent
 * started for a result. After selection, returnResult passes the picker's result back so the
 * publish grid shows the photos. The post is then published and checked on the server: its type,
 * its two images, the stored file for each URL, and the recorded width. openGallery and
 * returnResult are package-visible for other publish tests.
 */
package com.zentafen.wetalk.view.activity;

import static com.zentafen.wetalk.JobTestSupport.call;
import static com.zentafen.wetalk.JobTestSupport.openFeed;
import static com.zentafen.wetalk.JobTestSupport.photoFile;
import static com.zentafen.wetalk.JobTestSupport.postOnServer;
import static com.zentafen.wetalk.JobTestSupport.settle;
import static com.zentafen.wetalk.JobTestSupport.signIn;
import static com.zentafen.wetalk.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.MultiPictureBean;
import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * Publish photos picked from the gallery; each photo goes through the multipart
 * upload, then the publish call names the uploaded files.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishPhotosJobTest {

    @Test
    public void photosPickedFromTheGalleryAreUploadedAndPublished() {
        signIn("Beach photographer", 1);
        File first = photoFile("beach1.png", 11);
        File second = photoFile("beach2.png", 12);
        // The gallery shows exactly these two photos; the second list is empty.
        JobTestSupport.DeviceMedia.show(Arrays.asList(first, second), Collections.<File>emptyList());
        PublishTrendsActivity publish = PublishTextJobTest.openPublishScreen(openFeed());

        PhotosSelectorActivity picker = openGallery(publish);
        GridView photos = picker.findViewById(R.id.photo_grid);
        waitFor("the gallery shows the device's photos", () -> photos.getAdapter().getCount() == 2);
        // Tapping the photo view inside each tile selects it, and settle lets both selections
        // apply.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.photo).performClick();
        photos.getAdapter().getView(1, null, photos).findViewById(R.id.photo).performClick();
        settle();
        picker.findViewById(R.id.layout_done).performClick();
        returnResult(picker, publish);
        // A count of 3 means the two chosen photos plus the add tile that stays at the end of the
        // grid.
        assertEquals(3, ((GridView) publish.findViewById(R.id.activity_publish_trends_photos)).getAdapter().getCount());

        ((EditText) publish.findViewById(R.id.activity_publish_trends_info)).setText("Beach day");
        publish.findViewById(R.id.publish_trends_title_right_icon).performClick();
        // currentDynamic is set only once the publish succeeds, so matching its content is what
        // confirms this post.
        waitFor("the post is published", () -> BaseApplication.currentDynamic != null
                && "Beach day".equals(BaseApplication.currentDynamic.getContent()));

        Dynamic onServer = postOnServer(BaseApplication.currentDynamic.getDynamicId());
        assertEquals(1, onServer.getDynamicType().intValue());
        assertEquals(2, onServer.getImgFileList().size());
        for (MultiPictureBean image : onServer.getImgFileList()) {
            // The stored file name is the URL's last segment, for example ".../img/a1.png" gives
            // "a1.png".
            String name = image.getImgUrl().substring(image.getImgUrl().lastIndexOf('/') + 1);
            // More than 1000 bytes on the server shows that the image bytes themselves were
            // uploaded.
            assertTrue(Store.get().file(name).length > 1000);
            assertEquals(240.0, image.getImgWidth(), 0);
        }
    }

    /** The add tile of the photo grid, then "album" in the options dialog, opens the gallery. */
    static PhotosSelectorActivity openGallery(PublishTrendsActivity publish) {
        GridView grid = publish.findViewById(R.id.activity_publish_trends_photos);
        // The last adapter position is the add tile, whose picture_img view opens the options
        // dialog.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.picture_img).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.album_btn).performClick();
        // Uses peek rather than get so that returnResult can still take this same request later.
        ShadowActivity.IntentForResult pick = shadowOf(publish).peekNextStartedActivityForResult();
        assertEquals(PhotosSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        return Robolectric.buildActivity(PhotosSelectorActivity.class, pick.intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void returnResult(Activity finished, Activity caller) {
        // The result is handed back only if the picker has finished, since an open picker has no
        // final result.
        assertTrue(finished.isFinishing());
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        // Delivers the picker's result code and intent to the caller as the reply to the request
        // it started, then settles.
        shadowOf(caller).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }
}
