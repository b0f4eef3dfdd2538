package com.zentafen.wetalk.custom.wheel;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {

    int getItemCount();

    String getItem(int index);

    /** Length of the longest item. */
    int getMaxItemsCount();

    /**
     * WheelView counts items through this, so implementers need only getItemCount.
     */
    default int getItemsCount() {
        return getItemCount();
    }
}
