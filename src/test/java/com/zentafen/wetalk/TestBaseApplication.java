package com.zentafen.wetalk;

import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.zentafen.wetalk.server.LocalApiServer;
import com.zentafen.wetalk.utils.FloatWindowHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The host's part under Robolectric (picked up by name): Fresco's native loader reads
 * nativeLibraryDir, which Robolectric leaves empty, and the local API server must be up before the
 * app's first request. The host's media player knows no media: every source plays for a second.
 * The device's network location has a fix in Mumbai, which its geocoder names.
 */
public class TestBaseApplication extends BaseApplication {

    /** The device's geocoder (declared for every test in robolectric.properties): names the place of a position. */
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

    @Override
    public void onCreate() {
        File libs = new File(System.getProperty("java.io.tmpdir"), "wetalk-native-libs");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        LocalApiServer.ensureStarted();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(19.07);
        here.setLongitude(72.87);
        shadowOf(getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // Robolectric keeps static fields between tests: a new app has no float window of an earlier one.
        FloatWindowHelper.floatWindow = null;
        super.onCreate();
    }
}
