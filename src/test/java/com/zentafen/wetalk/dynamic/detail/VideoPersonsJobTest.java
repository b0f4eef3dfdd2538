/*
 * Drives one end-to-end path through the app. A member uploads three clips, and a second member
 * opens tab 2 of the main screen and finds the uploader's row in VideoAdapter2's person list. The
 * viewer clicks through to VideoActivity, and the test checks that each pager page starts its own
 * clip. It then checks that the chat button shows the "uservip" fragment and that the avatar opens
 * the uploader's profile with their user id. Every ShadowMediaPlayer created is collected by a
 * create listener, so assertPlays can inspect the newest one; this relies on each page creating a
 * fresh player.
 */
package com.zentafen.wetalk.dynamic.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.bean.VideoList;
import com.zentafen.wetalk.view.activity.MainActivityWetalk;
import com.zentafen.wetalk.view.activity.MovingDetailsActivityWeTalk;
import com.zentafen.wetalk.view.activity.VideoActivity;
import com.zentafen.wetalk.view.adapter.VideoAdapter2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Tab 2, first sub-tab for a non-VIP: the members with videos, and one member's videos played. */
@RunWith(RobolectricTestRunner.class)
public class VideoPersonsJobTest {

    @Test
    public void videoPersonsListOpensTheirVideosAndEachPagePlaysItsOwn() throws Exception {
        // Players are appended in creation order, so the last entry is always the most recently
        // created one.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener is installed before any activity is built, so players created during
        // activity setup are recorded too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        // switchTo makes the new member current, so the three uploads below belong to them; star
        // keeps their id for the row search and the profile check.
        User star = JobTestSupport.switchTo(JobTestSupport.register("Star", 1, "1998-08-08"));
        for (int i = 0; i < 3; i++) {
            JobTestSupport.upload("clip" + i + ".mp4", 1);
        }
        // The uploader's content stays on record while the second member's session drives every
        // screen from here on.
        JobTestSupport.switchTo(JobTestSupport.register("Watcher", 0, "1991-01-20"));
        MainActivityWetalk main = JobTestSupport.openMainScreen(2);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        VideoAdapter2 adapter = (VideoAdapter2) list.getAdapter();
        // The adapter fills asynchronously, so the loop below must not run against an empty list.
        JobTestSupport.waitFor("the video persons", () -> adapter.getItemCount() > 0);
        // -1 means not found. The loop keeps the last matching index, so if the member were listed
        // twice, the later row would be used.
        int row = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.videos.getPersons().get(i).getUserId() == star.getUserId()) {
                row = i;
            }
        }
        assertTrue("the member who uploaded videos is listed", row >= 0);
        VideoList.PersonsBean person = adapter.videos.getPersons().get(row);
        // Three uploads give three URLs; the pager steps below use indexes 0, 1 and 2 and depend
        // on this count.
        assertEquals(3, person.getVideoUrls().size());

        // Scrolling and idling lay the row out; findViewHolderForAdapterPosition returns null for
        // a row that is not attached.
        list.scrollToPosition(row);
        JobTestSupport.idle();
        VideoAdapter2.VideoViewHolder holder = (VideoAdapter2.VideoViewHolder) list.findViewHolderForAdapterPosition(row);
        assertEquals(star.getName(), holder.nameText.getText().toString());
        holder.container.performClick();
        // Robolectric records started activities instead of launching them, so the intent is read
        // back and the activity is built by hand.
        Intent watch = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), watch.getComponent().getClassName());

        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, watch).setup().get();
        JobTestSupport.idle();
        assertEquals(star.getName(), ((TextView) video.findViewById(R.id.nickname_view)).getText().toString());
        assertPlays(players, person.getVideoUrls().get(0));

        ViewPager pager = video.findViewById(R.id.pager);
        // Each page change is followed by idle so the page's player is created and started before
        // assertPlays looks at the newest one.
        pager.setCurrentItem(1);
        JobTestSupport.idle();
        assertPlays(players, person.getVideoUrls().get(1));
        pager.setCurrentItem(2);
        JobTestSupport.idle();
        assertPlays(players, person.getVideoUrls().get(2));

        video.findViewById(R.id.chat_view).performClick();
        JobTestSupport.idle();
        assertTrue("chatting from a video asks a non-VIP to become VIP",
                video.getSupportFragmentManager().findFragmentByTag("uservip") != null);

        video.findViewById(R.id.avatar_view).performClick();
        Intent profile = shadowOf(video).getNextStartedActivity();
        assertEquals(MovingDetailsActivityWeTalk.class.getName(), profile.getComponent().getClassName());
        assertEquals(star.getUserId().longValue(), profile.getLongExtra("user_id", 0));
    }

    /**
     * Checks only the newest player: its data source must equal the URL resolved against the
     * application context, and its state must be STARTED. If no player was ever created,
     * players.get(-1) throws instead of failing the assertion.
     */
    private static void assertPlays(List<ShadowMediaPlayer> players, String url) {
        ShadowMediaPlayer last = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)), last.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
    }
}
