/*
 * Stand-in for RongCloud IMKit's IEmoticonTab: a tab of the input bar's emoticon board. The
 * in-process IM replacement's input bar has no emoticon board (emoji are typed as text), so no tab is
 * ever shown; the type exists for the extension modules' lists.
 */
package io.rong.imkit.emoticon;

/**
 * The interface declares no methods in this stub, whereas IMKit's IEmoticonTab declares the
 * methods through which a tab supplies its icon and its page to the emoticon board.
 */
public interface IEmoticonTab {
}
