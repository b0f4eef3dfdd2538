/*
 * Drives the video publish flow end to end under Robolectric, which records started activities but
 * does not launch them. The test builds each next screen itself from the captured intent: publish
 * screen, attachment dialog, RecordVideoActivity, then ChoiceVideoActivity. It picks the one
 * listed video and hands the results back in the reverse order. Then it publishes with a caption
 * and checks the server's post and stored file. videoFile writes seeded random bytes, so the
 * uploaded copy can be compared byte for byte.
 */
package com.zentafen.wetalk.view.activity;

import static com.zentafen.wetalk.JobTestSupport.openFeed;
import static com.zentafen.wetalk.JobTestSupport.postOnServer;
import static com.zentafen.wetalk.JobTestSupport.settle;
import static com.zentafen.wetalk.JobTestSupport.signIn;
import static com.zentafen.wetalk.JobTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;

/**
 * Publish a video. Recording is the camera's part (the host's); the job goes on
 * from a video file chosen on the recorder screen (ChoiceVideoActivity), which is uploaded and
 * then published.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoJobTest {

    @Test
    public void videoChosenOnTheRecorderScreenIsUploadedAndPublished() throws Exception {
        signIn("Film maker", 0);
        // The clip has to be on disk before DeviceMedia.show lists it, or the chooser would have
        // nothing to offer.
        File clip = videoFile("waves.mp4");
        // No images and exactly one video, which is why the wait below expects an adapter count of
        // 1.
        JobTestSupport.DeviceMedia.show(Collections.<File>emptyList(), Collections.singletonList(clip));
        PublishTrendsActivity publish = PublishTextJobTest.openPublishScreen(openFeed());

        publish.findViewById(R.id.activity_publish_trends_photo_layout).performClick();
        // settle lets the attachment dialog open before ShadowDialog.getLatestDialog reads it.
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.video_btn).performClick();
        ShadowActivity.IntentForResult record = shadowOf(publish).peekNextStartedActivityForResult();
        assertEquals(RecordVideoActivity.class.getName(), record.intent.getComponent().getClassName());
        // The recorder is built from the captured intent so it gets the same extras the publish
        // screen put in.
        RecordVideoActivity recorder = Robolectric.buildActivity(RecordVideoActivity.class, record.intent).setup().get();

        recorder.findViewById(R.id.toggleButton).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(recorder).peekNextStartedActivityForResult();
        assertEquals(ChoiceVideoActivity.class.getName(), choose.intent.getComponent().getClassName());
        ChoiceVideoActivity chooser = Robolectric.buildActivity(ChoiceVideoActivity.class, choose.intent).setup().get();
        GridView videos = chooser.findViewById(R.id.gridview);
        // The chooser fills its grid asynchronously, so the test waits until the adapter exists
        // and holds the single clip.
        waitFor("the device's videos are listed", () -> videos.getAdapter() != null && videos.getAdapter().getCount() == 1);
        // getView with a null convertView inflates a fresh item view, and clicking it selects that
        // video.
        videos.getAdapter().getView(0, null, videos).performClick();
        settle();
        // Results travel innermost first: chooser to recorder, then recorder to publish screen,
        // the reverse of how they were opened.
        PublishPhotosJobTest.returnResult(chooser, recorder);
        PublishPhotosJobTest.returnResult(recorder, publish);

        ((EditText) publish.findViewById(R.id.activity_publish_trends_info)).setText("Waves at dusk");
        publish.findViewById(R.id.publish_trends_title_right_icon).performClick();
        // Matching the caption ties currentDynamic to this post rather than one left from an
        // earlier step.
        waitFor("the post is published", () -> BaseApplication.currentDynamic != null
                && "Waves at dusk".equals(BaseApplication.currentDynamic.getContent()));

        Dynamic onServer = postOnServer(BaseApplication.currentDynamic.getDynamicId());
        assertEquals(0, onServer.getDynamicType().intValue());
        // The file name is the text after the last '/', e.g. ".../upload/abc.mp4" gives "abc.mp4",
        // the key Store keeps the bytes under.
        String name = onServer.getVideo().substring(onServer.getVideo().lastIndexOf('/') + 1);
        // Random content means only a full, unaltered upload can match.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Store.get().file(name));
    }

    /** A video file on the device (its bytes only: playing it is the player's part). */
    private static File videoFile(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        // 48 KiB from a fixed seed of 7, so every run writes the same bytes.
        byte[] bytes = new byte[48 * 1024];
        new Random(7).nextBytes(bytes);
        // try-with-resources closes the stream before the file is returned and later uploaded.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }
}
