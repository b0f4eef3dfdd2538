/*
 * Immutable holder. The boxed Double may be null, so a caller unboxing getValue must check it
 * first.
 */
package com.zentafen.wetalk.model;

/**
 * EventBus event carrying a number, e.g. the new gold coin balance.
 */
public class DoubleValue {

    private Double value;

    public DoubleValue(Double value) {
        this.value = value;
    }

    public Double getValue() {
        return value;
    }
}
