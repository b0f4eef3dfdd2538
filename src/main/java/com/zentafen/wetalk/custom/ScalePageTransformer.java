/*
 * ViewPager page transformer that shrinks pages to 80 percent as they move off centre and pulls
 * neighbouring pages slightly toward the middle.
 */
package com.zentafen.wetalk.custom;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.8f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1.0f) {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else if (position <= 1.0f) {
            // Scale runs linearly from about 1.0 at position 0 to 0.8 at ±1: position ±0.5 gives
            // 0.9. A page at 0.5 also shifts left by 1.8 pixels, and one at -0.5 shifts right by
            // 1.8.
            float scaleFactor = MIN_SCALE + ((1.0f - Math.abs(position)) * 0.19999999f);
            view.setScaleX(scaleFactor);
            if (position > 0.0f) {
                view.setTranslationX((-scaleFactor) * 2.0f);
            } else if (position < 0.0f) {
                view.setTranslationX(2.0f * scaleFactor);
            }
            view.setScaleY(scaleFactor);
        } else {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
