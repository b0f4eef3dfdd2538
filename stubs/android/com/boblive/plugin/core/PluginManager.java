package com.boblive.plugin.core;

import android.app.Application;

import com.boblive.host.utils.Config;
import com.boblive.host.utils.HostCommUtils;

/**
 * Stand-in for the live module's plugin manager (the module of the app's maker is not here): the
 * plugin side reads the host's config store, which exists once the host side is set up.
 */
public class PluginManager {

    private static final PluginManager INSTANCE = new PluginManager();

    private Application application;

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        application = app;
    }

    /** Null until the plugin is set up and the host's config store exists. */
    public Config getSpConfig() {
        return application == null ? null : HostCommUtils.getInstance().getSpConfig();
    }
}
