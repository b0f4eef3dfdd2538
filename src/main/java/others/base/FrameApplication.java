/*
 * Application class that stores itself as a static instance and sets two cache directory paths
 * under the app's external files folder. At startup it also initializes Fresco with a memory cache
 * from ImageLoader2.
 */
package others.base;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import app.image.ImageLoader2;

public class FrameApplication extends Application {
    private static FrameApplication instance;
    public static String imageCachePath;
    public static String fileCachePath;
    public static FrameApplication getInstance() {
        return instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        // imageCachePath has no trailing slash while fileCachePath has one, so callers join file
        // names differently.
        imageCachePath = getExternalFilesDir(null)+"/imageCache";
        fileCachePath = getExternalFilesDir(null)+"/fileCache/";

        Fresco.initialize(this, ImageLoader2.getMemoryCache(this));
    }



}
