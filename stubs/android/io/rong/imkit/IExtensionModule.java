/*
 * Stand-in for RongCloud IMKit's IExtensionModule: a module that adds emoticon tabs and input-bar
 * plugins to the conversation screen of the in-process IM replacement (see RongExtensionManager).
 */
package io.rong.imkit;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public interface IExtensionModule {
    List<IEmoticonTab> getEmoticonTabs();

    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
