/*
 * Decodes image files at reduced size and scales bitmaps. decodeBounds reads only the header.
 * decode and decodeSampled use its sizes to pick a power-of-two inSampleSize through sampleSize,
 * and decode finishes with scale when sampling alone leaves the image too large. getMaxTextureSize
 * separately asks the GPU for its texture limit. The other public methods forward to these.
 */
package common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import java.io.File;

/**
 * Decodes image files with down-sampling and scales bitmaps to fit a box.
 */
public class BitmapDecoder {

    /** Used when the GL limit cannot be read; every GLES 2.0 device supports at least this. */
    private static final int FALLBACK_TEXTURE_SIZE = 2048;

    /**
     * Reads only the pixel size of the image at path. Returns null when it is not a readable image.
     */
    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // BitmapFactory sets the out sizes to -1 when it cannot read the file, which this check
        // turns into null.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return options;
    }

    public static BitmapFactory.Options decodeOptions(String path) {
        return decodeBounds(path);
    }

    public static BitmapFactory.Options readOptions(String path) {
        return decodeBounds(path);
    }

    /**
     * Decodes the file so that its longer side is at most maxSide pixels; 0 keeps the full size.
     * Returns null when the file is not a readable image.
     */
    public static Bitmap decode(File file, int maxSide) {
        BitmapFactory.Options bounds = decodeBounds(file.getPath());
        if (bounds == null) {
            return null;
        }
        if (maxSide <= 0) {
            return BitmapFactory.decodeFile(file.getPath());
        }
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Example: a 3000x2000 file with maxSide 1000 gets sample 2, since 3000 / 2 = 1500 is
        // still at least 1000 but 3000 / 4 is not. The decoded 1500x1000 is then scaled down to
        // 1000x667.
        options.inSampleSize = sampleSize(longSide, maxSide);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= maxSide) {
            return bitmap;
        }
        Bitmap scaled = scale(bitmap, maxSide, maxSide);
        // scale can return the same bitmap, which must not be recycled, or null when memory runs
        // out. In that case the decoded bitmap is still recycled and null is returned.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    public static Bitmap decodeFile(File file, int maxSide) {
        return decode(file, maxSide);
    }

    /**
     * Decodes the image at path down-sampled by a power of two, as far as both sides stay at least
     * reqWidth x reqHeight. Returns null when it is not a readable image.
     */
    public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options bounds = decodeBounds(path);
        if (bounds == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The smaller sample keeps both sides at or above their targets. Example: 4000x3000 with
        // 1000x1000 gives 4 for the width and 2 for the height, so the sample is 2 and the result
        // is 2000x1500. A target of 0 on either side gives 1 and the full size.
        options.inSampleSize = Math.min(sampleSize(bounds.outWidth, reqWidth), sampleSize(bounds.outHeight, reqHeight));
        return BitmapFactory.decodeFile(path, options);
    }

    // The largest power of two that keeps size / sample at or above target.
    private static int sampleSize(int size, int target) {
        int sample = 1;
        if (target <= 0) {
            return sample;
        }
        // A size already below the target keeps sample 1, so this never enlarges.
        while (size / (sample * 2) >= target) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Scales the bitmap, keeping its aspect ratio, to the largest size that fits in width x height.
     * Returns the source itself when it already has that size, and null when the box is empty or
     * memory runs out.
     */
    public static Bitmap scale(Bitmap source, int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        // The smaller ratio makes both sides fit, and a source smaller than the box is enlarged.
        // Example: 400x200 into 100x100 gives ratio 0.25 and 100x50.
        float ratio = Math.min((float) width / source.getWidth(), (float) height / source.getHeight());
        // At least 1 pixel, so a very thin image does not round to a zero side, which
        // createScaledBitmap rejects.
        int w = Math.max(1, Math.round(source.getWidth() * ratio));
        int h = Math.max(1, Math.round(source.getHeight() * ratio));
        if (w == source.getWidth() && h == source.getHeight()) {
            return source;
        }
        try {
            return Bitmap.createScaledBitmap(source, w, h, true);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        return scale(source, width, height);
    }

    public static Bitmap resize(Bitmap source, int width, int height) {
        return scale(source, width, height);
    }

    /**
     * The device's GL_MAX_TEXTURE_SIZE, read from a throw-away 1x1 pbuffer context.
     */
    public static int getMaxTextureSize() {
        int maxSize = 0;
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // eglInitialize writes the EGL major and minor version into version[0] and version[1].
        if (display != null && display != EGL14.EGL_NO_DISPLAY && EGL14.eglInitialize(display, version, 0, version, 1)) {
            int[] configAttribs = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            if (EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, numConfigs, 0) && numConfigs[0] > 0) {
                int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
                EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
                int[] surfaceAttribs = {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE};
                EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0], surfaceAttribs, 0);
                // glGetIntegerv needs a current GL context, which the 1x1 pbuffer surface makes
                // possible without a window.
                if (context != null && context != EGL14.EGL_NO_CONTEXT && surface != null && surface != EGL14.EGL_NO_SURFACE
                        && EGL14.eglMakeCurrent(display, surface, surface, context)) {
                    int[] size = new int[1];
                    GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
                    maxSize = size[0];
                    // Context and surface are released from this thread before they are destroyed.
                    EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                }
                if (surface != null && surface != EGL14.EGL_NO_SURFACE) {
                    EGL14.eglDestroySurface(display, surface);
                }
                if (context != null && context != EGL14.EGL_NO_CONTEXT) {
                    EGL14.eglDestroyContext(display, context);
                }
            }
            // The display is terminated even when no config, context or surface could be made.
            EGL14.eglTerminate(display);
        }
        // 0 means the limit could not be read, so the fallback is used.
        return maxSize > 0 ? maxSize : FALLBACK_TEXTURE_SIZE;
    }
}
