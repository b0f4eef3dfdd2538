/*
 * Stand-in for RongCloud IMLib's MessageTag: the annotation on a message body type that gives its
 * object name (the type tag carried with every message, e.g. "RC:TxtMsg") and how the in-process IM
 * replacement's store treats it: NONE is only handed to the receive listener, ISPERSISTED is stored,
 * ISCOUNTED is stored and counted as unread when received. A registered type without it is stored and
 * counted under its class name.
 */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface MessageTag {
    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 3;

    String value();

    int flag() default ISCOUNTED;
}
