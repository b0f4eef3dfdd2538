package app.image;

import lib.image.pipeline.cache.BitmapCacheParams;

import com.facebook.common.internal.Supplier;

/**
 * Returns the same cache parameters on every get() call.
 */
final class MemoryCacheSupplier implements Supplier<BitmapCacheParams> {
    final BitmapCacheParams value;

    MemoryCacheSupplier(BitmapCacheParams value) {
        this.value = value;
    }

    @Override
    public BitmapCacheParams get() {
        return this.value;
    }
}
