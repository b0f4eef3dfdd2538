/*
 * Points nativeLibraryDir at a temp folder before FrameApplication.onCreate runs.
 */
package common.util;

import java.io.File;

import others.base.FrameApplication;

/**
 * FrameApplication for the util tests. Fresco's SoLoader reads nativeLibraryDir, which Robolectric
 * leaves null, so it is pointed at a temp folder first.
 */
public class UtilTestApplication extends FrameApplication {
    @Override
    public void onCreate() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "util-test-native");
        dir.mkdirs();
        getApplicationInfo().nativeLibraryDir = dir.getPath();
        // Must come after the path is set, since super.onCreate starts the code that reads it.
        super.onCreate();
    }
}
