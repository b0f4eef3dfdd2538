/*
 * Contract for row taps; CustomBaseAdapter holds one in itemClickListener.
 */
package com.zentafen.wetalk.custom.adapter;

/**
 * Told which item of a CustomBaseAdapter was tapped, and its position.
 */
public interface ItemClickListener<T> {
    void onItemClick(T item, int position);
}
