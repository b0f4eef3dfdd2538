/*
 * Contract for item actions; CustomBaseAdapter holds one in itemActionListener.
 */
package com.zentafen.wetalk.custom.adapter;

/**
 * Told which action (for example "zan" or "delete") was taken on an item of a CustomBaseAdapter.
 */
public interface ItemActionListener<T> {
    void onItemAction(T item, int position, String action);
}
