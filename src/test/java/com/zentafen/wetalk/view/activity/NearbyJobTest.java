/*
 * Drives the nearby screen under Robolectric with the shared JobTestSupport helpers. One test
 * reaches the screen from a phone registration, checks the daily sign in both the preference and
 * the server store, then taps the first member cell. The other starts with no stored city and
 * checks that the screen fills it in. Both tests depend on loadedGrid, which polls until the list
 * holds at least one row besides its headers and footers.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.server.MineStore;
import com.zentafen.wetalk.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import common.util.Preferences;

/**
 * The legacy nearby screen: a phone registration from the start opens it; with the
 * place the splash located, it shows the members the server keeps and signs the new member in
 * for the day by itself. Opened with no stored city, it locates the device first.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyJobTest {

    @Test
    public void phoneRegistrationOpensTheNearbyGridAndSignsInForTheDay() throws Exception {
        // Signed in first so that the server has a member to list; the last assertion expects this
        // member in the first row after the headers.
        User neighbour = JobTestSupport.signIn("NearbyNeighbour", 0);
        RegistActivity regist = PhoneRegisterJobTest.registerOnTheScreen("Arjun", JobTestSupport.freshPhone());

        OldNearbyActivityWetalk nearby = JobTestSupport.open(OldNearbyActivityWetalk.class, JobTestSupport.nextStarted(regist));
        User me = BaseApplication.currentUser;
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The stored value is the yyyy-MM-dd date followed directly by the user id, with no
        // separator, so a sign from another day or another account never matches.
        JobTestSupport.waitFor("the daily sign", () -> (today + me.getUserId()).equals(Preferences.getString("sign_day")));
        // Checks that the sign also reached the server's record for today, not only the local
        // preference.
        assertNotNull(MineStore.get().signed(Store.get().member(me.getUserId()), Store.today()));

        ListView grid = loadedGrid(nearby);
        // The first member cell comes after the header views, so its adapter position equals
        // getHeaderViewsCount(). The cell is built straight from the adapter, and its frame1 child
        // is the view that takes the tap.
        grid.getAdapter().getView(grid.getHeaderViewsCount(), null, grid).findViewById(R.id.frame1).performClick();
        JobTestSupport.idle();
        // The member's page is opened with the tapped member carried in the showUser extra.
        User shown = (User) JobTestSupport.nextStarted(nearby).getSerializableExtra("showUser");
        assertEquals(neighbour.getUserId(), shown.getUserId());
    }

    @Test
    public void withNoStoredCityTheScreenLocatesTheDeviceAndLoads() {
        JobTestSupport.signIn("NearbyLocal", 0);
        JobTestSupport.signIn("NearbyNewcomer", 1);
        // Precondition: the new sign-in leaves no city stored, so the screen must take the
        // locating path.
        assertNull(BaseApplication.getCity());

        loadedGrid(Robolectric.buildActivity(OldNearbyActivityWetalk.class).setup().get());
        // The located city is stored on BaseApplication by the time the grid has loaded.
        assertEquals("Mumbai", BaseApplication.getCity());
    }

    private static ListView loadedGrid(OldNearbyActivityWetalk nearby) {
        // A one-element array lets the lambda keep the view it found, because a lambda cannot
        // assign a local variable.
        ListView[] grid = new ListView[1];
        // Waits until the view exists and the adapter holds more than headers plus footers. For
        // example, with one header and no footer, a count of 2 is the first that passes.
        JobTestSupport.waitFor("the nearby members", () -> (grid[0] = nearby.findViewById(R.id.fragment_nearby_user_listview)) != null
                && grid[0].getAdapter().getCount() > grid[0].getHeaderViewsCount() + grid[0].getFooterViewsCount());
        return grid[0];
    }
}
