package com.boblive.plugin.core;

import android.content.Context;

import com.boblive.host.utils.Config;
import com.boblive.host.utils.HostCommUtils;

/**
 * Stand-in for the live module's plugin context (the module of the app's maker is not here): the
 * plugin's own preferences in the host application.
 */
public class PluginContext {

    private static final PluginContext INSTANCE = new PluginContext();

    public static PluginContext getInstance() {
        return INSTANCE;
    }

    public Config getPreferences() {
        return new Config(HostCommUtils.getInstance().getContext()
                .getSharedPreferences("boblive_plugin", Context.MODE_PRIVATE));
    }
}
