/*
 * Stand-in for RongCloud IMKit's ProviderTag: on a message template (MessageProvider), names the
 * message body type it draws and whether the in-process IM replacement's message list shows the read
 * state of the user's own messages drawn with it.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    /**
     * RongCloud's ProviderTag also has attributes such as showPortrait and centerInHorizontal,
     * which are absent here.
     */
    boolean showReadState() default false;
}
