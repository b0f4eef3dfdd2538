/*
 * Supplies the chat input extensions for the IM kit. Emoticon tabs come unchanged from the default
 * module. The plugin list is rebuilt on each call, so group, discussion and private conversations
 * get exactly one image plugin and every other conversation type gets an empty list with no
 * plugins.
 */
package com.zentafen.wetalk.utils.chat;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ChatExtensionModule extends DefaultExtensionModule {

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return super.getEmoticonTabs();
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = new ArrayList<IPluginModule>();
        ImagePlugin image = new ImagePlugin();
        if (conversationType.equals(Conversation.ConversationType.GROUP)
                || conversationType.equals(Conversation.ConversationType.DISCUSSION)
                || conversationType.equals(Conversation.ConversationType.PRIVATE)) {
            pluginModules.add(image);
        }
        return pluginModules;
    }
}
