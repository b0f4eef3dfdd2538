/*
 * Parcel creator callbacks for VerticalViewPager.SavedState: they rebuild a saved state from a
 * parcel with the given class loader and allocate typed arrays of a requested size.
 */
package com.zentafen.wetalk.custom;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class VerticalPagerStateCreator implements
        ParcelableCompatCreatorCallbacks<VerticalViewPager.SavedState> {
    @Override
    public VerticalViewPager.SavedState createFromParcel(Parcel in,
                                                         ClassLoader loader) {
        // The loader is passed through to the SavedState constructor for use while it reads the
        // parcel.
        return new VerticalViewPager.SavedState(in, loader);
    }

    @Override
    public VerticalViewPager.SavedState[] newArray(int size) {
        return new VerticalViewPager.SavedState[size];
    }
}
