/*
 * Immutable holder set once in the constructor. The string may be null, since nothing checks it.
 */
package com.zentafen.wetalk.model;

/**
 * EventBus event carrying a string, e.g. the id of the dynamic whose author was greeted.
 */
public class StringValue {

    private String value;

    public StringValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
