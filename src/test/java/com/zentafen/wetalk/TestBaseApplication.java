package com.zentafen.wetalk;

import com.zentafen.wetalk.server.LocalApiServer;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/**
 * The host's part under Robolectric (picked up by name): Fresco's native loader reads
 * nativeLibraryDir, which Robolectric leaves empty, and the local API server must be up before the
 * app's first request. The host's media player knows no media: every source plays for a second.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        File libs = new File(System.getProperty("java.io.tmpdir"), "wetalk-native-libs");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        LocalApiServer.ensureStarted();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        super.onCreate();
    }
}
