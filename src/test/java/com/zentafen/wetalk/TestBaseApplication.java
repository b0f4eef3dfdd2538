package com.zentafen.wetalk;

import com.zentafen.wetalk.server.LocalApiServer;

import java.io.File;

/**
 * The host's part under Robolectric (picked up by name): Fresco's native loader reads
 * nativeLibraryDir, which Robolectric leaves empty, and the local API server must be up before the
 * app's first request.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        File libs = new File(System.getProperty("java.io.tmpdir"), "wetalk-native-libs");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        LocalApiServer.ensureStarted();
        super.onCreate();
    }
}
