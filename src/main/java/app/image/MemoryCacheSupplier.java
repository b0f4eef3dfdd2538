/*
 * A Supplier that gives Fresco the same MemoryCacheParams on every get, so the bitmap cache limits
 * never change after configuration.
 */
package app.image;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

final class MemoryCacheSupplier implements Supplier<MemoryCacheParams> {
    final MemoryCacheParams value;

    MemoryCacheSupplier(MemoryCacheParams value) {
        this.value = value;
    }

    @Override
    public MemoryCacheParams get() {
        return this.value;
    }
}
