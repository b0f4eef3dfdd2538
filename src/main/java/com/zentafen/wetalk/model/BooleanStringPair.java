/*
 * Immutable holder: both fields are set once in the constructor and are only read back through the
 * getters.
 */
package com.zentafen.wetalk.model;

/**
 * EventBus event carrying a flag and a string, e.g. the new like state of a dynamic and its id.
 */
public class BooleanStringPair {

    private boolean flag;
    private String text;

    public BooleanStringPair(boolean flag, String text) {
        this.flag = flag;
        this.text = text;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getText() {
        return text;
    }
}
