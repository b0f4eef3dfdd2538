/*
 * blur reads all pixels into one int array and alternates with a second array. Each round blurs
 * rows from pixels into buffer, then columns from buffer back into pixels, so after three rounds
 * the result sits in pixels and is written back once. boxBlur splits each ARGB int into four
 * channel sums with shifts and masks, then rebuilds it from their averages.
 */
package com.zentafen.wetalk.utils;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap on the CPU: three passes of a horizontal and a vertical box blur of the given
 * radius, which comes close to a Gaussian blur. Alpha is blurred along with the colours.
 */
public class FastBlur {

    /**
     * Blurs source with the radius in pixels. With reuse true the pixels of source itself are
     * changed (it must be mutable) and source is returned; otherwise a blurred copy is returned.
     * A radius below 1 returns the bitmap unchanged.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean reuse) {
        // A null config falls back to ARGB_8888. copy returns null when it cannot make the bitmap,
        // and that null is returned.
        Bitmap bitmap = reuse ? source : source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, true);
        if (bitmap == null || radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // These are two int arrays of w*h entries: a 1000x1000 bitmap needs 8 MB for them.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One box-blur pass from src into dst, along rows (horizontal) or columns. A running sum per
     * channel is kept over the window [i - radius, i + radius], with the edge pixels repeated.
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int k = -radius; k <= radius; k++) {
                int p = src[start + clamp(k, length) * step];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            // Slides the window: after index i is written, the pixel at i - radius leaves the sum
            // and the one at i + radius + 1 enters. With radius 1 and values 0,0,90,0, position 0
            // gets 0/3 = 0 and position 1 gets 90/3 = 30, since division truncates.
            for (int i = 0; i < length; i++) {
                dst[start + i * step] = ((sa / window) << 24) | ((sr / window) << 16) | ((sg / window) << 8) | (sb / window);
                int out = src[start + clamp(i - radius, length) * step];
                int in = src[start + clamp(i + radius + 1, length) * step];
                sa += (in >>> 24) - (out >>> 24);
                sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                sb += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
