/*
 * Configures Fresco's image pipeline and builds controllers for single image loads. getMemoryCache
 * lazily builds one ImagePipelineConfig that combines a bitmap memory cache sized from the heap
 * limit with a disk cache that has size tiers. loadImage turns a Uri and a target size into a
 * controller for a SimpleDraweeView.
 */
package app.image;

import android.content.Context;
import android.net.Uri;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class ImageLoader2 {

    private static ImagePipelineConfig memoryCache = null;

    /**
     * The heap limit is cast to int and the cache gets a quarter of it, so a 256 MB limit gives a
     * 64 MB cache.
     */
    private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
    public static final int memoryCacheSize = maxMemory / 4;

    /**
     * Builds the config on the first call and returns that same object afterwards, whatever
     * context later calls pass.
     */
    public static ImagePipelineConfig getMemoryCache(Context context) {
        if (memoryCache == null) {
            memoryCache = buildConfig(context);
        }
        return memoryCache;
    }

    private static ImagePipelineConfig buildConfig(Context context) {
        // Total size and eviction-queue size are capped at a quarter of the heap; entry counts and
        // per-entry size stay at Integer.MAX_VALUE.
        MemoryCacheParams params = new MemoryCacheParams(memoryCacheSize, Integer.MAX_VALUE, memoryCacheSize,
            Integer.MAX_VALUE, Integer.MAX_VALUE);

        Supplier suppilier = new MemoryCacheSupplier(params);

        // prefer external app storage, fall back to the internal cache directory
        File baseDir = context.getExternalFilesDir(null);
        if (baseDir == null) {
            baseDir = context.getApplicationContext().getCacheDir();
        }
        DiskCacheConfig.Builder diskBuilder = DiskCacheConfig.newBuilder(context);
        diskBuilder.setBaseDirectoryPath(baseDir);
        diskBuilder.setBaseDirectoryName("imageCache");
        // The normal cap is 100 MB; Fresco shrinks the cache to 40 MB when disk space is low and
        // to 10 MB when it is very low.
        diskBuilder.setMaxCacheSize(100 * ByteConstants.MB);
        diskBuilder.setMaxCacheSizeOnLowDiskSpace(40 * ByteConstants.MB);
        diskBuilder.setMaxCacheSizeOnVeryLowDiskSpace(10 * ByteConstants.MB);
        final DiskCacheConfig disk = diskBuilder.build();

        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context);
        configBuilder.setBitmapMemoryCacheParamsSupplier(suppilier);
        configBuilder.setMainDiskCacheConfig(disk);
        return configBuilder.build();
    }

    /**
     * Decodes at a size scaled to w by h and rotates by the image's orientation. Passing the
     * view's current controller lets Fresco reuse it. The returned controller is not attached; the
     * caller sets it on the view.
     */
    public static DraweeController loadImage(SimpleDraweeView imgView, final Uri uri, int w, int h) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        builder.setResizeOptions(new ResizeOptions(w, h));
        builder.setAutoRotateEnabled(true);
        ImageRequest imgReq = builder.build();

        AbstractDraweeControllerBuilder goBuild = Fresco.newDraweeControllerBuilder();
        goBuild.setOldController(imgView.getController());
        goBuild.setImageRequest(imgReq);
        DraweeController drawee = ((PipelineDraweeControllerBuilder) goBuild).build();
        return drawee;
    }
}
