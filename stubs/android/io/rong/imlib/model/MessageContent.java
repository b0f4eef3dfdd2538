/*
 * Stand-in for RongCloud IMLib's MessageContent: the base of every message body of the in-process IM
 * replacement (stubs/android/io/rong). A body turns itself into bytes with encode(); a type that is
 * stored or delivered in encoded form also has a constructor taking those bytes, which the client uses
 * to decode it (the built-in io.rong.message types encode to JSON).
 */
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    protected MessageContent() {
    }

    /**
     * Subclasses decode their fields from {@code data} in their own constructor of this shape.
     */
    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    @Override
    public int describeContents() {
        return 0;
    }
}
