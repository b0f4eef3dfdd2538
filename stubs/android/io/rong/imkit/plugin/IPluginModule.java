/*
 * Stand-in for RongCloud IMKit's IPluginModule: a button of the conversation input bar of the
 * in-process IM replacement, offered by the extension modules (see RongExtensionManager).
 */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;

import io.rong.imkit.fragment.ConversationFragment;

public interface IPluginModule {
    String obtainTitle(Context context);

    void onClick(ConversationFragment fragment);

    /**
     * Result of an activity the plugin started from the fragment.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
