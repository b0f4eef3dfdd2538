/*
 * Exercises the live hall in two tests. The first signs a member in and opens the module's welcome
 * screen through liveBaseManager, then waits until HostCommUtils holds a user whose id matches
 * BaseApplication's. It mounts HallFragment, waits for ten hosts, reports a scroll to the end to
 * load two more, and checks that the first row opens UserSpaceActivity with that host's id. The
 * second mounts VideoTabsFragment for a member without VIP and checks that the hall child fragment
 * exists but is hidden while the video fragment is shown.
 */
package com.zentafen.wetalk.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.plugin.body.ui.livehot.RefreshListView;
import com.boblive.plugin.body.ui.mine.UserSpaceActivity;
import com.boblive.plugin.body.ui.welcome.WelcomeActivity;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.dynamic.detail.VideoTabsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The live hall: the module's welcome screen logs the app's user in, the hall lists the
 * hosts page by page and opens a host; a member without VIP gets the video list instead of the hall.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveHallJobTest {

    @Test
    public void hallListsHostsLoadsMoreAndOpensAHost() {
        JobTestSupport.signIn("HallViewer", 1);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The welcome intent this starts from host is picked up with nextStarted and opened on the
        // next line; the module login only completes once that screen runs.
        liveBaseManager.getInstance().openBobliveWelcome(host, true, true);
        JobTestSupport.open(WelcomeActivity.class, JobTestSupport.nextStarted(host));
        JobTestSupport.waitFor("the module login", () -> HostCommUtils.getInstance().getmUserMode() != null);
        assertEquals(String.valueOf(BaseApplication.getUserId()), HostCommUtils.getInstance().getmUserMode().getId());

        HallFragment hall = new HallFragment();
        // commitNow attaches the fragment synchronously, so hall.getView() is non-null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hall).commitNow();
        RefreshListView list = hall.getView().findViewById(R.id.lv_live_main);
        JobTestSupport.waitFor("the first page of hosts", () -> hosts(list).getCount() == 10);
        // Reports first visible item 0 with a visible count equal to the total, which means the
        // list is scrolled to its end; the wait below expects that to grow the list from 10 hosts
        // to 12.
        list.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        JobTestSupport.waitFor("the next page of hosts", () -> hosts(list).getCount() == 12);

        // Passing a null convertView inflates a fresh row from the hosts adapter, independent of
        // how the list itself has laid out its children.
        android.view.View first = hosts(list).getView(0, null, list);
        assertEquals("Anika", ((TextView) first.findViewById(R.id.live_hot_nickname)).getText().toString());
        first.performClick();
        Intent space = shadowOf(host).getNextStartedActivity();
        assertEquals(UserSpaceActivity.class.getName(), space.getComponent().getClassName());
        assertEquals("900001", space.getBundleExtra("data").getString("userId"));
    }

    @Test
    public void memberWithoutVipGetsTheVideoListInsteadOfTheHall() {
        JobTestSupport.signIn("NoVipViewer", 0);
        assertFalse(BaseApplication.isVip());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoTabsFragment tabs = new VideoTabsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        JobTestSupport.idle();
        // The children are found by the tags "f1" and "f2". A missing hall fails assertNotNull,
        // but a missing videos fragment would throw a NullPointerException at isHidden instead.
        Fragment hall = tabs.getChildFragmentManager().findFragmentByTag("f2");
        Fragment videos = tabs.getChildFragmentManager().findFragmentByTag("f1");
        assertNotNull(hall);
        assertTrue(hall.isHidden());
        assertFalse(videos.isHidden());
    }

    /**
     * ListView wraps its adapter in HeaderViewListAdapter once headers or footers are added, so
     * its counts include those rows. Unwrapping returns the adapter holding only the hosts, which
     * is what the 10 and 12 counts refer to.
     */
    private static ListAdapter hosts(RefreshListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
