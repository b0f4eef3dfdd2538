package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.server.MineStore;
import com.zentafen.wetalk.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import common.util.Preferences;

/**
 * The legacy nearby screen (issue 18): a phone registration from the start opens it; with the
 * place the splash located, it shows the members the server keeps and signs the new member in
 * for the day by itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NearbyJobTest.DeviceGeocoder.class)
public class NearbyJobTest {

    /** The host's part: the device's geocoder names the place of a position. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setCountryCode("IN");
            address.setCountryName("India");
            address.setAdminArea("Maharashtra");
            address.setLocality("Mumbai");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void phoneRegistrationOpensTheNearbyGridAndSignsInForTheDay() throws Exception {
        User neighbour = JobTestSupport.signIn("NearbyNeighbour", 0);
        LocationManager device = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(19.07);
        here.setLongitude(72.87);
        shadowOf(device).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(device).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        RegistActivity regist = PhoneRegisterJobTest.registerOnTheScreen("Arjun", JobTestSupport.freshPhone());

        OldNearbyActivityWetalk nearby = JobTestSupport.open(OldNearbyActivityWetalk.class, JobTestSupport.nextStarted(regist));
        User me = BaseApplication.currentUser;
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JobTestSupport.waitFor("the daily sign", () -> (today + me.getUserId()).equals(Preferences.getString("sign_day")));
        assertNotNull(MineStore.get().signed(Store.get().member(me.getUserId()), Store.today()));

        ListView grid = nearby.findViewById(R.id.fragment_nearby_user_listview);
        JobTestSupport.waitFor("the nearby members", () -> grid != null && grid.getAdapter().getCount() > grid.getHeaderViewsCount() + grid.getFooterViewsCount());
        grid.getAdapter().getView(grid.getHeaderViewsCount(), null, grid).findViewById(R.id.frame1).performClick();
        JobTestSupport.idle();
        User shown = (User) JobTestSupport.nextStarted(nearby).getSerializableExtra("showUser");
        assertEquals(neighbour.getUserId(), shown.getUserId());
    }
}
