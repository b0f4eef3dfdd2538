/*
 * Immutable holder of a primitive long, set once in the constructor, so it is never null.
 */
package com.zentafen.wetalk.model;

/**
 * EventBus event carrying an id, e.g. the user just greeted.
 */
public class LongValue {

    private long value;

    public LongValue(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
