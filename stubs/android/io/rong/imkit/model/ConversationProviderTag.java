/*
 * Stand-in for RongCloud IMKit's ConversationProviderTag: on a conversation template, names the
 * conversation type it draws (ConversationType.getName(), e.g. "private") and the portrait side
 * (1 left, 2 right) in the in-process IM replacement's conversation list.
 */
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ConversationProviderTag {
    String conversationType();

    int portraitPosition() default 1;
}
