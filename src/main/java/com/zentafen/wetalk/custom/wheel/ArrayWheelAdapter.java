/*
 * Serves a fixed string array to a WheelView by index; the array is kept as given, not copied.
 */
package com.zentafen.wetalk.custom.wheel;

/**
 * Wheel adapter over an array of strings.
 */
public class ArrayWheelAdapter implements WheelAdapter {

    private final String[] items;

    public ArrayWheelAdapter(String[] items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        return items[index];
    }

    @Override
    public int getMaxItemsCount() {
        // Example: {"a", "abc"} gives 3, and an empty array gives 0.
        int max = 0;
        for (String item : items) {
            max = Math.max(max, item.length());
        }
        return max;
    }
}
