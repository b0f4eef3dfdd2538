/*
 * Stubs the device and the host from inside onCreate, before super.onCreate runs. As a result, the
 * app's own start-up code already sees the native library folder, the running local server, the
 * media info provider, the network location fix and a cleared float window. A lifecycle callback
 * keeps the shadowed ActivityManager task list pointing at the latest resumed activity through
 * inFront. DeviceGeocoder replaces Geocoder.getFromLocation so that any position is named as one
 * fixed place.
 */
package com.zentafen.wetalk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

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
 * The device's network location has a fix in Mumbai, which its geocoder names. The device's task
 * list names the activity last resumed as the one in front (the app asks for it).
 */
public class TestBaseApplication extends BaseApplication {

    /** The device's geocoder (declared for every test in robolectric.properties): names the place of a position. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * maxResults is ignored and exactly one address is always returned. It keeps the asked
         * latitude and longitude but always carries the same country, state and city.
         */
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
        // The folder is placed under java.io.tmpdir. The result of mkdirs is ignored, so a folder
        // left by an earlier run is reused and only its path matters.
        File libs = new File(System.getProperty("java.io.tmpdir"), "wetalk-native-libs");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        LocalApiServer.ensureStarted();
        // MediaInfo(1000, 0) gives every source a 1000 ms duration and no preparation delay, so a
        // player is ready at once and finishes after one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(19.07);
        here.setLongitude(72.87);
        // The provider is enabled and its last known location is set, so a query to the network
        // provider returns the 19.07, 72.87 fix.
        shadowOf(getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // Robolectric keeps static fields between tests: a new app has no float window of an earlier one.
        FloatWindowHelper.floatWindow = null;
        // The callbacks are registered before super.onCreate, so the resume of the very first
        // activity is already recorded. Only onActivityResumed does anything.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                inFront(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // The parent's start-up runs last, after every stub above is in place.
        super.onCreate();
    }

    /** The device's task list names the activity as the one in front. */
    public void inFront(Activity activity) {
        // The whole task list is replaced by a single task each time. The most recently resumed
        // activity therefore always wins, and no earlier task is kept.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf(getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }
}
