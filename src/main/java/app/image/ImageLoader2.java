package app.image;

import android.content.Context;
import android.net.Uri;

import lib.image.pipeline.cache.BitmapCacheParams;
import lib.image.pipeline.core.PipelineConfig;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.c_2;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class ImageLoader2 {

    private static PipelineConfig memoryCache = null;

    private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
    /**
     * Example: a 256 MiB heap limit gives a 64 MiB memory cache.
     */
    public static final int memoryCacheSize = maxMemory / 4;

    /**
     * Built on the first call with that context. Later calls return the same instance and ignore
     * their context.
     */
    public static PipelineConfig getMemoryCache(Context context) {
        if (memoryCache == null) {
            memoryCache = buildConfig(context);
        }
        return memoryCache;
    }

    private static PipelineConfig buildConfig(Context context) {
        // Both size arguments use the quarter-heap figure. The remaining limits are left at
        // Integer.MAX_VALUE.
        BitmapCacheParams params = new BitmapCacheParams(memoryCacheSize, Integer.MAX_VALUE, memoryCacheSize,
            Integer.MAX_VALUE, Integer.MAX_VALUE);

        Supplier suppilier = new MemoryCacheSupplier(params);

        // prefer external app storage, fall back to the internal cache directory
        File baseDir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable.
        if (baseDir == null) {
            baseDir = context.getApplicationContext().getCacheDir();
        }
        DiskCacheConfig.Builder diskBuilder = DiskCacheConfig.newBuilder(context);
        diskBuilder.setBaseDirectoryPath(baseDir);
        diskBuilder.setBaseDirectoryName("imageCache");
        // Limits are 100, 40 and 10 MB, where ByteConstants.MB is 1024 * 1024 bytes.
        diskBuilder.a(100 * ByteConstants.MB);
        diskBuilder.b(40 * ByteConstants.MB);
        diskBuilder.c(10 * ByteConstants.MB);
        final DiskCacheConfig disk = diskBuilder.build();

        PipelineConfig.Builder configBuilder = PipelineConfig.newBuilder(context);
        configBuilder.setBitmapCacheParamsSupplier(suppilier);
        configBuilder.setDiskCacheConfig(disk);
        return configBuilder.build();
    }

    /**
     * The result is only built, not attached, so the caller sets it on the view.
     */
    public static com.facebook.drawee.b.a_2 loadImage(SimpleDraweeView imgView, final Uri uri, int w, int h) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        builder.a(new c_2(w, h));
        builder.a(true);
        ImageRequest imgReq = builder.build();

        AbstractDraweeControllerBuilder goBuild = Fresco.newDraweeControllerBuilder();
        // Passing the view's current controller lets the builder reuse it instead of making a new
        // one.
        goBuild.setOldController(imgView.getController());
        goBuild.c(imgReq);
        com.facebook.drawee.b.a_2 drawee = ((PipelineDraweeControllerBuilder) goBuild).build();
        return drawee;
    }
}
